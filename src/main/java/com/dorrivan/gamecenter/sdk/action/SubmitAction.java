/*
 * Reports role data to two servers and builds the ad tracking JSON that goes with a payment.
 * submitDyb builds an insertion-ordered map and reuses EnvelopesAction.post, so the request is
 * signed and the listener gets the result. submitAd builds a similar map without role names or a
 * sign, posts it straight to the ad URL and only logs the outcome. The two servers mark success
 * differently: status for the gateway, code for the ad server.
 */
package com.dorrivan.gamecenter.sdk.action;

import android.os.AsyncTask;

import com.dorrivan.gamecenter.sdk.bean.DybCommonInfo;
import com.dorrivan.gamecenter.sdk.bean.DybPayInfo;
import com.dorrivan.gamecenter.sdk.bean.SubmitDataBean;
import com.dorrivan.gamecenter.sdk.net.Http;
import com.dorrivan.gamecenter.sdk.net.HttpConstant;
import com.dorrivan.gamecenter.sdk.utils.LogUtil;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 角色数据上报（sdk 网关和广告服务器）以及支付时附带的广告数据
 */
public class SubmitAction {

    /**
     * 广告 track data：设备、ip 和渠道，紧凑的 JSON 字符串（不签名）
     */
    public static String getAdTrackData(DybPayInfo payInfo) {
        // If a put throws, the error is printed and the JSON built so far is returned. If nothing
        // was added, that is {}.
        JSONObject json = new JSONObject();
        try {
            json.put("device_id", payInfo.getDeviceId());
            // ip comes from the shared common info, not from payInfo. It stays "" until a server
            // reply has set it.
            json.put("ip", DybCommonInfo.getCommonInfo().getIp());
            json.put("channel", payInfo.getChannel());
            json.put("sub_channel", payInfo.getSubChannel());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    //角色数据上报到sdk网关
    public static void submitDyb(SubmitDataBean submitDataBean, final UserActionListener listener) {
        // The map keeps insertion order rather than being sorted. post adds sign to this same map
        // before building the body.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("app_id", DybCommonInfo.getCommonInfo().getAppId());
        map.put("time", DybCommonInfo.getCommonInfo().getTime());
        map.put("uname", submitDataBean.getUname());
        map.put("role_id", submitDataBean.getRoleId());
        map.put("role_name", submitDataBean.getRoleName());
        map.put("role_level", submitDataBean.getRoleLevel());
        map.put("server_id", submitDataBean.getServerId());
        map.put("server_name", submitDataBean.getServerName());
        map.put("submit_type", submitDataBean.getSubmitType());
        map.put("device_id", DybCommonInfo.getCommonInfo().getDeviceId());
        map.put("channel", DybCommonInfo.getCommonInfo().getChannel());
        map.put("sub_channel", DybCommonInfo.getCommonInfo().getSubChannel());
        EnvelopesAction.post(HttpConstant.getInstance().getSubmitData(), map, listener, new EnvelopesAction.ReplyParser() {
            @Override
            public Object parse(JSONObject json) {
                // Nothing from the gateway reply is used, so onSuccess receives null.
                return null;
            }
        });
    }

    //角色数据上报到广告服务器，只记录结果
    public static void submitAd(SubmitDataBean submitDataBean) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("app_id", DybCommonInfo.getCommonInfo().getAppId());
        map.put("time", DybCommonInfo.getCommonInfo().getTime());
        map.put("device_id", DybCommonInfo.getCommonInfo().getDeviceId());
        map.put("channel", DybCommonInfo.getCommonInfo().getChannel());
        map.put("sub_channel", DybCommonInfo.getCommonInfo().getSubChannel());
        map.put("submit_type", submitDataBean.getSubmitType());
        map.put("role_id", submitDataBean.getRoleId());
        // No sign entry is added here, unlike the requests made through EnvelopesAction.post.
        String params = Http.buildUrlOrParams("", map);
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return Http.postUrlencoded(strings[0], strings[1]);
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    // A null or non-JSON reply, or a missing code, throws here and is logged as a
                    // failure together with the raw reply.
                    JSONObject json = new JSONObject(result);
                    // 广告服务器 code 为 0 表示成功
                    if (json.getInt("code") == HttpConstant.AD_RESP_SUCCESS) {
                        LogUtil.i("submit ad success");
                    } else {
                        LogUtil.e("submit ad failed: " + result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e("submit ad failed: " + result);
                }
            }
        }.execute(HttpConstant.getInstance().getAdUrl(), params);
    }
}
