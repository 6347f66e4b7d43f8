package com.dorrivan.gamecenter.sdk.envelopes.dlg;

import android.content.Context;
import android.view.View;

import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;

/**
 * Confirmation popups built on EnvTipsDlg and shown below an anchor view. The cancel button gets
 * no listener, so it just dismisses. The positive listener receives the popup and must dismiss it
 * itself, since EnvTipsDlg then does not.
 */
public class EnvTipsDlgBuilder {

    /**
     * 显示切换账号对话框
     */
    public static void showSwitchAccountDlg(Context context, View anchor, OnDialogClickListener dialogClickListener) {
        show(context, anchor, "dyb_switch_account", "dyb_switch_account_msg", "dyb_sure", dialogClickListener);
    }

    /**
     * Asks before leaving for WeChat to bind the account.
     */
    public static void showOpenWxDlg(Context context, View anchor, OnDialogClickListener dialogClickListener) {
        show(context, anchor, "dyb_wx_binding", "dyb_open_wx_msg", "dyb_open", dialogClickListener);
    }

    /**
     * Shown when exchanging needs a bound WeChat account.
     */
    public static void showBindingWxDlg(Context context, View anchor, OnDialogClickListener dialogClickListener) {
        show(context, anchor, "dyb_notice", "dyb_bind_wx_msg", "dyb_bind", dialogClickListener);
    }

    public static void showOpenAliPayDlg(Context context, View anchor, OnDialogClickListener dialogClickListener) {
        show(context, anchor, "bind_alipay", "dyb_open_alipay_msg", "dyb_open", dialogClickListener);
    }

    public static void showBindingAlipayDlg(Context context, View anchor, OnDialogClickListener dialogClickListener) {
        show(context, anchor, "dyb_notice", "dyb_bind_alipay_msg", "dyb_bind", dialogClickListener);
    }

    /**
     * title、msg、positive 为字符串资源名，取消按钮只关闭弹窗
     */
    private static void show(Context context, View anchor, String title, String msg, String positive,
                             OnDialogClickListener dialogClickListener) {
        new EnvTipsDlg.Builder(context)
                .setTitle(ResourceUtil.getString(title))
                .setMessage(ResourceUtil.getString(msg))
                .setNegativeButton(ResourceUtil.getString("dyb_cancel"), null)
                .setPositiveButton(ResourceUtil.getString(positive), dialogClickListener)
                .showAsDropDown(anchor);
    }
}
