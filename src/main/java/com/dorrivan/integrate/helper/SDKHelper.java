package com.dorrivan.integrate.helper;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.api.UserManager;
import com.dorrivan.integrate.bean.LoginResult;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.bean.WxUserInfo;
import com.dorrivan.integrate.plugin.PluginManager;
import com.dorrivan.integrate.plugin.PluginPayParams;
import com.dorrivan.integrate.plugin.PluginRoleParams;
import com.dorrivan.integrate.redpacket.RedPacketManage;
import com.dorrivan.integrate.redpacket.bean.DybInfoBean;

/**
 * Every channel event passes here: the red-packet state and the plugins are updated, then the
 * game's listener is told. Every event arrives on the main thread: from the game's own calls, the
 * SDK's dialogs or the lower SDK's AsyncTask.onPostExecute. Events before a listener is set are
 * dropped.
 */
public class SDKHelper {

    private static SDKListener listener;

    public static void setListener(SDKListener sdkListener) {
        listener = sdkListener;
    }

    public static void initSuccess() {
        if (listener != null) {
            listener.onInitSuccess();
        }
    }

    public static void initFail() {
        if (listener != null) {
            listener.onInitFail();
        }
    }

    /**
     * UserManager has stored the result already. A first login of this account on this device is
     * told to the plugins as a registration.
     */
    public static void loginSuccess(final LoginResult result) {
        PluginManager plugins = SDKDYB.getInstance().getPluginManager();
        if (plugins != null && UserManager.getInstance().isRegister()) {
            plugins.onRegister();
        }
        if (listener != null) {
            listener.onLoginSuccess(result);
        }
    }

    public static void loginFail() {
        if (listener != null) {
            listener.onLoginFail();
        }
    }

    /**
     * Also hides the red-packet ball, which belongs to the account that left.
     */
    public static void onLogout() {
        DybInfoBean.getInstance().setLogined(false);
        RedPacketManage.getInstance().hideFloatWindow();
        if (listener != null) {
            listener.onLogout();
        }
    }

    /**
     * Stores the role for the red-packet requests. Entering the game (1) or creating a role (2)
     * checks for red packets, which shows the ball; creating (2) and levelling up (3) go to the
     * plugins.
     */
    public static void setDataSuccess(final SubmitExtraDataParams params) {
        DybInfoBean.getInstance().setRoleParams(params);
        int type = params.getSubmitType();
        if (type == 1 || type == 2) {
            RedPacketManage.getInstance().checkEnvelopes(SDKDYB.getInstance().getContext());
        }
        PluginManager plugins = SDKDYB.getInstance().getPluginManager();
        if (plugins != null) {
            if (type == 2) {
                plugins.onRoleCreate(new PluginRoleParams(params));
            } else if (type == 3) {
                plugins.onRoleUpgrade(new PluginRoleParams(params));
            }
        }
        if (listener != null) {
            listener.onSetDataSuccess(params);
        }
    }

    public static void paySuccess(final PayParams params) {
        PluginManager plugins = SDKDYB.getInstance().getPluginManager();
        if (plugins != null) {
            plugins.onPaySuccess(new PluginPayParams(params));
        }
        if (listener != null) {
            listener.onPaySuccess(params);
        }
    }

    public static void payFail() {
        if (listener != null) {
            listener.onPayFail();
        }
    }

    /**
     * The player confirmed the exit; the plugins hear of it here.
     */
    public static void exitSuccess() {
        PluginManager plugins = SDKDYB.getInstance().getPluginManager();
        if (plugins != null) {
            plugins.onExitApp();
        }
        if (listener != null) {
            listener.onExitSuccess();
        }
    }

    public static void checkWxAuthSuccess(final WxUserInfo info) {
        if (listener != null) {
            listener.onWxAuthSuccess(info);
        }
    }

    public static void checkWxAuthFailed() {
        if (listener != null) {
            listener.onWxAuthFailed();
        }
    }
}
