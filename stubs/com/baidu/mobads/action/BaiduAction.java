/*
 * A local stand-in for the Baidu OCPC conversion-reporting SDK (com.baidu.mobads.action), which no
 * registry serves. Only the members this project calls are declared.
 *
 * Nothing is sent anywhere: each action is logged, when printing is on, with the user id and type
 * it would be reported under. Actions before init are dropped, as the SDK drops them.
 */
package com.baidu.mobads.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.Arrays;

public class BaiduAction {
    private static final String TAG = "BaiduAction(stand-in)";

    private static boolean printLog;
    private static boolean initialised;
    private static long userId;
    private static int activateIntervalDays;
    private static int privacyStatus;

    private BaiduAction() {
    }

    public static void setPrintLog(boolean print) {
        printLog = print;
    }

    public static synchronized void init(Context context, long companyId, String secretKey) {
        userId = companyId;
        initialised = secretKey != null && !secretKey.isEmpty();
        log("init package=" + context.getPackageName() + ", userId=" + companyId
                + (initialised ? "" : ": empty key, reporting stays off"));
    }

    public static void setActivateInterval(Context context, int days) {
        activateIntervalDays = days;
        log("activate interval " + days + " days");
    }

    public static void setPrivacyStatus(int status) {
        privacyStatus = status;
        log("privacy status " + status);
    }

    public static void logAction(String type) {
        logAction(type, null);
    }

    public static synchronized void logAction(String type, JSONObject params) {
        if (!initialised) {
            log("not initialised, dropped " + type);
            return;
        }
        String line = type + (params == null ? "" : " " + params) + " userId=" + userId
                + " privacy=" + privacyStatus + " activateInterval=" + activateIntervalDays;
        log(line);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        log("permissions result " + requestCode + " " + Arrays.toString(permissions)
                + " " + Arrays.toString(grantResults));
    }

    private static void log(String msg) {
        if (printLog) {
            Log.i(TAG, msg);
        }
    }
}
