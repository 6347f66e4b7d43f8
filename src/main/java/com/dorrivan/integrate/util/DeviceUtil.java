package com.dorrivan.integrate.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;

/**
 * Device values: pixel sizes and the ids sent to the servers.
 */
public class DeviceUtil {

    /**
     * Uses the system density, so no Context is needed. Example: 45dp at density 2.0 gives 90.
     */
    public static int dip2px(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Settings.Secure.ANDROID_ID, or "" when the device has none.
     */
    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * The device id given to Kuaishou as its OAID. No OAID library ships here, so it is the
     * ANDROID_ID.
     */
    public static String getDeviceId(Activity activity) {
        return getAndroidId(activity);
    }
}
