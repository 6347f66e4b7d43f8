/*
 * A local stand-in for the Toutiao AppLog SDK (com.bytedance.applog), which no
 * registry serves. Only the members this project calls are declared.
 */
package com.bytedance.applog;

/**
 * AppLog settings: the app id (aid), the channel, the report region and whether game events are
 * reported.
 */
public class InitConfig {
    final String aid;
    final String channel;
    int uriConfig;
    boolean enablePlay;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }
}
