/*
 * Gson-mapped news feed entry read from snake_case JSON keys. It holds a list of image URLs, two
 * numeric type codes and an optional embedded AdOrder under ad_detail; toString serializes it back
 * to JSON.
 */
package com.renvanex.display.und.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsItem {

    @SerializedName("create_time")
    public String createTime;

    @SerializedName("ad_flow_id")
    public String adFlowId;

    @SerializedName("image_url")
    public List<String> imageUrls;

    /**
     * newsType and showType are primitive ints, so a missing key deserializes to 0.
     */
    @SerializedName("news_type")
    public int newsType;

    @SerializedName("show_type")
    public int showType;

    @SerializedName("tags")
    public String tags;

    @SerializedName("title")
    public String title;

    @SerializedName("url")
    public String url;

    @SerializedName("ad_detail")
    public AdOrder adDetail;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

}
