package com.dorrivan.gamecenter.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;
import com.dorrivan.gamecenter.sdk.utils.UserAccountUtil;
import com.dorrivan.testing.Host;
import com.dorrivan.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowViewTest {

    @Test
    public void ballDragsSnapsAndTapOpensTheUserCentreAfterThePermission() throws Exception {
        Activity activity = Screens.login();
        FloatWindowView ball = Screens.find(activity.findViewById(android.R.id.content), FloatWindowView.class);
        View button = ball.findViewById(ResourceUtil.getId("img_float_window"));
        int width = activity.getResources().getDisplayMetrics().widthPixels;

        // dragged and released in the right half: snaps to the right edge, then tucks half out
        Screens.touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        Screens.touch(button, MotionEvent.ACTION_MOVE, width - 20, 200);
        Thread.sleep(150);
        Screens.touch(button, MotionEvent.ACTION_UP, width - 20, 200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) ball.getLayoutParams();
        assertEquals(width - SdkUtil.dip2px(activity, 45), lp.leftMargin);
        assertNull(activity.getFragmentManager().findFragmentByTag("floatWindowDlg"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(width - SdkUtil.dip2px(activity, 22), lp.leftMargin);
        assertEquals(0.6f, button.getAlpha(), 0.01f);

        // storage counts as held (target 34 on Android 15): the user centre of this account opens
        Screens.tap(button);
        DialogFragment centre = (DialogFragment) activity.getFragmentManager().findFragmentByTag("floatWindowDlg");
        String url = shadowOf((WebView) centre.getView().findViewById(ResourceUtil.getId("dyb_web_user_center"))).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    .contains("账号：" + UserAccountUtil.getLoginAccount().getName()));
        }
        centre.getView().findViewById(ResourceUtil.getId("dyb_img_user_center_close")).performClick();
        Host.await("closed", () -> activity.getFragmentManager().findFragmentByTag("floatWindowDlg") == null);

        // an older target must ask: refused gives the remind dialog, granted opens the centre
        activity.getApplicationInfo().targetSdkVersion = 29;
        Screens.tap(button);
        answerPermission(activity, false);
        AlertDialog remind = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您还未获得存储内容权限", shadowOf(remind).getTitle().toString());
        assertNull(activity.getFragmentManager().findFragmentByTag("floatWindowDlg"));
        Screens.tap(button);
        answerPermission(activity, true);
        assertNotNull(activity.getFragmentManager().findFragmentByTag("floatWindowDlg"));
    }

    /** The system's answer to the storage request that XXPermissions started. */
    private static void answerPermission(Activity activity, boolean grant) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        if (grant) {
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                        new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED}));
        Host.await("permission answer", () -> true);
    }
}
