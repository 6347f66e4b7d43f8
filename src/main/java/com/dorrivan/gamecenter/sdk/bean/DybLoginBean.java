/*
 * A single shared login flag, false until setLogined(true). The instance is created lazily on the
 * first getInstance call and then kept.
 */
package com.dorrivan.gamecenter.sdk.bean;

/**
 * 登录状态，登录成功后为 true，登出或切换账号后为 false
 */
public class DybLoginBean {

    private static DybLoginBean instance;

    private boolean logined;

    private DybLoginBean() {
    }

    public static DybLoginBean getInstance() {
        if (instance == null) {
            instance = new DybLoginBean();
        }
        return instance;
    }

    public boolean isLogined() {
        return logined;
    }

    public void setLogined(boolean logined) {
        this.logined = logined;
    }
}
