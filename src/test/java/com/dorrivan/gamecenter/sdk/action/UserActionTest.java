/*
 * Exercises UserAction's account and helper calls against a local test server whose Store the
 * tests read and adjust. The call helper turns each asynchronous listener reply into a return
 * value, and ok and fails assert which listener method fired. Verification codes are read from the
 * Store instead of a phone. The cases cover name, guest and phone registration under the register
 * throttle, login, password recovery, phone binding, the real-name check, page downloads, server
 * time, IP, token refresh and OAuth logins.
 */
package com.dorrivan.gamecenter.sdk.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorrivan.gamecenter.sdk.bean.DybCommonInfo;
import com.dorrivan.gamecenter.sdk.bean.DybConfigBean;
import com.dorrivan.gamecenter.sdk.bean.UserInfo;
import com.dorrivan.gamecenter.sdk.utils.UserAccountUtil;
import com.dorrivan.testing.Host;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import server.Store;

/** UserAction's account calls against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserActionTest {
    /**
     * Added to the microsecond clock in mobile(), so numbers made within the same microsecond
     * still differ.
     */
    private static int seq;
    private Activity activity;
    private Store store;

    @Before
    public void setUp() {
        activity = Host.initGamecenter();
        store = Host.server().store();
    }

    /** Runs a call and waits for its listener: {true, value} on success, {false, message} on failure. */
    private static Object[] call(Consumer<UserActionListener> c) {
        // r[0] is the done flag: it stays null until a listener method runs, and Host.await polls
        // until it is set.
        Object[] r = new Object[2];
        c.accept(new UserActionListener() {
            @Override
            public void onSuccess(Object o) {
                r[0] = true;
                r[1] = o;
            }

            @Override
            public void onFailed(Object o) {
                r[0] = false;
                r[1] = o;
            }
        });
        Host.await("reply", () -> r[0] != null);
        return r;
    }

    private static Object ok(Consumer<UserActionListener> c) {
        Object[] r = call(c);
        // The message carries the payload, so a server error text shows when a call fails
        // unexpectedly.
        assertEquals("failed: " + r[1], true, r[0]);
        return r[1];
    }

    private static Object fails(Consumer<UserActionListener> c) {
        Object[] r = call(c);
        assertEquals("succeeded: " + r[1], false, r[0]);
        return r[1];
    }

    private static String mobile() {
        // "138" plus eight zero-padded digits makes 11 digits. Example: 12345678901 microseconds
        // with seq 0 gives 45678901, so the number is "13845678901".
        return "138" + String.format("%08d", (System.nanoTime() / 1000 + seq++) % 100000000);
    }

    private static String wrong(String code) {
        // Always six digits and always different from the real code, so a wrong-code case can
        // never match by chance.
        return code.equals("123456") ? "654321" : "123456";
    }

    private static String text(Object bytes) {
        // downloadFile replies with raw bytes; pages are decoded as UTF-8 for text checks.
        return new String((byte[]) bytes, StandardCharsets.UTF_8);
    }

    @Test
    public void nameRegisterChecksLoginAndThrottle() throws Exception {
        String name = "testname" + (System.nanoTime() % 1000000);
        // Each bad input is refused with its own message: a two-letter name, a two-character
        // password, a mismatched confirmation, and a password starting with 0.
        assertEquals("账号格式错误", fails(l -> UserAction.onRegisterServer(activity, "ab", "abc123", "abc123", l)));
        assertEquals("密码格式错误", fails(l -> UserAction.onRegisterServer(activity, name, "12", "12", l)));
        assertEquals("两次输入的密码不一致", fails(l -> UserAction.onRegisterServer(activity, name, "abc123", "abc124", l)));
        assertEquals("密码不能以0开头", fails(l -> UserAction.onRegisterServer(activity, name, "0abc123", "0abc123", l)));
        UserInfo reg = (UserInfo) ok(l -> UserAction.onRegisterServer(activity, name, "abc123", "abc123", l));
        assertEquals(name, reg.getName());
        // Checks that the server stored the account as a name-type user, not only that the client
        // received a UserInfo.
        assertEquals(Store.NAME, store.user(name).userType);
        assertEquals("密码错误", fails(l -> UserAction.onLoginServer(name, "abc999", l)));
        UserInfo in = (UserInfo) ok(l -> UserAction.onLoginServer(name, "abc123", l));
        assertEquals(reg.getId(), in.getId());
        assertEquals(name, UserAccountUtil.getLoginAccount().getName());
        // the password goes in the request body, never in the address
        List<String> addresses = new ArrayList<>();
        // Port 0 lets the system pick a free port. The handler records each request path and
        // answers 404, so the login fails.
        HttpServer spy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        spy.createContext("/", ex -> {
            addresses.add(ex.getRequestURI().toString());
            ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        spy.start();
        String testUrl = DybCommonInfo.getCommonInfo().getTestUrl();
        // Points the client at the recording server for one login. The finally restores the
        // address and stops the server whatever happens.
        DybCommonInfo.getCommonInfo().setTestUrl("http://127.0.0.1:" + spy.getAddress().getPort());
        try {
            fails(l -> UserAction.onLoginServer(name, "abc123", l));
        } finally {
            DybCommonInfo.getCommonInfo().setTestUrl(testUrl);
            spy.stop(0);
        }
        // A single request to /login.php with no query string shows that name and password travel
        // in the body.
        assertEquals(List.of("/login.php"), addresses);
        // The successful registration earlier in this test started the register throttle, so a new
        // name is refused.
        assertEquals("请求过于频繁，请稍后再试",
                fails(l -> UserAction.onRegisterServer(activity, name + "x", "abc123", "abc123", l)));
    }

    @Test
    public void guestRegisterThenThrottled() {
        UserInfo guest = (UserInfo) ok(UserAction::onGuestRegisterServer);
        assertEquals(Store.GUEST, store.user(guest.getName()).userType);
        assertEquals(guest.getName(), UserAccountUtil.getLoginAccount().getName());
        assertEquals("请求过于频繁，请稍后再试", fails(UserAction::onGuestRegisterServer));
        // the register throttle lifts after 60 s
        activity.getSharedPreferences("dyb_limit_name", 0).edit()
                .putLong("dyb_time_key", System.currentTimeMillis() / 1000 - 61).commit();
        // Backdating the stored register time by 61 seconds lets this registration through the
        // throttle.
        ok(UserAction::onGuestRegisterServer);
    }

    private UserInfo phoneRegister(String mobile, String pwd) {
        // The reply is a tokens string; store.code looks up the code the server issued for it.
        String tokens = (String) ok(l -> UserAction.onVerifyServer(mobile, l));
        return (UserInfo) ok(l -> UserAction.onRegisterServer(mobile, pwd, tokens, store.code(tokens), l));
    }

    @Test
    public void phoneRegisterWithVerifyCode() {
        String mobile = mobile();
        String tokens = (String) ok(l -> UserAction.onVerifyServer(mobile, l));
        String code = store.lastCode(mobile);
        // The wrong code is refused, and the same tokens still register with the right code
        // afterwards.
        assertEquals("验证码错误", fails(l -> UserAction.onRegisterServer(mobile, "abc123", tokens, wrong(code), l)));
        UserInfo u = (UserInfo) ok(l -> UserAction.onRegisterServer(mobile, "abc123", tokens, code, l));
        assertEquals(mobile, u.getName());
        assertEquals(Store.PHONE, store.user(mobile).userType);
        assertEquals(mobile, UserAccountUtil.getLoginAccount().getName());
    }

    @Test
    public void findPasswordWithVerifyCode() {
        String mobile = mobile();
        phoneRegister(mobile, "abc123");
        // Recovery sends a code to the registered number. The reset then needs only the new
        // password, the tokens and the code.
        String tokens = (String) ok(l -> UserAction.onFindPwdVerifyServer(mobile, l));
        assertEquals("验证码错误", fails(l -> UserAction.onFindPwdRegisterServer("new456", tokens, wrong(store.code(tokens)), l)));
        UserInfo u = (UserInfo) ok(l -> UserAction.onFindPwdRegisterServer("new456", tokens, store.code(tokens), l));
        assertEquals("new456", u.getPwd());
        ok(l -> UserAction.onLoginServer(mobile, "new456", l));
    }

    @Test
    public void bindPhoneToGuestAndToNameAccount() {
        UserInfo guest = (UserInfo) ok(UserAction::onGuestRegisterServer);
        String m1 = mobile();
        // With an empty password the bind is refused with the log-in-first message.
        assertEquals("请先登陆再绑定手机", fails(l -> UserAction.onBindVerifyServer(guest.getName(), "", m1, l)));
        String t1 = (String) ok(l -> UserAction.onBindVerifyServer(guest.getName(), guest.getPwd(), m1, l));
        assertEquals("验证码错误", fails(l -> UserAction.onBindLoginServer(guest.getPwd(), t1, wrong(store.code(t1)), l)));
        UserInfo bound = (UserInfo) ok(l -> UserAction.onBindLoginServer(guest.getPwd(), t1, store.code(t1), l));
        // isBinding becomes 1, and the Store holds the number on the guest's account.
        assertEquals(1, bound.getIsBinding());
        assertEquals(m1, store.user(guest.getName()).mobile);

        // Clearing the throttle preferences allows the name registration right after the guest
        // one.
        activity.getSharedPreferences("dyb_limit_name", 0).edit().clear().commit();
        String name = "testbind" + (System.nanoTime() % 1000000);
        ok(l -> UserAction.onRegisterServer(activity, name, "abc123", "abc123", l));
        String m2 = mobile();
        // Name accounts bind through the onNormalBind calls. The local login account's binding
        // flag is updated as well.
        String t2 = (String) ok(l -> UserAction.onNormalBindVerifyServer(name, "abc123", m2, l));
        UserInfo named = (UserInfo) ok(l -> UserAction.onNormalBindLoginServer("abc123", t2, store.code(t2), l));
        assertEquals(1, named.getIsBinding());
        assertEquals(m2, store.user(name).mobile);
        assertEquals(1, UserAccountUtil.getLoginAccount().getIsBinding());
    }

    @Test
    public void realNameCheckPageAndUserCentre() {
        UserInfo guest = (UserInfo) ok(UserAction::onGuestRegisterServer);
        // A fresh guest's check returns 0, while a wrong password is refused.
        assertEquals(0, ok(l -> UserAction.onCheckAuthentication(guest.getName(), guest.getPwd(), l)));
        assertEquals("密码错误", fails(l -> UserAction.onCheckAuthentication(guest.getName(), "wrong1", l)));
        // authUser builds the real-name page address for the account, and that page must contain
        // the id_card form field.
        String form = text(ok(l -> UserAction.downloadFile(UserAction.authUser(guest.getName(), guest.getPwd()), l)));
        assertTrue(form, form.contains("name=\"id_card\""));
        String centre = text(ok(l -> UserAction.downloadFile(UserAction.userCenterUrl(), l)));
        assertTrue(centre, centre.contains("账号：" + guest.getName()));
    }

    @Test
    public void announcementConfigDownloadTimeAndIp() {
        // With no announcement set, announcementUrl fails. The finally clears the text again, so
        // other tests see none.
        assertEquals("no announcement", fails(UserAction::announcementUrl));
        store.announcement = "test notice";
        try {
            String url = (String) ok(UserAction::announcementUrl);
            assertTrue(text(ok(l -> UserAction.downloadFile(url, l))).contains("test notice"));
        } finally {
            store.announcement = null;
        }
        DybConfigBean config = (DybConfigBean) ok(UserAction::checkConfig);
        byte[] png = (byte[]) ok(l -> UserAction.downloadFile(config.getImg(), l));
        // The config image downloads as bytes with 'P' at index 1, as in the PNG signature.
        assertEquals('P', png[1]);
        assertEquals("downloadFile error", fails(l -> UserAction.downloadFile("no url", l)));
        // Server time is compared as today's date only, formatted yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()), ok(UserAction::onGetServerTime));
        // The server reports the client's address as it saw it, which is loopback.
        assertEquals("127.0.0.1", ok(UserAction::onQueryIpAddr));
    }

    @Test
    public void refreshTokenAndOauthLogins() {
        UserInfo guest = (UserInfo) ok(UserAction::onGuestRegisterServer);
        // An empty token and an unknown one fail with different messages. A valid account token
        // returns the same user with session tokens.
        assertEquals("account token is empty", fails(l -> UserAction.refreshToken("", l)));
        assertEquals("登录已失效，请重新登录", fails(l -> UserAction.refreshToken("nope", l)));
        UserInfo again = (UserInfo) ok(l -> UserAction.refreshToken(guest.getAccountToken(), l));
        assertEquals(guest.getName(), again.getName());
        assertNotNull(again.getTokens());

        // The WeChat code login and the QQ access-token login each create a user of their own type
        // and become the login account; empty credentials fail first.
        assertEquals("code is empty", fails(l -> UserAction.oauthLogin("", l)));
        UserInfo wx = (UserInfo) ok(l -> UserAction.oauthLogin("testcode", l));
        assertEquals(Store.WECHAT, wx.getUserType());
        assertEquals(wx.getName(), UserAccountUtil.getLoginAccount().getName());

        assertEquals("accessToken is empty", fails(l -> UserAction.qqOauthLogin("", "testopen", l)));
        UserInfo qq = (UserInfo) ok(l -> UserAction.qqOauthLogin("testaccess", "testopen", l));
        assertEquals(Store.QQ, qq.getUserType());
        assertEquals(qq.getName(), UserAccountUtil.getLoginAccount().getName());
    }
}
