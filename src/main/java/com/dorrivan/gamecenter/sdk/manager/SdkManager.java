/*
 * Runs the SDK's startup and account flows. It reads manifest settings into DybCommonInfo, sends
 * the init request that stores server switches, and requests permission, server time and the
 * client ip. Login either refreshes the saved token or registers a guest, and both paths end in
 * onUserLoginSuccess. That method marks the login, saves the named account, shows the float window
 * and notifies the game's login listener. Results come back through UserActionListener callbacks,
 * and each cast in them assumes the type UserAction delivers for that request.
 */
package com.dorrivan.gamecenter.sdk.manager;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.dorrivan.gamecenter.sdk.action.UserAction;
import com.dorrivan.gamecenter.sdk.action.UserActionListener;
import com.dorrivan.gamecenter.sdk.bean.DybCommonInfo;
import com.dorrivan.gamecenter.sdk.bean.DybInitBean;
import com.dorrivan.gamecenter.sdk.bean.DybLoginBean;
import com.dorrivan.gamecenter.sdk.bean.DybRoleBean;
import com.dorrivan.gamecenter.sdk.bean.SubmitDataBean;
import com.dorrivan.gamecenter.sdk.bean.UserInfo;
import com.dorrivan.gamecenter.sdk.listener.DybInitListener;
import com.dorrivan.gamecenter.sdk.listener.DybSdkLoginListener;
import com.dorrivan.gamecenter.sdk.listener.DybSubmitRoleListener;
import com.dorrivan.gamecenter.sdk.permissions.OnPermission;
import com.dorrivan.gamecenter.sdk.permissions.XXPermissions;
import com.dorrivan.gamecenter.sdk.utils.DataUtil;
import com.dorrivan.gamecenter.sdk.utils.LogUtil;
import com.dorrivan.gamecenter.sdk.utils.ToutiaoUtil;
import com.dorrivan.gamecenter.sdk.utils.UserAccountUtil;

import java.util.List;

import org.json.JSONException;

/**
 * 初始化、登录和角色上报的流程
 */
public class SdkManager {

    /**
     * 从 AndroidManifest 的 application meta-data 读取 Sdk 参数。在 ResourceUtil.init 之前调用，不使用资源。
     */
    public static void initParams(Activity activity) {
        Bundle metaData = null;
        try {
            // GET_META_DATA is required; without it the returned ApplicationInfo carries no
            // metaData bundle.
            metaData = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, metaData stays null and every readMeta call below returns an
            // empty string.
            e.printStackTrace();
        }
        DybCommonInfo info = DybCommonInfo.getCommonInfo();
        info.setAppId(readMeta(metaData, "DYB_APP_ID"));
        info.setAppKey(readMeta(metaData, "DYB_APP_KEY"));
        info.setChannel(readMeta(metaData, "DYB_CHANNEL"));
        info.setSubChannel(readMeta(metaData, "DYB_SUB_CHANNEL"));
        info.setTestUrl(readMeta(metaData, "DYB_TEST_URL"));
        // Boolean.parseBoolean returns true only for 'true' in any letter case, so a missing key
        // or any other text gives false.
        info.setDebugFloatWindow(Boolean.parseBoolean(readMeta(metaData, "DYB_DEBUG_FLOAT_WINDOW")));
        info.setPrintLog(Boolean.parseBoolean(readMeta(metaData, "DYB_PRINT_LOG")));
        info.setWxAppId(readMeta(metaData, "DYB_WX_APP_ID"));
        info.setShowEnvelopesFloatWindow(Boolean.parseBoolean(readMeta(metaData, "DYB_SHOW_ENVELOPES")));
        info.setTouTiaoAppName(readMeta(metaData, "DYB_TOUTIAO_APP_NAME"));
        info.setTouTiaoAppChannel(readMeta(metaData, "DYB_TOUTIAO_CHANNEL"));
        info.setTouTiaoAid(readMeta(metaData, "DYB_TOUTIAO_AID"));
        // Trace: a missing key gives "" and a limit of 0, and "50" gives 50. A value of "5.5" or
        // "abc" throws; the error is logged and the setter is never called.
        String limitMoney = readMeta(metaData, "DYB_TOUTIAO_LIMIT_MONEY");
        try {
            info.setToutiaoLimitMoney(TextUtils.isEmpty(limitMoney) ? 0 : Integer.parseInt(limitMoney));
        } catch (NumberFormatException e) {
            LogUtil.e("DYB_TOUTIAO_LIMIT_MONEY is not an integer: " + limitMoney);
        }
        // ANDROID_ID can come back null, in which case an empty string is stored instead.
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        info.setDeviceId(androidId == null ? "" : androidId);
        LogUtil.i("appId=" + info.getAppId() + ",channel=" + info.getChannel() + ",subChannel=" + info.getSubChannel()
                + ",testUrl=" + info.getTestUrl());
    }

