/*
 * Writes error logs to Logcat only in debug builds, under the fixed tag unless the caller gives
 * one; the Throwable form also logs the stack trace.
 */
package com.ralnetra.smartbus.utils;

import android.util.Log;

import com.ralnetra.smartbus.BuildConfig;

/**
 * 日志，仅调试构建输出
 */
public class LogUtils {
    public static final boolean DEBUG = BuildConfig.DEBUG;
    private static final String TAG = "SmartBus";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, msg);
        }
    }

    public static void e(Throwable t) {
        if (DEBUG) {
            Log.e(TAG, t.getMessage(), t);
        }
    }
}
