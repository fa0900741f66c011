/*
 * Thin wrappers over android.util.Log: log and debug write at debug level, ui at info level.
 */
package com.renvanex.display.und.util;

import android.util.Log;

/**
 * 日志输出。log 按 String.format 填入参数；没有参数时原样输出，所以消息里的 "%" 不会出错。
 */
public class Logger {
    private Logger() {
    }

    public static void log(String tag, String format, Object... args) {
        // With format "%s=%d" and args ("a", 3) the message is "a=3"; String.valueOf turns a null
        // message into "null" instead of failing.
        String msg = (args == null || args.length == 0) ? format : String.format(format, args);
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * 界面（View）相关的日志
     */
    public static void ui(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
