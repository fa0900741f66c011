/*
 * Reports connectivity from the active NetworkInfo and probes outside reachability for error
 * reports. isNetworkAvailable and getNetworkType share getActiveNetworkInfo, which gives null for
 * a null context or a missing ConnectivityManager, and null counts as offline. pingBaidu runs head
 * on a worker thread and waits a bounded time for its answer.
 */
package com.renvanex.display.und.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络状态
 */
public class NetworkUtils {
    /** 无网络 */
    public static final int TYPE_OFFLINE = 1;
    /** wifi */
    public static final int TYPE_WIFI = 2;
    /** 移动网络（及其他连接） */
    public static final int TYPE_MOBILE = 3;

    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * @return 1 无网络，2 wifi，3 移动网络
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return TYPE_OFFLINE;
        }
        // Every connected type other than Wi-Fi, such as Ethernet, is reported as TYPE_MOBILE (3).
        return info.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_MOBILE;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * 请求出错时探测外网是否可达，结果写进错误报告，如 "reachable 200" 或
     * "unreachable UnknownHostException"。只发一个 HEAD 请求，超时 1 秒；在工作线程上发出，
     * 所以主线程也可以调用。
     */
    public static String pingBaidu() {
        // Pre-filled so that a worker still running after the 2-second join leaves "unreachable
        // timeout" as the answer.
        final String[] result = {"unreachable timeout"};
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                result[0] = head("http://www.baidu.com/");
            }
        }, "pingBaidu");
        thread.start();
        try {
            // Two seconds leaves room for the 1-second connect and 1-second read timeouts to
            // expire before the caller gives up.
            thread.join(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return result[0];
    }

    private static String head(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(1000);
            connection.setReadTimeout(1000);
            connection.setUseCaches(false);
            // getResponseCode performs the request; any status, even an error code, counts as
            // reachable.
            return "reachable " + connection.getResponseCode();
        } catch (Exception e) {
            // Only the exception's simple class name is kept, for example "unreachable
            // SocketTimeoutException".
            return "unreachable " + e.getClass().getSimpleName();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
