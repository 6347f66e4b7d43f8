/*
 * Starts a payment by fetching the server's pay-way configuration and then either showing a toast
 * or opening DybSelectPayDlg with the order. execute stores the listener, shows a progress dialog
 * and calls UserAction.checkPayWay. On failure the listener gets the message. On success the raw
 * reply goes to switchPayway, which parses it and picks the dialog or a toast. The listener is
 * kept in a public static field that is shared by all calls.
 */
package com.dorrivan.gamecenter.sdk.matrix;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorrivan.gamecenter.sdk.action.UserAction;
import com.dorrivan.gamecenter.sdk.action.UserActionListener;
import com.dorrivan.gamecenter.sdk.bean.DybPayInfo;
import com.dorrivan.gamecenter.sdk.bean.PayWayInfo;
import com.dorrivan.gamecenter.sdk.bean.PayWayInfoBean;
import com.dorrivan.gamecenter.sdk.listener.DybSdkPayListener;
import com.dorrivan.gamecenter.sdk.newdlg.DybSelectPayDlg;
import com.dorrivan.gamecenter.sdk.utils.DybProgressDialogUtil;
import com.dorrivan.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.dorrivan.gamecenter.sdk.utils.ParseUtil;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

import java.util.ArrayList;

/**
 * 支付入口类
 */
public class DybPayInstance {

    /**
     * Every execute call overwrites this, so only the latest caller's listener is held; nothing in
     * this class reads it back.
     */
    public static DybSdkPayListener mPayListener;

    public static void execute(Activity activity, final DybPayInfo payInfo, final DybSdkPayListener listener) {
        mPayListener = listener;
        // Both callbacks below dismiss this dialog first, so it is gone before the toast, the pay
        // dialog or the failure report.
        DybProgressDialogUtil.showProgressDialogUtil(activity);
        UserAction.checkPayWay(new UserActionListener() {
            @Override
            public void onSuccess(Object obj) {
                DybProgressDialogUtil.dismissDialog();
                // The success payload is the raw pay-way reply as a String; parsing happens in
                // switchPayway.
                switchPayway(activity, (String) obj, payInfo);
            }

            @Override
            public void onFailed(Object obj) {
                DybProgressDialogUtil.dismissDialog();
                // Only this failure path calls the caller's listener here; the toast paths in
                // switchPayway do not.
                listener.onFailed((String) obj);
            }
        });
    }

    /**
     * 根据支付方式构造界面
     */
    private static void switchPayway(Activity activity, String data, DybPayInfo payInfo) {
        PayWayInfoBean infoBean = ParseUtil.parsePayWayInfoBean(data);
        // A status of 0 stops with the "pay_closed" toast; any other value, negative ones
        // included, goes on to check the pay-way list.
        if (infoBean.getPayStatus() == 0) {
            SdkUtil.toast(activity, ResourceUtil.getString("pay_closed"));
        } else {
            ArrayList<PayWayInfo> payWayInfoList = infoBean.getPayWayInfoList();
            // With one way, its class picks the display name and its numeric id becomes the payWay
            // string; for example, id 3 becomes "3". An unknown class gets the
            // "invalid_pay_params" toast instead.
            if (payWayInfoList.size() == 1) {
                PayWayInfo payWayInfo = payWayInfoList.get(0);
                String payWayClass = payWayInfo.getPayWayClass();
                switch (payWayClass) {
                    case "sdkalipay":
                        payInfo.setPayName("支付宝");
                        payInfo.setPayWay(String.valueOf(payWayInfo.getPayWayId()));
                        enterSelectPayWayDlg(activity, payInfo, payWayInfoList);
                        break;
                    case "sdkwxpay":
                        payInfo.setPayName("微信");
                        payInfo.setPayWay(String.valueOf(payWayInfo.getPayWayId()));
                        enterSelectPayWayDlg(activity, payInfo, payWayInfoList);
                        break;
                    default:
                        SdkUtil.toast(activity, ResourceUtil.getString("invalid_pay_params"));
                        break;
                }
            } else {
                // Reached for zero, two or more ways. The dialog opens only for exactly one
                // sdkalipay and one sdkwxpay entry, both with non-zero ids. [sdkalipay, sdkwxpay]
                // opens it, while an empty list, [sdkalipay, sdkalipay], three entries or a zero
                // id show a toast.
                boolean wxpay = false;
                boolean aliPay = false;
                int wxPayId = 0;
                int aliPayId = 0;
                // If a class appears twice, the later entry's id overwrites the earlier one. The
                // size check below rejects such lists anyway.
                for (PayWayInfo payWayInfo : payWayInfoList) {
                    if (TextUtils.equals(payWayInfo.getPayWayClass(), "sdkalipay")) {
                        aliPayId = payWayInfo.getPayWayId();
                        aliPay = true;
                    }
                    if (TextUtils.equals(payWayInfo.getPayWayClass(), "sdkwxpay")) {
                        wxPayId = payWayInfo.getPayWayId();
                        wxpay = true;
                    }
                }
                if (aliPay && wxpay && payWayInfoList.size() == 2 && wxPayId != 0 && aliPayId != 0) {
                    // Unlike the single-way path, payName and payWay are left unset here, and the
                    // dialog gets the full two-entry list.
                    enterSelectPayWayDlg(activity, payInfo, payWayInfoList);
                } else {
                    SdkUtil.toast(activity, ResourceUtil.getString("invalid_pay_params"));
                }
            }
        }
    }

    /**
     * 进入选择支付方式页面
     */
    private static void enterSelectPayWayDlg(Activity activity, DybPayInfo payInfo, ArrayList<PayWayInfo> payWayInfoList) {
        DybSelectPayDlg payDlg = new DybSelectPayDlg();
        // Passing the list and order as fragment arguments lets them survive if the system
        // recreates the dialog fragment.
        Bundle mBundle = new Bundle();
        mBundle.putParcelableArrayList("PayWayInfoList", payWayInfoList);
        mBundle.putSerializable("payInfo", payInfo);
        payDlg.setArguments(mBundle);
        // This uses the platform fragment manager from Activity.getFragmentManager(), and
        // "selectPayDlg" is the fragment tag.
        FragmentManagerDlgUtils.showDialog(activity.getFragmentManager(), payDlg, "selectPayDlg");
    }
}
