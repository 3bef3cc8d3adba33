/*
 * Sends tagged messages to Android's log: debug messages only while the shared DEBUG flag is true,
 * errors always.
 */
package com.ralmevio.koudai2.util;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {
    public static boolean DEBUG = true;

    public static void debug(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
