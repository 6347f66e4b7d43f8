/*
 * Shortcut methods that each build a TipsDlg with a fixed title, message and button labels and
 * show it as a drop-down under the given anchor. The cancel side always passes a null listener, so
 * TipsDlg falls back to dismissing itself. The confirm side gets the caller's listener, which
 * receives the popup and must dismiss it if it should close. The builder is not kept, so the
 * caller can reach the popup only through that listener argument.
 */
package com.dorrivan.integrate.redpacket.dlg;

import android.content.Context;
import android.view.View;

public class EnvTipsDlgBuilder {


    /**
     * 显示切换账号对话框
     */
    public static void showSwitchAccountDlg(Context context, View anchor, OnDialogClickListener dialogClickListener){
        new TipsDlg.Builder(context)
                .setTitle("切换账号")
                .setMessage("您将退出当前角色重新登录")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", dialogClickListener)
                .showAsDropDown(anchor);
    }

    /**
     * 显示打开QQ联系客服对话框
     */
    public static void showOpenQqDlg(Context context, View anchor, OnDialogClickListener dialogClickListener){
        new TipsDlg.Builder(context)
                .setTitle("联系客服")
                .setMessage("您是否要打开QQ")
                .setNegativeButton("取消", null)
                .setPositiveButton("打开", dialogClickListener)
                .showAsDropDown(anchor);
    }


    /**
     * Same shape as the QQ prompt, with a WeChat title and message; a null listener makes the open
     * button only dismiss the popup.
     */
    public static void showOpenWxDlg(Context context, View anchor, OnDialogClickListener dialogClickListener){
        new TipsDlg.Builder(context)
                .setTitle("微信绑定")
                .setMessage("您是否要打开微信")
                .setNegativeButton("取消", null)
                .setPositiveButton("打开", dialogClickListener)
                .showAsDropDown(anchor);
    }

    /**
     * Unlike the open prompts, this one tells the player that a binding is required before red
     * packets can be exchanged.
     */
    public static void showBindingWxDlg(Context context, View anchor, OnDialogClickListener dialogClickListener){
        new TipsDlg.Builder(context)
                .setTitle("通知")
                .setMessage("绑定微信账号才能兑换红包哦~")
                .setNegativeButton("取消", null)
                .setPositiveButton("绑定", dialogClickListener)
                .showAsDropDown(anchor);
    }

    public static void showOpenAliPayDlg(Context context, View anchor, OnDialogClickListener dialogClickListener){
        new TipsDlg.Builder(context)
                .setTitle("支付宝绑定")
                .setMessage("您是否要打开支付宝")
                .setNegativeButton("取消", null)
                .setPositiveButton("打开", dialogClickListener)
                .showAsDropDown(anchor);
    }

    public static void showBindingAlipayDlg(Context context, View anchor, OnDialogClickListener dialogClickListener){
        new TipsDlg.Builder(context)
                .setTitle("通知")
                .setMessage("绑定支付宝账号才能兑换红包哦~")
                .setNegativeButton("取消", null)
                .setPositiveButton("绑定", dialogClickListener)
                .showAsDropDown(anchor);
    }
}
