/*
 * Holds the URL and form fields for one request, plus the Volley request once it has been sent.
 * The constructor fills app and device fields, and chained setters add or override keys, with
 * empty ids falling back to defaults. RequestManager.sendRequest stores its request here so the
 * listeners can cancel it after handling the reply.
 */
package com.renvanex.display.und.queue;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.Request;
import com.renvanex.display.und.config.SdkConfig;
import com.renvanex.display.und.util.DeviceUtils;
import com.renvanex.display.und.util.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {
    private String url;
    private HashMap<String, String> params = new HashMap<String, String>();

    public String getUrl() {
        return url;
    }

    /**
     * Returns the live map, not a copy; Volley reads it through getParams when building the body,
     * so later changes to it reach the request.
     */
    public Map<String, String> getParams() {
        return params;
    }

    /**
     * Null until RequestManager.sendRequest assigns it, so cancel does nothing before the request
     * is sent.
     */
    protected Request request;

    public void cancel() {
        if (request != null) {
            request.cancel();
        }
    }

    public RequestParams(Context context) {
        params.put("channelAppId", SdkConfig.appId);
        params.put("channelDevId", SdkConfig.cpId);
        params.put("sdkVersion", "1.3.3.2");
        params.put("channelPkg", context.getPackageName());
        params.put("mac", DeviceUtils.getMacAddress(context));
        params.put("deviceId", DeviceUtils.getAndroidId(context));
        params.put("model", Build.MODEL);
        params.put("branch", DeviceUtils.getBrand());
        params.put("osVersion", DeviceUtils.getSystemVersion());
        params.put("network", String.valueOf(NetworkUtils.getNetworkType(context)));
        // The client time is captured at construction; setClientTime overwrites it.
        params.put("clientTime", String.valueOf(System.currentTimeMillis()));
    }

    public RequestParams setUrl(String url) {
        this.url = url;
        return this;
    }

    public RequestParams setChannelAdId(String channelAdId) {
        // An empty or null id is sent as "0"; the other id setters follow the same rule.
        params.put("channelAdId", TextUtils.isEmpty(channelAdId) ? "0" : channelAdId);
        return this;
    }

    public RequestParams setChannelAdType(String channelAdType) {
        params.put("channelAdType", TextUtils.isEmpty(channelAdType) ? "0" : channelAdType);
        return this;
    }

    public RequestParams setAdContentType(String adContentType) {
        params.put("adContentType", TextUtils.isEmpty(adContentType) ? "0" : adContentType);
        return this;
    }

    public RequestParams setAdOrderId(String adOrderId) {
        params.put("adOrderId", TextUtils.isEmpty(adOrderId) ? "0" : adOrderId);
        return this;
    }

    public RequestParams setAdFlowId(String adFlowId) {
        params.put("adFlowId", TextUtils.isEmpty(adFlowId) ? "0" : adFlowId);
        return this;
    }

    public RequestParams setPageNum(String pageNum) {
        // An empty page number defaults to "1", and an empty page size below defaults to "10".
        params.put("pageNum", TextUtils.isEmpty(pageNum) ? "1" : pageNum);
        return this;
    }

    public RequestParams setPageSize(String pageSize) {
        params.put("pageSize", TextUtils.isEmpty(pageSize) ? "10" : pageSize);
        return this;
    }

    public RequestParams setSdkVersion(String sdkVersion) {
        // Unlike the id setters, this one has no fallback, so the value is stored as given.
        params.put("sdkVersion", sdkVersion);
        return this;
    }

    public RequestParams setClientTime(long clientTime) {
        params.put("clientTime", String.valueOf(clientTime));
        return this;
    }

    public RequestParams putParam(String key, String value) {
        // Overwrites any key set earlier, including the constructor's fields.
        params.put(key, value);
        return this;
    }


}
