/*
 * Drives the floating ball of a logged-in session with hand-built touch events and the main
 * looper's clock. A drag released in the right half snaps the ball to the edge and later tucks it
 * half out, dimmed. A held tap opens the user-centre dialog, whose web page names the logged-in
 * account. With an older target the tap first asks for storage: a refusal shows the reminder alert
 * and a grant opens the centre, while answerStorage plays the system's side of that request.
 */
package com.dorrivan.gamecenter.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowViewTest {

    @Test
    public void ballDragsSnapsAndTapOpensTheUserCentreOnceStorageIsHeldOrGranted() throws Exception {
        Activity activity = Screens.login();
        // The ball is the first child of the activity's content view.
        FloatWindowView ball = (FloatWindowView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        View button = ball.findViewById(ResourceUtil.getId("img_float_window"));
        int width = activity.getResources().getDisplayMetrics().widthPixels;

        // a quick drag let go in the right half opens nothing: snaps right, then tucks half out
        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        touch(button, MotionEvent.ACTION_MOVE, width - 20, 200);
        touch(button, MotionEvent.ACTION_UP, width - 20, 200);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) ball.getLayoutParams();
        // Idling 700 ms of looper time lets the snap finish; the margin then leaves 45 dp of the
        // ball on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(width - SdkUtil.dip2px(activity, 45), lp.leftMargin);
        assertNull(activity.getFragmentManager().findFragmentByTag("floatWindowDlg"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Tucked, the margin grows from width minus 45 dp to width minus 22 dp, so the ball moves
        // 23 dp further right.
        assertEquals(width - SdkUtil.dip2px(activity, 22), lp.leftMargin);
        assertEquals(0.6f, button.getAlpha(), 0.01f);

        // a tap held a while, with storage held for a target of 33+ on Android 13+: this account's
        // user centre
        touch(button, MotionEvent.ACTION_DOWN, width - 20, 200);
        // A 150 ms pause between down and up, with no move, makes this a held tap at the ball's
        // tucked position.
        Thread.sleep(150);
        touch(button, MotionEvent.ACTION_UP, width - 20, 200);
        Host.await("tap", () -> true);
        DialogFragment centre = (DialogFragment) activity.getFragmentManager().findFragmentByTag("floatWindowDlg");
        WebView web = centre.getView().findViewById(ResourceUtil.getId("dyb_web_user_center"));
        // Fetches the url last loaded in the web view and reads the served page, whose text must
        // name the logged-in account.
        try (InputStream page = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8)
                    .contains("账号：" + UserAccountUtil.getLoginAccount().getName()));
        }
        Screens.click(centre.getView(), "dyb_img_user_center_close");
        assertNull(activity.getFragmentManager().findFragmentByTag("floatWindowDlg"));

        // an older target asks: refused gives the remind dialog, granted opens the centre
        activity.getApplicationInfo().targetSdkVersion = 29;
        Screens.tap(button);
        answerStorage(activity, false);
        assertEquals("您还未获得存储内容权限", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(activity.getFragmentManager().findFragmentByTag("floatWindowDlg"));
        Screens.tap(button);
        answerStorage(activity, true);
        assertNotNull(activity.getFragmentManager().findFragmentByTag("floatWindowDlg"));
    }

    private static void touch(View v, int action, float rawX, float rawY) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and the x and y passed in become the event's
        // coordinates.
        MotionEvent e = MotionEvent.obtain(now, now, action, rawX, rawY, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** The system's answer to the storage request XXPermissions made. */
    private static void answerStorage(Activity activity, boolean grant) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        if (grant) {
            // Granting in the shadow application first keeps a later permission check in line with
            // the result reported below.
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // The result is RESULT_OK carrying the names and results extras; only the results array
        // differs between grant and refusal.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                        new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED}));
        Host.await("permission answer", () -> true);
    }
}
