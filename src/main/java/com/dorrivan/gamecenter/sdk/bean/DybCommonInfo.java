/*
 * Holds the process-wide SDK settings in one lazily created instance, shared by everything that
 * calls getCommonInfo. String fields start as "" and the booleans and the int as false and 0.
 * Reads made before initParams fills them therefore give those defaults, not null. Only getTime is
 * worked out on each call; every other getter returns the stored field as the last setter left it.
 */
package com.dorrivan.gamecenter.sdk.bean;

import com.dorrivan.gamecenter.sdk.utils.DybAdUtils;

/**
 * Sdk 公共参数，由 SdkManager.initParams 从 AndroidManifest 的 meta-data 填充。
 */
public class DybCommonInfo {

    /**
     * Stays null until the first getCommonInfo call; after that it is never replaced.
     */
    private static DybCommonInfo commonInfo;

    private String appId = "";
    private String appKey = "";
    private String channel = "";
    private String subChannel = "";
    private String deviceId = "";
    private String testUrl = "";
    private boolean debugFloatWindow;
    private boolean printLog;
    private String wxAppId = "";
    private boolean showEnvelopesFloatWindow;
    private String touTiaoAppName = "";
    private String touTiaoAppChannel = "";
    private String touTiaoAid = "";
    /**
     * Stays 0 until set, so a limit of 0 fen is what callers see before setup.
     */
    private int toutiaoLimitMoney;
    private String ip = "";

    private DybCommonInfo() {
    }

    /**
     * Created on first use. Each later call returns the same object, so a value set anywhere is
     * seen everywhere.
     */
    public static DybCommonInfo getCommonInfo() {
        if (commonInfo == null) {
            commonInfo = new DybCommonInfo();
        }
        return commonInfo;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Setters store whatever they are given, null included. The "" default no longer holds after a
     * null is set.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * 当前时间，单位秒；每次调用都重新取值
     */
    public String getTime() {
        // Delegates to DybAdUtils on each call, so a signed request carries the time it was built,
        // not the time it was sent.
        return DybAdUtils.getTime();
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * "" 表示不使用测试地址
     */
    public String getTestUrl() {
        return testUrl;
    }

    public void setTestUrl(String testUrl) {
        this.testUrl = testUrl;
    }

    public boolean isDebugFloatWindow() {
        return debugFloatWindow;
    }

    public void setDebugFloatWindow(boolean debugFloatWindow) {
        this.debugFloatWindow = debugFloatWindow;
    }

    public boolean isPrintLog() {
        return printLog;
    }

    public void setPrintLog(boolean printLog) {
        this.printLog = printLog;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public boolean isShowEnvelopesFloatWindow() {
        return showEnvelopesFloatWindow;
    }

    public void setShowEnvelopesFloatWindow(boolean showEnvelopesFloatWindow) {
        this.showEnvelopesFloatWindow = showEnvelopesFloatWindow;
    }

    public String getTouTiaoAppName() {
        return touTiaoAppName;
    }

    public void setTouTiaoAppName(String touTiaoAppName) {
        this.touTiaoAppName = touTiaoAppName;
    }

    public String getTouTiaoAppChannel() {
        return touTiaoAppChannel;
    }

    public void setTouTiaoAppChannel(String touTiaoAppChannel) {
        this.touTiaoAppChannel = touTiaoAppChannel;
    }

    public String getTouTiaoAid() {
        return touTiaoAid;
    }

    public void setTouTiaoAid(String touTiaoAid) {
        this.touTiaoAid = touTiaoAid;
    }

    /**
     * 头条上报的金额下限，单位分
     */
    public int getToutiaoLimitMoney() {
        return toutiaoLimitMoney;
    }

    public void setToutiaoLimitMoney(int toutiaoLimitMoney) {
        this.toutiaoLimitMoney = toutiaoLimitMoney;
    }

    /**
     * 服务器返回的客户端 ip，未取到时为 ""
     */
    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
