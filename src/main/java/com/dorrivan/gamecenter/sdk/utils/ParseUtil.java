/*
 * Turns server error codes into localized messages and parses pay-way and user JSON responses into
 * beans. init builds the code-to-resource-id map by looking names up through ResourceUtil, so
 * ResourceUtil must be initialized first. responseError reads that map and needs init to have run,
 * because the map is null before then. Neither parser throws: on a JSON error each returns the
 * bean filled up to the failing step.
 */
package com.dorrivan.gamecenter.sdk.utils;

import android.text.TextUtils;

import com.dorrivan.gamecenter.sdk.bean.PayWayInfo;
import com.dorrivan.gamecenter.sdk.bean.PayWayInfoBean;
import com.dorrivan.gamecenter.sdk.bean.UserInfo;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json解析类
 */

public class ParseUtil {
	/**
	 * Keys are server error codes and values are string resource ids; the map stays null until
	 * init runs.
	 */
	private static LinkedHashMap<String, Integer> errorTipMap = null;
	
	public static void init(){
		// Calling init again replaces the whole map.
		errorTipMap = new LinkedHashMap<String, Integer>();
		// ResourceUtil.getString(name) returns the id that getIdentifier finds by name, not the
		// text.
		errorTipMap.put("ARGS_ERROR", ResourceUtil.getString("dyb_web_args_error"));
		errorTipMap.put("TIME_EXPIRE_ERROR", ResourceUtil.getString("dyb_web_time_expire_error"));
		errorTipMap.put("APP_ID_ARGS_FORMAT_ERROR", ResourceUtil.getString("dyb_web_app_id_args_format_error"));
		errorTipMap.put("MOBILE_FORMAT_ERROR", ResourceUtil.getString("dyb_web_mobleformat_error"));
		errorTipMap.put("MOBILE_EXITS", ResourceUtil.getString("dyb_web_mobile_exits"));
		errorTipMap.put("SIGN_ERROR", ResourceUtil.getString("dyb_web_sign_error"));
		errorTipMap.put("SAVE_REDIS_LOGIN_TOKEN_ERROR", ResourceUtil.getString("dyb_web_save_redis_login_token_error"));
		errorTipMap.put("TOKEN_ERROR", ResourceUtil.getString("dyb_web_token_error"));
		errorTipMap.put("VERIFY_CODE_ERROR", ResourceUtil.getString("dyb_web_verify_code_error"));
		errorTipMap.put("USER_NOT_EXISTS", ResourceUtil.getString("dyb_web_user_not_exists"));
		errorTipMap.put("USER_PASS_ERROR", ResourceUtil.getString("dyb_web_user_pass_error"));
		errorTipMap.put("USER_FENGJIN_ERROR", ResourceUtil.getString("dyb_web_user_fengjin_error"));
		errorTipMap.put("EXCEPTION_ERROR", ResourceUtil.getString("dyb_web_exception_error"));
		errorTipMap.put("UNAME_ARGS_FORMAT_ERROR", ResourceUtil.getString("dyb_web_userform_error"));
		errorTipMap.put("APP_ID_ERROR", ResourceUtil.getString("dyb_web_app_id_error"));
		errorTipMap.put("APP_ID_NOT_ENABLE", ResourceUtil.getString("dyb_web_app_id_not_enable"));
		errorTipMap.put("CHANNEL_ARGS_FORMAT_ERROR", ResourceUtil.getString("dyb_web_channel_args_format_error"));
		errorTipMap.put("SUB_CHANNEL_ARGS_FORMAT_ERROR", ResourceUtil.getString("dyb_web_sub_channel_args_format_error"));
		errorTipMap.put("CODE_ARGS_FORMAT_ERROR", ResourceUtil.getString("dyb_web_code_args_format_error"));
		errorTipMap.put("PWD_ARGS_FORMAT_ERROR", ResourceUtil.getString("dyb_web_pwd_args_format_error"));
		errorTipMap.put("UNAME_NOT_BIND_MOBILE", ResourceUtil.getString("dyb_web_user_not_bind_mobile"));
		errorTipMap.put("BIND_MOBILE", ResourceUtil.getString("dyb_web_user_has_bind_mobile"));
		errorTipMap.put("USER_EXISTS", ResourceUtil.getString("dyb_web_user_already_exist"));
		errorTipMap.put("SMS_SERVICE_ERROR", ResourceUtil.getString("dyb_error_sms_service"));
		errorTipMap.put("GAME_ERROR", ResourceUtil.getString("dyb_game_error"));
		errorTipMap.put("GAME_NOT_ENABLE", ResourceUtil.getString("dyb_game_not_enable"));
		errorTipMap.put("RED_PACKET_CONFIG_CLOSE", ResourceUtil.getString("dyb_red_packet_config_close"));
		errorTipMap.put("ROLE_CREATE_ERROR", ResourceUtil.getString("dyb_role_error"));
		errorTipMap.put("LEVEL_NOT_ACHIEVED", ResourceUtil.getString("dyb_level_not_achieved"));
		errorTipMap.put("RECEIVE_FAIL", ResourceUtil.getString("dyb_receive_failed"));
		errorTipMap.put("CASH_OUT_FAIL", ResourceUtil.getString("dyb_cash_out_failed"));
		errorTipMap.put("USER_MONEY_NOT_ENOUGH", ResourceUtil.getString("dyb_money_not_enough"));
		errorTipMap.put("MONEY_ERROR", ResourceUtil.getString("dyb_money_error"));
		errorTipMap.put("OAUTH_BOUND", ResourceUtil.getString("dyb_error_wx_bind"));
		errorTipMap.put("OAUTH_ERROR", ResourceUtil.getString("dyb_error_wx_auth"));
		errorTipMap.put("RED_PACKET_ERROR", ResourceUtil.getString("dyb_error_red_packet"));
		errorTipMap.put("RED_PACKET_RECEIVED", ResourceUtil.getString("dyb_error_red_packet_received"));
		errorTipMap.put("CHARGE_MONEY_NOT_ACHIEVED", ResourceUtil.getString("dyb_error_red_packet_money_achieved"));
		errorTipMap.put("WECHAT_NOT_BIND", ResourceUtil.getString("dyb_error_wx_not_bind"));
		errorTipMap.put("NUM_OVER", ResourceUtil.getString("dyb_error_num_over"));
		errorTipMap.put("MONEY_OVER", ResourceUtil.getString("dyb_error_money_over"));
		errorTipMap.put("ORDER_EXIST", ResourceUtil.getString("dyb_error_order_exist"));
		errorTipMap.put("OUT_ORDER_ID_ERROR", ResourceUtil.getString("dyb_error_out_order"));
	}
    public static String responseError(String err){
		// An unknown code gives a null id and null text, so the raw code is returned. For example,
		// "FOO" returns "FOO", and a mapped message that resolves to empty text also falls back to
		// the code.
		Integer tipId = errorTipMap.get(err);
		String errString = null;
		if(tipId != null){
			// The text is resolved through the activity that DybSdkMatrix currently holds.
			errString = DybSdkMatrix.getActivity().getString(tipId.intValue());
		}
		return TextUtils.isEmpty(errString)?err:errString;
	}

