package com.dorrivan.integrate.helper;

import android.os.Handler;
import android.os.Looper;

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
import com.dorrivan.integrate.util.LogUtil;

/**
 * Every channel event passes here: the red-packet state and the plugins are updated, then the
 * game's listener is told on the main thread. Events before a listener is set are only logged.
 */
public class SDKHelper {

    private static SDKListener listener;

    private interface Event {
        void send(SDKListener listener);
    }

    public static void setListener(SDKListener sdkListener) {
        listener = sdkListener;
    }

    public static void initSuccess() {
        notifyGame("initSuccess", l -> l.onInitSuccess());
    }

    public static void initFail() {
        notifyGame("initFail", l -> l.onInitFail());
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
        notifyGame("loginSuccess", l -> l.onLoginSuccess(result));
    }

    public static void loginFail() {
        notifyGame("loginFail", l -> l.onLoginFail());
    }

    /**
     * Also hides the red-packet ball, which belongs to the account that left.
     */
    public static void onLogout() {
        DybInfoBean.getInstance().setLogined(false);
        RedPacketManage.getInstance().hideFloatWindow();
        notifyGame("onLogout", l -> l.onLogout());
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
        notifyGame("setDataSuccess", l -> l.onSetDataSuccess(params));
    }

    public static void paySuccess(final PayParams params) {
        PluginManager plugins = SDKDYB.getInstance().getPluginManager();
        if (plugins != null) {
            plugins.onPaySuccess(new PluginPayParams(params));
        }
        notifyGame("paySuccess", l -> l.onPaySuccess(params));
    }

    public static void payFail() {
        notifyGame("payFail", l -> l.onPayFail());
    }

    public static void exitSuccess() {
        notifyGame("exitSuccess", l -> l.onExitSuccess());
    }

    public static void checkWxAuthSuccess(final WxUserInfo info) {
        notifyGame("checkWxAuthSuccess", l -> l.onWxAuthSuccess(info));
    }

    public static void checkWxAuthFailed() {
        notifyGame("checkWxAuthFailed", l -> l.onWxAuthFailed());
    }

    /**
     * Runs at once on the main thread, else posts to it.
     */
    private static void notifyGame(String name, final Event event) {
        LogUtil.i("SDKHelper " + name);
        final SDKListener current = listener;
        if (current == null) {
            LogUtil.e("SDKHelper " + name + ": no listener set");
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            event.send(current);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> event.send(current));
        }
    }
}
