/*
 * Runs Alipay account authorization and binds the result to the player's profile. login reads the
 * app id from the shared env config and starts an OpenAuthTask, with the package name as return
 * scheme. openAuthCallback receives the result; on OK it passes the bundle's auth_code to
 * sendCode, which posts it to HttpActions.wxAuth tagged "alipay". On server success, refreshData
 * writes the reply's avatar, nickname and bind status into the EnvConfigBean singleton, and the
 * person-center view then redraws from it.
 */
package com.dorrivan.integrate.redpacket.wx;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.sdk.app.OpenAuthTask;
import com.dorrivan.gamecenter.sdk.envelopes.bean.EnvConfigBean;
import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.redpacket.HttpActions;
import com.dorrivan.integrate.redpacket.RedPacketManage;
import com.dorrivan.integrate.redpacket.RedPaketUtils;
import com.dorrivan.integrate.redpacket.bean.EnvelopesRoleBean;
import com.dorrivan.integrate.util.LogUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

//支付宝登录
public class DybAlipayApi {

    /**
     * Created on the first getInstance call and reused after that; nothing ever clears it.
     */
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
     * An empty app id stops here with a toast, before any auth task is created, so the callback
     * never runs.
     */
    public void login() {
        String alipayAppId = EnvelopesRoleBean.getInstance().getEnvConfigBean().getOauthConfig().getAppId();
        if(TextUtils.isEmpty(alipayAppId)){
            LogUtil.e("alipayAppId is empty");
            RedPaketUtils.toast(SDKDYB.getInstance().getContext(), "请配置支付宝APP_ID");
            return;
        }
        Map<String, String> bizParams = new HashMap<>();
        // The app id fills the single %s in the auth URL; scope auth_user and state init are
        // fixed.
        bizParams.put("url", String.format("https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=%s&scope=auth_user&state=init", alipayAppId));
        // 以包名作为回跳scheme
        String scheme = SDKDYB.getInstance().getContext().getPackageName();
        OpenAuthTask task = new OpenAuthTask(SDKDYB.getInstance().getContext());
        task.execute(
                scheme,
                OpenAuthTask.BizType.AccountAuth,
                bizParams,
                openAuthCallback,
                true);
    }

    /**
     * Only OpenAuthTask.OK leads on to the server exchange; any other result code is just logged
     * with its memo and bundle.
     */
    private final OpenAuthTask.Callback openAuthCallback = new OpenAuthTask.Callback() {
        @Override
        public void onResult(int resultCode, String memo, Bundle bundle) {
            if(resultCode == OpenAuthTask.OK) {//成功
                LogUtil.i(String.format("业务成功，结果码: %s\n结果信息: %s\n结果数据: %s",
                        resultCode, memo, bundleToString(bundle)));
                // If the bundle has no auth_code entry, getString yields null and that null is
                // what gets posted.
                sendCode(bundle.getString("auth_code"));
            }else {//失败
                LogUtil.e(String.format("业务失败，结果码: %s\n结果信息: %s\n结果数据: %s",
                        resultCode, memo, bundleToString(bundle)));
            }
        }
    };

    /**
     * 将{@link Bundle}对象输出成可读性的文本
     */
    private String bundleToString(Bundle bundle) {
        // A null bundle prints as "null" so the log format string still has a value.
        if(bundle == null) {
            return "null";
        } else {
            StringBuilder sb = new StringBuilder();
            for(String key : bundle.keySet()) {
                // Each entry becomes one "key=>value" line, using the bundle's generic get so any
                // value type prints.
                sb.append(key).append("=>").append(bundle.get(key)).append("\n");
            }
            return sb.toString();
        }
    }

    /**
     * Shares the wxAuth endpoint with DybWxApi.sendCode; only the channel string "alipay" tells
     * them apart.
     */
    private void sendCode(String code){
        HttpActions.wxAuth(code, "alipay", new HttpActions.UserActionListener() {
            @Override
            public void onSuccess(String msg) {
                LogUtil.i("支付宝授权成功");
                // The user info of the reply is stored, then the person-center view is refreshed.
                refreshData(new Gson().fromJson(msg, DybWxUserInfo.class));
                RedPacketManage.getInstance().getFloatWindowView().getMainFragment().getPersonCenterView().showWxInfo();
            }

            @Override
            public void onFailed(String err) {
                // Server failures are both toasted to the user and logged, unlike auth failures,
                // which are only logged.
                String msgErr = "支付宝授权失败：" + err;
                RedPaketUtils.toast(SDKDYB.getInstance().getContext(), msgErr);
                LogUtil.e(msgErr);
            }
        } );
    }

    /**
     * Writes the same three fields as DybWxApi.refreshData, so an Alipay bind also sets the
     * wechat-bind flag to STATUS_BINDED.
     */
    private void refreshData(DybWxUserInfo wxUserInfo){
        EnvelopesRoleBean.getInstance().getEnvConfigBean().setHead_image(wxUserInfo.getHeadImgUrl() );
        EnvelopesRoleBean.getInstance().getEnvConfigBean().setNick_name(wxUserInfo.getNickname() );
        EnvelopesRoleBean.getInstance().getEnvConfigBean().setIs_wechat_bind(EnvConfigBean.STATUS_BINDED);
    }
}
