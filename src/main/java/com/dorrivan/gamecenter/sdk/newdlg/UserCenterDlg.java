package com.dorrivan.gamecenter.sdk.newdlg;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.dorrivan.gamecenter.sdk.action.UserAction;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

/**
 * 用户中心
 * The gateway's user centre page in a WebView, with a close button, docked like the envelopes
 * dialog.
 */
public class UserCenterDlg extends BaseDialogFragment {

    /**
     * The window is sized here, after super.onStart() has shown the dialog: half the screen at
     * the start edge in landscape, at the bottom in portrait.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            if (SdkUtil.isScreenLandscape(getActivity())) {
                dialog.getWindow().setGravity(Gravity.START);
                dialog.getWindow().setLayout((int) (dm.widthPixels * 0.5), WindowManager.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setWindowAnimations(ResourceUtil.getStyle("LandscapeDialogAnimation"));
            } else {
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, (int) (dm.heightPixels * 0.5));
                dialog.getWindow().setWindowAnimations(ResourceUtil.getStyle("PortraitDialogAnimation"));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(ResourceUtil.getColor("dyb_usersdk_transparent"));
        View view = inflater.inflate(ResourceUtil.getLayout("dyb_user_center_dlg"), container, false);
        ImageButton imgClose = view.findViewById(ResourceUtil.getId("dyb_img_user_center_close"));
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        WebView webView = view.findViewById(ResourceUtil.getId("dyb_web_user_center"));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open inside the page instead of leaving for a browser.
        webView.setWebViewClient(new WebViewClient());

        // Built on every show, since the signed-in account may have changed. The url carries the
        // password, so it is not logged.
        webView.loadUrl(UserAction.userCenterUrl());
        return view;
    }
}
