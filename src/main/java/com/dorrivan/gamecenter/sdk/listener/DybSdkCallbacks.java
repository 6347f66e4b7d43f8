/*
 * Game-facing SDK surface. Calls that report a result take a listener for it, and calls tied to a
 * screen take the current Activity.
 */
package com.dorrivan.gamecenter.sdk.listener;

import android.app.Activity;

import com.dorrivan.gamecenter.sdk.bean.DybPayInfo;
import com.dorrivan.gamecenter.sdk.bean.DybRoleBean;

/**
 * Sdk 对外接口，由 DybSdkCenter 实现
 */
public interface DybSdkCallbacks {

    void onInit(Activity activity, DybInitListener listener);

    void onLogin(Activity activity, DybSdkLoginListener listener);

    void onPay(Activity activity, DybPayInfo payInfo, DybSdkPayListener listener);

    /**
     * Takes no listener; onLogout is the method that receives the logout listener.
     */
    void logout();

    void onExit(Activity activity, DybSdkExitListener listener);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onSubmitRoleData(Activity activity, DybRoleBean roleBean, DybSubmitRoleListener listener);

    void onLogout(DybSdkLogoutListener listener);

    void wxLogin(DybWxAuthListener wxAuthListener);
}
