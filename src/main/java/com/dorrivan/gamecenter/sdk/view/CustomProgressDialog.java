package com.dorrivan.gamecenter.sdk.view;

import android.app.Dialog;
import android.content.Context;

import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;

/**
 * Modal spinner shown while a request runs. It cannot be cancelled by the user, so the request's
 * callback is always the one that closes it.
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(ResourceUtil.getLayout("dyb_progress_dlg", context));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
