/*
 * Carries the text and picture content of a message-type ad, read from and written to JSON by
 * Gson. Keys match the field names, except that pictures come from the singular key "picture".
 */
package com.renvanex.display.und.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class AdMessage implements Serializable {
    @SerializedName("title")
    public String   title;                      // 消息标题
    @SerializedName("description")
    public String   description;                // 广告描述
    @SerializedName("picture")
    public String[] pictures;                   // 广告图片数组

    @SerializedName("position")
    public int position;                        // 广告在原页面中的位置

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
