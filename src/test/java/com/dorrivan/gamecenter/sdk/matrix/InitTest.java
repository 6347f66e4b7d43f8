/*
 * Checks DybSdkMatrix.init as a game calls it. A normal init points the SDK at the local test
 * server and fills the server time and IP. A null activity, an unknown app id and a reply without
 * float window config each get their own answer through DybInitListener. One listener records
 * every answer in order into failed, so each step waits on the list's size and reads its newest
 * entry.
 */
package com.dorrivan.gamecenter.sdk.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorrivan.gamecenter.sdk.bean.DybCommonInfo;
import com.dorrivan.gamecenter.sdk.listener.DybInitListener;
import com.dorrivan.gamecenter.sdk.net.HttpConstant;
import com.dorrivan.gamecenter.sdk.utils.DataUtil;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.testing.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.Store;

/** DybSdkMatrix.init as a game calls it. */
@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Test
    public void initSetsUpAgainstTheServerAndReportsANullActivityAndServerErrors() {
        Activity activity = Host.initGamecenter();
        assertEquals("http://127.0.0.1:" + Host.server().port(), HttpConstant.getInstance().getDybUrl());
        assertTrue(DataUtil.getOpenFloatWindow(activity));
        // The server time and IP arrive asynchronously after init, so the test waits for both.
        Host.await("server time and ip", () -> !DataUtil.getServerTime(activity).isEmpty()
                && "127.0.0.1".equals(DybCommonInfo.getCommonInfo().getIp()));

        List<String> failed = new ArrayList<>();
        DybInitListener listener = new DybInitListener() {
            @Override
            public void onSuccess() {
                failed.add("success");
            }

            @Override
            public void onFailed(String error) {
                failed.add(error);
            }
        };
        // A null activity fails at once, before any request, so the assertion needs no wait.
        DybSdkMatrix.init(null, listener);
        assertEquals(List.of("activity is null"), failed);
        Store store = Host.server().store();
        synchronized (store) {
            // Removing the key for app id 1001 makes the server answer with the app id error. The
            // finally block puts the key back.
            store.appKeys.remove("1001");
        }
        try {
            DybSdkMatrix.init(activity, listener);
            Host.await("init answer", () -> failed.size() == 2);
        } finally {
            synchronized (store) {
                store.appKeys.put("1001", "dyb_test_app_key");
            }
        }
        assertEquals(activity.getString(ResourceUtil.getString("dyb_web_app_id_error")), failed.get(1));

        // a reply without the float window config still succeeds
        int[] windowCfg = store.windowCfg;
        store.windowCfg = null;
        try {
            DybSdkMatrix.init(activity, listener);
            Host.await("init answer", () -> failed.size() == 3);
        } finally {
            store.windowCfg = windowCfg;
        }
        assertEquals("success", failed.get(2));
    }
}
