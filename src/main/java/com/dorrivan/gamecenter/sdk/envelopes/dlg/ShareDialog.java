/*
 * Popup that shows the share QR code image and link from the shared red-packet config and lets the
 * player copy the link. The constructor sizes the window like the other envelope popups and reads
 * everything from EnvelopesRoleBean's config once. Both buttons go to one onClick, which either
 * dismisses the popup or copies the link.
 */
package com.dorrivan.gamecenter.sdk.envelopes.dlg;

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
import com.dorrivan.gamecenter.sdk.envelopes.bean.EnvelopesRoleBean;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

/**
 * Popup showing the share QR code and link, with a button that copies the link.
 */
public class ShareDialog extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    /**
     * Kept as a field so onClick can disable and relabel it after a copy.
     */
    private Button btnClickCopy;

    public ShareDialog(Context context) {
        super(context);
        mContext = context;
        int[] wh = SdkUtil.getScreenWidthAndHeight(DybSdkMatrix.getActivity());
        if (SdkUtil.isScreenLandscape(context)) {
            setHeight(wh[1] - SdkUtil.dip2px(context, 40) - SdkUtil.dip2px(context, 35));
            setWidth(wh[0] / 2);
        } else {
            // Portrait example: on a 1080x1920 screen at 3x density the height is 1920/2 - 120 -
            // 105 = 735 and the width is 1080.
            setHeight(wh[1] / 2 - SdkUtil.dip2px(context, 40) - SdkUtil.dip2px(context, 35));
            setWidth(wh[0]);
        }
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayout("dyb_envelopes_share_dlg"), null, false);
        ImageButton imgClose = view.findViewById(ResourceUtil.getId("img_env_close"));
        imgClose.setOnClickListener(this);

        ImageView imgQrCode = view.findViewById(ResourceUtil.getId("img_qr_code"));
        // Glide loads the share_qr_code image asynchronously and puts it into the view once it
        // arrives.
        Glide.with(mContext).load(EnvelopesRoleBean.getInstance().getEnvConfigBean().getShare_qr_code()).into(imgQrCode);

        TextView tvLink = view.findViewById(ResourceUtil.getId("tv_link"));
        // The same share_url is shown here and copied to the clipboard.
        tvLink.setText(EnvelopesRoleBean.getInstance().getEnvConfigBean().getShare_url());

        btnClickCopy = view.findViewById(ResourceUtil.getId("btn_click_copy"));
        btnClickCopy.setOnClickListener(this);
        setContentView(view);
    }

    @Override
    public void onClick(View v) {
        // These are two independent checks. A view id matches at most one of them, so a click
        // either closes the popup or copies the link.
        if (v.getId() == ResourceUtil.getId("img_env_close")) {
            dismiss();
        }

        if (v.getId() == ResourceUtil.getId("btn_click_copy")) {
            copyToClip();
            // After one copy the button stays disabled and relabelled for the life of this popup.
            btnClickCopy.setEnabled(false);
            btnClickCopy.setText("已复制");
        }
    }

    /**
     * Reads share_url again from the config at copy time, not from the TextView.
     */
    private void copyToClip() {
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // Placed as a URI clip labelled "share_url", parsed from the configured link.
        ClipData data = ClipData.newRawUri("share_url", Uri.parse(EnvelopesRoleBean.getInstance().getEnvConfigBean().getShare_url()));
        // Replaces whatever the clipboard held with this clip.
        cm.setPrimaryClip(data);
    }
}
