package com.dorrivan.integrate.util;

import android.util.Log;

/**
 * Logcat output of the channel layer. reportLog only logs locally, under its own tag: it receives
 * request urls, bodies and replies, and must never go back through HttpConnectionUtil.
 */
public class LogUtil {

    private static final String TAG = "DYB_SDK";
    private static final String REPORT_TAG = "DYB_SDK_HTTP";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void reportLog(String msg) {
        Log.d(REPORT_TAG, String.valueOf(msg));
    }
}
