/*
 * Tests the integrate layer's SDKDYB facade end to end against the mock host: init, lifecycle
 * forwarding, login and account switch, role data, pay, exit, WeChat auth and the forum link. Game
 * records every listener callback as a word. The static helpers start, login, role, order, dialog
 * and logged are shared with other tests that build the same Game and drive the same steps.
 * Analytics calls are checked through the log tags KS and BD, and server-side effects through the
 * mock server's store.
 */
package com.dorrivan.integrate.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivan.gamecenter.sdk.oauth.wx.DybWxApi;
import com.dorrivan.integrate.bean.LoginResult;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.bean.WxUserInfo;
import com.dorrivan.integrate.helper.SDKHelper;
import com.dorrivan.integrate.helper.SDKListener;
import com.dorrivan.integrate.sdk.DYBGWSDK;
import com.dorrivan.testing.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class SDKDYBTest {

    /** The game's listener: each event as a word. */
    public static class Game implements SDKListener {
        /**
         * Callbacks are kept in arrival order; tests either compare the whole list or look for
         * single words.
         */
        public final List<String> events = new ArrayList<>();
        /**
         * Holds the last login result; it is reset to null before a login so an await can see a
         * new one.
         */
        public LoginResult login;
        public WxUserInfo wx;

        public boolean has(String e) {
            return events.contains(e);
        }

        public void onInitSuccess() { events.add("init"); }
        public void onInitFail() { events.add("initFail"); }
        public void onLoginSuccess(LoginResult r) { login = r; events.add("login"); }
        public void onLoginFail() { events.add("loginFail"); }
        public void onLogout() { events.add("logout"); }
        /**
         * The word carries the submit type, so role(2, ...) records data2.
         */
        public void onSetDataSuccess(SubmitExtraDataParams p) { events.add("data" + p.getSubmitType()); }
        public void onPaySuccess(PayParams p) { events.add("paid"); }
        public void onPayFail() { events.add("payFail"); }
        public void onExitSuccess() { events.add("exit"); }
        public void onWxAuthSuccess(WxUserInfo info) { wx = info; events.add("wx"); }
        public void onWxAuthFailed() { events.add("wxFail"); }
    }

    /** A game activity with the integrate layer initialised as a game does it. */
    public static Activity start(Game game, Intent launch) {
        Host.server();
        // The listener is set before the activity and init exist, so the init answer reaches this
        // Game.
        SDKHelper.setListener(game);
        Activity activity = Robolectric.buildActivity(Activity.class, launch).setup().get();
        // Counting the events first lets one Game be started twice, since only the event after
        // this point must be init.
        int before = game.events.size();
        SDKDYB.getInstance().init(activity);
        SDKDYB.getInstance().onCreate(null);
        Host.await("init", () -> game.events.size() > before);
        assertEquals("init", game.events.get(before));
        return activity;
    }

    public static void login(Game game) {
        Host.allowNextCall();
        game.login = null;
        SDKDYB.getInstance().login();
        // Ends on success or on loginFail; on loginFail, login stays null.
        Host.await("login", () -> game.login != null || game.has("loginFail"));
    }

    public static SubmitExtraDataParams role(int type, String level) {
        SubmitExtraDataParams p = new SubmitExtraDataParams();
        p.setSubmitType(type);
        p.setRoleId("r1");
        p.setRoleName("关羽");
        p.setRoleLevel(level);
        p.setServerId("s1");
        p.setServerName("一区");
        return p;
    }

    public static PayParams order(String money) {
        PayParams p = new PayParams();
        p.setProductId("1");
        p.setMoney(money);
        // nanoTime makes each game order id distinct, so orders in the shared store do not
        // collide.
        p.setOrderId("g" + System.nanoTime());
        p.setRoleId("r1");
        p.setServerId("s1");
        return p;
    }

    /** The view of the dialog shown under tag. */
    public static View dialog(Activity activity, String tag) {
        Host.await(tag, () -> activity.getFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getView();
    }

    /** The pay-way dialog's first way, as the player taps it. */
    static void choosePayWay(Activity activity) {
        // Waits for the pay-way dialog, then clicks the first child of the first row of
        // dyb_ll_pay_ways.
        View ways = dialog(activity, "selectPayDlg").findViewById(id(activity, "dyb_ll_pay_ways"));
        ((ViewGroup) ((ViewGroup) ways).getChildAt(0)).getChildAt(0).performClick();
    }

    public static int id(Context c, String name) {
        // Resolves a view id by name from the activity's own package resources.
        return c.getResources().getIdentifier(name, "id", c.getPackageName());
    }

    public static boolean logged(String tag, String text) {
        // True if any line logged under tag contains text.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    static final String KS = "TurboAgent(stand-in)";
    static final String BD = "BaiduAction(stand-in)";

    @Test
    public void initReportsToTheGameAndForwardsTheLifecycle() {
        Game game = new Game();
        start(game, null);
        assertTrue(logged(BD, "userId=12345"));
        assertTrue(logged(KS, "appId=ks001"));
        SDKDYB.getInstance().onResume();
        SDKDYB.getInstance().onPause();
        assertTrue(logged("DybSdk", "--------onResume--------") && logged("DybSdk", "--------onPause--------"));
        assertTrue(logged(KS, "PAGE_RESUME") && logged(KS, "PAGE_PAUSE"));

        // The same Game is reused: the second start still gets init, while an activity launched as
        // brought to front is finished.
        Activity front = start(game, new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
        assertTrue(front.isFinishing());

        game.events.clear();
        // A null activity gives the first initFail, and a wrong app key for app 1001 on the server
        // gives the second.
        SDKDYB.getInstance().init(null);
        Map<String, String> appKeys = Host.server().store().appKeys;
        appKeys.put("1001", "another_key");
        try {
            SDKDYB.getInstance().init(front);
            Host.await("init refused", () -> game.events.size() == 2);
        } finally {
            // The key is restored in finally so later tests see the store's usual key.
            appKeys.put("1001", "dyb_test_app_key");
        }
        assertEquals(List.of("initFail", "initFail"), game.events);
    }

    @Test
    public void loginSwitchAccountAndLogout() {
        Game game = new Game();
        Activity activity = start(game, null);
        login(game);
        Store.User user = Host.server().store().user(Long.parseLong(game.login.getUserId()));
        assertTrue(user.tokens.contains(game.login.getAccountToken()));

        String first = game.login.getUserId();
        // a minute later: a new guest may register again
        activity.getSharedPreferences("dyb_limit_name", Context.MODE_PRIVATE).edit().clear().commit();
        Host.allowNextCall();
        game.login = null;
        SDKDYB.getInstance().switchAccount();
        Host.await("switched", () -> game.login != null);
        // A new user id shows the switch registered a fresh guest rather than logging the first
        // one back in.
        assertNotEquals(first, game.login.getUserId());

        SDKDYB.getInstance().logout();
        assertTrue(game.has("logout"));
    }

    @Test
    public void roleDataOfEachTypeWithItsAnalytics() {
        Game game = new Game();
        start(game, null);
        login(game);
        SDKDYB.getInstance().submitExtraData(role(1, "1"));
        SDKDYB.getInstance().submitExtraData(role(2, "1"));
        // Type 3 with level 5 is what the KS upgrade line carries.
        SDKDYB.getInstance().submitExtraData(role(3, "5"));
        assertTrue(game.events.containsAll(List.of("data1", "data2", "data3")));
        assertTrue(logged(KS, "GAME_CREATE_ROLE 关羽") && logged(KS, "GAME_UPGRADE_ROLE 5"));
        assertTrue(logged(BD, "CREATE_ROLE") && logged(BD, "UPGRADE") && logged(BD, "REGISTER"));
        Store.Role role = Host.server().store().role(Long.parseLong(game.login.getUserId()), "s1", "r1");
        // The role reaches the store in the background, so its name is awaited rather than
        // asserted.
        Host.await("role sent", () -> "关羽".equals(role.roleName));
    }

    @Test
    public void payInFenUnpaidFailsAndOfflineFailsAtOnce() {
        Game game = new Game();
        Activity activity = start(game, null);
        login(game);
        PayParams order = order("6.00");
        order.setChannelProductId("7");
        Host.allowNextCall();
        SDKDYB.getInstance().pay(order);
        choosePayWay(activity);
        // The mock order is never marked paid, so the pay query ends in payFail.
        Host.await("pay result", () -> game.has("payFail"));
        // The money string 6.00 is stored as 600, in fen, and the channel product id is stored as
        // waresid.
        assertEquals(600, Host.server().store().orderByGameOrderId(order.getOrderId()).rmb);
        assertEquals("7", Host.server().store().orderByGameOrderId(order.getOrderId()).waresid);

        game.events.clear();
        // With no active network the pay fails at once, so the event list is checked without
        // waiting and no order reaches the store.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PayParams offline = order("6.00");
        Host.allowNextCall();
        SDKDYB.getInstance().pay(offline);
        assertEquals(List.of("payFail"), game.events);
        assertEquals(null, Host.server().store().orderByGameOrderId(offline.getOrderId()));
    }

    @Test
    public void exitHonoursTheSdkExitSetting() {
        Game game = new Game();
        Activity activity = start(game, null);
        Host.allowNextCall();
        SDKDYB.getInstance().exit();
        // With default settings, exit tells the game and leaves the activity running.
        dialog(activity, "exitGameDlg").findViewById(id(activity, "dyb_btn_exit_game")).performClick();
        assertTrue(game.has("exit"));
        assertFalse(activity.isFinishing());
        // Runs the dismissal now so the next exit dialog can be found under the same tag.
        activity.getFragmentManager().executePendingTransactions();

        DYBGWSDK.getInstance().initSDK(activity, new SDKConfigData(Map.of("sdkExit", "TRUE")));
        // The three events are init, exit and the new init from the re-init with sdkExit set.
        Host.await("init", () -> game.events.size() == 3);
        Host.allowNextCall();
        SDKDYB.getInstance().exit();
        dialog(activity, "exitGameDlg").findViewById(id(activity, "dyb_btn_exit_game")).performClick();
        assertTrue(activity.isFinishing() && ShadowProcess.wasKilled(android.os.Process.myPid()));
        // With sdkExit set, the SDK ends the activity and the process itself, and the game is not
        // told a second time.
        assertEquals(1, game.events.stream().filter("exit"::equals).count());
    }

    @Test
    public void weChatAuthReachesTheGame() {
        Game game = new Game();
        start(game, null);
        login(game);
        SDKDYB.getInstance().checkWxAuth();
        // not bound yet: a WeChat login starts, whose answer the callback activity hands on
        Host.await("WeChat login", () -> logged("MicroMsg.SDK.WXApiImplV10", "sendReq"));
        // A fresh code with STATE_GAME plays WeChat's answer as the callback activity would pass
        // it on.
        DybWxApi.getInstance().sendCode("c" + System.nanoTime(), DybWxApi.STATE_GAME);
        Host.await("wx auth", () -> game.wx != null);
        String nickname = game.wx.getNickname();
        assertTrue(nickname.startsWith("微信用户"));

        game.wx = null;
        // The second check needs no sendCode, because the account bound by the first one answers
        // it.
        SDKDYB.getInstance().checkWxAuth();
        Host.await("bound", () -> game.wx != null);
        assertEquals(nickname, game.wx.getNickname());
    }

    @Test
    public void forumOpensTheTapTapAppOfTheSettings() {
        Activity activity = start(new Game(), null);
        assertTrue(SDKDYB.getInstance().isSupportForum());
        SDKDYB.getInstance().openForum();
        // The started intent's data holds the TapTap app id from the settings.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("/app/tap001/"));
    }

    @Test
    public void aPaidOrderIsReportedToKuaishouAndBaidu() {
        Game game = new Game();
        Activity activity = start(game, null);
        login(game);
        PayParams order = order("6");
        Host.allowNextCall();
        SDKDYB.getInstance().pay(order);
        choosePayWay(activity);
        // the pay query waits for the main looper, which stays still until the order is paid
        Store store = Host.server().store();
        // Busy-waits up to 15 s of wall time for the order, yielding the thread each round.
        long end = System.currentTimeMillis() + 15000;
        while (store.orderByGameOrderId(order.getOrderId()) == null && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        store.orderByGameOrderId(order.getOrderId()).paid = true;
        Host.await("paid", () -> game.has("paid"));
        // The money string 6 reaches Kuaishou as 6.0 and Baidu as 600 fen.
        assertTrue(logged(KS, "ORDER_SUBMIT 6.0") && logged(KS, "PAY 6.0"));
        assertTrue(logged(BD, "COMPLETE_ORDER") && logged(BD, "PURCHASE {\"purchase_money\":600}"));
    }
}
