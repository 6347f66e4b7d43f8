/*
 * Shows the red-packet activity rules in a popup. The constructor sizes the window from the screen
 * and its orientation, inflates the layout by resource name and fills a scrollable text view with
 * the rule text from the shared EnvelopesRoleBean config. The text is read once at construction,
 * so a later config change appears only in a new instance. The close button is the only control,
 * and it just dismisses the popup.
 */
package com.dorrivan.integrate.redpacket.dlg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;
import com.dorrivan.integrate.redpacket.bean.EnvelopesRoleBean;
import com.dorrivan.integrate.util.DeviceUtil;
import com.dorrivan.integrate.util.ResourceUtil;

/**
 * 活动规则弹窗
 */
public class ActivityRuleDialog extends PopupWindow {
    private Context mContext;
    public ActivityRuleDialog(Context context) {
        super(context);
        mContext = context;
        // Landscape takes half the width and nearly the full height, and portrait takes the full
        // width and half the height, each minus the 40dp and 35dp offsets. For example, portrait
        // 1080x1920 gives width 1080 and height 960 less those offsets.
        int[] wh = SdkUtil.getScreenWidthAndHeight(SDKDYB.getInstance().getContext());
        if (SdkUtil.isScreenLandscape(context)) {
            setHeight(wh[1] - DeviceUtil.dip2px(40) - DeviceUtil.dip2px(35));
            setWidth(wh[0]/2);
        } else {
            setHeight(wh[1]/2 - DeviceUtil.dip2px(40) - DeviceUtil.dip2px(35));
            setWidth(wh[0]);
        }
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView();
    }

    private void setContentView(){
        View contentView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "dyb_redpacket_activity_rule_dlg"), null, false);
        ImageButton imgClose = contentView.findViewById(ResourceUtil.getId(mContext, "img_env_close"));
        imgClose.setOnClickListener(onClickListener);

        TextView tvActivityRule = contentView.findViewById(ResourceUtil.getId(mContext, "tv_activity_rule"));
        // Without a movement method the TextView would clip long rules instead of scrolling them.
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
