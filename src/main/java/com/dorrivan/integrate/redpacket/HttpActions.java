/*
 * Posts signed requests to five server paths under the HttpUrl base and turns each reply into a
 * UserActionListener call. Each request reads the login result from DybInfoBean and, except
 * wxAuth, the role data as well. Channel settings and the logKey signing key come from SDKDYB. The
 * fields go into a TreeMap, which is signed with logKey before the signature is added as sign and
 * the map is posted with HttpConnectionUtil.asyncConnect. Replies are parsed on the network
 * thread, so listener calls come from that thread. The exceptions are input checks, which fail at
 * once on the caller's thread. Any parse error becomes onFailed with the exception message, or
 * "error" when it has none.
 */
package com.dorrivan.integrate.redpacket;

import android.text.TextUtils;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.bean.LoginResult;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.network.HttpConnectionUtil;
import com.dorrivan.integrate.network.HttpUrl;
import com.dorrivan.integrate.redpacket.bean.DybInfoBean;
import com.dorrivan.gamecenter.sdk.envelopes.bean.EnvConfigBean;
import com.dorrivan.integrate.redpacket.bean.EnvRecord;
import com.dorrivan.integrate.redpacket.bean.EnvelopesRoleBean;
import com.dorrivan.integrate.redpacket.bean.ReceiveBean;
import com.dorrivan.integrate.util.DeviceUtil;
import com.dorrivan.integrate.util.LogUtil;
import com.google.gson.Gson;

import java.util.TreeMap;

import org.json.JSONObject;

public class HttpActions {

