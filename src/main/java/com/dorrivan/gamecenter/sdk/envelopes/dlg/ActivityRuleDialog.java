/*
 * Popup that shows the rule text from the shared red-packet config, with a close button as its
 * only control. The constructor sizes the window from the screen size and orientation and enables
 * dismiss-on-outside-touch. It then inflates the layout and fills in the text, so the config must
 * already be loaded when the popup is created.
 */
package com.dorrivan.gamecenter.sdk.envelopes.dlg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrivan.gamecenter.sdk.envelopes.bean.EnvelopesRoleBean;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

/**
 * 活动规则弹窗
 * Popup showing the activity rules from the config, sized like the other envelope popups.
 */
public class ActivityRuleDialog extends PopupWindow {

    private Context mContext;

    public ActivityRuleDialog(Context context) {
        super(context);
        mContext = context;
        // Landscape uses full height and half width; portrait uses half height and full width.
        // Both subtract 40dp and 35dp.
        int[] wh = SdkUtil.getScreenWidthAndHeight(DybSdkMatrix.getActivity());
        // Example in landscape on a 1920x1080 screen at 3x density: 40dp and 35dp become 120 and
        // 105 pixels, so the height is 1080 - 225 = 855 and the width is 960.
        if (SdkUtil.isScreenLandscape(context)) {
            setHeight(wh[1] - SdkUtil.dip2px(context, 40) - SdkUtil.dip2px(context, 35));
            setWidth(wh[0] / 2);
        } else {
            setHeight(wh[1] / 2 - SdkUtil.dip2px(context, 40) - SdkUtil.dip2px(context, 35));
            setWidth(wh[0]);
        }
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        // A non-null background is what lets the outside touch enabled above dismiss the popup on
        // older platform versions.
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView();
    }

    /**
     * Overloads PopupWindow.setContentView(View): it builds and wires the view, then hands it to
     * that method as the last step.
     */
    private void setContentView() {
        View contentView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayout("dyb_envelopes_activity_rule_dlg"), null, false);
        ImageButton imgClose = contentView.findViewById(ResourceUtil.getId("img_env_close"));
        imgClose.setOnClickListener(onClickListener);

        TextView tvActivityRule = contentView.findViewById(ResourceUtil.getId("tv_activity_rule"));
        // Lets long rule text scroll inside the fixed-height popup.
        tvActivityRule.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvActivityRule.setText(EnvelopesRoleBean.getInstance().getEnvConfigBean().getRule());
        setContentView(contentView);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
}
