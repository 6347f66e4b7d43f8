/*
 * Static entry point that the game calls. init stores the activity and creates the DybSdkCenter
 * that every other call except getActivity and the customer-service pair forwards to. Until init
 * runs, callbacks is null, so those forwards throw NullPointerException.
 */
package com.dorrivan.gamecenter.sdk.matrix;

import android.app.Activity;

import com.dorrivan.gamecenter.sdk.bean.DybPayInfo;
import com.dorrivan.gamecenter.sdk.bean.DybRoleBean;
import com.dorrivan.gamecenter.sdk.listener.DybInitListener;
import com.dorrivan.gamecenter.sdk.listener.DybListenerManager;
import com.dorrivan.gamecenter.sdk.listener.DybSdkCustomerServiceListener;
import com.dorrivan.gamecenter.sdk.listener.DybSdkExitListener;
import com.dorrivan.gamecenter.sdk.listener.DybSdkLoginListener;
import com.dorrivan.gamecenter.sdk.listener.DybSdkLogoutListener;
import com.dorrivan.gamecenter.sdk.listener.DybSdkPayListener;
import com.dorrivan.gamecenter.sdk.listener.DybSubmitRoleListener;
import com.dorrivan.gamecenter.sdk.listener.DybWxAuthListener;

/**
 * 调用接口
 */
public class DybSdkMatrix {

    /**
     * Set by init and executeLogin. DybSdkCenter reads it through getActivity for toasts, message
     * strings and QQ logout.
     */
    private static Activity mActivity;
    private static DybSdkCenter callbacks;

    /**
     * 初始化
     */
    public static void init(Activity activity, DybInitListener listener) {
        mActivity = activity;
        // Each init call replaces the instance. lastTime is static in DybSdkCenter, so the
        // throttle carries over to the new one.
        callbacks = new DybSdkCenter();
        callbacks.onInit(activity, listener);
    }

    /**
     * 登录
     */
    public static void executeLogin(Activity activity, DybSdkLoginListener listener) {
        callbacks.onLogin(activity, listener);
        // The activity is stored after onLogin returns, even when the login was throttled or
        // rejected.
        mActivity = activity;
    }

    /**
     * 支付
     */
    public static void executePay(Activity activity, DybPayInfo payInfo, DybSdkPayListener listener) {
        callbacks.onPay(activity, payInfo, listener);
    }

    /**
     * 退出登录
     */
    public static void logout() {
        callbacks.logout();
    }

    /**
     * 退出
     */
    public static void executeExit(Activity activity, DybSdkExitListener listener) {
        callbacks.onExit(activity, listener);
    }

    /**
     * onResume
     */
    public static void onResume(Activity activity) {
        callbacks.onResume(activity);
    }

    /**
     * onPause
     */
    public static void onPause(Activity activity) {
        callbacks.onPause(activity);
    }

    /**
     * 角色数据上报
     */
    public static void submitData(Activity activity, DybRoleBean roleBean, DybSubmitRoleListener listener) {
        callbacks.onSubmitRoleData(activity, roleBean, listener);
    }

    /**
     * 退出登录监听
     */
    public static void onLogout(DybSdkLogoutListener listener) {
        callbacks.onLogout(listener);
    }

    /**
     * 微信授权
     */
    public static void wxAuth(DybWxAuthListener wxAuthListener) {
        callbacks.wxLogin(wxAuthListener);
    }

    /**
     * 获取activity
     */
    public static Activity getActivity() {
        // Returns null before init has run.
        return mActivity;
    }

    /**
     * 设置客服监听
     */
    public static void setCustomerServiceListener(DybSdkCustomerServiceListener customerServiceListener) {
        // This goes straight to DybListenerManager and does not touch callbacks, so it works even
        // before init.
        DybListenerManager.getInstance().setCustomerServiceListener(customerServiceListener);
    }


    /**
     * 获取客服监听
     */
    public static DybSdkCustomerServiceListener getCustomerServiceListener() {
        return DybListenerManager.getInstance().getCustomerServiceListener();
    }

}
