package com.dorrivan.gamecenter.sdk.utils;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.ViewGroup;

import com.dorrivan.gamecenter.sdk.bean.DybPayInfo;
import com.dorrivan.gamecenter.sdk.listener.DybSdkPayListener;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.view.SelectPayLayout;
import com.dorrivan.testing.Host;
import com.dorrivan.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class ToutiaoUtilTest {

    @Test
    public void toutiaoGetsTheInitTheRegistrationAndAPaidPurchase() throws Exception {
        Activity activity = Screens.login();
        assertTrue(logged("init aid=164000, channel=dyb"));
        assertTrue(logged("register {\"method\":\"wechat\",\"is_success\":\"yes\"}"));

        // a paid order of 6.00 is reported as a purchase (above the limit of 0)
        String gameOrderId = "t8-" + System.nanoTime();
        DybPayInfo pay = new DybPayInfo();
        pay.setOrderId(gameOrderId);
        pay.setMoney(600);
        pay.setProductName("60元宝");
        pay.setServerId(Screens.SERVER);
        pay.setRoleId(Screens.ROLE);
        boolean[] paid = {false};
        Host.allowNextCall();
        DybSdkMatrix.executePay(activity, pay, new DybSdkPayListener() {
            @Override
            public void onSuccess() {
                paid[0] = true;
            }

            @Override
            public void onFailed(String error) {
                throw new AssertionError(error);
            }
        });
        Host.await("pay ways", () -> activity.getFragmentManager().findFragmentByTag("selectPayDlg") != null);
        DialogFragment ways = (DialogFragment) activity.getFragmentManager().findFragmentByTag("selectPayDlg");
        ((ViewGroup) Screens.find(ways.getView(), SelectPayLayout.class)).getChildAt(0).performClick();
        // the order request runs in the background; its answer waits for the main looper
        Store store = Host.server().store();
        for (long end = System.currentTimeMillis() + 15000; store.orderByGameOrderId(gameOrderId) == null; Thread.sleep(10)) {
            assertTrue("order placed", System.currentTimeMillis() < end);
        }
        store.orderByGameOrderId(gameOrderId).paid = true;
        Host.await("paid", () -> paid[0]);
        assertTrue(logged("purchase {", "\"currency_amount\":600"));
    }

    /** Whether the AppLog stand-in logged a line holding all of texts. */
    private static boolean logged(String... texts) {
        return ShadowLog.getLogsForTag("AppLog(stand-in)").stream()
                .anyMatch(l -> java.util.Arrays.stream(texts).allMatch(l.msg::contains));
    }
}
