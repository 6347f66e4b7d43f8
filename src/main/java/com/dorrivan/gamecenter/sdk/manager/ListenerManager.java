/*
 * Lazy singleton holding the game's login listener, to which SdkManager reports login results.
 */
package com.dorrivan.gamecenter.sdk.manager;

import com.dorrivan.gamecenter.sdk.listener.DybSdkLoginListener;

/**
 * 保存当前登录调用的回调
 */
public class ListenerManager {

    private static ListenerManager instance;

    /**
     * When this is null, login results never reach the game; SdkManager only writes them to the
     * log.
     */
    private DybSdkLoginListener loginListener;

    private ListenerManager() {
    }

    public static ListenerManager getInstance() {
        if (instance == null) {
            instance = new ListenerManager();
        }
        return instance;
    }

    public DybSdkLoginListener getLoginListener() {
        return loginListener;
    }

    public void setLoginListener(DybSdkLoginListener loginListener) {
        this.loginListener = loginListener;
    }
}
