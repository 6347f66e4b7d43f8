package com.dorrivan.gamecenter.sdk.oauth.alipay;

import static com.dorrivan.testing.Screens.click;
import static com.dorrivan.testing.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.alipay.sdk.app.H5OpenAuthActivity;
import com.alipay.sdk.app.OpenAuthTask;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.testing.Host;
import com.dorrivan.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class DybAlipayApiTest {

    @Test
    public void bindingOpensAlipaysWebAuthAndItsAnswerBindsThePersonPage() throws Exception {
        Store store = Host.server().store();
        store.oauthType = "alipay";
        try {
            Activity activity = Screens.login();
            View page = Screens.open(Screens.enterGame(activity, "1")).getPersonCenterView().getView();
            assertEquals("支付宝绑定", text(page, "tv_wx_binding"));
            // the SDK drops a task within 3 s of its last one (f, -1 before any), and the host clock
            // starts near 0 in each test
            ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(OpenAuthTask.f, 0) + 3000));
            click(page, "btn_wx_binding");
            click(Screens.popup(), "btn_env_dlg_sure");

            // no Alipay app: the SDK opens its web landing page (the auth url of the server's app id,
            // coming back to this package); only the app answers a task, so its answers are given to
            // the task's callback here: a cancel, then an auth code
            Intent web = shadowOf(activity).getNextStartedActivity();
            assertEquals(H5OpenAuthActivity.class.getName(), web.getComponent().getClassName());
            Uri scheme = Uri.parse(Uri.parse(web.getStringExtra("url")).getQueryParameter("scheme"));
            assertEquals(activity.getPackageName(), scheme.getQueryParameter("mqpScheme"));
            assertEquals(store.alipayAppId, Uri.parse(scheme.getQueryParameter("url")).getQueryParameter("app_id"));
            Field field = DybAlipayApi.class.getDeclaredField("openAuthCallback");
            field.setAccessible(true);
            OpenAuthTask.Callback callback = (OpenAuthTask.Callback) field.get(DybAlipayApi.getInstance());
            callback.onResult(6001, "用户取消", null);
            Bundle result = new Bundle();
            result.putString("auth_code", "a1");
            callback.onResult(OpenAuthTask.OK, "OK", result);

            Host.await("alipay bound", () -> page.findViewById(ResourceUtil.getId("btn_wx_binding")).getVisibility() == View.GONE);
            assertEquals("ali_a1", store.user(Screens.userId).alipay.openid);
            assertEquals(store.user(Screens.userId).alipay.nickname, text(page, "tv_wx_name"));
        } finally {
            store.oauthType = "wechat";
        }
    }
}
