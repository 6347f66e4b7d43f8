package com.dorrivan.integrate.redpacket.wx;

/**
 * Gson target of the api/oauth reply's data. The WeChat/Alipay user JSON is mapped once, in the
 * gamecenter bean; this name serves the references of this package.
 */
public class DybWxUserInfo extends com.dorrivan.gamecenter.sdk.oauth.wx.DybWxUserInfo {
}
