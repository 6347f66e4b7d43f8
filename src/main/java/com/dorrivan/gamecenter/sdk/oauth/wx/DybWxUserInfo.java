package com.dorrivan.gamecenter.sdk.oauth.wx;

import com.google.gson.annotations.SerializedName;

/**
 * The bound account's profile as the server returns it after a WeChat or Alipay authorization.
 * The keys follow WeChat's user info; the alternates cover the red-packet config's spelling.
 */
public class DybWxUserInfo {

    private String openid;

    @SerializedName(value = "nickname", alternate = {"nick_name"})
    private String nickname;

    @SerializedName(value = "headimgurl", alternate = {"headImgUrl", "head_image"})
    private String headImgUrl;

    /**
     * 1 male, 2 female, 0 unknown (WeChat's values)
     */
    private int sex;

    private String city;

    private String country;

    public String getNickname() {
        return nickname;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public int getSex() {
        return sex;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }
}
