package com.cyrevo.android.vsp.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * vsp日志：log、error总是输出，debug只在可调试的应用中输出
 */
public class Logger {
    private static final String PREFIX = "vsp.";
    private static boolean debuggable = false;

    public static void init(Context context) {
        debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void log(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (debuggable) {
            Log.d(PREFIX + tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }
}
