package com.dorrivan.integrate.redpacket;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivan.integrate.redpacket.bean.DybInfoBean;
import com.dorrivan.integrate.redpacket.view.FloatWindowView;
import com.dorrivan.integrate.util.LogUtil;

/**
 * Holds at most one red-packet ball. checkEnvelopes asks the red-packet server and shows the ball
 * when the account has red packets.
 */
public class RedPacketManage {

    private static RedPacketManage instance;
    private FloatWindowView floatWindowView;

    private RedPacketManage() {
    }

    public static RedPacketManage getInstance() {
        if (instance == null) {
            instance = new RedPacketManage();
        }
        return instance;
    }

    /**
     * Needs a logged-in account and stored role params; without a login only logs.
     */
    public void checkEnvelopes(final Activity activity) {
        if (activity == null || !DybInfoBean.getInstance().isLogined() || DybInfoBean.getInstance().getResult() == null) {
            LogUtil.e("checkEnvelopes: not logged in");
            return;
        }
        HttpActions.checkEnvelopes(new HttpActions.UserActionListener() {
            @Override
            public void onSuccess(String data) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFloatWindow(activity);
                    }
                });
            }

            @Override
            public void onFailed(String msg) {
                LogUtil.e("checkEnvelopes failed: " + msg);
            }
        });
    }

    /**
     * UI thread only. A second call while the ball shows does nothing.
     */
    public void showFloatWindow(Activity activity) {
        if (floatWindowView == null) {
            floatWindowView = new FloatWindowView(activity);
            activity.addContentView(floatWindowView, new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            LogUtil.i("red packet float window already shown");
        }
    }

    /**
     * Null-safe. Removes the ball from its activity, so the next showFloatWindow adds a new one.
     */
    public void hideFloatWindow() {
        final FloatWindowView view = floatWindowView;
        floatWindowView = null;
        if (view == null) {
            return;
        }
        ((Activity) view.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            }
        });
    }

    /**
     * Null while no ball shows.
     */
    public FloatWindowView getFloatWindowView() {
        return floatWindowView;
    }
}
