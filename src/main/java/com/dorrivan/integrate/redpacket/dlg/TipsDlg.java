/*
 * Generic two-button confirm popup. The constructor sizes the window and inflates the layout,
 * caching the title, message and button views, so every setter must run after construction;
 * Builder guarantees this by creating the dialog first. Each button's text and callback are set
 * together. One onClick routes taps: a button with a callback hands it this popup, and one without
 * closes the popup. Builder only forwards to these setters and to showAsDropDown.
 */
package com.dorrivan.integrate.redpacket.dlg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;
import com.dorrivan.integrate.util.DeviceUtil;
import com.dorrivan.integrate.util.ResourceUtil;

public class TipsDlg extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    private TextView tvTitle;
    private TextView tvMsg;
    private Button btnCancel;
    private Button btnSure;

    public TipsDlg(Context context) {
        super(context);
        mContext = context;
        int[] wh = SdkUtil.getScreenWidthAndHeight(SDKDYB.getInstance().getContext());
        if (SdkUtil.isScreenLandscape(context)) {
            setHeight(wh[1] - DeviceUtil.dip2px(40) - DeviceUtil.dip2px(35));
            setWidth(wh[0]/2);
        } else {
            setHeight(wh[1]/2 - DeviceUtil.dip2px(40) - DeviceUtil.dip2px(35));
            setWidth(wh[0]);
        }
        // Outside touches and back dismiss the popup. The non-null transparent background is what
        // PopupWindow relies on for that on older Android versions, while the layout draws its own
        // look.
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView();
    }

    private void setContentView(){
        View contentView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "dyb_redpacket_tips_dlg"), null, false);
        tvTitle = contentView.findViewById(ResourceUtil.getId(mContext, "tv_env_tips_dlg_title"));
        tvMsg =  contentView.findViewById(ResourceUtil.getId(mContext, "tv_env_tips_dlg_msg"));
        btnCancel =  contentView.findViewById(ResourceUtil.getId(mContext, "btn_env_dlg_cancel"));
        btnSure =  contentView.findViewById(ResourceUtil.getId(mContext, "btn_env_dlg_sure"));

        setContentView(contentView);
    }

    public void setTitle(String title){
        tvTitle.setText(title);
    }

    public void setMsg(String msg){
        tvMsg.setText(msg);

    }

    /**
     * A button gets a click listener only here, so a button whose setter is never called ignores
     * taps; a null callback means tapping just dismisses.
     */
    public void setNegativeButton(String text, OnDialogClickListener onClickListener){
        btnCancel.setText(text);
        btnCancel.setOnClickListener(this);
        cancelDialogClickListener = onClickListener;
    }


    public void setPositiveButton(String text, OnDialogClickListener onClickListener){
        btnSure.setText(text);
        btnSure.setOnClickListener(this);
        sureDialogClickListener = onClickListener;

    }

    private OnDialogClickListener cancelDialogClickListener;
    private OnDialogClickListener sureDialogClickListener;
    @Override
    public void onClick(View v) {
        // Any tap that is not on the cancel id is treated as the positive button, which holds
        // because only the two buttons register this listener.
        if(v.getId() == ResourceUtil.getId(mContext, "btn_env_dlg_cancel")){
            if(cancelDialogClickListener != null){
                // When a callback is set the popup is not dismissed here; the callback decides
                // whether to close it.
                cancelDialogClickListener.onClick(this);
            }else{
                dismiss();
            }

        }else{
            if(sureDialogClickListener != null){
                sureDialogClickListener.onClick(this);
            }else{
                dismiss();
            }
        }
    }

    /**
     * Each setter returns the builder for chaining, and the dialog is shown only when
     * showAsDropDown is called.
     */
    public static class Builder{
        private TipsDlg tipsDlg;
        public Builder(Context context){
            tipsDlg = new TipsDlg(context);
        }

        public Builder setTitle(String text){
            this.tipsDlg.setTitle(text);
            return this;
        }

        public Builder setPositiveButton(String text, OnDialogClickListener onClickListener){
            this.tipsDlg.setPositiveButton(text, onClickListener);
            return this;
        }

        public Builder setNegativeButton(String text, OnDialogClickListener onClickListener){
            this.tipsDlg.setNegativeButton(text, onClickListener);
            return this;
        }

        public Builder setMessage(String text){
            this.tipsDlg.setMsg(text);
            return this;
        }

        public void showAsDropDown(View anchor){
            this.tipsDlg.showAsDropDown(anchor);
        }

        public void dismiss(){
            this.tipsDlg.dismiss();
        }
    }
}
