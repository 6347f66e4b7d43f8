/*
 * Checks DybQqApi's saved QQ session. saveTokens writes the QqLogin preferences, and a second
 * register and login hand the saved open id to the QQ client. DybSdkMatrix.logout then ends that
 * session while the stored open id stays.
 */
package com.dorrivan.gamecenter.sdk.oauth.qq;

import static com.dorrivan.integrate.api.SDKDYBTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;

import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.testing.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DybQqApiTest {
    /**
     * The QQ client writes its lines under this log tag, and the assertions below search it.
     */
    private static final String QQ = "Tencent(stand-in)";

    @Test
    public void savedTokensComeBackAtTheNextStartAndLogoutKeepsThem() {
        Activity activity = Host.initGamecenter();
        DybQqApi qq = DybQqApi.getInstance();
        qq.register(activity);
        qq.saveTokens("qq_token", "7776000", "qq_open_id");
        SharedPreferences saved = activity.getSharedPreferences("QqLogin", 0);
        assertEquals("qq_token", saved.getString("accessToken", null));

        // the next start hands the saved session to the QQ client; its sign-in (no QQ app here) fails
        qq.register(activity);
        qq.login(activity);
        // Login gives no direct result here, so the test waits for the DybSdk failure line before
        // reading the client's log.
        Host.await("qq answer", () -> logged("DybSdk", "登录失败"));
        assertTrue(logged(QQ, "login appId=YOUR_QQ_APP_ID, scope=all, session openId=qq_open_id"));

        // logout ends the client's session but keeps the saved tokens
        DybSdkMatrix.logout();
        assertTrue(logged(QQ, "logout, dropped session openId=qq_open_id"));
        assertEquals("qq_open_id", saved.getString("openId", null));
    }
}
