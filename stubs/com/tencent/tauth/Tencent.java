/*
 * A local stand-in for the Tencent QQ Open SDK (com.tencent.tauth), which no registry serves.
 * Only the members this project calls are declared (plus the token getters).
 *
 * It keeps the app id, the access token with its expiry and the open id in memory. Sign-in needs
 * the QQ app (or Tencent's web sign-in), neither of which exists here, so login answers the
 * listener with onError on the activity's UI thread and never invents a token.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

public class Tencent {
    private static final String TAG = "Tencent(stand-in)";

    /** Error code given to login: there is no QQ client to sign in with. */
    public static final int ERROR_QQ_NOT_AVAILABLE = -6;

    private static Tencent sInstance;

    private final String appId;

    private String accessToken;
    /** SystemClock.elapsedRealtime() at which the token stops being valid; 0 when there is none. */
    private long expiresAt;
    private String openId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /**
     * Returns the client for appId. The same appId gives the same client, so a stored session
     * survives a second call.
     */
    public static synchronized Tencent createInstance(String appId, Context context, String authorities) {
        if (sInstance == null || !TextUtils.equals(sInstance.appId, appId)) {
            sInstance = new Tencent(appId);
            Log.i(TAG, "createInstance appId=" + appId + ", authorities=" + authorities);
        }
        return sInstance;
    }

    /**
     * Keeps the token; expires is the lifetime in seconds as QQ returns it.
     */
    public void setAccessToken(String token, String expires) {
        accessToken = token;
        expiresAt = 0;
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)) {
            try {
                expiresAt = SystemClock.elapsedRealtime() + Long.parseLong(expires.trim()) * 1000L;
            } catch (NumberFormatException e) {
                Log.w(TAG, "setAccessToken: expires is not a number of seconds: " + expires);
            }
        }
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    /** True while a token with an unexpired lifetime and an open id are held. */
    public boolean isSessionValid() {
        return !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openId)
                && expiresAt > SystemClock.elapsedRealtime();
    }

    /**
     * Sign-in is done by the QQ app, which is not present here: the listener gets onError on the
     * activity's UI thread. Returns -1, the SDK's "not started" result.
     */
    public int login(Activity activity, String scope, final IUiListener listener) {
        Log.i(TAG, "login appId=" + appId + ", scope=" + scope + ": no QQ client available");
        if (listener == null) {
            return -1;
        }
        final UiError error = new UiError(ERROR_QQ_NOT_AVAILABLE, "QQ client not available",
                "QQ sign-in needs the QQ app, which this host does not have");
        Runnable answer = new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        };
        if (activity != null) {
            activity.runOnUiThread(answer);
        } else {
            answer.run();
        }
        return -1;
    }

    /** Drops the stored session. */
    public void logout(Context context) {
        Log.i(TAG, "logout openId=" + openId);
        accessToken = null;
        expiresAt = 0;
        openId = null;
    }
}
