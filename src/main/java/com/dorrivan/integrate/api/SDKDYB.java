package com.dorrivan.integrate.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.adapter.IActivityCallback;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.helper.SDKHelper;
import com.dorrivan.integrate.plugin.PluginManager;
import com.dorrivan.integrate.plugin.PluginPayParams;
import com.dorrivan.integrate.redpacket.wx.DybWxApi;
import com.dorrivan.integrate.sdk.BaiduApi;
import com.dorrivan.integrate.sdk.DYBGWSDK;
import com.dorrivan.integrate.util.LogUtil;

/**
 * The channel layer's core, called by the game. Order of use: SDKHelper.setListener, then init in
 * the activity's onCreate before forwarding onCreate, then the lifecycle forwarders, login,
 * submitExtraData, pay and exit. Results reach the game through SDKHelper's listener.
 */
public class SDKDYB {

    private static SDKDYB instance;

    private Activity context;
    private SDKConfigData sdkParams;
    private IActivityCallback activityCallback;
    private PluginManager pluginManager;

    private SDKDYB() {
    }

    public static SDKDYB getInstance() {
        if (instance == null) {
            instance = new SDKDYB();
        }
        return instance;
    }

    /**
     * Reads the settings, starts Baidu reporting, WeChat, the plugins and then the lower SDK, which
     * ends in SDKHelper.initSuccess or initFail. A null activity goes straight to initFail.
     */
    public void init(Activity activity) {
        if (activity == null) {
            LogUtil.e("SDKDYB init: activity is null");
            SDKHelper.initFail();
            return;
        }
        context = activity;
        SDKConfigData params = ComponentFactory.getInstance().getSDKConfigData(activity);
        sdkParams = params != null ? params : new SDKConfigData(null);

        BaiduApi.getInstance().init(activity);
        DybWxApi.getInstance().register(activity);
        pluginManager = new PluginManager(activity);
        pluginManager.init(activity);

        DYBGWSDK.getInstance().initSDK(activity, sdkParams);
    }

    /**
     * The game activity given to init; null before init.
     */
    public Activity getContext() {
        return context;
    }

    /**
     * Never null: empty settings before init.
     */
    public SDKConfigData getSDKParams() {
        if (sdkParams == null) {
            sdkParams = new SDKConfigData(null);
        }
        return sdkParams;
    }

    public void setActivityCallback(IActivityCallback callback) {
        activityCallback = callback;
    }

    /**
     * Null before init.
     */
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public void login() {
        DYBGWSDK.getInstance().login(context);
    }

    public void switchAccount() {
        DYBGWSDK.getInstance().switchAccount(context);
    }

    public void logout() {
        DYBGWSDK.getInstance().sdkLogout(context);
    }

    /**
     * The plugins hear of the order before the lower SDK's pay starts.
     */
    public void pay(PayParams params) {
        if (pluginManager != null) {
            pluginManager.onCreateOrder(new PluginPayParams(params));
        }
        DYBGWSDK.getInstance().pay(context, params);
    }

    public void submitExtraData(SubmitExtraDataParams params) {
        DYBGWSDK.getInstance().setData(context, params);
    }

    /**
     * The plugins hear of the exit in SDKHelper.exitSuccess, once the player confirms it.
     */
    public void exit() {
        DYBGWSDK.getInstance().sdkExit(context);
    }

    public boolean isSupportForum() {
        return DYBGWSDK.getInstance().isSupportForum();
    }

    public void openForum() {
        DYBGWSDK.getInstance().openForum(context);
    }

    public void checkWxAuth() {
        DYBGWSDK.getInstance().checkWxAuth();
    }

    public void onCreate(Bundle savedInstanceState) {
        if (activityCallback != null) {
            activityCallback.onCreate(savedInstanceState);
        }
    }

    public void onStart() {
        if (activityCallback != null) {
            activityCallback.onStart();
        }
    }

    public void onRestart() {
        if (activityCallback != null) {
            activityCallback.onRestart();
        }
    }

    public void onResume() {
        if (activityCallback != null) {
            activityCallback.onResume();
        }
        if (pluginManager != null) {
            pluginManager.onResume();
        }
    }

    public void onPause() {
        if (activityCallback != null) {
            activityCallback.onPause();
        }
        if (pluginManager != null) {
            pluginManager.onPause();
        }
    }

    public void onStop() {
        if (activityCallback != null) {
            activityCallback.onStop();
        }
    }

    public void onDestroy() {
        if (activityCallback != null) {
            activityCallback.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        if (activityCallback != null) {
            activityCallback.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onBackPressed() {
        if (activityCallback != null) {
            activityCallback.onBackPressed();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallback != null) {
            activityCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
