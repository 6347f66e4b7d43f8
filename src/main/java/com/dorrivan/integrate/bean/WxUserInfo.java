/*
 * Plain holder of a WeChat profile, which SDKHelper.checkWxAuthSuccess passes to the game's
 * onWxAuthSuccess; each field is set on its own through a setter.
 */
package com.dorrivan.integrate.bean;

/**
 * The WeChat profile handed to the game after checkWxAuth.
 */
public class WxUserInfo {

    private String nickname;
    private String headImgUrl;
    /**
     * An int rather than text, so it reads 0 until set, while the String fields read null.
     */
    private int sex;
    private String city;
    private String country;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
