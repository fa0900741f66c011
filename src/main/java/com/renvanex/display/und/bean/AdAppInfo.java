/*
 * Describes the app carried by an app-type ad order, with Gson mapping each field to an
 * adApp-prefixed JSON key. toString therefore writes appId under "adAppId" rather than under its
 * Java field name.
 */
package com.renvanex.display.und.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class AdAppInfo implements Serializable {
    @SerializedName("adAppId")
    public String appId;                        // 广告应用ID
    @SerializedName("adAppName")
    public String appName;                      // 应用名称
    @SerializedName("adAppPkg")
    public String packageName;                  // 应用包名
    @SerializedName("adAppIcon")
    public String iconUrl;                      // 应用图标地址
    @SerializedName("adAppDownloadUrl")
    public String downloadUrl;                  // 应用下载地址
    @SerializedName("adAppDownloadType")
    public int downloadType;                    // 下载方式
    @SerializedName("adAppDetailPage")
    public String detailPage;                   // 应用详情页地址

    @Override
    public String toString() {
        // A new Gson instance is built on each call, and null fields are left out of the output,
        // as Gson omits nulls by default.
        return new Gson().toJson(this);
    }
}
