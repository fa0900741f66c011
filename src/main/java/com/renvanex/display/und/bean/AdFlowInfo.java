/*
 * Serializable, Gson-mapped holder that pairs an array of AdOrder entries with the flow ID
 * returned alongside them; toString dumps the object as JSON.
 */
package com.renvanex.display.und.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdFlowInfo implements Serializable {

    /**
     * 广告内容
     */
    @SerializedName("adContent")
    public AdOrder[] adContent;

    /**
     * 广告返回ID
     */
    @SerializedName("adFlowId")
    public String adFlowId;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
