/*
 * Keeps SDK settings in the private preferences file "dyb" and a user image path in the separate
 * "userdefine" file. saveRegisterNum and shouldVerifyCode share the "register" JSON record, which
 * holds firstTime and times. Both compare that record against the time string that saveServerTime
 * stored, so the server time should be saved before registrations are counted. saveShowVerifyCode
 * sets the flag that gates the count check, and saveFloatWindowConfig can switch the float window
 * flag off.
 */
package com.dorrivan.gamecenter.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置策略信息控制逻辑
 */
public class DataUtil {
	private static final String USERDEFINE_FILE = "userdefine";
	/**
	 * 读取用户自定义图片地址
	 */
	public static String getLastImg(){
		// Returns null when no path has been saved yet.
		SharedPreferences sp = DybSdkMatrix.getActivity().getSharedPreferences(USERDEFINE_FILE, Context.MODE_PRIVATE);
		return sp.getString("img_file", null);
	}


	/**
	 * 保存用户自定义图片地址
	 */
	public static void saveNewImg(String file){
		SharedPreferences sp = DybSdkMatrix.getActivity().getSharedPreferences(USERDEFINE_FILE, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("img_file", file);
		editor.apply();
	}

	/**
	 * 统计注册时间和数量，每调用一次，就累积注册信息
	 */
	public static void saveRegisterNum(Context context){

		// An empty default means no record exists yet, which sends control to the
		// first-registration branch.
		String register = context.getSharedPreferences("dyb", Context.MODE_PRIVATE).getString("register","");
		SdkUtil.log("注册信息="+register);
		Editor editor = context.getSharedPreferences("dyb", Context.MODE_PRIVATE).edit();
		// The period being counted is whatever string saveServerTime last stored; with none saved
		// it is "", and "" then becomes firstTime.
		String currentTime = getServerTime(context);
		//注冊信息，包含firstTime和times
		if(TextUtils.isEmpty(register)){
			//代表第一次注册
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("firstTime", currentTime);
				jsonObject.put("times", 1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String str = jsonObject.toString();
			SdkUtil.log("第一次注册="+str);
			editor.putString("register", str);
			editor.apply();

		}else{
			try {
				JSONObject json = new JSONObject(register);
				int times = json.getInt("times");
				// Plain string equality decides the period, so a stored time of the same value
				// adds to the count, e.g. times 3 becomes 4.
				if(TextUtils.equals(currentTime, json.getString("firstTime"))){
					//证明是当天的注册,那么累加次数
					if(times < 10){
						//10次上限即可
						times ++;
					}
					// The count stops at 10: a stored 10 is written back as 10.
					json.put("times", times);
				}else{
					//不是当天的注册，那么，需要重新开启统计
					json.put("firstTime", currentTime);
					// Any other stored time string restarts the count at 1 under the new time.
					json.put("times", 1);
				}
				String str = json.toString();
				SdkUtil.log("保存信息="+str);
				editor.putString("register", str);
				editor.apply();
			} catch (JSONException e) {
				// If the stored record cannot be parsed, nothing is written and the old value
				// stays.
				e.printStackTrace();
			}

		}
	}

	/**
	 * Returns true only when the verify flag is on and the record for the current time has reached
	 * 10. For example, times 10 gives true, times 9 gives false, and a record from another time
	 * gives false.
	 */
	public static boolean shouldVerifyCode(Context context){
		boolean result = getShowVerifyCode(context);
		if(result){
			//前提是要验证码开启的情况下
			String currentTime = getServerTime(context);
			String register = context.getSharedPreferences("dyb", Context.MODE_PRIVATE).getString("register","");
			SdkUtil.log("是否显示验证码,读取注册信息="+register);
			try {
				// With no record saved, the empty string fails to parse and the catch below
				// returns false.
				JSONObject jsonObject = new JSONObject(register);
				String firstTimeRegister = jsonObject.getString("firstTime");
				int times = jsonObject.getInt("times");
				if(TextUtils.equals(firstTimeRegister, currentTime)){
					if(times < 10){
						//出现了这种状态的话，证明今天的注册数量还没有超过限制，所以不需要显示验证码，逻辑不用更改，只是用户登陆的时间较长，容易造成误解
						return false;
					}else{
						//出现了这种状态的话，证明当天已经注册了10次，那么需要验证码
						return true;
					}
				}else{
					return false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		}
		// This point is reached only when the verify flag is off, so the result is false.
		return result;
	}

	public static void saveServerTime(Context context,String time){
		Editor editor = context.getSharedPreferences("dyb", Context.MODE_PRIVATE).edit();
		editor.putString("serverTime", time);
		editor.apply();
	}

	public static String getServerTime(Context context){
		return context.getSharedPreferences("dyb", Context.MODE_PRIVATE).getString("serverTime","");
	}

	public static void saveShowVerifyCode(Context context,boolean result){
		Editor editor = context.getSharedPreferences("dyb", Context.MODE_PRIVATE).edit();
		editor.putBoolean("showVerifyCode", result);
		editor.apply();
	}

	public static boolean getShowVerifyCode(Context context){
		return context.getSharedPreferences("dyb", Context.MODE_PRIVATE).getBoolean("showVerifyCode",false);
	}

	public static void saveShowFloatWindow(Context context,boolean result){
		Editor editor = context.getSharedPreferences("dyb", Context.MODE_PRIVATE).edit();
		editor.putBoolean("openFloatWindow", result);
		editor.apply();
	}

	public static boolean getOpenFloatWindow(Context context){
		return context.getSharedPreferences("dyb", Context.MODE_PRIVATE).getBoolean("openFloatWindow",false);
	}
	public static void saveDebugMode(Context context,boolean result){
		Editor editor = context.getSharedPreferences("dyb", Context.MODE_PRIVATE).edit();
		editor.putBoolean("debugMode", result);
		editor.apply();
	}

	public static boolean getDebugMode(Context context){
		return context.getSharedPreferences("dyb", Context.MODE_PRIVATE).getBoolean("debugMode",false);
	}

	/**
	 * 是否开启名称认证
	 * @param context
	 * @param result
     */
	public static void saveAuth(Context context,boolean result){
		Editor editor = context.getSharedPreferences("dyb", Context.MODE_PRIVATE).edit();
		editor.putBoolean("auth", result);
		editor.apply();
	}

	public static boolean getAuth(Context context){
		return context.getSharedPreferences("dyb", Context.MODE_PRIVATE).getBoolean("auth",false);
	}

	public static String StringFilter(String str)
	{
		// Removes each listed ASCII and full-width punctuation character, and the next step strips
		// spaces. For example, "a b!c" becomes "abc".
		String regEx="[`~!@#$^&*+|'\'<>/?~！@#￥%……&*（）——+|【】‘；”“’。，、？]";
		Pattern p=Pattern.compile(regEx);
		Matcher m=p.matcher(str);
		String filtered=m.replaceAll("");
		return filtered.replace(" ","");
	}

	public static void saveFloatWindowConfig(Context context,String config){
		// A config containing no '1' only turns the float window off and leaves any earlier stored
		// config in place. For example, "0__0__0" disables the window, while "1__0__0" is stored.
		if(!config.contains("1")){
			//关闭浮标
			saveShowFloatWindow(context,false);
		}else{
			Editor editor = context.getSharedPreferences("dyb", Context.MODE_PRIVATE).edit();
			editor.putString("floatWindowConfig", config);
			editor.apply();
		}
	}

	public static String getFloatWindowConfig(Context context){
		// When nothing has been stored, the default has no '1' in it.
		return context.getSharedPreferences("dyb", Context.MODE_PRIVATE).getString("floatWindowConfig","0__0__0");
	}
}
