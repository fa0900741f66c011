/*
 * Holds the page name, address and icon of a web-type ad; AdOrder.resolveIcon uses its icon for
 * content types 2, 3 and 5 when no shortcut icon is set.
 */
package com.renvanex.display.und.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class AdWeb implements Serializable {
    @SerializedName("adWebName")
    public String name;                         // 网页名称
    @SerializedName("adWebUrl")
    public String url;                          // 网页地址
    @SerializedName("adWebIcon")
    public String icon;                         // 网页图标地址

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
