/*
 * Popup for sharing: it loads the share QR code image with Glide, shows the share link and lets
 * the player copy that link to the clipboard. Both values come from the EnvelopesRoleBean config
 * at construction. The copy step reads the URL again from the config rather than from the text
 * view. One onClick handles both the close and the copy buttons.
 */
package com.dorrivan.integrate.redpacket.dlg;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;
import com.dorrivan.integrate.redpacket.bean.EnvelopesRoleBean;
import com.dorrivan.integrate.util.DeviceUtil;
import com.dorrivan.integrate.util.ResourceUtil;

public class ShareDialog extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    public ShareDialog(Context context) {
        super(context);
        mContext = context;
        // Screen size comes from the SDK's context, while orientation comes from the passed
        // context. Landscape takes half the width and portrait takes the full width and half the
        // height, each minus 40dp and 35dp.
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
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(mContext, "dyb_redpacket_share_dlg"), null, false);
        ImageButton imgClose = view.findViewById(ResourceUtil.getId(mContext, "img_env_close"));
        imgClose.setOnClickListener(this);

        ImageView imgQrCode = view.findViewById(ResourceUtil.getId(mContext, "img_qr_code"));
        // Glide fills the view asynchronously, so the dialog is built and sized before the image
        // arrives.
        Glide.with(mContext).load(EnvelopesRoleBean.getInstance().getEnvConfigBean().getShare_qr_code()).into(imgQrCode);

        TextView tvLink = view.findViewById(ResourceUtil.getId(mContext, "tv_link"));
        tvLink.setText(EnvelopesRoleBean.getInstance().getEnvConfigBean().getShare_url());

        btnClickCopy = view.findViewById(ResourceUtil.getId(mContext, "btn_click_copy"));
        btnClickCopy.setOnClickListener(this);
        setContentView(view);


    }

    @Override
    public void onClick(View v) {
        if(v.getId() == ResourceUtil.getId(mContext, "img_env_close")){
            dismiss();
        }

        if(v.getId() == ResourceUtil.getId(mContext, "btn_click_copy")){
            copyToClip();
            // Disabled after one copy, with its text changed to "copied", so each dialog instance
            // copies at most once.
            btnClickCopy.setEnabled(false);
            btnClickCopy.setText("已复制");
        }
    }

    private Button btnClickCopy;
    private void copyToClip(){
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // The link is placed on the clipboard as a URI clip labelled share_url, replacing the
        // previous clip.
        ClipData data = ClipData.newRawUri("share_url", Uri.parse(EnvelopesRoleBean.getInstance().getEnvConfigBean().getShare_url()));
        cm.setPrimaryClip(data);
    }
}
