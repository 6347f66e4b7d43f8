/*
 * A local stand-in for the Toutiao/Ocean Engine AppLog SDK (com.bytedance.applog), which no
 * registry serves. Only the members this project calls are declared.
 *
 * Nothing is sent anywhere: events are kept in memory (the SDK, too, holds events until it can
 * send them) and written to the log when logging is enabled.
 */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AppLog {
    private static final String TAG = "AppLog(stand-in)";

    private static boolean enableLog;
    private static InitConfig config;
    private static final List<String> events = new ArrayList<>();

    private AppLog() {
    }

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    public static synchronized void init(Context context, InitConfig initConfig) {
        config = initConfig;
        log("init aid=" + initConfig.aid + ", channel=" + initConfig.channel + ", uriConfig="
                + initConfig.uriConfig + ", enablePlay=" + initConfig.enablePlay
                + ", package=" + context.getPackageName() + ", queued events=" + events.size());
    }

    /**
     * Records one event. Game events recorded before init stay queued, as in the SDK.
     */
    static synchronized void onEventV3(String event, JSONObject params) {
        String line = event + " " + params;
        events.add(line);
        if (config == null) {
            log("queued before init: " + line);
        } else if (!config.enablePlay) {
            log("game events are off (enablePlay=false), kept: " + line);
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
