/*
 * Checks PermissionFragment against Robolectric activities. prepare requests only the manifest
 * permissions not yet granted. The callback runs once when the answer arrives, or straight away
 * without a request if everything is already held.
 */
package com.dorrivan.integrate.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionFragmentTest {

    @Test
    public void asksForTheManifestPermissionsNotGrantedThenReports() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // INTERNET is already held, so only the two others are requested.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        int[] results = {0};
        PermissionFragment fragment = PermissionFragment.getInstance(activity, () -> results[0]++);
        fragment.prepare();
        // Idling the main looper lets the request start before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        String[] asked = shadowOf(activity).getNextStartedActivityForResult().intent
                .getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked);
        assertEquals(0, results[0]);
        // One grant and one refusal still reach the callback once.
        fragment.onRequestPermissionsResult(1, asked, new int[]{0, -1});
        assertEquals(1, results[0]);

        // all granted: told at once, nothing asked
        Activity granted = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(granted.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionFragment.getInstance(granted, null).prepare();
        shadowOf(Looper.getMainLooper()).idle();
        // The count rises to 2 even though null is passed this time, so the callback from the
        // first getInstance call is the one run.
        assertEquals(2, results[0]);
        assertEquals(null, shadowOf(granted).getNextStartedActivityForResult());
    }
}
