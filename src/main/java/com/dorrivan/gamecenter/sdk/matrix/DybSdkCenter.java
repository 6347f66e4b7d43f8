/*
 * Implements DybSdkCallbacks and does the work behind each DybSdkMatrix entry point.
 * Initialisation first resolves the main API host and then the ad host through two chained
 * DomainOptimizeLib lookups, and only then runs the SDK-wide setup in init. Login, pay and exit
 * share one static timestamp that rejects calls within three seconds of the last accepted one.
 * Pay, role submission and WeChat auth first require DybLoginBean to report a login. Logout clears
 * that flag, hides the float windows, blanks the stored account name and logs out of QQ.
 */
package com.dorrivan.gamecenter.sdk.matrix;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.dorrivan.gamecenter.sdk.action.EnvelopesAction;
import com.dorrivan.gamecenter.sdk.action.UserActionListener;
import com.dorrivan.gamecenter.sdk.bean.DybCommonInfo;
import com.dorrivan.gamecenter.sdk.bean.DybLoginBean;
import com.dorrivan.gamecenter.sdk.bean.DybPayInfo;
import com.dorrivan.gamecenter.sdk.bean.DybRoleBean;
import com.dorrivan.gamecenter.sdk.bean.UserInfo;
import com.dorrivan.gamecenter.sdk.envelopes.EnvManager;
import com.dorrivan.gamecenter.sdk.envelopes.bean.EnvelopesRoleBean;
import com.dorrivan.gamecenter.sdk.listener.DybInitListener;
import com.dorrivan.gamecenter.sdk.listener.DybListenerManager;
import com.dorrivan.gamecenter.sdk.listener.DybSdkCallbacks;
import com.dorrivan.gamecenter.sdk.listener.DybSdkExitListener;
import com.dorrivan.gamecenter.sdk.listener.DybSdkLoginListener;
import com.dorrivan.gamecenter.sdk.listener.DybSdkLogoutListener;
import com.dorrivan.gamecenter.sdk.listener.DybSdkPayListener;
import com.dorrivan.gamecenter.sdk.listener.DybSubmitRoleListener;
import com.dorrivan.gamecenter.sdk.listener.DybWxAuthListener;
import com.dorrivan.gamecenter.sdk.manager.FloatWindowManager;
import com.dorrivan.gamecenter.sdk.manager.ListenerManager;
import com.dorrivan.gamecenter.sdk.manager.SdkManager;
import com.dorrivan.gamecenter.sdk.net.HttpConstant;
import com.dorrivan.gamecenter.sdk.newdlg.UserExitGameDlg;
import com.dorrivan.gamecenter.sdk.oauth.qq.DybQqApi;
import com.dorrivan.gamecenter.sdk.oauth.wx.DybWxApi;
import com.dorrivan.gamecenter.sdk.oauth.wx.DybWxUserInfo;
import com.dorrivan.gamecenter.sdk.utils.CheckLifeCycle;
import com.dorrivan.gamecenter.sdk.utils.LogUtil;
import com.dorrivan.gamecenter.sdk.utils.ParseUtil;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;
import com.dorrivan.gamecenter.sdk.utils.UserAccountUtil;
import com.dorrivan.sdk.domain.DomainOptListener;
import com.dorrivan.sdk.domain.DomainOptimizeLib;

import org.json.JSONException;

public class DybSdkCenter implements DybSdkCallbacks {

    /**
     * This timestamp is static and shared by onLogin, onPay and onExit, so it throttles across all
     * three. A login accepted at 0 ms blocks a pay at 2000 ms. A pay at 3000 ms passes because the
     * test below is strictly less-than.
     */
    private static long lastTime = 0;

    /**
     * This is in milliseconds, matching System.currentTimeMillis.
     */
    private static final long REQUEST_INTERVAL = 3000;

    @Override
    public void onInit(final Activity activity, final DybInitListener listener) {

        // A null activity fails at once, before any SDK parameter or resource setup runs.
        if (activity == null) {
            listener.onFailed("activity is null");
        } else {
            Log.i("DybSdk", "--------初始化---------");

            /**
             * 初始化Sdk参数
             */
            SdkManager.initParams(activity);

            /**
             * 初始化本地资源类
             */
            ResourceUtil.init(activity);

            /**
             * debugmode提示
             */
            SdkUtil.toastDebugLong(activity, ResourceUtil.getString("dyb_debug_mode"));

            /**
             * 优化初始化地址域名
             */
            String baseUrl = HttpConstant.getInstance().getDybUrl();
            // The print-log flag is passed as the debug argument only to the main-host lookup; the
            // ad-host lookup uses the two-argument constructor.
            boolean isDebug = DybCommonInfo.getCommonInfo().isPrintLog();
            final DomainOptimizeLib domainOptimize = new DomainOptimizeLib(baseUrl, 0, isDebug);
            // The rest of initialisation runs only inside the nested callback, so both the API URL
            // and the ad URL are set before init sends its first request.
            domainOptimize.request(activity, new DomainOptListener() {
                @Override
                public void onOptDomain(String url) {
                    // 初始化域名设置
                    HttpConstant.getInstance().setDybUrl(url);

                    // 初始化广告域名
                    DomainOptimizeLib domainoptimize = new DomainOptimizeLib(HttpConstant.getInstance().getAdHost(),
                            1);
                    domainoptimize.request(activity, new DomainOptListener() {
                        @Override
                        public void onOptDomain(String url) {
                            HttpConstant.getInstance().setAdUrl(url);
                            // 处理各种事项
                            DybSdkCenter.this.init(activity, listener);
                        }
                    });
                }
            });
        }
    }

