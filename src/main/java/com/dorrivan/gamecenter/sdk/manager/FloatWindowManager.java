/*
 * Keeps one static reference to the floating view. Showing adds the view to the activity's content
 * only when the saved server switch allows it and no view is held. Hiding sets the view to GONE
 * and clears the reference.
 */
package com.dorrivan.gamecenter.sdk.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivan.gamecenter.sdk.utils.DataUtil;
import com.dorrivan.gamecenter.sdk.utils.LogUtil;
import com.dorrivan.gamecenter.sdk.view.FloatWindowView;

/**
 * 用户中心浮窗，同一时间最多显示一个
 */
public class FloatWindowManager {

    private static FloatWindowView floatWindowView;

    /**
     * 服务器打开浮窗（init 的 w 和 w_cfg）时才显示。已显示时只记录日志。
     */
    public static void showFloatWindow(Activity activity) {
        // Uses the switch that requestInit saves when the request succeeds.
        if (!DataUtil.getOpenFloatWindow(activity)) {
            LogUtil.i("float window is closed by server");
            return;
        }
        if (null == floatWindowView) {
            // FloatWindowView 把 LayoutParams 当作 MarginLayoutParams 使用
            ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            floatWindowView = new FloatWindowView(activity);
            activity.addContentView(floatWindowView, marginLayoutParams);
        } else {
            LogUtil.i("floatWindowView 已经显示");
        }
    }

    /**
     * 隐藏浮窗并丢掉引用，下次 showFloatWindow 会重新添加
     */
    public static void hideFloatWindow() {
        if (null != floatWindowView) {
            // The view stays attached but hidden. Once the reference is cleared, the next show
            // adds a new view alongside it.
            floatWindowView.setVisibility(View.GONE);
            floatWindowView = null;
        }
    }
}
