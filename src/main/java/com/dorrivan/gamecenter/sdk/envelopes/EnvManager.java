/*
 * Shows and hides a single red-envelope floating view on top of an activity's content through one
 * shared instance. showFloatWindow checks the common configuration flag, then creates the view and
 * attaches it the first time only; later calls just log. hideFloatWindow sets the view to GONE and
 * drops the reference, so the next show call creates and attaches a fresh view. getFloatWindowView
 * returns null before the first show and after each hide.
 */
package com.dorrivan.gamecenter.sdk.envelopes;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivan.gamecenter.sdk.bean.DybCommonInfo;
import com.dorrivan.gamecenter.sdk.envelopes.view.EnvFloatWindowView;
import com.dorrivan.gamecenter.sdk.utils.LogUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

public class EnvManager {
    private EnvFloatWindowView floatWindowView;
    private static EnvManager manager;

    private EnvManager() {
    }

    /**
     * Creates the shared instance on first call; every caller then shares the same floatWindowView
     * field.
     */
    public static EnvManager getInstance() {
        if (null == manager) {
            manager = new EnvManager();
        }
        return manager;
    }

    public void showFloatWindow(Activity activity) {
        // When envelopes are not enabled in the common info, only a debug toast appears and no
        // view is created.
        if (!DybCommonInfo.getCommonInfo().isShowEnvelopesFloatWindow()) {
            SdkUtil.toastDebug(activity, "请配置红包参数");
            return;
        }
        if (null == floatWindowView) {
            ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            floatWindowView = new EnvFloatWindowView(activity);
            // The view is appended to the activity's content with wrap-content size, so it sits
            // over the existing layout.
            activity.addContentView(floatWindowView, marginLayoutParams);
        } else {
            LogUtil.i("floatWindowView 已经显示");
        }
    }

    public void hideFloatWindow() {
        if (null != floatWindowView) {
            // The hidden view stays in the activity's hierarchy; only this manager's reference is
            // cleared.
            floatWindowView.setVisibility(View.GONE);
            floatWindowView = null;
        }
    }

    public EnvFloatWindowView getFloatWindowView() {
        return floatWindowView;
    }
}
