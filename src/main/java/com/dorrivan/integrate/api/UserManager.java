package com.dorrivan.integrate.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.dorrivan.integrate.bean.LoginResult;
import com.dorrivan.integrate.helper.SDKHelper;
import com.dorrivan.integrate.redpacket.bean.DybInfoBean;
import com.dorrivan.integrate.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the lower SDK's login into the channel's LoginResult and owns the login outcome.
 */
public class UserManager {

    private static final String PREFS_NAME = "dyb_integrate_users";
    private static final String KEY_SEEN = "seen_user_";

    private static UserManager instance;
    private boolean isRegister;

    private UserManager() {
    }

    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    /**
     * token is {"user_id":123,"index":"0","tokens":"abc"}; tokens becomes the account token. Ends
     * in SDKHelper.loginSuccess, or loginFail when the token cannot be parsed.
     */
    public void login(String token, Activity ctx) {
        try {
            JSONObject json = new JSONObject(token);
            String userId = json.getString("user_id");
            String tokens = json.getString("tokens");
            LogUtil.i("UserManager login user_id=" + userId + ", index=" + json.optString("index"));

            // First time this user id is seen on this device.
            SharedPreferences sp = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            isRegister = !sp.getBoolean(KEY_SEEN + userId, false);
            if (isRegister) {
                sp.edit().putBoolean(KEY_SEEN + userId, true).apply();
            }

            LoginResult result = new LoginResult(userId, tokens);
            DybInfoBean.getInstance().setResult(result);
            DybInfoBean.getInstance().setLogined(true);
            SDKHelper.loginSuccess(result);
        } catch (JSONException e) {
            LogUtil.e("UserManager login: bad token " + e.getMessage());
            isRegister = false;
            SDKHelper.loginFail();
        }
    }

    /**
     * Whether the last login was this account's first on this device.
     */
    public boolean isRegister() {
        return isRegister;
    }
}
