/*
 * Sends signed POST requests for the red-packet and WeChat/Alipay auth endpoints and turns each
 * reply into one listener call. Every public method starts from a sorted map built by userParams
 * or roleParams, adds its own fields, and hands the map with a ReplyParser to post. post signs the
 * map, sends it on an AsyncTask and parses the reply on the main thread. roleParams reads the role
 * and server ids from the EnvelopesRoleBean singleton. conversionEnvelopes reads the oauth type
 * from the config that envelopesConfig stores in that same singleton.
 */
package com.dorrivan.gamecenter.sdk.action;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.dorrivan.gamecenter.sdk.bean.DybCommonInfo;
import com.dorrivan.gamecenter.sdk.bean.UserInfo;
import com.dorrivan.gamecenter.sdk.envelopes.bean.EnvConfigBean;
import com.dorrivan.gamecenter.sdk.envelopes.bean.EnvelopesRoleBean;
import com.dorrivan.gamecenter.sdk.net.Http;
import com.dorrivan.gamecenter.sdk.net.HttpConstant;
import com.dorrivan.gamecenter.sdk.oauth.wx.DybWxUserInfo;
import com.dorrivan.gamecenter.sdk.utils.ParseUtil;
import com.dorrivan.gamecenter.sdk.utils.UserAccountUtil;
import com.google.gson.Gson;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 红包与微信授权接口。请求为 POST，参数按 key 排序后用 Http.signParams 签名；
 * 回调都在主线程，失败时的参数是 String。
 */
public class EnvelopesAction {

    //检查红包活动
    public static void checkEnvelopes(final UserActionListener listener) {
        // The reply is not parsed; onSuccess receives the whole JSONObject.
        TreeMap<String, Object> map = roleParams();
        post(HttpConstant.getInstance().getEnvelopesCheck(), map, listener, new ReplyParser() {
            @Override
            public Object parse(JSONObject json) {
                return json;
            }
        });
    }

    //获取红包配置，保存到 EnvelopesRoleBean 后再回调
    public static void envelopesConfig(final UserActionListener listener) {
        TreeMap<String, Object> map = roleParams();
        post(HttpConstant.getInstance().getEnvelopesConfig(), map, listener, new ReplyParser() {
            @Override
            public Object parse(JSONObject json) throws Exception {
                JSONObject data = json.getJSONObject("data");
                EnvConfigBean configBean = new Gson().fromJson(data.toString(), EnvConfigBean.class);
                // The config is cached before the callback, so code run from onSuccess can already
                // read it through EnvelopesRoleBean.
                EnvelopesRoleBean.getInstance().setEnvConfigBean(configBean);
                return configBean;
            }
        });
    }

    //领取红包，成功时回调领取的金额（元）
    public static void receiveEnvelopes(String envId, final UserActionListener listener) {
        // A null or empty id fails at once, in the caller's thread, and no request is sent.
        if (TextUtils.isEmpty(envId)) {
            listener.onFailed("envelopes id is empty");
            return;
        }
        TreeMap<String, Object> map = roleParams();
        map.put("red_packet_id", envId);
        post(HttpConstant.getInstance().getEnvelopesReceive(), map, listener, new ReplyParser() {
            @Override
            public Object parse(JSONObject json) throws Exception {
                // The amount is handed back as the string in data.money, not as a number.
                return json.getJSONObject("data").getString("money");
            }
        });
    }

    //提现，金额单位分
    public static void conversionEnvelopes(int money, final UserActionListener listener) {
        // Zero or negative amounts fail at once and send no request; for example, 100 asks for 100
        // fen.
        if (money <= 0) {
            listener.onFailed("金额错误");
            return;
        }
        TreeMap<String, Object> map = roleParams();
        map.put("money", money);
        // 提现到红包配置里的授权方式（wechat 或 alipay）
        map.put("oauth_type", EnvelopesRoleBean.getInstance().getEnvConfigBean().getOauthConfig().getType());
        post(HttpConstant.getInstance().getEnvelopesCashOut(), map, listener, new ReplyParser() {
            @Override
            public Object parse(JSONObject json) {
                return json;
            }
        });
    }

