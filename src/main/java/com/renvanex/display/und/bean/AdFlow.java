/*
 * Groups the orders of one ad flow: Gson reads the flow id from "adFlowId" and the order list from
 * "adContent", and toString writes them back as JSON.
 */
package com.renvanex.display.und.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class AdFlow implements Serializable {
    @SerializedName("adFlowId")
    public String          flowId;
    @SerializedName("adContent")
    public List<AdOrder> contents;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
