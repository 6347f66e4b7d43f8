/*
 * Tests the gamecenter WXEntryActivity by delivering WeChat auth answers the way WeChat does.
 * answer() builds a SendAuth response, sends it through the WeChat SDK's message channel under
 * WeChat's package name, and builds the activity from the intent that send started. The single
 * test runs, on one logged-in guest and in this order, the SDK state (binding on the person page),
 * the login state (sign-in as the WeChat user), a cancel, and a start before DybWxApi's instance
 * exists. RedPacketTest reuses answer() for its own binding.
 */
package com.tencent.tmgp.fzsgzjxws.wxapi;

import static com.dorrivan.testing.Screens.click;
import static com.dorrivan.testing.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.View;

import com.dorrivan.gamecenter.sdk.oauth.wx.DybWxApi;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.UserAccountUtil;
import com.dorrivan.testing.Host;
import com.dorrivan.testing.Screens;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import server.Store;

/** The game state (the game's own auth) is tested in matrix.GameApiTest. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void answerBindsForThePersonPageSignsInForTheLoginStateAndACancelClosesQuietly() throws Exception {
        Store store = Host.server().store();
        View page = Screens.open(Screens.enterGame(Screens.login(), "1")).getPersonCenterView().getView();
        // Kept to tell the guest apart after the WeChat login replaces Screens.userId.
        long guest = Screens.userId;

        // sdk state: the page's bind button asks WeChat; its answer binds and refreshes the page
        click(page, "btn_wx_binding");
        click(Screens.popup(), "btn_env_dlg_sure");
        // The entry activity finishes itself once it has handed the answer on.
        assertTrue(answer(DybWxApi.STATE_SDK, "s1", BaseResp.ErrCode.ERR_OK).isFinishing());
        Host.await("bound", () -> page.findViewById(ResourceUtil.getId("btn_wx_binding")).getVisibility() == View.GONE);
        // The server stores the openid as "wx_" plus the code, here "s1".
        assertEquals("wx_s1", store.user(guest).wechat.openid);
        assertEquals(store.user(guest).wechat.nickname, text(page, "tv_wx_name"));

        // login state: signs in as the WeChat user and tells the game's login listener
        answer(DybWxApi.STATE_LOGIN, "l1", BaseResp.ErrCode.ERR_OK);
        // The login listener in Screens sets userId to the new account's id.
        Host.await("wechat login", () -> Screens.userId != guest);
        assertEquals(Store.WECHAT, store.user(Screens.userId).userType);
        assertEquals(store.user(Screens.userId).uname, UserAccountUtil.getLoginAccount().getName());

        // a cancel closes without a word
        int toasts = ShadowToast.shownToastCount();
        // A cancel carries no code, and the activity still finishes.
        assertTrue(answer(DybWxApi.STATE_LOGIN, null, BaseResp.ErrCode.ERR_USER_CANCEL).isFinishing());
        // An unchanged count means no toast was shown.
        assertEquals(toasts, ShadowToast.shownToastCount());

        // a callback before WeChat's api is made (a new process) closes too
        Field instance = DybWxApi.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object made = instance.get(null);
        instance.set(null, null);
        try {
            assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
        } finally {
            // Put back in finally so later tests keep the api made at init.
            instance.set(null, made);
        }
    }

    /** WeChat's answer to an auth request, sent through its message channel to WXEntryActivity. */
    public static WXEntryActivity answer(String state, String code, int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.state = state;
        resp.code = code;
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.bundle = new Bundle();
        // toBundle writes the response fields into the bundle that the channel's intent carries.
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        Context app = RuntimeEnvironment.getApplication();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=wx_test_app_id";
        args.launchMode = 0;
        // A context reporting WeChat's package, so the message appears to come from WeChat.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // Robolectric only records the activity that send starts, so the recorded intent is taken
        // and the entry activity is built from it.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // A condition that is already true still idles the main looper once, so work the activity
        // posted runs before returning.
        Host.await("answer", () -> true);
        return entry;
    }
}
