package com.cyrevo.android.vsp.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * vsp的本地配置（core版本、so路径类型等）
 */
public class PreferenceUtils {
    private static final String NAME = "vsp_core_config";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }
}
