/*
 * Drives the SDK's public DybSdkMatrix calls end to end against the test server's Store: login,
 * logout, pay, exit, role submission, WeChat auth, customer service, lifecycle and init replies.
 * Every listener appends a string to calls, and next() waits for the first unread entry and
 * returns it. Assertions therefore read callbacks as a queue, and a test can prove that no
 * callback came by comparing read with calls.size(). Calls that must go through are preceded by
 * Host.allowNextCall(); without it, a call made soon after a login is refused with a toast. Tests
 * that rewrite the Store's pay or float settings put them back in finally blocks.
 */
package com.dorrivan.gamecenter.sdk.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorrivan.gamecenter.sdk.bean.DybCommonInfo;
import com.dorrivan.gamecenter.sdk.bean.DybPayInfo;
import com.dorrivan.gamecenter.sdk.bean.DybRoleBean;
import com.dorrivan.gamecenter.sdk.envelopes.EnvManager;
import com.dorrivan.gamecenter.sdk.envelopes.view.EnvFloatWindowView;
import com.dorrivan.gamecenter.sdk.envelopes.view.PersonCenterView;
import com.dorrivan.gamecenter.sdk.listener.DybSdkCustomerServiceListener;
import com.dorrivan.gamecenter.sdk.listener.DybSdkLoginListener;
import com.dorrivan.gamecenter.sdk.listener.DybSdkPayListener;
import com.dorrivan.gamecenter.sdk.listener.DybSubmitRoleListener;
import com.dorrivan.gamecenter.sdk.listener.DybWxAuthListener;
import com.dorrivan.gamecenter.sdk.oauth.wx.DybWxApi;
import com.dorrivan.gamecenter.sdk.oauth.wx.DybWxUserInfo;
import com.dorrivan.gamecenter.sdk.utils.CheckLifeCycle;
import com.dorrivan.gamecenter.sdk.utils.DataUtil;
import com.dorrivan.gamecenter.sdk.utils.DybProgressDialogUtil;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.view.FloatWindowView;
import com.dorrivan.testing.Host;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tmgp.fzsgzjxws.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.Store;

