/*
 * Writes SDK log lines under one fixed tag. i() reads ConfigManager's debug flag on every call, so
 * a change to debug takes effect at once, while w() and e() always write.
 */
package com.s.core.common;

import android.util.Log;

/**
 * SDK 日志；info 只在调试模式下输出
 */
public final class Logger {

    private static final String TAG = "SYSDK";

    private Logger() {
    }

    public static void i(String msg) {
        if (ConfigManager.getInstance().isDebug()) {
            Log.i(TAG, msg);
        }
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
