/*
 * Holds one process-wide QQ client and a private preferences file that keeps the access token, its
 * expiry and the open id between runs. register must run first: it opens the preferences, builds
 * the Tencent client and restores any saved credentials into it. login and logout act on that
 * client, and saveTokens writes the three values back to the same file. Before register, login and
 * saveTokens only log an error and logout does nothing.
 */
package com.dorrivan.gamecenter.sdk.oauth.qq;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dorrivan.gamecenter.sdk.utils.LogUtil;
import com.tencent.tauth.Tencent;

public class DybQqApi {
    private static final String FILE_NAME = "QqLogin";
    private static final String KEY_ACCESS_TOKEN = "accessToken";    //token
    private static final String KEY_EXPIRES = "expiresIn";   //token 过期时间
    private static final String KEY_OPEN_ID = "openId";  //QQ唯一固定标识码

    // QQ 开放平台 app ID
    private static final String APP_ID = "YOUR_QQ_APP_ID";

    private static DybQqApi instance;
    private Tencent mTencent;

    private SharedPreferences preferences;

    private DybQqApi() {

    }

    public static synchronized DybQqApi getInstance() {
        if (instance == null) {
            instance = new DybQqApi();
        }
        return instance;
    }

    public void register(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String access_token = preferences.getString(KEY_ACCESS_TOKEN, "");
        String expires = preferences.getString(KEY_EXPIRES, "");
        String openid = preferences.getString(KEY_OPEN_ID, "");

        // The third argument is the package name plus ".fileprovider", so a package named
        // com.example.game gives com.example.game.fileprovider.
        mTencent = Tencent.createInstance(APP_ID, context.getApplicationContext(), String.format("%s.fileprovider", context.getPackageName()));

        // The token is restored only when both it and its expiry are stored, while the open id is
        // restored on its own, so an open id can be set with no token.
        if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(expires)) {
            mTencent.setAccessToken(access_token, expires);
        }

        if (!TextUtils.isEmpty(openid)) {
            mTencent.setOpenId(openid);
        }

    }

    public void login(Activity activity) {
        if (mTencent == null) {
            LogUtil.e("tencent object is null");
        } else {
            // BaseUiListener only logs the result, so nothing on this path stores the new
            // credentials through saveTokens.
            mTencent.login(activity, "all", new BaseUiListener());
        }
    }

    public void saveTokens(String access_token, String expires, String openid) {
        if (preferences == null) {
            LogUtil.e("preferences is null");
        } else {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(KEY_ACCESS_TOKEN, access_token);
            editor.putString(KEY_EXPIRES, expires);
            editor.putString(KEY_OPEN_ID, openid);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a later register in the same process reads the new values.
            editor.apply();
        }
    }

    public void logout(Context context) {
        if (mTencent != null) {
            mTencent.logout(context);
        }
    }

}
