/*
 * Connects the game's integration layer to DybSdkMatrix for one activity. The two-argument initSDK
 * reads the config, registers lifecycle callbacks with SDKDYB and starts DybSdkMatrix; the init
 * result sets mIsInited, which login checks before it does anything. Results of login, pay, data
 * submission, exit, logout and wx auth go back through SDKHelper or UserManager. Most of these
 * events also send matching analytics calls to KuaishouApi and BaiduApi. The singleton keeps state
 * taken from the config (index, orientation flag, forum app id, exit mode) that later calls read,
 * so initSDK with config must run first.
 */
package com.dorrivan.integrate.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dorrivan.gamecenter.sdk.bean.DybPayInfo;
import com.dorrivan.gamecenter.sdk.bean.DybRoleBean;
import com.dorrivan.gamecenter.sdk.listener.DybInitListener;
import com.dorrivan.gamecenter.sdk.listener.DybSdkCustomerServiceListener;
import com.dorrivan.gamecenter.sdk.listener.DybSdkExitListener;
import com.dorrivan.gamecenter.sdk.listener.DybSdkLoginListener;
import com.dorrivan.gamecenter.sdk.listener.DybSdkLogoutListener;
import com.dorrivan.gamecenter.sdk.listener.DybSdkPayListener;
import com.dorrivan.gamecenter.sdk.listener.DybSubmitRoleListener;
import com.dorrivan.gamecenter.sdk.listener.DybWxAuthListener;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.oauth.wx.DybWxUserInfo;
import com.dorrivan.integrate.DYBSDK;
import com.dorrivan.integrate.adapter.ActivityListenerAdapter;
import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.api.UserManager;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.bean.WxUserInfo;
import com.dorrivan.integrate.helper.SDKHelper;
import com.dorrivan.integrate.util.LogUtil;
import com.dorrivan.integrate.util.NetWorkUtil;
import com.taptap.sdk.TapTapSdk;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DYBGWSDK {
	private static DYBGWSDK instance;
	public static String TAG = "DYB_SDK";
	
	private Activity mActivity;
	boolean isActive = true;
	/**
	 * Sent as "index" in the login JSON. It holds the config's param_index, or "0" when that value
	 * is empty.
	 */
	private String mIndex;
	/**
	 * Set only by the DybSdkMatrix init callback; while it is false, login returns without any
	 * call or callback.
	 */
	private boolean mIsInited;
	
	/**
	 * Raw config string; openForum treats "1" as portrait and any other value, including null, as
	 * landscape.
	 */
	private String mIsLandscape;
	private String mTaptapAppid;
	/**
	 * Defaults to true, so sdkExit kills the process unless the config sets sdkExit to a non-empty
	 * value.
	 */
	private boolean mSdkExit = true;

	/**
	 * Lazily creates the single instance on first call; every field lives in that instance.
	 */
	public static DYBGWSDK getInstance() {
		if (instance == null) {
			instance = new DYBGWSDK();
		}
		return instance;
	}

	/**
	 * Boolean.parseBoolean ignores case, so "TRUE" gives true while "yes" or "1" give false.
	 */
	private void parseSDKParams(SDKConfigData params) {
		mIsLandscape = params.getValue("isLandscape");
		mTaptapAppid = params.getValue("taptapAppId");

		String sdkExit = params.getValue("sdkExit");
		if (!TextUtils.isEmpty(sdkExit)) {
			mSdkExit = Boolean.parseBoolean(sdkExit);
		}
		mIndex = params.getValue("param_index");
		if(TextUtils.isEmpty(mIndex)){
			mIndex = "0";
		}
	}

	
	/**
	 * mActivity must be stored before the one-argument initSDK runs, because that method hands
	 * this.mActivity to DybSdkMatrix.init.
	 */
	public void initSDK(final Activity context, SDKConfigData params) {
		mActivity = context;

		parseSDKParams(params);
		
		initSDK(context);
		
		String ks_appId = params.getValue("ks_appId");
		String ks_appName = params.getValue("ks_appName");
		String ks_appChannel = params.getValue("ks_channel");
		// Tracking starts only when all three ks values are present; setAvailable(true) must come
		// before init, since init and onAppActive do nothing while the flag is false.
		if (!TextUtils.isEmpty(ks_appId) && !TextUtils.isEmpty(ks_appName) && !TextUtils.isEmpty(ks_appChannel)) {
			KuaishouApi.setAvailable(true);
			KuaishouApi.init(context, ks_appId, ks_appName, ks_appChannel);
			KuaishouApi.onAppActive();
		}
	}
	
	/**
	 * When called directly, it uses whatever mActivity already holds for DybSdkMatrix init and
	 * customer service.
	 */
	public void initSDK(final Activity context) {
		LogUtil.e("init activity=" +context.toString());
		SDKDYB.getInstance().setActivityCallback(new ActivityListenerAdapter() {
			@Override
		    public void onCreate(Bundle savedInstanceState) {
		        super.onCreate(savedInstanceState);
		        // A relaunch that only brings the task to front finishes this new instance, so the
		        // running one stays in use.
		        if ((context.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
		        	Log.i(TAG, "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
		            context.finish();
		        }
		    }

		    @Override
			public void onBackPressed() {
			}
		
			@Override
			public void onDestroy() {
				super.onDestroy();
				Log.i(TAG, "onDestroy is repeat activity!");
			}

			@Override
			public void onStart() {
				super.onStart();
				Log.i(TAG, "onStart is repeat activity!");
			}

			@Override
			public void onRestart() {
				super.onRestart();
				Log.i(TAG, "onRestart is repeat activity!");
			}

			@Override
			public void onStop() {
				super.onStop();
				Log.i(TAG, "onStop is repeat activity!");
			}
			
			@Override
			public void onNewIntent(Intent newIntent) {
				super.onNewIntent(newIntent);
				Log.i(TAG, "onStart is repeat activity!");
			}
			
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				super.onActivityResult(requestCode, resultCode, data);
				Log.i(TAG, "onActivityResult is repeat activity!");
			}
			
			@Override
			public void onResume() {
				super.onResume();
				Log.i(TAG, "onResume is repeat activity!");
				
				DybSdkMatrix.onResume(context);
				
				// isActive starts as true and is only ever set back to true here.
				if(isActive == false)
				{
					isActive = true;
				}  				
				
				KuaishouApi.onPageResume(context);
			}

			@Override
			public void onPause() {
				super.onPause();
				
				DybSdkMatrix.onPause(context);
				Log.i(TAG, "onPause is repeat activity!");
				
				KuaishouApi.onPagePause(context);
			}
			
			// Permission results are forwarded to BaiduApi alone.
			@Override
			public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
				BaiduApi.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		});
		
		// The init result is kept in mIsInited and reported to SDKHelper, for both success and
		// failure.
		DybSdkMatrix.init(this.mActivity, new DybInitListener() {
			@Override
			public void onSuccess() {
				mIsInited = true;
				SDKHelper.initSuccess();
			}

			@Override
			public void onFailed(String error) {
				mIsInited = false;
				SDKHelper.initFail();
			}
		});
		
		DybSdkMatrix.setCustomerServiceListener(new DybSdkCustomerServiceListener() {
			@Override
			public void onCall() {
				// Customer service opens on the stored mActivity, not on the activity passed to
				// this method.
				DYBSDK.callCustomerService(DYBGWSDK.this.mActivity);
			}
		});
		
		DybSdkMatrix.onResume(context);
		
		// Logouts raised from inside DybSdkMatrix are forwarded to SDKHelper.onLogout.
		DybSdkMatrix.onLogout(new DybSdkLogoutListener() {
			@Override
			public void onLogout() {
				SDKHelper.onLogout();
			}
		});
		
	}
	
	public void login(final Activity context) {
		if (this.mIsInited) {
			LogUtil.e("login activity=" +context.toString());
			DybSdkMatrix.executeLogin(context, new DybSdkLoginListener() {
				@Override
				public void onSuccess(long userId, String userToken, boolean isFirstLogin) {
					// For example, user 123 with the default index gives
					// {"user_id":123,"index":"0","tokens":"..."} for UserManager to log in with.
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("user_id", userId);
						jsonObject.put("index", mIndex);
						jsonObject.put("tokens", userToken);

						UserManager.getInstance().login(jsonObject.toString(), context);
						
			    		BaiduApi.getInstance().login();

					} catch (JSONException e) {
						// A JSONException skips both the UserManager login and the BaiduApi login
						// event, and SDKHelper hears nothing.
						e.printStackTrace();
					}
				}

				@Override
				public void onFailed(String error) {
					SDKHelper.loginFail();
				}
			});
		}
	}

	/**
	 * 切换账号
	 */
	public void switchAccount(final Activity context) {
		// If init has not succeeded, this still logs out, but the following login does nothing.
		DybSdkMatrix.logout();
		login(context);
	}

	/**
	 * 数据上报
	 */
	public void setData(final Activity context, SubmitExtraDataParams params) {
		// Submit type 1 means entering the game, 2 role creation and 3 level up; any other type
		// submits nothing, yet setDataSuccess below is still called.
		DybRoleBean bean = new DybRoleBean();
		// 选完区服
		if (params.getSubmitType() == 1) {
			bean.setSubmitType("ENTER_GAME");
			submit(context, bean, params);
		}
		// 角色创建角色
		if (params.getSubmitType() == 2) {
			bean.setSubmitType("CREATE_ROLE");
			submit(context, bean, params);

    		// The role name comes from params, because submit has already copied it into the bean.
    		KuaishouApi.onGameCreateRole(bean.getRoleName());
    		
    		BaiduApi.getInstance().create();
    		
    		// BaiduApi register is sent only when UserManager reports a new registration.
    		if (UserManager.getInstance().isRegister()) {
    			System.out.println("baidu zhuche");
	    		BaiduApi.getInstance().register();
    		}
			
		}
		
		// 玩家升级角色
		if (params.getSubmitType() == 3) {
			bean.setSubmitType("LEVEL_UP");
			submit(context, bean, params);
			// A level that is not an integer skips only the KuaishouApi upgrade event; BaiduApi
			// level_up still runs.
			try {
				KuaishouApi.onGameUpgradeRole(Integer.parseInt(params.getRoleLevel()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			BaiduApi.getInstance().level_up();
		}
		
		// Success is reported without waiting for DybSdkMatrix, whose submit result is only
		// logged.
		SDKHelper.setDataSuccess(params);
	}
	
	
	/**
	 * Copies the role and server fields from params into the bean, then sends it to DybSdkMatrix.
	 */
	private void submit(Activity activity, DybRoleBean bean, SubmitExtraDataParams params) {
		
		bean.setRoleId(params.getRoleId());
		bean.setRoleLevel(params.getRoleLevel());
		bean.setRoleName(params.getRoleName());
		bean.setRoleLevel(params.getRoleLevel());
		bean.setServerId(params.getServerId());
		bean.setServerName(params.getServerName());
		
		DybSdkMatrix.submitData(activity, bean, new DybSubmitRoleListener() {
			@Override
			public void onSuccess() {
				Log.i(TAG, "submit dyb success");
			}

			@Override
			public void onFailed(String error) {
				Log.i(TAG, "submit dyb failed");
			}
		});
		
	}
	
	/**
	 * Order-submit analytics are sent before the network check, so they count even when pay then
	 * returns early offline with payFail.
	 */
	public void pay(final Activity context, final PayParams data) {

		// Analytics failures, such as a money string that is not numeric, are swallowed here so
		// that pay goes on.
		try {
			KuaishouApi.onOrderSubmit(Double.parseDouble(data.getMoney()));
			
    		BaiduApi.getInstance().onOrderSubmit();
		} catch (Exception e) {
		}
		
		if (!NetWorkUtil.isNetworkConnect(context)) {
			LogUtil.d("The network now is unavailable");
			SDKHelper.payFail();
			return;
		}

		Log.d(TAG,"start dyb pay!!!!!");
		// From here the money must parse as a number; this parse is outside any try block.
		float fee = Float.parseFloat(data.getMoney());

		System.out.println("balance ::::: " + data.getRoleBalance());

		// Falls back to the generic product id when no channel-specific id is given.
		String channelProductId = data.getChannelProductId();

		if (TextUtils.isEmpty(channelProductId)) {
			channelProductId = data.getProductId();
		}

		Log.d(TAG,"channelProductId=" + channelProductId);
		Log.d(TAG,"start dyb start pay!!!!!");
		
		// Money is scaled to cents, for example "6.5" becomes 650; rounding rather than truncating
		// keeps amounts that land just below a whole cent from losing one.
		DybPayInfo payInfo = new DybPayInfo();
		// channelProductId must be an integer string or Integer.valueOf throws.
		payInfo.setProductId(Integer.valueOf(channelProductId));
		// amount in cents
		payInfo.setMoney(Math.round(fee*100));
		payInfo.setOrderId(data.getOrderId());
		// Callback info and game notify are always sent as empty strings.
		payInfo.setCallbackInfo("");
		payInfo.setGameNotify("");
		payInfo.setServerId(data.getServerId());
		payInfo.setRoleName(data.getRoleName());
		payInfo.setRoleId(data.getRoleId());
		payInfo.setProductName(data.getProductName());
		
		// SDKHelper is told of success before the analytics calls, and any exception from those
		// calls is swallowed.
		DybSdkMatrix.executePay(context, payInfo, new DybSdkPayListener() {
			@Override
			public void onSuccess() {
				SDKHelper.paySuccess(data);
				try {
					KuaishouApi.onPay(Double.parseDouble(data.getMoney()));
					
		    		BaiduApi.getInstance().purchase(data.getMoney());
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailed(String error) {
				SDKHelper.payFail();
			}
		});
	}

	/**
	 * 退出游戏
	 * 
	 * @param context
	 */
	public void sdkExit(final Activity context) {
		DybSdkMatrix.executeExit(context, new DybSdkExitListener() {
			@Override
			public void exit() {
				Log.d(TAG, "exit success, sdkExit=" + mSdkExit);
				// When mSdkExit is true, the activity is finished and the process is killed; when
				// false, exit is left to the game through SDKHelper.exitSuccess.
				if (mSdkExit) {
					context.finish();
					android.os.Process.killProcess(android.os.Process.myPid());
				} else {
					SDKHelper.exitSuccess();
				}
			}
		});
	}

	/**
	 * 退出登录
	 * 
	 * @param context
	 */
	public void sdkLogout(final Activity context) {
		// SDKHelper is notified right away and does not wait for any DybSdkMatrix callback.
		DybSdkMatrix.logout();
		SDKHelper.onLogout();
	}

	/**
	 * The forum counts as supported exactly when a non-empty TapTap app id was configured.
	 */
	public boolean isSupportForum()  {
		if(TextUtils.isEmpty(mTaptapAppid))
		{
			return false;
		}
		return true;
	}
	public void openForum(final Activity context) {
		if(isSupportForum())
		{
			int orientation = TapTapSdk.ORIENTATION_LANDSCAPE;
			if("1".equals(mIsLandscape))
			{	
				orientation = TapTapSdk.ORIENTATION_PORTRAIT;
			}
			// The forum opens with a null fourth argument and Locale.CHINA.
			TapTapSdk.openTapTapForum(context,mTaptapAppid, orientation, null, Locale.CHINA);
		}
	}
	
	public void checkWxAuth() {
		LogUtil.i("DYBGWSDK checkWxAuth");
		// On success, five profile fields are copied into the integration layer's WxUserInfo
		// before SDKHelper is notified.
		DybSdkMatrix.wxAuth(new DybWxAuthListener() {
			@Override
			public void onFailed(String error) {
				LogUtil.i("DYBGWSDK checkWxAuth onFailed");
				SDKHelper.checkWxAuthFailed();
			}

			@Override
			public void onSuccess(DybWxUserInfo info) {
				LogUtil.i("DYBGWSDK checkWxAuth onSuccess");
				WxUserInfo wxUserInfo = new WxUserInfo();
				wxUserInfo.setCity(info.getCity());
				wxUserInfo.setCountry(info.getCountry());
				wxUserInfo.setHeadImgUrl(info.getHeadImgUrl());
				wxUserInfo.setNickname(info.getNickname());
				wxUserInfo.setSex(info.getSex());
				SDKHelper.checkWxAuthSuccess(wxUserInfo);
			}
		});
	}
	
}
