/*
 * Generic two-button confirmation popup for the envelope screens, sized like ConversionDlg.
 * Construction inflates the layout and keeps its title, message and button views. The set methods
 * fill in text resources and attach listeners. Each button responds only after its setter has been
 * called, because that is where this popup is registered as the click listener. A click goes to
 * the matching OnDialogClickListener, which receives the dialog and decides whether to dismiss it.
 * Without a listener, the click dismisses the popup. Builder wraps one instance and forwards each
 * setter call to it.
 */
package com.dorrivan.gamecenter.sdk.envelopes.dlg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

public class EnvTipsDlg extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private Button btnCancel;
    private Button btnSure;
    private TextView tvTitle;
    private TextView tvMsg;

    private OnDialogClickListener cancelDialogClickListener;
    private OnDialogClickListener sureDialogClickListener;

    public EnvTipsDlg(Context context) {
        super(context);
        this.mContext = context;
        // Landscape takes full height minus the pixels for 40dp and 35dp, at half width. Portrait
        // takes half height minus the same amounts, at full width.
        int[] wh = SdkUtil.getScreenWidthAndHeight(DybSdkMatrix.getActivity());
        boolean isLandscape = SdkUtil.isScreenLandscape(context);
        if (isLandscape) {
            this.setHeight(wh[1] - SdkUtil.dip2px(context, 40) - SdkUtil.dip2px(context, 35));
            this.setWidth(wh[0] / 2);
        } else {
            this.setHeight(wh[1] / 2 - SdkUtil.dip2px(context, 40) - SdkUtil.dip2px(context, 35));
            this.setWidth(wh[0]);
        }
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView();
    }

    /**
     * Only finds the views; text and click handling come later from the setters.
     */
    private void setContentView() {
        View view = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayout("dyb_envelopes_tips_dlg"), null, false);
        tvTitle = view.findViewById(ResourceUtil.getId("tv_env_tips_dlg_title"));
        tvMsg = view.findViewById(ResourceUtil.getId("tv_env_tips_dlg_msg"));
        btnCancel = view.findViewById(ResourceUtil.getId("btn_env_dlg_cancel"));
        btnSure = view.findViewById(ResourceUtil.getId("btn_env_dlg_sure"));
        setContentView(view);
    }

    /**
     * Takes a string resource id, not literal text.
     */
    public void setTitle(int resId) {
        tvTitle.setText(resId);
    }

    public void setMsg(int resId) {
        tvMsg.setText(resId);
    }

    /**
     * Registers this popup as the button's listener. Until this runs, the cancel button ignores
     * clicks.
     */
    public void setNegativeButton(int txtResId, OnDialogClickListener onDialogClickListener) {
        btnCancel.setText(txtResId);
        btnCancel.setOnClickListener(this);
        cancelDialogClickListener = onDialogClickListener;
    }

    public void setPositiveButton(int txtResId, OnDialogClickListener onDialogClickListener) {
        btnSure.setText(txtResId);
        btnSure.setOnClickListener(this);
        sureDialogClickListener = onDialogClickListener;
    }

    @Override
    public void onClick(View v) {
        // Any view other than the cancel button is treated as the confirm button.
        if (v.getId() == ResourceUtil.getId("btn_env_dlg_cancel")) {
            if (null != cancelDialogClickListener) {
                // The listener receives the dialog and must dismiss it itself if it should close.
                cancelDialogClickListener.onClick(this);
            } else {
                dismiss();
            }
        } else {
            if (null != sureDialogClickListener) {
                sureDialogClickListener.onClick(this);
            } else {
                dismiss();
            }
        }
    }

    /**
     * Creates its dialog in the constructor, and every setter changes that same instance. Setters
     * return the builder so calls can be chained before showAsDropDown.
     */
    public static class Builder {
        private EnvTipsDlg dialog;

        public Builder(Context context) {
            dialog = new EnvTipsDlg(context);
        }

        public Builder setTitle(int textId) {
            dialog.setTitle(textId);
            return this;
        }

        public Builder setPositiveButton(int txtResId, OnDialogClickListener onDialogClickListener) {
            dialog.setPositiveButton(txtResId, onDialogClickListener);
            return this;
        }

        public Builder setNegativeButton(int txtResId, OnDialogClickListener onDialogClickListener) {
            dialog.setNegativeButton(txtResId, onDialogClickListener);
            return this;
        }

        public Builder setMessage(int resId) {
            dialog.setMsg((resId));
            return this;
        }

        /**
         * Shows the popup anchored below the given view.
         */
        public void showAsDropDown(View view) {
            dialog.showAsDropDown(view);
        }

        public void dismiss() {
            dialog.dismiss();
        }
    }


}
