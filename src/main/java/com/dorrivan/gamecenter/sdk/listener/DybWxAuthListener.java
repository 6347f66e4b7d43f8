/*
 * Result of a wx authorization that the game started: either user info or an error.
 */
package com.dorrivan.gamecenter.sdk.listener;

import com.dorrivan.gamecenter.sdk.oauth.wx.DybWxUserInfo;

/**
 * 游戏发起的微信授权回调
 */
public interface DybWxAuthListener {

    void onSuccess(DybWxUserInfo info);

    void onFailed(String error);
}
