package com.dorrivan.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.dorrivan.gamecenter.sdk.bean.DybCommonInfo;
import com.dorrivan.gamecenter.sdk.listener.DybInitListener;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkCenter;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import server.DybServer;

/**
 * Test host: the server stand-in on the port the manifest's settings name, a game activity, and
 * waiting for the SDK's background requests to reach the main thread.
 */
public final class Host {
    private static DybServer server;

    private Host() {
    }

    /** The server stand-in on the port of the manifest's test url, started once per test run. */
    public static synchronized DybServer server() {
        if (server == null) {
            try {
                Context app = RuntimeEnvironment.getApplication();
                Bundle settings = app.getPackageManager()
                        .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
                server = DybServer.start(Uri.parse(settings.getString("DYB_TEST_URL")).getPort());
            } catch (PackageManager.NameNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        return server;
    }

    /** Runs the main looper until done holds, failing after 15 s. */
    public static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Forgets the last login/pay/exit call, so the next one is not dropped as too frequent. */
    public static void allowNextCall() {
        try {
            Field f = DybSdkCenter.class.getDeclaredField("lastTime");
            f.setAccessible(true);
            f.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A started game activity with the gamecenter SDK initialised against the stand-in. */
    public static Activity initGamecenter() {
        server();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] ok = {false};
        final String[] failed = {null};
        DybSdkMatrix.init(activity, new DybInitListener() {
            @Override
            public void onSuccess() {
                ok[0] = true;
            }

            @Override
            public void onFailed(String msg) {
                failed[0] = msg;
            }
        });
        await("init", () -> ok[0] || failed[0] != null);
        if (failed[0] != null) {
            fail("init failed: " + failed[0]);
        }
        // a game of the gamecenter layer alone shows its red packet (this app's manifest does not)
        DybCommonInfo.getCommonInfo().setShowEnvelopesFloatWindow(true);
        return activity;
    }
}