    public static void checkEnvelopes(final UserActionListener listener) {
        // The path is appended with no separator, so the base URL from HttpUrl supplies any
        // trailing slash.
        String url = HttpUrl.getInstance().getUrl();
        url += "api/redPackCheck";
        final SDKConfigData configParams = SDKDYB.getInstance().getSDKParams();
        // DybInfoBean must already hold the login result and role data, since their getters are
        // called directly below.
        final LoginResult result = DybInfoBean.getInstance().getResult();
        final SubmitExtraDataParams roleParams = DybInfoBean.getInstance().getRoleParams();
        String userToken = result.getAccountToken();
        String channel = configParams.getValue("advChannel");
        String appId = configParams.getValue("appId");
        String subchannel = configParams.getValue("subChannel");
        subchannel = dealwithSubchannel(channel, subchannel);
        String userId = result.getUserId();
        String roleId = roleParams.getRoleId();
        String serverId = roleParams.getServerId();
        String deviceId = DeviceUtil.getAndroidId(SDKDYB.getInstance().getContext());
        String encyKey = configParams.getValue("logKey");
        // TreeMap keeps keys sorted, so the body lists them as accountToken, advChannel, appId,
        // device, roleId, serverId, sign, subChannel, userId. A null value is kept in the map, but
        // buildParams leaves that pair out of the body.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("accountToken", userToken);
        params.put("advChannel", channel);
        params.put("appId", appId);
        params.put("subChannel", subchannel);
        params.put("userId", userId);
        params.put("roleId", roleId);
        params.put("serverId", serverId);
        params.put("device", deviceId);
        // The signature is computed before sign is put in, so it covers every other field; a field
        // added after this line would be sent but not signed.
        String sign = RedPaketUtils.sign(params, encyKey);
        params.put("sign", sign);
        HttpConnectionUtil.asyncConnect(url, params, HttpConnectionUtil.HttpMethod.POST, null, new HttpConnectionUtil.HttpConnectionCallback() {
            @Override
            public void onFault() {
                LogUtil.e("检查红包失败");
                // A network failure reaches the listener with an empty message.
                listener.onFailed("");
            }

            @Override
            public void onComplete(String result, Object custom) {
                LogUtil.e("检查红包成功:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // This code comes from the JSON body, not the HTTP status. A non-200 HTTP
                    // reply arrives as its status message, fails JSON parsing, and ends in the
                    // catch with the parser's message.
                    if (code == 200) {
                        listener.onSuccess("");
                    } else {
                        // getString throws when error_msg is absent, so that case also lands in
                        // the catch.
                        listener.onFailed(jsonObject.getString("error_msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        });
    }

    public static void envelopesConfig(final UserActionListener listener) {
        String url = HttpUrl.getInstance().getUrl();
        url += "api/redPacketConfig";
        final SDKConfigData configParams = SDKDYB.getInstance().getSDKParams();
        final LoginResult result = DybInfoBean.getInstance().getResult();
        final SubmitExtraDataParams roleParams = DybInfoBean.getInstance().getRoleParams();
        String userToken = result.getAccountToken();
        String channel = configParams.getValue("advChannel");
        String appId = configParams.getValue("appId");
        String subchannel = configParams.getValue("subChannel");
        subchannel = dealwithSubchannel(channel, subchannel);
        String userId = result.getUserId();
        String roleId = roleParams.getRoleId();
        String serverId = roleParams.getServerId();
        String deviceId = DeviceUtil.getAndroidId(SDKDYB.getInstance().getContext());
        String encyKey = configParams.getValue("logKey");
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("accountToken", userToken);
        params.put("advChannel", channel);
        params.put("appId", appId);
        params.put("subChannel", subchannel);
        params.put("userId", userId);
        params.put("roleId", roleId);
        params.put("serverId", serverId);
        params.put("device", deviceId);
        String sign = RedPaketUtils.sign(params, encyKey);
        params.put("sign", sign);
        HttpConnectionUtil.asyncConnect(url, params, HttpConnectionUtil.HttpMethod.POST, null, new HttpConnectionUtil.HttpConnectionCallback() {
            @Override
            public void onFault() {
                LogUtil.e("获取红包配置失败");
                listener.onFailed("");
            }
            @Override
            public void onComplete(String result, Object custom) {
                LogUtil.e("获取红包配置成功");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        Gson gson = new Gson();
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        // Gson maps the data object onto EnvConfigBean, which is stored in the
                        // EnvelopesRoleBean singleton before the listener is told.
                        EnvConfigBean configBean = gson.fromJson(dataObject.toString(), EnvConfigBean.class);
                        if (configBean != null) {
                            EnvelopesRoleBean.getInstance().setEnvConfigBean(configBean);
                            LogUtil.i(EnvelopesRoleBean.getInstance().getEnvConfigBean().getOauthConfig().toString());
                            listener.onSuccess("");
                        }

                    } else {
                        listener.onFailed(jsonObject.getString("error_msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }

            }
        });
    }

    public static void receiveEnvelopes(final String rpId, final UserActionListener listener) {
        // A null or empty id fails at once on the caller's thread, before any request is built.
        if (TextUtils.isEmpty(rpId)) {
            listener.onFailed("envelopes id is empty");
            return;
        }
        String url = HttpUrl.getInstance().getUrl();
        url += "api/redPackReceive";
        final SDKConfigData configParams = SDKDYB.getInstance().getSDKParams();
        final LoginResult result = DybInfoBean.getInstance().getResult();
        final SubmitExtraDataParams roleParams = DybInfoBean.getInstance().getRoleParams();
        String userToken = result.getAccountToken();
        String channel = configParams.getValue("advChannel");
        String appId = configParams.getValue("appId");
        String subchannel = configParams.getValue("subChannel");
        subchannel = dealwithSubchannel(channel, subchannel);
        String userId = result.getUserId();
        String roleId = roleParams.getRoleId();
        String serverId = roleParams.getServerId();
        String deviceId = DeviceUtil.getAndroidId(SDKDYB.getInstance().getContext());
        String encyKey = configParams.getValue("logKey");
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("accountToken", userToken);
        params.put("advChannel", channel);
        params.put("appId", appId);
        params.put("subChannel", subchannel);
        params.put("userId", userId);
        params.put("roleId", roleId);
        params.put("serverId", serverId);
        // redPacketId is put in before signing, so the signature covers it too.
        params.put("redPacketId", rpId);
        params.put("device", deviceId);
        String sign = RedPaketUtils.sign(params, encyKey);
        params.put("sign", sign);
        HttpConnectionUtil.asyncConnect(url, params, HttpConnectionUtil.HttpMethod.POST, null, new HttpConnectionUtil.HttpConnectionCallback() {
            @Override
            public void onFault() {
                LogUtil.e("领取红包失败");
                listener.onFailed("");
            }

            @Override
            public void onComplete(String result, Object custom) {
                LogUtil.e("领取红包成功:" + result);
                Gson gson = new Gson();
                // This response reports success through "status", not "code". On success, the
                // money string from the response data is passed to the listener. A reply that is
                // not such JSON is reported as a failure.
                try {
                    ReceiveBean receiveBean = gson.fromJson(result, ReceiveBean.class);
                    if (receiveBean.getStatus() == 200) {
                        // The received packet is recorded through EnvRecord before the listener
                        // gets the amount.
                        EnvRecord.getInstance().insertReceive(receiveBean);
                        listener.onSuccess(receiveBean.getDataBean().getMoney());
                    } else {
                        // The whole raw reply is passed as the failure message.
                        listener.onFailed(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        });
    }

    public static void conversionEnvelopes(final int money, final UserActionListener listener) {
        // Zero or negative amounts fail at once on the caller's thread, before any request is
        // built.
        if (money <= 0) {
            listener.onFailed("金额错误");
            return;
        }
        String url = HttpUrl.getInstance().getUrl();
        url += "api/redPackCashOut";
        final SDKConfigData configParams = SDKDYB.getInstance().getSDKParams();
        final LoginResult result = DybInfoBean.getInstance().getResult();
        final SubmitExtraDataParams roleParams = DybInfoBean.getInstance().getRoleParams();
        String userToken = result.getAccountToken();
        String channel = configParams.getValue("advChannel");
        String appId = configParams.getValue("appId");
        String subchannel = configParams.getValue("subChannel");
        subchannel = dealwithSubchannel(channel, subchannel);
        String userId = result.getUserId();
        String roleId = roleParams.getRoleId();
        String serverId = roleParams.getServerId();
        String deviceId = DeviceUtil.getAndroidId(SDKDYB.getInstance().getContext());
        String encyKey = configParams.getValue("logKey");
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("accountToken", userToken);
        params.put("advChannel", channel);
        params.put("appId", appId);
        params.put("subChannel", subchannel);
        params.put("userId", userId);
        params.put("roleId", roleId);
        params.put("serverId", serverId);
        // Stored as an Integer; buildParams writes it via String.valueOf, so 100 goes out as
        // money=100.
        params.put("money", money);
        // The oauth type is fixed to wechat here, unlike wxAuth, which takes it from the caller.
        params.put("oauthType", "wechat");
        params.put("device", deviceId);
        String sign = RedPaketUtils.sign(params, encyKey);
        params.put("sign", sign);
        HttpConnectionUtil.asyncConnect(url, params, HttpConnectionUtil.HttpMethod.POST, null, new HttpConnectionUtil.HttpConnectionCallback() {
            @Override
            public void onFault() {
                LogUtil.e("提现失败");
                listener.onFailed("");
            }

            @Override
            public void onComplete(String result, Object custom) {
                LogUtil.e("提现成功:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") == 200) {
                        // The amount goes to EnvRecord only when the server answers code 200.
                        EnvRecord.getInstance().insertConversion(money);
                        listener.onSuccess("");
                    } else {
                        listener.onFailed(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        });

    }

    public static void wxAuth(final String code, final String type, final UserActionListener listener) {
        // A null or empty code fails at once, before any request is built.
        if (TextUtils.isEmpty(code)) {
            listener.onFailed("code is empty");
            return;
        }
        // Only "wechat" and "alipay" pass; the type is sent as oauthType.
        if (!TextUtils.equals(type, "wechat") && !TextUtils.equals(type, "alipay")) {
            listener.onFailed("type is invalid");
            return;
        }

        String url = HttpUrl.getInstance().getUrl();
        url += "api/oauth";
        final SDKConfigData configParams = SDKDYB.getInstance().getSDKParams();
        // No role data is read for this request, so it does not depend on DybInfoBean holding role
        // params.
        final LoginResult result = DybInfoBean.getInstance().getResult();
        String userToken = result.getAccountToken();
        String channel = configParams.getValue("advChannel");
        String appId = configParams.getValue("appId");
        String subchannel = configParams.getValue("subChannel");
        subchannel = dealwithSubchannel(channel, subchannel);
        String userId = result.getUserId();
        String deviceId = DeviceUtil.getAndroidId(SDKDYB.getInstance().getContext());
        String encyKey = configParams.getValue("logKey");
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("accountToken", userToken);
        params.put("advChannel", channel);
        params.put("appId", appId);
        params.put("subChannel", subchannel);
        params.put("userId", userId);
        params.put("code", code);
        params.put("oauthType", type);
        params.put("device", deviceId);
        String sign = RedPaketUtils.sign(params, encyKey);
        params.put("sign", sign);
        HttpConnectionUtil.asyncConnect(url, params, HttpConnectionUtil.HttpMethod.POST, null, new HttpConnectionUtil.HttpConnectionCallback() {
            @Override
            public void onFault() {
                LogUtil.e("微信授权失败");
                listener.onFailed("");
            }

            @Override
            public void onComplete(String result, Object custom) {
                LogUtil.e("微信授权成功");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // Any other code reports error_msg as a failure.
                    if (code == 200) {
                        // optJSONObject gives null when data is absent; toString then throws into
                        // the catch, so onSuccess needs a data object.
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        listener.onSuccess(dataObject.toString());
                    } else {
                        // optString gives "" when error_msg is absent, where the getString used by
                        // the other methods would throw.
                        listener.onFailed(jsonObject.optString("error_msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        });
    }

    /**
     * Returns the sub-channel unless it is null or empty; for channel c1 and an empty sub-channel,
     * the request sends subChannel=c1.
     */
    private static String dealwithSubchannel(String channel, String subchannel) {
        return TextUtils.isEmpty(subchannel) ? channel : subchannel;
    }

    /**
     * onSuccess carries "" for check, config and cash-out, the money string for receive, and the
     * data object's JSON for wxAuth. onFailed carries a server message, the raw reply, an
     * exception message, or "" for a network failure.
     */
    public interface UserActionListener {
        void onSuccess(String data);

        void onFailed(String msg);

    }
}
