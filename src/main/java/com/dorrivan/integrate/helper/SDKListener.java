package com.dorrivan.integrate.helper;

import com.dorrivan.integrate.bean.LoginResult;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.bean.WxUserInfo;

/**
 * The game's listener, set with SDKHelper.setListener before SDKDYB.init. Every method is called
 * on the main thread.
 */
public interface SDKListener {

    void onInitSuccess();

    void onInitFail();

    void onLoginSuccess(LoginResult result);

    void onLoginFail();

    void onLogout();

    void onSetDataSuccess(SubmitExtraDataParams params);

    void onPaySuccess(PayParams params);

    void onPayFail();

    void onExitSuccess();

    void onWxAuthSuccess(WxUserInfo info);

    void onWxAuthFailed();
}
