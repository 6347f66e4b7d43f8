/*
 * Lazy singleton holding three game-supplied listeners. Each setter replaces the previous
 * listener, and each getter returns null until its setter has run.
 */
package com.dorrivan.gamecenter.sdk.listener;

/**
 * 保存游戏设置的登出、微信授权和客服监听。可在初始化之前使用。
 */
public class DybListenerManager {

    /**
     * Created on the first getInstance call. The same instance and its listeners are kept for the
     * rest of the process.
     */
    private static DybListenerManager instance;

    /**
     * Kept for the SDK to call when the player logs out; null until the game sets it.
     */
    private DybSdkLogoutListener logoutListener;
    private DybWxAuthListener wxAuthListener;
    private DybSdkCustomerServiceListener customerServiceListener;

    private DybListenerManager() {
    }

    public static DybListenerManager getInstance() {
        if (instance == null) {
            instance = new DybListenerManager();
        }
        return instance;
    }

    public DybSdkLogoutListener getLogoutListener() {
        return logoutListener;
    }

    public void setLogoutListener(DybSdkLogoutListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    public DybWxAuthListener getWxAuthListener() {
        return wxAuthListener;
    }

    public void setWxAuthListener(DybWxAuthListener wxAuthListener) {
        this.wxAuthListener = wxAuthListener;
    }

    /**
     * May be null: the red-packet page then opens the web chat instead.
     */
    public DybSdkCustomerServiceListener getCustomerServiceListener() {
        return customerServiceListener;
    }

    public void setCustomerServiceListener(DybSdkCustomerServiceListener customerServiceListener) {
        this.customerServiceListener = customerServiceListener;
    }
}