    //微信或支付宝授权，成功时回调授权的用户信息
    public static void wxAuth(String code, String type, final UserActionListener listener) {
        if (TextUtils.isEmpty(code)) {
            listener.onFailed("code is empty");
            return;
        }
        // Only the exact lowercase strings wechat and alipay pass. Null or any other value fails
        // without a request.
        if (!TextUtils.equals(type, "wechat") && !TextUtils.equals(type, "alipay")) {
            listener.onFailed("type is invalid");
            return;
        }
        TreeMap<String, Object> map = userParams();
        map.put("code", code);
        map.put("oauth_type", type);
        post(HttpConstant.getInstance().getEnvelopesWxOauth(), map, listener, new WxUserParser());
    }

    //查询是否已绑定微信，已绑定时回调用户信息，否则 onFailed
    public static void checkWxAuth(final UserActionListener listener) {
        TreeMap<String, Object> map = userParams();
        map.put("oauth_type", "wechat");
        post(HttpConstant.getInstance().getEnvelopesCheckWxOauth(), map, listener, new WxUserParser());
    }

    /**
     * 账号、设备和渠道参数
     */
    private static TreeMap<String, Object> userParams() {
        UserInfo account = UserAccountUtil.getLoginAccount();
        // TreeMap keeps the keys sorted, so parameters are always in key order whatever order they
        // were put in.
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("account_token", account.getAccountToken());
        map.put("app_id", DybCommonInfo.getCommonInfo().getAppId());
        map.put("channel", DybCommonInfo.getCommonInfo().getChannel());
        map.put("device_id", DybCommonInfo.getCommonInfo().getDeviceId());
        map.put("sub_channel", DybCommonInfo.getCommonInfo().getSubChannel());
        // The time is read afresh on every call, so each request carries its own timestamp in
        // seconds.
        map.put("time", DybCommonInfo.getCommonInfo().getTime());
        map.put("user_id", account.getId());
        return map;
    }

    /**
     * userParams 加上 onSubmitRoleData 保存的角色和区服
     */
    private static TreeMap<String, Object> roleParams() {
        TreeMap<String, Object> map = userParams();
        // Role and server ids come from EnvelopesRoleBean as last saved. If none were saved,
        // whatever it returns is sent.
        map.put("role_id", EnvelopesRoleBean.getInstance().getRoleId());
        map.put("server_id", EnvelopesRoleBean.getInstance().getServerId());
        return map;
    }

    /**
     * 签名后发送。status 为 1 时用 parser 取出回调数据，否则回调 info 对应的提示。
     * 回调放在 try 之外，成功回调里的异常不会再触发 onFailed。SubmitAction 也用它上报角色。
     */
    static void post(String url, Map<String, Object> map, final UserActionListener listener,
                     final ReplyParser parser) {
        // The signature is computed before sign itself is put, so it covers every other field. The
        // caller's map is changed in place.
        map.put("sign", Http.signParams(map));
        String params = Http.buildUrlOrParams("", map);
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                // strings[0] is the URL and strings[1] the urlencoded body, in the order given to
                // execute.
                return Http.postUrlencoded(strings[0], strings[1]);
            }

            @Override
            protected void onPostExecute(String result) {
                Object data = null;
                String error = null;
                try {
                    // A null or non-JSON reply, a missing status or info, and an exception from
                    // the parser all end in the catch. There they become onFailed with the
                    // exception message, or with error when the message is null.
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("status") == HttpConstant.RESP_SUCCESS) {
                        data = parser.parse(json);
                    } else {
                        // Any status other than RESP_SUCCESS becomes the message that ParseUtil
                        // derives from info.
                        error = ParseUtil.responseError(json.getString("info"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    error = e.getMessage() == null ? "error" : e.getMessage();
                }
                // Each request gets exactly one callback. onSuccess may receive null, for example
                // from SubmitAction's parser.
                if (error == null) {
                    listener.onSuccess(data);
                } else {
                    listener.onFailed(error);
                }
            }
        }.execute(url, params);
    }

    /**
     * Turns a successful reply into the object given to onSuccess. Any exception it throws becomes
     * an onFailed.
     */
    interface ReplyParser {
        Object parse(JSONObject json) throws Exception;
    }

    /**
     * data 解析为 DybWxUserInfo
     */
    private static class WxUserParser implements ReplyParser {
        @Override
        public Object parse(JSONObject json) throws Exception {
            JSONObject data = json.getJSONObject("data");
            // Fields of data are mapped by Gson; fields missing from data stay at their defaults.
            return new Gson().fromJson(data.toString(), DybWxUserInfo.class);
        }
    }
}
