/*
 * Payment outcome callback; a failure carries the error as plain text.
 */
package com.dorrivan.gamecenter.sdk.listener;

/**
 * 支付回调
 */
public interface DybSdkPayListener {

    void onSuccess();

    void onFailed(String error);
}
