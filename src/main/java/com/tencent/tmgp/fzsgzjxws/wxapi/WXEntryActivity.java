package com.tencent.tmgp.fzsgzjxws.wxapi;

import com.dorrivan.gamecenter.sdk.oauth.wx.DybWXEntryActivity;

/**
 * WeChat delivers callbacks to <package>.wxapi.WXEntryActivity, so keep this name and package.
 */
public class WXEntryActivity extends DybWXEntryActivity {

}
