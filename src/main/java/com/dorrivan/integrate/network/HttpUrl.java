package com.dorrivan.integrate.network;

import com.dorrivan.integrate.api.SDKDYB;

/**
 * Base url of the red-packet server, from the setting redPacketUrl. Callers append paths such as
 * "api/redPackCheck", so the value always ends in "/" (or is "" when the setting is missing).
 */
public class HttpUrl {

    private static HttpUrl instance;

    private HttpUrl() {
    }

    public static HttpUrl getInstance() {
        if (instance == null) {
            instance = new HttpUrl();
        }
        return instance;
    }

    public String getUrl() {
        String url = SDKDYB.getInstance().getSDKParams().getValue("redPacketUrl");
        if (url == null || url.isEmpty()) {
            return "";
        }
        return url.endsWith("/") ? url : url + "/";
    }
}
