/*
 * Holds the icon of a video-type ad, which AdOrder.resolveIcon returns for contentType 4 when no
 * shortcut icon is set.
 */
package com.renvanex.display.und.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class AdVideo implements Serializable {
    @SerializedName("adVideoIcon")
    public String videoIcon;                    // 广告视频图标地址

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
