/*
 * A local stand-in for the Tencent QQ Open SDK (com.tencent.tauth), which no registry serves.
 * Only the members this project calls are declared.
 *
 * It keeps the app id, the access token and the open id it is given in memory. Sign-in needs the
 * QQ app (or Tencent's web sign-in), neither of which exists here, so login answers the listener
 * with onError on the activity's UI thread and never invents a token. Login and logout log the
 * session they find (its open id, never the token).
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class Tencent {
    private static final String TAG = "Tencent(stand-in)";

    /** Error code given to login: there is no QQ client to sign in with. */
    private static final int ERROR_QQ_NOT_AVAILABLE = -6;

    private static Tencent sInstance;

    private final String appId;

    private String accessToken;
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

    /** Keeps the token; expires (its lifetime in seconds) is not checked here. */
    public void setAccessToken(String token, String expires) {
        accessToken = token;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * Sign-in is done by the QQ app, which is not present here: the listener gets onError on the
     * activity's UI thread. Returns -1, the SDK's "not started" result.
     */
    public int login(Activity activity, String scope, final IUiListener listener) {
        Log.i(TAG, "login appId=" + appId + ", scope=" + scope + ", " + session() + ": no QQ client available");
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

    /** Drops the held session. */
    public void logout(Context context) {
        Log.i(TAG, "logout, dropped " + session());
        accessToken = null;
        openId = null;
    }

    private String session() {
        return TextUtils.isEmpty(accessToken) ? "no session" : "session openId=" + openId;
    }
}
