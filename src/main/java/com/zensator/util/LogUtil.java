/*
 * Thin wrappers over android.util.Log that drop every message while the shared DEBUG flag is
 * false.
 */
package com.zensator.util;

import android.util.Log;

/**
 * 日志工具，DEBUG 为 false 时不输出
 */
public class LogUtil {
    /**
     * Public, mutable and read on each call, so setting it to false at runtime silences every
     * later log call.
     */
    public static boolean DEBUG = true;

    public static void v(String tag, String msg) {
        if (DEBUG) Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (DEBUG) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (DEBUG) Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (DEBUG) Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (DEBUG) Log.e(tag, msg);
    }
}
