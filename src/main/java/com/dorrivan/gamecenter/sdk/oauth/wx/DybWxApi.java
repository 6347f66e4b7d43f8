/*
 * Wraps one shared WeChat API client and routes the authorization codes it returns to the SDK's
 * login or account-binding flows. register reads the app id from DybCommonInfo, creates and
 * registers the client, and listens for WeChat's refresh broadcast. The login methods send an
 * authorization request whose state string marks its purpose. The response reaches sendCode
 * through DybWXEntryActivity, and the state picks the path. STATE_LOGIN signs the user in through
 * UserAction. Other states exchange the code through EnvelopesAction, then update the envelope
 * profile and person-centre view for STATE_SDK or notify the game's auth listener for STATE_GAME.
 */
package com.dorrivan.gamecenter.sdk.oauth.wx;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.dorrivan.gamecenter.sdk.action.EnvelopesAction;
import com.dorrivan.gamecenter.sdk.action.UserAction;
import com.dorrivan.gamecenter.sdk.action.UserActionListener;
import com.dorrivan.gamecenter.sdk.bean.DybCommonInfo;
import com.dorrivan.gamecenter.sdk.bean.UserInfo;
import com.dorrivan.gamecenter.sdk.envelopes.EnvManager;
import com.dorrivan.gamecenter.sdk.envelopes.bean.EnvConfigBean;
import com.dorrivan.gamecenter.sdk.envelopes.bean.EnvelopesRoleBean;
import com.dorrivan.gamecenter.sdk.listener.DybListenerManager;
import com.dorrivan.gamecenter.sdk.manager.SdkManager;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.utils.DataUtil;
import com.dorrivan.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.dorrivan.gamecenter.sdk.utils.LogUtil;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class DybWxApi {

    /**
     * These strings travel out as the request state and come back unchanged in the response, where
     * sendCode compares them to choose a flow.
     */
    public static final String STATE_LOGIN = "dyb_wx_login_state";   //登录
    public static final String STATE_SDK = "dyb_wx_sdk_state"; // 授权展示数据
    public static final String STATE_GAME = "dyb_wx_game_state"; // 游戏授权

    //微信开放平台申请到的app ID，由后台获取
    private String wxAppId;

    private IWXAPI api;

    private BroadcastReceiver refreshReceiver;

    private static DybWxApi instance;

    private DybWxApi() {

    }

    public static DybWxApi getInstance() {
        if (instance == null) {
            instance = new DybWxApi();
        }
        return instance;
    }

    /**
     * 接入app ID
     */
    public void register(Activity activity) {
        // wxAppId is stored even when empty, which is what the empty checks in wxLogin and
        // sendCode later detect. In that case api stays unset.
        wxAppId = DybCommonInfo.getCommonInfo().getWxAppId();
        if (TextUtils.isEmpty(wxAppId)) {
            LogUtil.e("wxAppId is empty");
        } else {
            api = WXAPIFactory.createWXAPI(activity, wxAppId, true);
            api.registerApp(wxAppId);
            // Registers the app id again whenever WeChat broadcasts ACTION_REFRESH_WXAPP. One
            // receiver, on the application, so no activity is held and none piles up.
            if (refreshReceiver == null) {
                refreshReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // The receiver re-registers the app id when WeChat broadcasts
                        // ACTION_REFRESH_WXAPP.
                        api.registerApp(wxAppId);
                    }
                };
                activity.getApplicationContext().registerReceiver(refreshReceiver, new IntentFilter(ConstantsAPI.ACTION_REFRESH_WXAPP));
            }
        }
    }

    /**
     * 接受调用结果
     */
    public void handleIntent(Intent intent, IWXAPIEventHandler eventHandler) {
        // register must have created api first, because api is null until a non-empty app id has
        // been registered.
        api.handleIntent(intent, eventHandler);
    }


    /**
     * Without an explicit state the request is tagged STATE_SDK, so its code is bound to the
     * envelope profile rather than used to sign in.
     */
    public void login() {
        wxLogin(STATE_SDK);
    }

    public void login(String state) {
        wxLogin(state);
    }

    /**
     * 微信授权登录
     */
    private void wxLogin(String state) {
        if (TextUtils.isEmpty(wxAppId)) {
            LogUtil.e("wxAppId is empty");
            SdkUtil.toastDebug(DybSdkMatrix.getActivity(), ResourceUtil.getString("dyb_error_input_wx_app_id"));
        } else {
            final SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo asks for access to the user's profile, which the binding flow later
            // shows as head image and nickname.
            req.scope = "snsapi_userinfo";
            req.state = state;
            api.sendReq(req);
        }
    }

    /**
     * 发送微信授权回调的 code
     */
    public void sendCode(String code, final String state) {
        if (TextUtils.isEmpty(wxAppId)) {
            LogUtil.e("wxAppId is empty");
        } else {
            // code 可换取令牌，不写入日志
            LogUtil.i("收到微信code");
            // Only an exact STATE_LOGIN match signs in. Every other state, including unknown ones,
            // exchanges the code through EnvelopesAction.
            if (TextUtils.equals(state, STATE_LOGIN)) {
                LogUtil.i("微信登录");
                oauthLogin(code);
            } else {
                EnvelopesAction.wxAuth(code, "wechat", new UserActionListener() {
                    @Override
                    public void onSuccess(Object data) {
                        LogUtil.i("微信授权成功");
                        // The success data is expected to be a DybWxUserInfo, and any other type
                        // makes this cast throw.
                        DybWxUserInfo wxUserInfo = (DybWxUserInfo) data;
                        switch (state) {
                            case STATE_SDK:
                                LogUtil.i("SDK授权");
                                // The profile fields are updated before the person-centre view is
                                // refreshed, so showWxInfo reads the new head image, nickname and
                                // bind status.
                                refreshData(wxUserInfo);
                                //刷新
                                EnvManager.getInstance()
                                        .getFloatWindowView()
                                        .getMainFragment()
                                        .getPersonCenterView()
                                        .showWxInfo();
                                break;
                            case STATE_GAME:
                                LogUtil.i("游戏授权");

                                DybListenerManager.getInstance().getWxAuthListener().onSuccess(wxUserInfo);

                                break;
                            // A state other than SDK or GAME still exchanges the code, but nothing
                            // further is done with the result.
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onFailed(Object msg) {
                        // Every failure is shown and logged, but only the game flow also forwards
                        // the message to its listener.
                        String failedMsg = "微信授权失败：" + msg;
                        SdkUtil.toast(DybSdkMatrix.getActivity(), failedMsg);
                        LogUtil.e(failedMsg);

                        if (TextUtils.equals(STATE_GAME, state)) {
                            DybListenerManager.getInstance()
                                    .getWxAuthListener()
                                    .onFailed(failedMsg);
                        }
                    }
                });
            }
        }
    }

    /**
     * 微信三方的登录
     */
    private void oauthLogin(String code) {
        UserAction.oauthLogin(code, new UserActionListener() {
            @Override
            public void onSuccess(Object data) {
                LogUtil.i("微信登录成功");
                // On success the register count is saved, the login is reported to SdkManager, and
                // then all open SDK dialogs are dismissed.
                DataUtil.saveRegisterNum(DybSdkMatrix.getActivity());
                UserInfo userInfo = (UserInfo) data;
                SdkManager.onUserLoginSuccess(DybSdkMatrix.getActivity(), userInfo);
                FragmentManagerDlgUtils.dismissAll(DybSdkMatrix.getActivity().getFragmentManager());
            }

            @Override
            public void onFailed(Object msg) {
                // The failure message is cast to String, so a message of another type would throw
                // here.
                LogUtil.e("微信登录失败:" + (String) msg);
                SdkUtil.toast(DybSdkMatrix.getActivity(), (String) msg);
            }
        });
    }

    /**
     * 刷新相关数据
     */
    private void refreshData(DybWxUserInfo data) {
        //  渲染所有参数
        EnvelopesRoleBean.getInstance()
                .getEnvConfigBean()
                .setHead_image(data.getHeadImgUrl());
        EnvelopesRoleBean.getInstance()
                .getEnvConfigBean()
                .setNick_name(data.getNickname());
        EnvelopesRoleBean.getInstance()
                .getEnvConfigBean()
                .setIs_wechat_bind(EnvConfigBean.STATUS_BINDED);
    }
}