    /**
     * The caller's init listener goes only to SdkManager.requestInit; none of the later steps
     * receive it.
     */
    private void init(Activity activity, DybInitListener listener) {
        // 发起初始化请求
        SdkManager.requestInit(activity, listener);
        // 申请权限
        SdkManager.requestPermission(activity);
        // 初始化解析工具类
        ParseUtil.init();
        // 初始化SdkUtil
        SdkUtil.init();
        // 初始化UserExitGameDlg
        UserExitGameDlg.initConfInfo();
        // 初始化UserAccountUtil
        UserAccountUtil.init(activity);
        // 获取服务器时间
        SdkManager.requestServerTime(activity);
        // 获取Ip
        SdkManager.requestIp(activity);
        // 记录生命周期
        CheckLifeCycle.add(CheckLifeCycle.ON_CREATE);
        // 校验版本
        SdkUtil.checkTargetSdkVersion(activity);
        // 测试模式
        if (DybCommonInfo.getCommonInfo().isDebugFloatWindow()) {
            SdkUtil.toast(activity, ResourceUtil.getString("dyb_using_test_url"));
        }
        // 微信注册
        DybWxApi.getInstance().register(activity);
    }

    /**
     * 登录
     */
    @Override
    public void onLogin(final Activity activity, DybSdkLoginListener listener) {
        LogUtil.i("--------登陆---------");
        // 这里屏蔽了CP频繁调用登录
        long nowTime = System.currentTimeMillis();
        // A throttled login returns after a toast, without calling the listener.
        if ((nowTime - lastTime) < REQUEST_INTERVAL) {
            SdkUtil.toast(activity, ResourceUtil.getString("operation_too_often"));
            return;
        }
        // The timestamp is updated before the null-activity check, so even a rejected
        // null-activity call starts a new three-second window.
        lastTime = nowTime;
        // 处理登录
        if (activity == null) {
            listener.onFailed("activity is null");
        } else {
            // The listener is registered before SdkManager.login starts the flow.
            ListenerManager.getInstance().setLoginListener(listener);
            SdkManager.login(activity);
        }
    }

    @Override
    public void onPay(final Activity activity, final DybPayInfo payInfo, final DybSdkPayListener listener) {
        LogUtil.i("--------支付---------");
        // 这里屏蔽未登录请求
        if (!DybLoginBean.getInstance().isLogined()) {
            // ResourceUtil.getString returns an int resource id, which Activity.getString turns
            // into text.
            int msg = ResourceUtil.getString("dyb_login_at_first");
            SdkUtil.toast(DybSdkMatrix.getActivity(), msg);
            listener.onFailed(DybSdkMatrix.getActivity().getString(msg));
            return;
        }
        // 这里屏蔽了CP频繁调用冲值
        long nowTime = System.currentTimeMillis();
        if ((nowTime - lastTime) < REQUEST_INTERVAL) {
            SdkUtil.toast(activity, ResourceUtil.getString("operation_too_often"));
            // A throttled pay returns without calling the listener.
            return;
        }
        lastTime = nowTime;
        // 处理充值
        payInfo.setOrderCreateTime((int) (System.currentTimeMillis() / 1000));
        payInfo.setDeviceId(DybCommonInfo.getCommonInfo().getDeviceId());
        payInfo.setChannel(DybCommonInfo.getCommonInfo().getChannel());
        payInfo.setSubChannel(DybCommonInfo.getCommonInfo().getSubChannel());
        // The payer name comes from the locally stored login account.
        payInfo.setName(UserAccountUtil.getLoginAccount().getName());
        DybPayInstance.execute(activity, payInfo, listener);
    }

