/*
 * A local stand-in for the Kuaishou ad-monitor SDK (com.kwai.monitor.log), which no registry
 * serves. Only the members this project calls are declared.
 *
 * Nothing is sent anywhere: each action is logged with the app id, channel and OAID it would be
 * reported under. Actions before init are dropped, as the SDK drops them.
 */
package com.kwai.monitor.log;

import android.app.Activity;
import android.util.Log;

public class TurboAgent {
    private static final String TAG = "TurboAgent(stand-in)";

    private static TurboConfig config;
    private static String oaid;

    private TurboAgent() {
    }

    public static synchronized void init(TurboConfig turboConfig) {
        config = turboConfig;
        // The SDK asks the proxy for the OAID once and attaches it to every report.
        oaid = turboConfig.oaidProxy != null ? turboConfig.oaidProxy.getOAID() : null;
        Log.i(TAG, "init package=" + turboConfig.context.getPackageName()
                + ", appId=" + turboConfig.appId + ", appName=" + turboConfig.appName
                + ", channel=" + turboConfig.appChannel + ", oaid=" + oaid
                + ", debug=" + turboConfig.enableDebug);
    }

    public static void onAppActive() {
        record("APP_ACTIVE", null);
    }

    public static void onNextDayStay() {
        record("NEXT_DAY_STAY", null);
    }

    public static void onWeekStay() {
        record("WEEK_STAY", null);
    }

    public static void onRegister() {
        record("REGISTER", null);
    }

    public static void onFormSubmit() {
        record("FORM_SUBMIT", null);
    }

    public static void onAffairFinish() {
        record("AFFAIR_FINISH", null);
    }

    public static void onCreditGrant() {
        record("CREDIT_GRANT", null);
    }

    public static void onGameWatchRewardVideo() {
        record("GAME_WATCH_REWARD_VIDEO", null);
    }

    public static void onPay(double amount) {
        record("PAY", String.valueOf(amount));
    }

    public static void onGoodsView(double amount) {
        record("GOODS_VIEW", String.valueOf(amount));
    }

    public static void onAddShoppingCart(double amount) {
        record("ADD_SHOPPING_CART", String.valueOf(amount));
    }

    public static void onOrderSubmit(double amount) {
        record("ORDER_SUBMIT", String.valueOf(amount));
    }

    public static void onOrderPayed(double amount) {
        record("ORDER_PAYED", String.valueOf(amount));
    }

    public static void onGameConsumption(double amount) {
        record("GAME_CONSUMPTION", String.valueOf(amount));
    }

    public static void onGameCreateRole(String roleName) {
        record("GAME_CREATE_ROLE", roleName);
    }

    public static void onGameUpgradeRole(int level) {
        record("GAME_UPGRADE_ROLE", String.valueOf(level));
    }

    public static void onPageResume(Activity activity) {
        record("PAGE_RESUME", activity == null ? null : activity.getClass().getName());
    }

    public static void onPagePause(Activity activity) {
        record("PAGE_PAUSE", activity == null ? null : activity.getClass().getName());
    }

    private static synchronized void record(String action, String value) {
        if (config == null) {
            Log.w(TAG, "not initialised, dropped " + action + (value == null ? "" : " " + value));
            return;
        }
        String line = action + (value == null ? "" : " " + value) + " appId=" + config.appId
                + " channel=" + config.appChannel + " oaid=" + oaid;
        if (config.enableDebug) {
            Log.d(TAG, line);
        }
    }
}
