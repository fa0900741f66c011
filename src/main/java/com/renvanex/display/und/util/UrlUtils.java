package com.renvanex.display.und.util;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 网址工具
 */
public class UrlUtils {
    private UrlUtils() {
    }

    /**
     * 是否是可下载的 http(s) 网址：协议为 http 或 https，且带主机名。
     */
    public static boolean isUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            URL u = new URL(url);
            String protocol = u.getProtocol();
            return ("http".equals(protocol) || "https".equals(protocol)) && !TextUtils.isEmpty(u.getHost());
        } catch (MalformedURLException e) {
            return false;
        }
    }
}
