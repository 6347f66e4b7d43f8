package com.dorrivan.gamecenter.sdk.oauth.alipay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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
            page.findViewById(ResourceUtil.getId("btn_wx_binding")).performClick();
            Screens.top().findViewById(ResourceUtil.getId("btn_env_dlg_sure")).performClick();
            Host.await("auth task", () -> true);

            // no Alipay app: the SDK opens its web landing page for the auth url of the server's app
            // id, to come back to this package; what the app would answer goes to the task's callback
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
            long uid = Screens.userId;
            assertEquals("ali_a1", store.user(uid).alipay.openid);
            assertEquals(store.user(uid).alipay.nickname, text(page, "tv_wx_name"));
        } finally {
            store.oauthType = "wechat";
        }
    }

    private static String text(View root, String id) {
        return ((TextView) root.findViewById(ResourceUtil.getId(id))).getText().toString();
    }
}
