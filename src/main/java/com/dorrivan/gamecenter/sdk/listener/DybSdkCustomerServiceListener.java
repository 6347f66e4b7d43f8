/*
 * Game-supplied hook the SDK calls to open the game's customer service.
 */
package com.dorrivan.gamecenter.sdk.listener;

/**
 * 联系客服回调，由游戏实现
 */
public interface DybSdkCustomerServiceListener {

    void onCall();
}
