/*
 * Writes info and error lines under one fixed tag. Each call checks the shared print switch, so
 * turning it on or off takes effect on the next line.
 */
package com.dorrivan.gamecenter.sdk.utils;

import android.util.Log;

import com.dorrivan.gamecenter.sdk.bean.DybCommonInfo;

/**
 * 日志工具，只在 DYB_PRINT_LOG 打开时输出
 */
public class LogUtil {

    private static final String TAG = "DybSdk";

    public static void i(String msg) {
        if (DybCommonInfo.getCommonInfo().isPrintLog()) {
            // String.valueOf turns a null message into the text "null".
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (DybCommonInfo.getCommonInfo().isPrintLog()) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
