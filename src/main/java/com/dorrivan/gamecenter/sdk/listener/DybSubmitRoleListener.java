/*
 * submitRole calls onSuccess, or calls onFailed with the server's error as text.
 */
package com.dorrivan.gamecenter.sdk.listener;

/**
 * 角色数据上报回调
 */
public interface DybSubmitRoleListener {

    void onSuccess();

    void onFailed(String error);
}