/** The gamecenter API as a game calls it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GameApiTest {
    /**
     * This is the server's shared Store. Tests read it to check what the SDK sent and write to it
     * to shape the server's answers.
     */
    private final Store store = Host.server().store();
    /** Every callback the game gets, in order; {@link #next()} reads them one by one. */
    private final List<String> calls = new ArrayList<>();
    /**
     * This is the index of the next callback next() will return. payRefused compares it with
     * calls.size() to show that nothing new arrived.
     */
    private int read;

    /**
     * Success is recorded as "userId token isFirstLogin" joined by single spaces, which login()
     * and the login test split on spaces.
     */
    private final DybSdkLoginListener login = new DybSdkLoginListener() {
        @Override
        public void onSuccess(long userId, String userToken, boolean isFirstLogin) {
            calls.add(userId + " " + userToken + " " + isFirstLogin);
        }

        @Override
        public void onFailed(String error) {
            calls.add("login failed " + error);
        }
    };
    /**
     * Failures keep the SDK's error text after a fixed prefix, so tests compare them with resource
     * strings or billing codes.
     */
    private final DybSdkPayListener pay = new DybSdkPayListener() {
        @Override
        public void onSuccess() {
            calls.add("paid");
        }

        @Override
        public void onFailed(String error) {
            calls.add("pay failed " + error);
        }
    };
    private final DybSubmitRoleListener role = new DybSubmitRoleListener() {
        @Override
        public void onSuccess() {
            calls.add("role sent");
        }

        @Override
        public void onFailed(String error) {
            calls.add("role failed " + error);
        }
    };
    /**
     * A successful auth is recorded by the nickname only, which the WeChat test matches against
     * the Store's bound nickname.
     */
    private final DybWxAuthListener wx = new DybWxAuthListener() {
        @Override
        public void onSuccess(DybWxUserInfo info) {
            calls.add("wx " + info.getNickname());
        }

        @Override
        public void onFailed(String error) {
            calls.add("wx failed " + error);
        }
    };

    private String next() {
        // It waits until at least one entry past read exists, then hands entries back strictly in
        // arrival order.
        Host.await("a callback to the game", () -> calls.size() > read);
        return calls.get(read++);
    }

    private static String text(Activity a, String name) {
        // The resource is looked up by name through ResourceUtil, so assertions compare with the
        // SDK's own messages rather than literals.
        return a.getString(ResourceUtil.getString(name));
    }

    /** A game after init, with no session left over from an earlier test. */
    private static Activity game() {
        Activity a = Host.initGamecenter();
        // Ending any session right after init gives each test the same starting point, whatever
        // ran before it.
        DybSdkMatrix.logout();
        return a;
    }

    /** Logs in and returns the server's user. */
    private Store.User login(Activity a) {
        Host.allowNextCall();
        DybSdkMatrix.executeLogin(a, login);
        // The first space-separated field is the user id. A "login failed" entry would make
        // parseLong throw here.
        return store.user(Long.parseLong(next().split(" ")[0]));
    }

    /**
     * Every role uses role r1 on server s1, so store.role(u.id, "s1", "r1") finds what was sent.
     * Only the submit type varies.
     */
    private static DybRoleBean role(String type) {
        DybRoleBean r = new DybRoleBean();
        r.setSubmitType(type);
        r.setRoleId("r1");
        r.setRoleName("赵云");
        r.setRoleLevel("12");
        r.setServerId("s1");
        r.setServerName("一区");
        return r;
    }

    /** The visible view of this type the SDK added to the game's content, or null. */
    private static View shown(Activity a, Class<?> type) {
        // Only the direct children of the content view are scanned. A child that is present but
        // hidden counts as absent, which is how logout's removal of the ball is checked.
        ViewGroup content = a.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View v = content.getChildAt(i);
            if (type.isInstance(v) && v.getVisibility() == View.VISIBLE) {
                return v;
            }
        }
        return null;
    }

    private static View dialog(Activity a, String tag) {
        // The test waits for both the fragment and its view, since the fragment is added
        // asynchronously and getView() is null until its view is created.
        Host.await(tag, () -> a.getFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) a.getFragmentManager().findFragmentByTag(tag)).getView() != null);
        return ((DialogFragment) a.getFragmentManager().findFragmentByTag(tag)).getView();
    }

    /** Logs in, enters the game and opens the red-packet centre's person page from the ball. */
    private PersonCenterView personPage(Activity a) {
        login(a);
        DybSdkMatrix.submitData(a, role("ENTER_GAME"), role);
        assertEquals("role sent", next());
        // The ball appears asynchronously after ENTER_GAME. After the click, the main fragment and
        // its person page also need their own wait.
        Host.await("red-packet ball", () -> EnvManager.getInstance().getFloatWindowView() != null);
        EnvFloatWindowView ball = EnvManager.getInstance().getFloatWindowView();
        ball.findViewById(ResourceUtil.getId("img_float_window")).performClick();
        Host.await("person page", () -> ball.getMainFragment() != null && ball.getMainFragment().getPersonCenterView() != null);
        return ball.getMainFragment().getPersonCenterView();
    }

    @Test
    public void loginRegistersAGuestThenLogsInTheStoredAccountDropsRepeatsAndShowsTheBall() {
        Activity a = game();
        Host.allowNextCall();
        DybSdkMatrix.executeLogin(a, login);
        String[] guest = next().split(" ");
        Store.User u = store.user(Long.parseLong(guest[0]));
        assertEquals(Store.GUEST, u.userType);
        assertTrue(u.tokens.contains(guest[1]));
        assertEquals("true", guest[2]);
        // A successful login puts the float ball on screen.
        assertNotNull(shown(a, FloatWindowView.class));

        // This repeat comes right after a login and has no allowNextCall(), so it is dropped with
        // a toast. Idling the main looper lets that toast post.
        DybSdkMatrix.executeLogin(a, login);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(text(a, "operation_too_often"), ShadowToast.getTextOfLatestToast());

        Host.allowNextCall();
        DybSdkMatrix.executeLogin(a, login);
        String[] again = next().split(" ");
        // The stored account logs in again with the same id, a new token and isFirstLogin false.
        // Two calls in total shows that the dropped attempt produced no callback.
        assertEquals(guest[0], again[0]);
        assertNotEquals(guest[1], again[1]);
        assertEquals("false", again[2]);
        assertEquals(2, calls.size());
    }

    @Test
    public void logoutEndsTheSessionAndSwitchingAccountTellsTheLogoutListener() {
        Activity a = game();
        boolean[] loggedOut = {false};
        DybSdkMatrix.onLogout(() -> loggedOut[0] = true);
        PersonCenterView page = personPage(a);
        page.getView().findViewById(ResourceUtil.getId("btn_switch_account")).performClick();
        // The confirm dialog is a PopupWindow rather than a fragment, so it is reached through the
        // application shadow's latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(ResourceUtil.getId("btn_env_dlg_sure")).performClick();
        assertTrue(loggedOut[0]);

        login(a);
        assertNotNull(shown(a, FloatWindowView.class));
        DybSdkMatrix.logout();
        // After logout the ball is gone, and pay fails at once with the login-first message.
        assertNull(shown(a, FloatWindowView.class));
        Host.allowNextCall();
        DybSdkMatrix.executePay(a, new DybPayInfo(), pay);
        assertEquals("pay failed " + text(a, "dyb_login_at_first"), next());
    }

    private DybPayInfo order() {
        DybPayInfo info = new DybPayInfo();
        // nanoTime gives each order its own game order id, so orderByGameOrderId finds just that
        // order, even with two orders in one test.
        info.setOrderId("g" + System.nanoTime());
        info.setMoney(600);
        info.setProductId(1);
        info.setProductName("60 元宝");
        info.setServerId("s1");
        info.setRoleId("r1");
        return info;
    }

    /** Asks to pay for info and returns the pay ways of the dialog that opens. */
    private ViewGroup payWays(Activity a, DybPayInfo info) {
        Host.allowNextCall();
        DybSdkMatrix.executePay(a, info, pay);
        return dialog(a, "selectPayDlg").findViewById(ResourceUtil.getId("dyb_ll_pay_ways"));
    }

    private static void tap(ViewGroup payWays, int way) {
        ((ViewGroup) payWays.getChildAt(way)).getChildAt(0).performClick();
    }

    @Test
    public void payPlacesTheOrderOfTheChosenWayAndReportsTheBillingAnswer() {
        Activity a = game();
        Store.User u = login(a);
        DybPayInfo unpaid = order();
        ViewGroup ways = payWays(a, unpaid);
        // The Store's default list has two pay ways. Way 0 is stored as payWay "1" and way 1 as
        // "2".
        assertEquals(2, ways.getChildCount());
        tap(ways, 0);
        // Nothing marks this order paid, so the query reports NOT_PAID, yet the order is still
        // placed with the user, amount and way.
        assertEquals("pay failed NOT_PAID", next());
        Store.Order o = store.orderByGameOrderId(unpaid.getOrderId());
        assertEquals(u.id, o.uid);
        assertEquals(600, o.rmb);
        assertEquals("1", o.payWay);

        DybPayInfo paid = order();
        tap(payWays(a, paid), 1);
        // The pay query waits for the main looper, which stays still until the order is paid.
        long end = System.currentTimeMillis() + 15000;
        // The loop polls for up to 15 seconds until the SDK has placed the order. If it never
        // appears, the next line throws a NullPointerException.
        while (store.orderByGameOrderId(paid.getOrderId()) == null && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        // Marking the order paid lets the waiting query report success.
        store.orderByGameOrderId(paid.getOrderId()).paid = true;
        assertEquals("paid", next());
        assertEquals("2", store.orderByGameOrderId(paid.getOrderId()).payWay);

        // the pay progress of an earlier activity closes when another activity shows its own
        DybProgressDialogUtil.showProgressDialogUtil(a);
        Dialog first = ShadowDialog.getLatestDialog();
        DybProgressDialogUtil.showProgressDialogUtil(Robolectric.buildActivity(Activity.class).setup().get());
        DybProgressDialogUtil.dismissDialog();
        assertFalse(first.isShowing());
    }

    /** Asks to pay and waits for the toast of the named string, with no dialog and no answer. */
    private void payRefused(Activity a, String toast) {
        // Clearing earlier toasts means the wait matches only a toast caused by this call.
        ShadowToast.reset();
        Host.allowNextCall();
        DybSdkMatrix.executePay(a, order(), pay);
        Host.await(toast, () -> text(a, toast).equals(ShadowToast.getTextOfLatestToast()));
        // A refused pay opens no dialog and gives the listener no callback.
        assertNull(a.getFragmentManager().findFragmentByTag("selectPayDlg"));
        assertEquals(read, calls.size());
    }

    @Test
    public void payIsRefusedWhenClosedOrWithAnUnusablePayWayListAndClosingTheDialogFails() {
        Activity a = game();
        login(a);
        // This copy of the default list is what the finally block restores.
        List<Map<String, Object>> both = new ArrayList<>(store.payWays);
        // other has a pay_way_class outside the known ones, and unreadable lacks name and icon.
        Map<String, Object> other = Map.of("pay_way_class", "sdkother", "pay_way_id", 3, "name", "其他支付", "icon", "");
        Map<String, Object> unreadable = Map.of("pay_way_class", "sdkwxpay", "pay_way_id", 2);
        try {
            // A pay status of 0 closes payment outright.
            store.payStatus = 0;
            payRefused(a, "pay_closed");
            store.payStatus = 1;
            // The four lists are: only an unknown way, no ways, both known ways plus an unknown
            // one, and an entry missing fields. Each is refused with invalid_pay_params, so a
            // single bad entry rejects the whole list.
            for (List<Map<String, Object>> ways : List.of(List.of(other), List.<Map<String, Object>>of(),
                    List.of(both.get(0), both.get(1), other), List.of(unreadable))) {
                synchronized (store) {
                    store.payWays.clear();
                    store.payWays.addAll(ways);
                }
                payRefused(a, "invalid_pay_params");
            }
            synchronized (store) {
                store.payWays.clear();
                store.payWays.add(both.get(1));
            }
            // A list holding only the second known way opens the dialog with one pay way.
            assertEquals(1, payWays(a, order()).getChildCount());
            dialog(a, "selectPayDlg").findViewById(ResourceUtil.getId("dyb_img_pay_close")).performClick();
            // Closing the pay dialog reports a cancelled payment.
            assertEquals("pay failed " + text(a, "dyb_pay_cancel"), next());
        } finally {
            synchronized (store) {
                store.payStatus = 1;
                store.payWays.clear();
                store.payWays.addAll(both);
            }
        }
    }

    @Test
    public void exitShowsTheDialogWithTheConfigAdAndExitReachesTheListener() {
        Activity a = game();
        // The exit ad comes from the image saved during init, so the test waits until it exists.
        Host.await("the saved ad", () -> DataUtil.getLastImg() != null);
        boolean[] exited = {false};
        Host.allowNextCall();
        DybSdkMatrix.executeExit(a, () -> exited[0] = true);
        View dlg = dialog(a, "exitGameDlg");
        View ad = dlg.findViewById(ResourceUtil.getId("dyb_img_exit_ad"));
        assertEquals(View.VISIBLE, ad.getVisibility());
        Host.await("the ad image", () -> ((ImageView) ad).getDrawable() != null);
        ad.performClick();
        // Clicking the ad starts a view of the ad page on the local server.
        assertEquals("http://127.0.0.1:" + Host.server().port() + "/wap/ad.html",
                shadowOf(a).getNextStartedActivity().getDataString());
        dlg.findViewById(ResourceUtil.getId("dyb_btn_exit_game")).performClick();
        assertTrue(exited[0]);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void lifecycleCallsAreRecordedAfterInit() throws ReflectiveOperationException {
        Activity a = game();
        DybSdkMatrix.onResume(a);
        DybSdkMatrix.onPause(a);
        // The private static list is read by reflection. Only its last three entries are compared,
        // since it may hold entries from earlier inits. init contributes ON_CREATE.
        Field f = CheckLifeCycle.class.getDeclaredField("lifeCycleList");
        f.setAccessible(true);
        List<Integer> recorded = (List<Integer>) f.get(null);
        assertEquals(List.of(CheckLifeCycle.ON_CREATE, CheckLifeCycle.ON_RESUME, CheckLifeCycle.ON_PAUSE), recorded.subList(recorded.size() - 3, recorded.size()));
    }

    @Test
    public void roleDataNeedsALoginIsSentAndCreateRoleShowsTheRedPacketBall() {
        Activity a = game();
        DybSdkMatrix.submitData(a, role("CREATE_ROLE"), role);
        // Without a login, role data fails with the login-first message.
        assertEquals("role failed " + text(a, "dyb_login_at_first"), next());
        Store.User u = login(a);
        DybSdkMatrix.submitData(a, role("CREATE_ROLE"), role);
        assertEquals("role sent", next());
        assertEquals("赵云", store.role(u.id, "s1", "r1").roleName);
        // The level is sent as the string "12" and the server stores it as the number 12.
        assertEquals(12, store.role(u.id, "s1", "r1").level);
        Host.await("red-packet ball", () -> shown(a, EnvFloatWindowView.class) != null);
    }

    /** WeChat's answer to an auth request, delivered to the game's WXEntryActivity. */
    private static void weChatAnswers(String code, String state) {
        // The auth response is serialized into a Bundle. Starting WXEntryActivity with that intent
        // through setup() hands it over as WeChat's answer.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = state;
        Bundle b = new Bundle();
        resp.toBundle(b);
        Intent intent = new Intent().putExtras(b).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, 0, "com.tencent.mm"));
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
    }

    @Test
    public void wxAuthLogsInToWeChatForTheGameThenGivesTheBoundUser() {
        Activity a = game();
        Store.User u = login(a);
        DybSdkMatrix.wxAuth(wx);
        // Idling the main looper lets the auth request run before the answer is delivered.
        shadowOf(Looper.getMainLooper()).idle();
        // The code "c" + id is what the server binds. The next assertion expects openid "wx_" +
        // code for that user.
        weChatAnswers("c" + u.id, DybWxApi.STATE_GAME);
        String bound = next();
        assertEquals("wx_c" + u.id, store.user(u.id).wechat.openid);
        assertEquals("wx " + store.user(u.id).wechat.nickname, bound);
        // Once bound, a second wxAuth gives the same user info without another WeChat answer.
        DybSdkMatrix.wxAuth(wx);
        assertEquals(bound, next());
    }

    @Test
    public void theContactButtonCallsTheCustomerServiceListenerElseOpensTheWebChat() {
        Activity a = game();
        int[] called = {0};
        // The listener counts its calls so the test can check that it fires exactly once.
        DybSdkCustomerServiceListener listener = () -> called[0]++;
        DybSdkMatrix.setCustomerServiceListener(listener);
        assertSame(listener, DybSdkMatrix.getCustomerServiceListener());
        View contact = personPage(a).getView().findViewById(ResourceUtil.getId("btn_connect_customer_service"));
        contact.performClick();
        assertEquals(1, called[0]);
        // With no listener set, the button falls back to starting an ACTION_VIEW activity, and the
        // count stays at 1.
        DybSdkMatrix.setCustomerServiceListener(null);
        contact.performClick();
        assertEquals(1, called[0]);
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void theInitReplySwitchesTheFloatBall() {
        try {
            // Each case holds floatWindow followed by the three windowCfg values. The ball opens
            // only when c[0] and c[2] are both 1: {1,0,1,0} gives true, while {1,0,0,0} and
            // {0,1,1,1} give false.
            for (int[] c : new int[][]{{1, 0, 1, 0}, {1, 0, 0, 0}, {0, 1, 1, 1}}) {
                synchronized (store) {
                    store.floatWindow = c[0];
                    store.windowCfg = new int[]{c[1], c[2], c[3]};
                }
                assertEquals(c[0] == 1 && c[2] == 1, DataUtil.getOpenFloatWindow(Host.initGamecenter()));
            }
            // The last init in the loop used {0,1,1,1}, so no ball shows after this login.
            Activity a = game();
            login(a);
            assertNull(shown(a, FloatWindowView.class));
        } finally {
            synchronized (store) {
                store.floatWindow = 1;
                store.windowCfg = new int[]{1, 1, 1};
            }
        }
    }

    @Test
    public void callsWithinThreeSecondsOfALoginAreDroppedAndANewGuestWaitsAMinute() {
        Activity a = game();
        login(a);
        // Exit and pay made right after a login are dropped: no dialog opens and the too-often
        // toast shows.
        DybSdkMatrix.executeExit(a, () -> calls.add("exit"));
        DybSdkMatrix.executePay(a, order(), pay);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(text(a, "operation_too_often"), ShadowToast.getTextOfLatestToast());
        Host.allowNextCall();
        // With allowNextCall() the same exit goes through and opens its dialog.
        DybSdkMatrix.executeExit(a, () -> calls.add("exit"));
        dialog(a, "exitGameDlg");

        // After logout this login would register another guest, and it is refused with
        // dyb_request_too_often.
        DybSdkMatrix.logout();
        Host.allowNextCall();
        DybSdkMatrix.executeLogin(a, login);
        assertEquals("login failed " + text(a, "dyb_request_too_often"), next());
    }

    @Test
    public void requestsAreSignedOverTheFilteredValuesTheServerGetsWithTheAppKey() {
        Activity a = game();
        Store.User u = login(a);
        DybRoleBean r = role("LEVEL_UP");
        // The server stores "赵云" for "赵 云&!", so the space and punctuation are filtered out. The
        // request still signs correctly because the signature is made over the filtered values.
        r.setRoleName("赵 云&!");
        DybSdkMatrix.submitData(a, r, role);
        assertEquals("role sent", next());
        assertEquals("赵云", store.role(u.id, "s1", "r1").roleName);
        DybCommonInfo info = DybCommonInfo.getCommonInfo();
        String key = info.getAppKey();
        // A wrong app key makes the server reject the signature. The key is restored in finally
        // before the assertion.
        info.setAppKey("not_the_key");
        try {
            DybSdkMatrix.submitData(a, r, role);
        } finally {
            info.setAppKey(key);
        }
        assertEquals("role failed " + text(a, "dyb_web_sign_error"), next());
    }
}
