/*
 * Gson-mapped ad response with two levels of nesting. Each AdContentItem carries its own AdOrder
 * array plus avatar, distance and mobile strings. The outer object holds the flow ID, and both
 * levels render themselves as JSON in toString.
 */
package com.renvanex.display.und.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class AdResponse {

    public static class AdContentItem {

        /**
         * 广告内容
         */
        @SerializedName("adContent")
        public AdOrder[] adContent;

        /**
         * 头像图片地址
         */
        @SerializedName("avatar")
        public String   avatar;

        /**
         * 距离
         */
        @SerializedName("distance")
        public String   distance;

        /**
         * 手机号码
         */
        @SerializedName("mobile")
        public String mobile;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * 广告返回ID
     */
    @SerializedName("adFlowId")
    public String adFlowId;

    /**
     * Uses the same JSON key as AdContentItem.adContent, but each element here is an item that
     * wraps orders rather than an order.
     */
    @SerializedName("adContent")
    public AdContentItem[] adContent;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
