package com.dorrivan.gamecenter.sdk.oauth.qq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.testing.Host;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DybQqApiTest {

    @Test
    public void savedTokensComeBackAtTheNextStartLoginAsksTheQqClientAndLogoutDropsTheSession() throws Exception {
        Activity activity = Host.initGamecenter();
        DybQqApi qq = DybQqApi.getInstance();
        qq.register(activity);
        qq.saveTokens("qq_token", "7776000", "qq_open_id");

        // the next start restores the saved session into the QQ client
        qq.register(activity);
        Field field = DybQqApi.class.getDeclaredField("mTencent");
        field.setAccessible(true);
        Tencent tencent = (Tencent) field.get(qq);
        assertTrue(tencent.isSessionValid());
        assertEquals("qq_token", tencent.getAccessToken());
        assertEquals("qq_open_id", tencent.getOpenId());

        // login goes to the QQ client, absent here: its error reaches the listener
        qq.login(activity);
        Host.await("qq answer", () -> ShadowLog.getLogsForTag("DybSdk").stream()
                .anyMatch(l -> l.msg.startsWith("登录失败：errorCode: " + Tencent.ERROR_QQ_NOT_AVAILABLE)));

        DybSdkMatrix.logout();
        assertFalse(tencent.isSessionValid());
    }
}
