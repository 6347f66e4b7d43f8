/*
 * Game-implemented callback that performs the actual exit when the SDK calls it.
 */
package com.dorrivan.gamecenter.sdk.listener;

/**
 * 退出游戏回调
 */
public interface DybSdkExitListener {

    void exit();
}
