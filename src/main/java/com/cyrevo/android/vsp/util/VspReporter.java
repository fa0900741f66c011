package com.cyrevo.android.vsp.util;

import android.content.Context;

/**
 * vspCore加载各环节的结果上报（写入日志）
 */
public class VspReporter {
    private static final String TAG = "VspReporter";

    public static void reportLoadedLocalFailed(Context context, int version, String msg) {
        Logger.error(TAG, "load local core failed, version:" + version + " msg:" + msg);
    }

    public static void reportLoadedLocalFailedWithCoreId(Context context, int version, int coreId, String msg) {
        Logger.error(TAG, "load local core failed, version:" + version + " coreId:" + coreId + " msg:" + msg);
    }

    public static void reportDownloadedLoad(Context context, boolean success, int version, int coreId,
                                            String url, String msg) {
        Logger.log(TAG, "load downloaded core success:" + success + " version:" + version
                + " coreId:" + coreId + " url:" + url + " msg:" + msg);
    }

    public static void reportUnzip(Context context, boolean success, int version, int coreId, String msg) {
        Logger.log(TAG, "unzip core success:" + success + " version:" + version + " coreId:" + coreId + " msg:" + msg);
    }

    public static void reportDecrypt(Context context, boolean success, int version, int coreId, String msg) {
        Logger.log(TAG, "decrypt core success:" + success + " version:" + version + " coreId:" + coreId + " msg:" + msg);
    }
}
