/*
 * Handles WeChat login. register must run first: it reads wxAppId from the SDK params, creates and
 * registers the IWXAPI, and adds one receiver that registers the app again on WeChat's refresh
 * broadcast. login sends a SendAuth request tagged with a state; the reply arrives through
 * DybWXEntryActivity, which hands code and state back to sendCode. sendCode exchanges the code via
 * HttpActions.wxAuth tagged "wechat". For STATE_SDK it fills the env config and refreshes the
 * person-center view, while STATE_GAME only logs.
 */
package com.dorrivan.integrate.redpacket.wx;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.dorrivan.gamecenter.sdk.envelopes.bean.EnvConfigBean;
import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.redpacket.HttpActions;
import com.dorrivan.integrate.redpacket.RedPacketManage;
import com.dorrivan.integrate.redpacket.RedPaketUtils;
import com.dorrivan.integrate.redpacket.bean.EnvelopesRoleBean;
import com.dorrivan.integrate.util.LogUtil;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

//微信登录
public class DybWxApi {
    /**
     * The tags travel in the auth request, come back unchanged in the reply, and decide what
     * sendCode does with the result.
     */
    public static final String STATE_SDK = "dyb_wx_sdk_state";
    public static final String STATE_GAME = "dyb_wx_game_state";

    /**
     * Stays null until register runs with a non-empty app id.
     */
    private IWXAPI api;
    private BroadcastReceiver refreshReceiver;
    private static DybWxApi instance;
    /**
     * Starts empty, so login and sendCode refuse to act until register sets a non-empty value.
     */
    private String wxAppId = "";

    private DybWxApi() {
    }

    public static DybWxApi getInstance() {
        if(instance == null){
            instance = new DybWxApi();
        }
        return instance;
    }

    /**
     * Each call re-reads the app id and rebuilds api. An empty id overwrites wxAppId but leaves
     * any earlier api in place.
     */
    public void register(Activity activity){
        wxAppId =  SDKDYB.getInstance().getSDKParams().getValue("wxAppId");
        LogUtil.d("微信AppId=" + wxAppId);
        if(TextUtils.isEmpty(wxAppId)){
            LogUtil.e("wxAppId is empty");
            return;
        }
        LogUtil.i("注册微信APPID");
        //微信登录
        api = WXAPIFactory.createWXAPI(activity, wxAppId, true);
        api.registerApp(wxAppId);
        // Registers the app again whenever WeChat broadcasts its refresh action. One receiver, on
        // the application, so no activity is held and none piles up.
        if (refreshReceiver == null) {
            refreshReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Reads api and wxAppId when the broadcast arrives, so it registers whatever
                    // the latest register call set up.
                    api.registerApp(wxAppId);
                }
            };
            activity.getApplicationContext().registerReceiver(refreshReceiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        }
    }

    /**
     * Needs api to be set, that is, register must already have run with a non-empty app id.
     */
    public void handleIntent(Intent intent, IWXAPIEventHandler handler){
        api.handleIntent(intent, handler);
    }

    /**
     * The no-argument form always uses STATE_SDK, so the result goes into the SDK's own profile
     * view.
     */
    public void login(){
        wxLogin(STATE_SDK);
    }

    /**
     *
     * @param state DybWxApi.STATE_SDK //SDK授权; DybWxApi.STATE_GAME //游戏授权
     */
    public void login(String state){
        wxLogin(state);
    }

    /**
     * 微信登录
     */
    private void wxLogin(String state) {
        LogUtil.d("wxLogin,state="+state);
        // A non-empty wxAppId implies register got past its empty check and created api, so
        // sendReq has an object to use.
        if(TextUtils.isEmpty(wxAppId)){
            LogUtil.e("wxAppId is empty");
            RedPaketUtils.toast(SDKDYB.getInstance().getContext(), "请配置微信APP_ID");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for access to the user's profile, which the server reply then
        // carries as avatar and nickname.
        req.scope = "snsapi_userinfo";
        req.state = state;
        api.sendReq(req);
    }


    /**
     * state is final because the anonymous listener below reads it after the request returns.
     */
    public void sendCode(String code, final String state){
        if(TextUtils.isEmpty(wxAppId)){
            LogUtil.e("wxAppId is empty");
            return;
        }
        LogUtil.i("微信code="+code);
        HttpActions.wxAuth(code, "wechat", new HttpActions.UserActionListener() {
            @Override
            public void onSuccess(String msg) {
                LogUtil.i("微信授权成功");
                DybWxUserInfo wxUserInfo = new Gson().fromJson(msg, DybWxUserInfo.class);
                // TextUtils.equals accepts null, so a null or unknown state matches neither branch
                // and the reply is dropped after logging.
                if(TextUtils.equals(STATE_SDK,state)){
                    LogUtil.i("SDK授权");
                    refreshData(wxUserInfo);
                    RedPacketManage.getInstance().getFloatWindowView().getMainFragment().getPersonCenterView().showWxInfo();
                }else if(TextUtils.equals(STATE_GAME,state)){
                    LogUtil.i("游戏授权");
                }
            }

            @Override
            public void onFailed(String err) {
                String msgErr = "微信授权失败：" + err;
                RedPaketUtils.toast(SDKDYB.getInstance().getContext(), msgErr);
                LogUtil.e(msgErr);
            }
        } );
    }

    /**
     * Marks the profile as WeChat-bound with the avatar and nickname from the server reply.
     */
    private void refreshData(DybWxUserInfo wxUserInfo){
        EnvelopesRoleBean.getInstance().getEnvConfigBean().setHead_image(wxUserInfo.getHeadImgUrl() );
        EnvelopesRoleBean.getInstance().getEnvConfigBean().setNick_name(wxUserInfo.getNickname() );
        EnvelopesRoleBean.getInstance().getEnvConfigBean().setIs_wechat_bind(EnvConfigBean.STATUS_BINDED);
    }
}
