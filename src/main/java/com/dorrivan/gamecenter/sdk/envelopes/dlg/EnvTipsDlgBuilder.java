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
        new EnvTipsDlg.Builder(context)
                .setTitle(ResourceUtil.getString("dyb_switch_account"))
                .setMessage(ResourceUtil.getString("dyb_switch_account_msg"))
                .setNegativeButton(ResourceUtil.getString("dyb_cancel"), null)
                .setPositiveButton(ResourceUtil.getString("dyb_sure"), dialogClickListener)
                .showAsDropDown(anchor);
    }

    /**
     * Asks before leaving for WeChat to bind the account.
     */
    public static void showOpenWxDlg(Context context, View anchor, OnDialogClickListener dialogClickListener) {
        new EnvTipsDlg.Builder(context)
                .setTitle(ResourceUtil.getString("dyb_wx_binding"))
                .setMessage(ResourceUtil.getString("dyb_open_wx_msg"))
                .setNegativeButton(ResourceUtil.getString("dyb_cancel"), null)
                .setPositiveButton(ResourceUtil.getString("dyb_open"), dialogClickListener)
                .showAsDropDown(anchor);
    }

    /**
     * Shown when exchanging needs a bound WeChat account.
     */
    public static void showBindingWxDlg(Context context, View anchor, OnDialogClickListener dialogClickListener) {
        new EnvTipsDlg.Builder(context)
                .setTitle(ResourceUtil.getString("dyb_notice"))
                .setMessage(ResourceUtil.getString("dyb_bind_wx_msg"))
                .setNegativeButton(ResourceUtil.getString("dyb_cancel"), null)
                .setPositiveButton(ResourceUtil.getString("dyb_bind"), dialogClickListener)
                .showAsDropDown(anchor);
    }

    public static void showOpenAliPayDlg(Context context, View anchor, OnDialogClickListener dialogClickListener) {
        new EnvTipsDlg.Builder(context)
                .setTitle(ResourceUtil.getString("bind_alipay"))
                .setMessage(ResourceUtil.getString("dyb_open_alipay_msg"))
                .setNegativeButton(ResourceUtil.getString("dyb_cancel"), null)
                .setPositiveButton(ResourceUtil.getString("dyb_open"), dialogClickListener)
                .showAsDropDown(anchor);
    }

    public static void showBindingAlipayDlg(Context context, View anchor, OnDialogClickListener dialogClickListener) {
        new EnvTipsDlg.Builder(context)
                .setTitle(ResourceUtil.getString("dyb_notice"))
                .setMessage(ResourceUtil.getString("dyb_bind_alipay_msg"))
                .setNegativeButton(ResourceUtil.getString("dyb_cancel"), null)
                .setPositiveButton(ResourceUtil.getString("dyb_bind"), dialogClickListener)
                .showAsDropDown(anchor);
    }
}
