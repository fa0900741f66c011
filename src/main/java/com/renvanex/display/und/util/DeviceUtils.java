/*
 * Reads the Wi-Fi MAC address, the secure Android ID, the brand and the OS release string for use
 * as common request parameters. The two identifier getters turn null into an empty string, so
 * callers never receive null from them.
 */
package com.renvanex.display.und.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

/**
 * 设备信息，填入每个请求的公共参数
 */
public class DeviceUtils {
    private DeviceUtils() {
    }

    /**
     * 无 wifi 或无权限时返回空串
     */
    public static String getMacAddress(Context context) {
        try {
            // The application context is used for WIFI_SERVICE; any exception, such as a missing
            // permission, ends in the empty string.
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
