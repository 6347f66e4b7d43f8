/*
 * A local stand-in for the Toutiao AppLog SDK (com.bytedance.applog), which no
 * registry serves. Only the members this project calls are declared.
 *
 * Nothing is sent anywhere: each event is written to the log when logging is enabled.
 */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class AppLog {
    private static final String TAG = "AppLog(stand-in)";

    private static boolean enableLog;
    private static InitConfig config;

    private AppLog() {
    }

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    public static synchronized void init(Context context, InitConfig initConfig) {
        config = initConfig;
        log("init aid=" + initConfig.aid + ", channel=" + initConfig.channel + ", uriConfig="
                + initConfig.uriConfig + ", enablePlay=" + initConfig.enablePlay
                + ", package=" + context.getPackageName());
    }

    /**
     * Logs one event with the settings it would be reported under.
     */
    static synchronized void onEventV3(String event, JSONObject params) {
        String line = event + " " + params;
        if (config == null) {
            log("before init: " + line);
        } else if (!config.enablePlay) {
            log("game events are off (enablePlay=false): " + line);
        } else {
            log("event aid=" + config.aid + ": " + line);
        }
    }

    private static void log(String msg) {
        if (enableLog) {
            Log.i(TAG, msg);
        }
    }
}