    @Override
    public void logout() {
        LogUtil.i("--------游戏登出---------");
        // Logout has no throttle and no login check, so it runs the full sequence even when nobody
        // is logged in.
        DybLoginBean.getInstance().setLogined(false);
        // 隐藏浮窗
        EnvManager.getInstance().hideFloatWindow();
        FloatWindowManager.hideFloatWindow();
        // 清除本地账号
        UserInfo userInfo = UserAccountUtil.getLoginAccount();
        // Only the name is blanked before the account is written back. A JSONException is printed,
        // and logout still goes on to QQ.
        userInfo.setName("");
        try {
            UserAccountUtil.setLoginAccount(userInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DybQqApi.getInstance().logout(DybSdkMatrix.getActivity());

    }

    @Override
    public void onExit(Activity activity, DybSdkExitListener listener) {
        LogUtil.i("--------退出---------");
        // 这里屏蔽了CP频繁调用退出
        long nowTime = System.currentTimeMillis();
        if ((nowTime - lastTime) < REQUEST_INTERVAL) {
            // The activity is checked here only because it is used for the toast; a throttled exit
            // still returns without calling the listener.
            if (activity != null) {
                SdkUtil.toast(activity, ResourceUtil.getString("operation_too_often"));
            }
            return;
        }
        lastTime = nowTime;
        // 退出界面
        CheckLifeCycle.check();
        UserExitGameDlg.showExitGameDlg(listener);
    }

    @Override
    public void onResume(Activity activity) {
        LogUtil.i("--------onResume--------");
        // 处理onResume
        CheckLifeCycle.add(CheckLifeCycle.ON_RESUME);
        CheckLifeCycle.check();
    }

    @Override
    public void onPause(Activity activity) {
        LogUtil.i("--------onPause--------");
        // 处理onPause
        CheckLifeCycle.add(CheckLifeCycle.ON_PAUSE);
        CheckLifeCycle.check();
    }

    @Override
    public void onSubmitRoleData(final Activity activity, DybRoleBean roleBean, DybSubmitRoleListener listener) {
        LogUtil.i("--------上报角色信息---------");
        // 这里屏蔽未登录请求
        if (!DybLoginBean.getInstance().isLogined()) {
            int msg = ResourceUtil.getString("dyb_login_at_first");
            SdkUtil.toast(DybSdkMatrix.getActivity(), msg);
            listener.onFailed(DybSdkMatrix.getActivity().getString(msg));
            return;
        }
        // 将角色信息存入内存
        EnvelopesRoleBean envelopesRoleBean = EnvelopesRoleBean.getInstance();
        envelopesRoleBean.setRoleName(roleBean.getRoleName());
        envelopesRoleBean.setRoleLevel(roleBean.getRoleLevel());
        envelopesRoleBean.setServerName(roleBean.getServerName());
        envelopesRoleBean.setServerId(roleBean.getServerId());
        envelopesRoleBean.setRoleId(roleBean.getRoleId());
        // 上报角色信息
        SdkManager.submitRole(activity, roleBean, listener);
        // 找出用户红包状态
        if (TextUtils.equals(roleBean.getSubmitType(), "ENTER_GAME")
                || TextUtils.equals(roleBean.getSubmitType(), "CREATE_ROLE")) {
            EnvelopesAction.checkEnvelopes(new UserActionListener() {
                @Override
                public void onSuccess(Object obj) {
                    EnvManager.getInstance().showFloatWindow(activity);
                }

                @Override
                public void onFailed(Object obj) {
                    LogUtil.e((String) obj);
                    SdkUtil.toastDebug(DybSdkMatrix.getActivity(), (String) obj);
                }
            });
        }
    }

    @Override
    public void onLogout(DybSdkLogoutListener listener) {
        LogUtil.i("--------登出事件监听---------");
        // This only stores the listener; nothing is triggered here.
        DybListenerManager.getInstance().setLogoutListener(listener);
    }

    @Override
    public void wxLogin(final DybWxAuthListener wxAuthListener) {
        LogUtil.i("-------- 微信授权 ---------");
        if (wxAuthListener == null) {
            LogUtil.e("wxAuthListener is null");
            SdkUtil.toast(DybSdkMatrix.getActivity(), "wxAuthListener is null");
            return;
        }
        // The listener is registered before the login check, so it stays registered even when the
        // call is rejected.
        DybListenerManager.getInstance().setWxAuthListener(wxAuthListener);
        if (!DybLoginBean.getInstance().isLogined()) {
            int msg = ResourceUtil.getString("dyb_login_at_first");
            SdkUtil.toast(DybSdkMatrix.getActivity(), msg);
            wxAuthListener.onFailed(DybSdkMatrix.getActivity().getString(msg));
            return;
        }
        // If the auth check succeeds, the listener gets the user info directly. If it fails, a
        // WeChat login starts with the state "dyb_wx_game_state", and the listener is not called
        // here.
        EnvelopesAction.checkWxAuth(new UserActionListener() {
            @Override
            public void onSuccess(Object obj) {
                wxAuthListener.onSuccess((DybWxUserInfo) obj);
            }

            @Override
            public void onFailed(Object obj) {
                DybWxApi.getInstance().login("dyb_wx_game_state");
            }
        });
    }
}
