package com.dorrivan.gamecenter.sdk.envelopes.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The account binding the cash-out goes to: type "wechat" or "alipay", and that platform's app id.
 */
public class OauthConfig {

    private String type;

    @SerializedName(value = "app_id", alternate = {"appId"})
    private String appId;

    public String getType() {
        return type;
    }

    public String getAppId() {
        return appId;
    }
}
