/*
 * A local stand-in for the TapTap forum SDK (com.taptap.sdk), which no registry serves. Only the
 * members this project calls are declared.
 *
 * The real SDK hands the forum to the TapTap app. Here the forum is opened as a web page: an
 * ACTION_VIEW intent of the app's forum URL, or a log line when nothing can show it.
 */
package com.taptap.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.Locale;

public class TapTapSdk {
    private static final String TAG = "TapTapSdk(stand-in)";

    public static final int ORIENTATION_LANDSCAPE = 0;
    public static final int ORIENTATION_PORTRAIT = 1;

    private TapTapSdk() {
    }

    /**
     * Opens the forum of appId. orientation and locale only matter to an in-app forum; the web
     * page ignores them. extra is not used.
     */
    public static void openTapTapForum(Activity activity, String appId, int orientation, String extra, Locale locale) {
        String url = "https://www.taptap.com/app/" + Uri.encode(appId) + "/topic";
        Log.i(TAG, "openTapTapForum " + url + " orientation="
                + (orientation == ORIENTATION_PORTRAIT ? "portrait" : "landscape") + " locale=" + locale);
        if (activity == null) {
            Log.w(TAG, "no activity, forum not opened: " + url);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "nothing can open " + url);
        }
    }
}
