package com.cyrevo.android.vsp.http;

import android.net.Uri;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * vsp接口网址及公共参数
 */
public class ApiUrls {
    /** 查询服务器上最新的vspCore，返回 {"coreId","version","url","md5"} */
    public static final String coreVersionUrl = "http://vsp.core-api.example/api/core/version.do";

    /** 公共参数：sdk版本（内置core版本）及系统信息 */
    public static Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sdkVersion", "434029");
        params.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
        params.put("model", Build.MODEL);
        return params;
    }

    /** 带公共参数的core版本查询地址 */
    public static String getCoreVersionUrl() {
        Uri.Builder builder = Uri.parse(coreVersionUrl).buildUpon();
        for (Map.Entry<String, String> param : getParams().entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }
}
