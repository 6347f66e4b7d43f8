package com.dorrivan.gamecenter.sdk.listener;

/**
 * 登录回调
 */
public interface DybSdkLoginListener {

    /**
     * @param userId       用户id
     * @param userToken    本次登录的 tokens
     * @param isFirstLogin 新注册的账号为 true
     */
    void onSuccess(long userId, String userToken, boolean isFirstLogin);

    void onFailed(String error);
}
