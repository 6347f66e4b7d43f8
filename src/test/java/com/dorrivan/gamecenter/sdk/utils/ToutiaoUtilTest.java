/*
 * Follows one logged-in player through the Toutiao reporting. The init and a WeChat registration
 * are logged at login. A pay of 600 fen then goes through the pay-way dialog, the mock store's
 * order is marked paid, and the purchase line must carry the same amount. All checks read the
 * AppLog tag through the logged helper.
 */
package com.dorrivan.gamecenter.sdk.utils;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivan.gamecenter.sdk.bean.DybPayInfo;
import com.dorrivan.gamecenter.sdk.listener.DybSdkPayListener;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.testing.Host;
import com.dorrivan.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class ToutiaoUtilTest {

    @Test
    public void toutiaoGetsTheInitTheRegistrationAndAPaidPurchase() throws Exception {
        Activity activity = Screens.login();
        assertTrue(logged("init aid=164000, channel=dyb"));
        assertTrue(logged("register {\"method\":\"wechat\",\"is_success\":\"yes\"}"));

        // a paid order of 6.00, above the limit of 0, is reported as a purchase
        String gameOrderId = "toutiao-" + System.nanoTime();
        DybPayInfo pay = new DybPayInfo();
        pay.setOrderId(gameOrderId);
        pay.setMoney(600);
        pay.setProductName("60元宝");
        pay.setServerId(Screens.SERVER);
        pay.setRoleId(Screens.ROLE);
        // A one-element array lets the anonymous listener set a flag that the await below reads.
        boolean[] paid = {false};
        Host.allowNextCall();
        DybSdkMatrix.executePay(activity, pay, new DybSdkPayListener() {
            @Override
            public void onSuccess() {
                paid[0] = true;
            }

            @Override
            public void onFailed(String error) {
                // A failure throws with the SDK's error text instead of setting the flag.
                throw new AssertionError(error);
            }
        });
        Host.await("pay ways", () -> activity.getFragmentManager().findFragmentByTag("selectPayDlg") != null);
        View ways = ((DialogFragment) activity.getFragmentManager().findFragmentByTag("selectPayDlg")).getView();
        ((ViewGroup) ((ViewGroup) ways.findViewById(ResourceUtil.getId("dyb_ll_pay_ways"))).getChildAt(0)).getChildAt(0).performClick();
        // the order is placed in the background; its answer (then the pay query) waits for the looper
        Store store = Host.server().store();
        // Polls the store for up to 1500 rounds of 10 ms, about 15 s, until the background request
        // has created the order.
        for (int i = 0; store.orderByGameOrderId(gameOrderId) == null && i < 1500; i++) {
            Thread.sleep(10);
        }
        store.orderByGameOrderId(gameOrderId).paid = true;
        Host.await("paid", () -> paid[0]);
        assertTrue(logged("purchase {", "\"currency_amount\":600"));
    }

    /** Whether the AppLog stand-in logged a line holding all of texts. */
    private static boolean logged(String... texts) {
        // A line counts only if it holds every text, so "purchase {" and the amount must sit on
        // one line.
        return ShadowLog.getLogsForTag("AppLog(stand-in)").stream()
                .anyMatch(l -> Arrays.stream(texts).allMatch(l.msg::contains));
    }
}
