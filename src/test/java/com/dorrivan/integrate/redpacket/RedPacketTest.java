/*
 * Drives the red-packet centre end to end under Robolectric: each test starts a game activity,
 * logs in and submits role data so the floating ball appears, then taps the ball and works the
 * centre's pages against the server that Host.server() starts. Host.await idles the main looper
 * until a condition holds, so background replies reach their callbacks before anything is
 * asserted. State lives in singletons (RedPacketManage, EnvelopesRoleBean and the server store),
 * so the ball is hidden before and after each test, and store values a test changes are put back
 * in finally blocks.
 */
package com.dorrivan.integrate.redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorrivan.gamecenter.sdk.envelopes.bean.AwardConfigBean;
import com.dorrivan.gamecenter.sdk.envelopes.bean.EnvConfigBean;
import com.dorrivan.gamecenter.sdk.envelopes.bean.RedPacketConfig;
import com.dorrivan.gamecenter.sdk.envelopes.bean.RedPacketLog;
import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.api.SDKDYBTest;
import com.dorrivan.integrate.api.SDKDYBTest.Game;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.redpacket.bean.EnvelopesRoleBean;
import com.dorrivan.integrate.redpacket.view.AwardAdapter;
import com.dorrivan.integrate.redpacket.view.EnvMoneyViewPager;
import com.dorrivan.integrate.redpacket.view.EnvelopesMainFragment;
import com.dorrivan.integrate.redpacket.view.FloatWindowView;
import com.dorrivan.integrate.redpacket.view.MoneyViewPager;
import com.dorrivan.integrate.redpacket.wx.DybWxApi;
import com.dorrivan.testing.Host;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.tmgp.fzsgzjxws.wxapi.WXEntryActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    /**
     * Set by open(); view() and text() resolve ids against it, so they need open() to have run
     * first.
     */
    private Activity activity;
    /**
     * JUnit makes a new instance for each test method, so each test gets a fresh Game whose login
     * and recorded calls (game.login, game.has) it reads.
     */
    private Game game = new Game();

    private View view(View root, String id) {
        return root.findViewById(SDKDYBTest.id(activity, id));
    }

    private String text(View root, String id) {
        return ((TextView) view(root, id)).getText().toString();
    }

    /** The latest popup's content. */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Read anew on every call, because the singleton's bean is replaced when a config reply lands,
     * so a kept reference would go stale.
     */
    private static EnvConfigBean config() {
        return EnvelopesRoleBean.getInstance().getEnvConfigBean();
    }

    /** Logged in, role data sent at this level, then the ball tapped: the main fragment. */
    private EnvelopesMainFragment open(String level) {
        RedPacketManage.getInstance().hideFloatWindow(); // a ball an earlier test left
        activity = SDKDYBTest.start(game, null);
        SDKDYBTest.login(game);
        // The server-side record of this user's role r1 on s1, used below to tell when the
        // submitted level has reached the server.
        Store.Role role = Host.server().store().role(Long.parseLong(game.login.getUserId()), "s1", "r1");
        SDKDYB.getInstance().submitExtraData(SDKDYBTest.role(1, level));
        // Both must hold: the ball can appear before the role upload lands, and the centre later
        // shows the level.
        Host.await("ball", () -> RedPacketManage.getInstance().getFloatWindowView() != null
                && role.level == Integer.parseInt(level));
        FloatWindowView ball = RedPacketManage.getInstance().getFloatWindowView();
        // The ball has to belong to the activity just started, not to one kept from an earlier
        // test.
        assertEquals(activity, ball.getContext());
        view(ball, "btn_img_float_window").performClick();
        // The person-centre page is built only when the config reply is handled, so waiting on it
        // means the centre's data is loaded.
        Host.await("pages", () -> ball.getMainFragment() != null && ball.getMainFragment().getPersonCenterView() != null);
        return ball.getMainFragment();
    }

    /** An open centre left behind would take the WeChat answers of later tests. */
    @After
    public void dropBall() {
        RedPacketManage.getInstance().hideFloatWindow();
    }

    @Test
    public void receiveBindCashOutShareRulesAndSwitchAccount() {
        EnvelopesMainFragment main = open("10");
        View centre = main.getView();
        View person = main.getPersonCenterView().getView();
        // Level 10 shows as the "10级" prefix of the role label.
        assertEquals("10级 关羽", text(centre, "tv_role_level") + " " + text(person, "tv_account"));

        // Packets are found by their view tag, which holds the packet id.
        View packet = centre.findViewWithTag("102");
        packet.performClick();
        // user_money counts hundredths: 200 shows as "2.00元" below.
        Host.await("received", () -> config().getUser_money() == 200);
        assertEquals("您成功领取了2.00元", ShadowToast.getTextOfLatestToast());
        // The newest log entry is the last in the list.
        RedPacketLog log = config().getRed_packet_log().get(config().getRed_packet_log().size() - 1);
        assertEquals("+2.00 已到账", log.getMoney() + " " + log.getStatus());
        ((RadioButton) view(centre, "dyb_radio_item_2")).setChecked(true);
        assertEquals("2.00元", text(person, "tv_user_money"));

        // cash-out needs a bound WeChat: the prompt starts the WeChat login, whose answer binds
        view(person, "btn_conversion_now").performClick();
        view(popup(), "btn_env_dlg_sure").performClick();
        // The logged call proves WeChat was asked with the SDK state, which the answer below must
        // carry to be routed to binding.
        assertTrue(SDKDYBTest.logged("DYB_SDK", "wxLogin,state=" + DybWxApi.STATE_SDK));
        // nanoTime makes the code differ from every other code sent in this run.
        WXEntryActivityTest.answer(DybWxApi.STATE_SDK, "c" + System.nanoTime(), BaseResp.ErrCode.ERR_OK);
        Host.await("bound", () -> view(person, "btn_wx_binding").getVisibility() == View.GONE);
        assertTrue(text(person, "tv_wx_name").startsWith("微信用户"));

        // Now that WeChat is bound, the same button opens the amount picker instead of the bind
        // prompt.
        view(person, "btn_conversion_now").performClick();
        View cash = popup();
        ((RadioButton) view(cash, "dyb_conversion_radio_btn_5_yuan")).setChecked(true);
        // With 2.00 in the balance, the 5-yuan choice leaves the button disabled; the 2-yuan
        // choice below enables it.
        assertFalse(view(cash, "dyb_btn_conversion").isEnabled());
        ((RadioButton) view(cash, "dyb_conversion_radio_btn_2_yuan")).setChecked(true);
        view(cash, "dyb_btn_conversion").performClick();
        // Cashing out the whole 2.00 takes user_money from 200 to 0.
        Host.await("cashed out", () -> config().getUser_money() == 0);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0.00元", text(person, "tv_user_money"));
        view(person, "tv_wallet_details").performClick();
        RecyclerView list = (RecyclerView) view(popup(), "dyb_env_recycler_view");
        // The wallet details hold two items after this test's receipt and cash-out.
        assertEquals(2, list.getAdapter().getItemCount());

        view(centre, "btn_share").performClick();
        view(popup(), "btn_click_copy").performClick();
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the share link on the clipboard as a URI item, which is why getUri
        // is read rather than text.
        assertEquals(config().getShare_url(), clip.getPrimaryClip().getItemAt(0).getUri().toString());
        view(centre, "btn_activity_rule").performClick();
        assertEquals(config().getRule(), text(popup(), "tv_activity_rule"));

        // Switching account asks first; confirming logs the game out and removes the ball.
        view(person, "btn_switch_account").performClick();
        view(popup(), "btn_env_dlg_sure").performClick();
        assertTrue(game.has("logout"));
        assertNull(RedPacketManage.getInstance().getFloatWindowView());
    }

    @Test
    public void failedRepliesReachTheirToastsAndBadInputIsRefusedBeforeAnyRequest() throws InterruptedException {
        EnvelopesMainFragment main = open("1");
        // Synchronized, because listener callbacks may run on request threads while the test
        // thread reads the list.
        List<String> refused = Collections.synchronizedList(new ArrayList<>());
        HttpActions.UserActionListener listener = new HttpActions.UserActionListener() {
            public void onSuccess(String data) { refused.add("ok"); }
            public void onFailed(String msg) { refused.add(msg); }
        };
        // These four calls fail before any request is made, so their messages are already in the
        // list, in call order, when it is checked straight after.
        HttpActions.receiveEnvelopes("", listener);
        HttpActions.conversionEnvelopes(0, listener);
        HttpActions.wxAuth("", "wechat", listener);
        // A non-empty code with the type "qq" is refused, while "alipay" below goes on to a
        // request.
        HttpActions.wxAuth("c1", "qq", listener);
        assertEquals(List.of("envelopes id is empty", "金额错误", "code is empty", "type is invalid"), refused);
        HttpActions.wxAuth("c" + System.nanoTime(), "alipay", listener);
        // The fifth entry is the alipay request's result, success or failure; only the logged
        // oauthType is checked.
        Host.await("alipay auth", () -> refused.size() == 5);
        assertTrue(SDKDYBTest.logged("DYB_SDK", "oauthType=alipay"));

        // an unreachable server reaches onFault; a reply that is not JSON is a failure too
        refused.clear();
        // Nothing listens on port 1 of localhost, so the connection fails; the old base url is
        // kept to restore.
        String base = redPacketUrl("http://127.0.0.1:1/");
        HttpActions.receiveEnvelopes("101", listener);
        // Each request reads the url when it is made, so changing it between the calls sends the
        // two requests to different places.
        redPacketUrl(base + "nowhere/");
        HttpActions.receiveEnvelopes("101", listener);
        // Restored before waiting, so the later requests in this test reach the working server.
        redPacketUrl(base);
        Host.await("both failed", () -> refused.size() == 2);
        // At least one failure carries an empty message, and neither reached onSuccess.
        assertTrue(refused.contains("") && !refused.contains("ok"));

        // Storing another key under 2001 makes the server's signature check fail, so each signed
        // request comes back with SIGN_ERROR.
        Map<String, String> logKeys = Host.server().store().logKeys;
        logKeys.put("2001", "another_key");
        try {
            View packet = main.getView().findViewWithTag("101");
            packet.performClick();
            // The packet stays disabled while its request runs and is enabled again once the
            // refusal is handled.
            Host.await("receive refused", packet::isEnabled);
            assertTrue(ShadowToast.getTextOfLatestToast().contains("SIGN_ERROR"));
            // The code goes straight to sendCode with the SDK state, skipping the WeChat screens;
            // the refusal shows as an auth-failed toast.
            DybWxApi.getInstance().sendCode("c" + System.nanoTime(), DybWxApi.STATE_SDK);
            Host.await("auth refused", () -> "微信授权失败：SIGN_ERROR".equals(ShadowToast.getTextOfLatestToast()));
            // Closing the centre lets the next tap on the ball open a new one, whose config
            // request is then refused.
            main.dismiss();
            // Runs the pending dismiss now instead of on a later looper turn.
            activity.getFragmentManager().executePendingTransactions();
            view(RedPacketManage.getInstance().getFloatWindowView(), "btn_img_float_window").performClick();
            Host.await("config refused", () -> "SIGN_ERROR".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Put back in finally, so a failed assertion cannot leave the server refusing every
            // later request.
            logKeys.put("2001", "dyb_test_log_key");
        }

        // the centre closed before its config arrives: nothing is built for it
        FloatWindowView ball = RedPacketManage.getInstance().getFloatWindowView();
        ball.getMainFragment().dismiss(); // the refused centre
        activity.getFragmentManager().executePendingTransactions();
        // With no config held, the next open requests it again, and the wait below sees that reply
        // land.
        EnvelopesRoleBean.getInstance().setEnvConfigBean(null);
        view(ball, "btn_img_float_window").performClick();
        activity.getFragmentManager().executePendingTransactions();
        // Dismissed at once, before the config reply can arrive.
        ball.getMainFragment().dismiss();
        activity.getFragmentManager().executePendingTransactions();
        Host.await("config", () -> config() != null);
        Thread.sleep(200); // the reply's callback posts to the main thread right after
        shadowOf(Looper.getMainLooper()).idle();
        // The late reply built no person page for the centre that was already closed.
        assertNull(ball.getMainFragment().getPersonCenterView());
    }

    /** Sets the red-packet server's base url, as a game's settings would, and returns the old one. */
    @SuppressWarnings("unchecked")
    private static String redPacketUrl(String url) {
        try {
            // SDKConfigData keeps its settings in the private map "configs", reached here by
            // reflection.
            Field f = SDKConfigData.class.getDeclaredField("configs");
            f.setAccessible(true);
            // Map.put returns the previous value (null if the key was absent), which becomes this
            // method's result.
            return ((Map<String, String>) f.get(SDKDYB.getInstance().getSDKParams())).put("redPacketUrl", url);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void pagersMeasureThePagesTheyHoldAndAddNone() {
        // A bare activity: the pagers are measured alone, with no login or centre.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        AwardConfigBean award = new AwardConfigBean();
        award.setRedPacketConfigs(new ArrayList<>(List.of(new RedPacketConfig())));
        // AT_MOST 800 in both directions lets each pager size itself to its page, up to 800 px.
        int spec = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST);
        for (ViewPager pager : List.of(new MoneyViewPager(a), new EnvMoneyViewPager(a))) {
            ((ViewGroup) a.findViewById(android.R.id.content)).addView(pager);
            // An empty adapter first, so measuring with no pages is exercised too.
            pager.setAdapter(new AwardAdapter(a, new ArrayList<>(), null));
            pager.measure(spec, spec);
            // One award holding one packet config gives one page.
            pager.setAdapter(new AwardAdapter(a, new ArrayList<>(List.of(award)), null));
            pager.measure(spec, spec);
            // Measuring again with the same adapter must not add a child: one page, one child.
            pager.measure(spec, spec);
            assertEquals(1, pager.getChildCount());
            // The height comes from the held page, so it is above zero only if that page was
            // measured.
            assertTrue(pager.getMeasuredHeight() > 0);
        }
    }

    @Test
    public void anAlipayActivityBindsThroughTheAlipayLogin() {
        Store store = Host.server().store();
        // The server then reports Alipay as the auth type; set back to wechat in finally.
        store.oauthType = "alipay";
        try {
            View person = open("1").getPersonCenterView().getView();
            // The bind label switches to Alipay wording.
            assertEquals("支付宝绑定", text(person, "tv_wx_binding"));
            view(person, "btn_wx_binding").performClick();
            // the Alipay SDK refuses a second auth within 3 s of its clock, which starts at 0 here
            ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
            view(popup(), "btn_env_dlg_sure").performClick();
            Intent auth = shadowOf(activity).getNextStartedActivity();
            // The url extra carries the app id with "=" encoded twice: "%3D" becomes "%253D" when
            // its "%" is encoded again.
            assertTrue(auth.getStringExtra("url").contains("app_id%253D" + store.alipayAppId));
        } finally {
            store.oauthType = "wechat";
        }
    }
}
