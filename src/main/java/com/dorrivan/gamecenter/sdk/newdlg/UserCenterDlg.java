package com.dorrivan.gamecenter.sdk.newdlg;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.dorrivan.gamecenter.sdk.action.UserAction;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;

/**
 * 用户中心
 * The gateway's user centre page in a WebView, with a close button.
 */
public class UserCenterDlg extends BaseDialogFragment {

    private WebView webView;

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

        webView = view.findViewById(ResourceUtil.getId("dyb_web_user_center"));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open inside the page instead of leaving for a browser.
        webView.setWebViewClient(new WebViewClient());
        // The back key walks the page history. The dialog itself is not cancelable, so at the
        // first page only the close button ends it.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        webView.goBack();
                    }
                    return true;
                }
                return false;
            }
        });

        // Built on every show, since the signed-in account may have changed. The url carries the
        // password, so it is not logged.
        webView.loadUrl(UserAction.userCenterUrl());
        return view;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.stopLoading();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
