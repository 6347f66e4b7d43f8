/*
 * Callback notified, with no arguments, once the player has logged out.
 */
package com.dorrivan.gamecenter.sdk.listener;

/**
 * 登出回调
 */
public interface DybSdkLogoutListener {

    void onLogout();
}
