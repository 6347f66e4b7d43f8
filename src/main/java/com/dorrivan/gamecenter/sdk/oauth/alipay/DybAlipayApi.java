package com.dorrivan.gamecenter.sdk.oauth.alipay;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.sdk.app.OpenAuthTask;
import com.dorrivan.gamecenter.sdk.action.EnvelopesAction;
import com.dorrivan.gamecenter.sdk.action.UserActionListener;
import com.dorrivan.gamecenter.sdk.envelopes.EnvManager;
import com.dorrivan.gamecenter.sdk.envelopes.bean.EnvConfigBean;
import com.dorrivan.gamecenter.sdk.envelopes.bean.EnvelopesRoleBean;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.oauth.wx.DybWxUserInfo;
import com.dorrivan.gamecenter.sdk.utils.LogUtil;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝授权
 * Binds an Alipay account for the red-packet cash-out. The auth code goes to the server through
 * the same call as WeChat, tagged "alipay".
 */
public class DybAlipayApi {

    private static DybAlipayApi instance;

    private DybAlipayApi() {

    }

    public static DybAlipayApi getInstance() {
        if (instance == null) {
            instance = new DybAlipayApi();
        }
        return instance;
    }

    /**
     * Reads the app id from the env config on every call. An empty id only warns in debug mode,
     * as DybWxApi does, and starts no auth task.
     */
    public void login() {
        String alipayAppId = EnvelopesRoleBean.getInstance().getEnvConfigBean().getOauthConfig().getAppId();
        if (TextUtils.isEmpty(alipayAppId)) {
            LogUtil.e("alipayAppId is empty");
            SdkUtil.toastDebug(DybSdkMatrix.getActivity(), ResourceUtil.getString("dyb_error_input_alipay_app_id"));
            return;
        }
        Map<String, String> bizParams = new HashMap<>();
        bizParams.put("url", String.format("https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=%s&scope=auth_user&state=init", alipayAppId));
        // 以包名作为回跳scheme
        String scheme = DybSdkMatrix.getActivity().getPackageName();
        OpenAuthTask task = new OpenAuthTask(DybSdkMatrix.getActivity());
        task.execute(scheme, OpenAuthTask.BizType.AccountAuth, bizParams, openAuthCallback, true);
    }

    private final OpenAuthTask.Callback openAuthCallback = new OpenAuthTask.Callback() {
        @Override
        public void onResult(int resultCode, String memo, Bundle bundle) {
            // 9000 is the only success code. Other codes are only logged; a cancel is one of them.
            if (resultCode == OpenAuthTask.OK) {
                LogUtil.i("支付宝授权成功，结果码: " + resultCode);
                sendCode(bundle.getString("auth_code"));
            } else {
                LogUtil.e("支付宝授权失败，结果码: " + resultCode + ", 结果信息: " + memo);
            }
        }
    };

    private void sendCode(String code) {
        EnvelopesAction.wxAuth(code, "alipay", new UserActionListener() {
            @Override
            public void onSuccess(Object data) {
                LogUtil.i("支付宝绑定成功");
                refreshData((DybWxUserInfo) data);
                EnvManager.getInstance()
                        .getFloatWindowView()
                        .getMainFragment()
                        .getPersonCenterView()
                        .showWxInfo();
            }

            @Override
            public void onFailed(Object msg) {
                String msgErr = "支付宝授权失败：" + msg;
                SdkUtil.toast(DybSdkMatrix.getActivity(), msgErr);
                LogUtil.e(msgErr);
            }
        });
    }

    /**
     * The bound profile goes into the config the person page reads. 1 marks the account bound.
     */
    private void refreshData(DybWxUserInfo data) {
        EnvelopesRoleBean.getInstance().getEnvConfigBean().setHead_image(data.getHeadImgUrl());
        EnvelopesRoleBean.getInstance().getEnvConfigBean().setNick_name(data.getNickname());
        EnvelopesRoleBean.getInstance().getEnvConfigBean().setIs_wechat_bind(EnvConfigBean.STATUS_BINDED);
    }
}
