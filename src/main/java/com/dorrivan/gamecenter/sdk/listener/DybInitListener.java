/*
 * Init outcome callback; a failure carries the error as a string.
 */
package com.dorrivan.gamecenter.sdk.listener;

/**
 * 初始化回调
 */
public interface DybInitListener {

    void onSuccess();

    void onFailed(String error);
}