    /**
     * meta-data 的值可能是 Integer、Boolean 或 Float，统一转成 String；没有时为 ""
     */
    private static String readMeta(Bundle metaData, String key) {
        // Bundle.get returns the raw typed value. For example, an integer 30 comes back as "30"
        // and a boolean true as "true", which the parseBoolean calls above then read.
        Object value = metaData == null ? null : metaData.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * 初始化请求，成功后保存服务器的开关
     */
    public static void requestInit(final Activity activity, final DybInitListener listener) {
        // ToutiaoUtil.init runs before the request, whether or not init then succeeds.
        ToutiaoUtil.init(activity.getApplication());
        UserAction.initSdk(new UserActionListener() {
            @Override
            public void onSuccess(Object obj) {
                // The success object is cast to DybInitBean. The listener must be non-null,
                // because both branches call it without a check.
                DybInitBean bean = (DybInitBean) obj;
                DataUtil.saveShowVerifyCode(activity, bean.isOpenVerifyCode());
                DataUtil.saveShowFloatWindow(activity, bean.isOpenWindow());
                DataUtil.saveDebugMode(activity, bean.isDebugMode());
                DataUtil.saveAuth(activity, bean.isAuthCheck());
                // 必须在 saveShowFloatWindow 之后：配置里没有 1 时会关闭浮窗
                DataUtil.saveFloatWindowConfig(activity, bean.getWindowCfg());
                // The game hears of success only after every switch above has been saved, so the
                // code it runs next sees them.
                listener.onSuccess();
            }

            @Override
            public void onFailed(Object obj) {
                LogUtil.e("init failed: " + obj);
                // String.valueOf turns a null failure object into the text "null" instead of
                // throwing.
                listener.onFailed(String.valueOf(obj));
            }
        });
    }

    /**
     * 申请存储权限（用户中心需要）
     */
    public static void requestPermission(Activity activity) {
        // 已有权限时 XXPermissions 直接回调 hasPermission
        XXPermissions.with(activity).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        // Results are only logged; nothing is stored or retried.
                        LogUtil.i("permission granted: " + granted);
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        LogUtil.e("permission denied: " + denied);
                    }
                });
    }

    /**
     * 获取服务器日期，用于统计当天的注册次数
     */
    public static void requestServerTime(final Activity activity) {
        UserAction.onGetServerTime(new UserActionListener() {
            @Override
            public void onSuccess(Object obj) {
                // The success object is cast to String and saved as is. On failure nothing is
                // saved here; the error is only logged.
                DataUtil.saveServerTime(activity, (String) obj);
            }

            @Override
            public void onFailed(Object obj) {
                LogUtil.e("get server time failed: " + obj);
            }
        });
    }

    /**
     * 获取客户端 ip，支付时随广告数据上报
     */
    public static void requestIp(Activity activity) {
        UserAction.onQueryIpAddr(new UserActionListener() {
            @Override
            public void onSuccess(Object obj) {
                // The success object is cast to String and stored on the common info. On failure
                // this call leaves the ip unset.
                DybCommonInfo.getCommonInfo().setIp((String) obj);
            }

            @Override
            public void onFailed(Object obj) {
                LogUtil.e("get ip failed: " + obj);
            }
        });
    }

    /**
     * 登录：本地有账号名和 accountToken 时刷新 token 自动登录，否则注册一个游客账号。
     * 登出会把账号名清空，所以登出后不会自动登录。
     */
    public static void login(final Activity activity) {
        UserInfo account = UserAccountUtil.getLoginAccount();
        // Example: a saved name with an empty accountToken falls through to guest registration,
        // which creates a new account.
        if (!TextUtils.isEmpty(account.getName()) && !TextUtils.isEmpty(account.getAccountToken())) {
            // The refreshed account comes back as a UserInfo and is reported as an existing login,
            // not a first one.
            UserAction.refreshToken(account.getAccountToken(), new UserActionListener() {
                @Override
                public void onSuccess(Object obj) {
                    onUserLoginSuccess(activity, (UserInfo) obj);
                }

                @Override
                public void onFailed(Object obj) {
                    onLoginFailed(obj);
                }
            });
        } else {
            UserAction.onGuestRegisterServer(new UserActionListener() {
                @Override
                public void onSuccess(Object obj) {
                    // The register count is saved first; then the new account is reported with
                    // isFirstLogin true.
                    DataUtil.saveRegisterNum(activity);
                    onUserLoginSuccess(activity, (UserInfo) obj, true);
                }

                @Override
                public void onFailed(Object obj) {
                    onLoginFailed(obj);
                }
            });
        }
    }

    /**
     * Shared by both login paths. The error reaches the game only when a login listener is set.
     */
    private static void onLoginFailed(Object obj) {
        LogUtil.e("login failed: " + obj);
        DybSdkLoginListener loginListener = ListenerManager.getInstance().getLoginListener();
        if (loginListener != null) {
            loginListener.onFailed(String.valueOf(obj));
        }
    }

    /**
     * 已有账号登录成功。userInfo 是服务器刚返回的账号（本地不保存 tokens）。
     */
    public static void onUserLoginSuccess(Activity activity, UserInfo userInfo) {
        // Same as the three-argument form with isRegister false.
        onUserLoginSuccess(activity, userInfo, false);
    }

    /**
     * @param isRegister 新注册的账号为 true，作为首次登录告诉游戏
     */
    public static void onUserLoginSuccess(Activity activity, UserInfo userInfo, boolean isRegister) {
        // Marked as logged in before saving or notifying, so the flag is set even when saving
        // fails.
        DybLoginBean.getInstance().setLogined(true);
        // 记录登录时间，账号列表按它排序。账号按名字保存，没有名字的回复无法保存
        if (!TextUtils.isEmpty(userInfo.getName())) {
            userInfo.setLoginTime(System.currentTimeMillis());
            try {
                // A JSONException here is only printed, and login still goes on to the float
                // window and the listener.
                UserAccountUtil.setLoginAccount(userInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (isRegister) {
            // Only new registrations are flagged for ToutiaoUtil; refresh logins leave the flag
            // unchanged.
            ToutiaoUtil.setRegister(true);
        }
        // Called on every successful login. FloatWindowManager only logs when a view is already
        // held or the server switch is off.
        FloatWindowManager.showFloatWindow(activity);
        DybSdkLoginListener loginListener = ListenerManager.getInstance().getLoginListener();
        if (loginListener != null) {
            // The game receives the reply's tokens. isRegister is true for a guest registration
            // and false for a token refresh.
            loginListener.onSuccess(userInfo.getId(), userInfo.getTokens(), isRegister);
        } else {
            LogUtil.e("login listener is null");
        }
    }

    /**
     * 上报角色数据：角色信息加当前账号名
     */
    public static void submitRole(Activity activity, DybRoleBean roleBean, final DybSubmitRoleListener listener) {
        SubmitDataBean bean = new SubmitDataBean();
        bean.setSubmitType(roleBean.getSubmitType());
        bean.setRoleId(roleBean.getRoleId());
        bean.setRoleName(roleBean.getRoleName());
        bean.setRoleLevel(roleBean.getRoleLevel());
        bean.setServerId(roleBean.getServerId());
        bean.setServerName(roleBean.getServerName());
        // Reads the saved login account, so a report made before any login sends whatever name
        // UserAccountUtil returns at that moment.
        bean.setUname(UserAccountUtil.getLoginAccount().getName());
        UserAction.submitData(bean, new UserActionListener() {
            @Override
            public void onSuccess(Object obj) {
                // The listener must be non-null, because both branches call it without a check.
                listener.onSuccess();
            }

            @Override
            public void onFailed(Object obj) {
                LogUtil.e("submit role failed: " + obj);
                listener.onFailed(String.valueOf(obj));
            }
        });
    }
}
