/*
 * The init result is immutable. The constructor fixes the four switches and the window config
 * string, and there are no setters, so a changed switch needs a new instance.
 */
package com.dorrivan.gamecenter.sdk.bean;

/**
 * 初始化接口返回的开关
 */
public class DybInitBean {

    private final boolean openVerifyCode;
    private final boolean openWindow;
    private final boolean debugMode;
    private final boolean authCheck;
    /**
     * w_cfg 各项用 "__" 连接，例如 "1__1__1"
     */
    private final String windowCfg;

    /**
     * Arguments are stored as given. windowCfg may be null, and it is neither split nor checked
     * here.
     */
    public DybInitBean(boolean openVerifyCode, boolean openWindow, boolean debugMode, boolean authCheck, String windowCfg) {
        this.openVerifyCode = openVerifyCode;
        this.openWindow = openWindow;
        this.debugMode = debugMode;
        this.authCheck = authCheck;
        this.windowCfg = windowCfg;
    }

    public boolean isOpenVerifyCode() {
        return openVerifyCode;
    }

    public boolean isOpenWindow() {
        return openWindow;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isAuthCheck() {
        return authCheck;
    }

    public String getWindowCfg() {
        return windowCfg;
    }
}