    public static PayWayInfoBean parsePayWayInfoBean(String result) {
        PayWayInfoBean payWayInfoBean = new PayWayInfoBean();
        ArrayList<PayWayInfo> payWayInfoList = new ArrayList<>();
        try {
            // The response must carry info, pay_status and payway_info, or parsing stops before
            // any pay way is read.
            JSONObject jsonObject = new JSONObject(result);
            String info = jsonObject.getString("info");
            int payStatus = jsonObject.getInt("pay_status");
            payWayInfoBean.setInfo(info);
            payWayInfoBean.setPayStatus(payStatus);

            // The list is read as text and parsed again as an array.
            String payWayInfoStr = jsonObject.getString("payway_info");
            JSONArray payWayInfoArr = new JSONArray(payWayInfoStr);

            // Each entry needs all four keys. A missing key jumps to the catch before the list is
            // set, so earlier entries are lost while info and status stay set.
            for (int i = 0; i < payWayInfoArr.length(); i++) {
               JSONObject object = payWayInfoArr.getJSONObject(i);
               PayWayInfo payWayInfo = new PayWayInfo();
               payWayInfo.setPayWayClass(object.getString("pay_way_class"));
               payWayInfo.setPayWayId(object.getInt("pay_way_id"));
               payWayInfo.setName(object.getString("name"));
               payWayInfo.setIcon(object.getString("icon"));
               payWayInfoList.add(payWayInfo);
            }
            payWayInfoBean.setPayWayInfoList(payWayInfoList);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Always a new bean, never null.
        return payWayInfoBean;
    }

    public static UserInfo parseUserInfoJson(String dataJson){
        UserInfo userInfo = new UserInfo();

        try {
            JSONObject dataJsonObj = new JSONObject(dataJson);
            // id and tokens are required. Both are read before either setter runs, so if one is
            // missing the bean comes back with no fields set.
            long id = dataJsonObj.getLong("id");
            String token = dataJsonObj.getString("tokens");
            userInfo.setId(id);
            userInfo.setTokens(token);
            // Each optional field is set only when its key is present.
            if(dataJsonObj.has("name")){
                userInfo.setName(dataJsonObj.getString("name"));
            }
            if(dataJsonObj.has("pwd")){
                userInfo.setPwd(dataJsonObj.getString("pwd"));
            }
            if(dataJsonObj.has("user_type")){
                userInfo.setUserType(dataJsonObj.getInt("user_type"));
            }
            if(dataJsonObj.has("user_is_binding")){
                userInfo.setIsBinding(dataJsonObj.getInt("user_is_binding"));
            }
            // When both keys are present, uname overwrites the name taken from name; e.g. name "a"
            // and uname "b" leave "b".
            if(dataJsonObj.has("uname")){
                userInfo.setName(dataJsonObj.getString("uname"));
            }
            if(dataJsonObj.has("account_token")){
                userInfo.setAccountToken(dataJsonObj.optString("account_token"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userInfo;
    }
    
}
