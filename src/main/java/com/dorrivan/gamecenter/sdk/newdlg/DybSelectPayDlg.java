package com.dorrivan.gamecenter.sdk.newdlg;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivan.gamecenter.sdk.action.UserAction;
import com.dorrivan.gamecenter.sdk.action.UserActionListener;
import com.dorrivan.gamecenter.sdk.bean.DybPayInfo;
import com.dorrivan.gamecenter.sdk.bean.PayWayInfo;
import com.dorrivan.gamecenter.sdk.matrix.DybPayInstance;
import com.dorrivan.gamecenter.sdk.utils.DybProgressDialogUtil;
import com.dorrivan.gamecenter.sdk.utils.LogUtil;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;
import com.dorrivan.gamecenter.sdk.utils.ToutiaoUtil;
import com.dorrivan.gamecenter.sdk.view.SelectPayLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 选择支付方式
 * One SelectPayLayout per pay way from the arguments. A choice places the order, queries its
 * result and reports to DybPayInstance.mPayListener; the close button reports a failure.
 */
public class DybSelectPayDlg extends BaseDialogFragment {

    private static final String PAY_WAY_ALIPAY = "sdkalipay";

    private DybPayInfo payInfo;
    /**
     * Pay way id (the SelectPayLayout tag) to the pay name written into payInfo.
     */
    private HashMap<String, String> payNames = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(ResourceUtil.getColor("dyb_usersdk_transparent"));
        ArrayList<PayWayInfo> payWayInfoList = getArguments().getParcelableArrayList("PayWayInfoList");
        payInfo = (DybPayInfo) getArguments().getSerializable("payInfo");

        View view = inflater.inflate(ResourceUtil.getLayout("dyb_select_pay_dlg"), container, false);
        TextView tvProduct = view.findViewById(ResourceUtil.getId("dyb_tv_pay_product"));
        tvProduct.setText(payInfo.getProductName());
        TextView tvMoney = view.findViewById(ResourceUtil.getId("dyb_tv_pay_money"));
        tvMoney.setText(ResourceUtil.getString("dyb_money", SdkUtil.fen2yuan(payInfo.getMoney())));
        ImageButton imgClose = view.findViewById(ResourceUtil.getId("dyb_img_pay_close"));
        imgClose.setOnClickListener(closeListener);

        // DybPayInstance lets only sdkalipay and sdkwxpay through, so anything not Alipay is
        // WeChat.
        LinearLayout llPayWays = view.findViewById(ResourceUtil.getId("dyb_ll_pay_ways"));
        for (PayWayInfo payWayInfo : payWayInfoList) {
            String payWay = String.valueOf(payWayInfo.getPayWayId());
            SelectPayLayout payLayout = new SelectPayLayout(getActivity());
            if (TextUtils.equals(payWayInfo.getPayWayClass(), PAY_WAY_ALIPAY)) {
                payLayout.setImageId(ResourceUtil.getdrawable("dyb_ic_alipay"));
                payLayout.setBtnText(ResourceUtil.getString("dyb_pay_alipay"));
                payNames.put(payWay, "支付宝");
            } else {
                payLayout.setImageId(ResourceUtil.getdrawable("dyb_ic_wxpay"));
                payLayout.setBtnText(ResourceUtil.getString("dyb_pay_wxpay"));
                payNames.put(payWay, "微信");
            }
            payLayout.setPayWay(payWay);
            payLayout.onSelectListener(selectListener);
            llPayWays.addView(payLayout);
        }
        return view;
    }

    private View.OnClickListener selectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String payWay = (String) v.getTag();
            payInfo.setPayWay(payWay);
            payInfo.setPayName(payNames.get(payWay));
            pay(getActivity());
        }
    };

    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // showDialog makes this dialog non-cancelable, so this is the game's only way to hear
            // that the player gave up.
            DybPayInstance.mPayListener.onFailed(getActivity().getString(ResourceUtil.getString("dyb_pay_cancel")));
            dismiss();
        }
    };

    /**
     * The modal progress dialog covers this one until the order and its query have answered, so
     * a second choice or the close button cannot interleave.
     */
    private void pay(final Activity activity) {
        DybProgressDialogUtil.showProgressDialogUtil(activity);
        UserAction.payOrder(payInfo, new UserActionListener() {
            @Override
            public void onSuccess(Object obj) {
                // The gateway returns the order it created as order_id.
                JSONObject order = (JSONObject) obj;
                String orderId = order.optString("order_id", payInfo.getOrderId());
                LogUtil.i("order_id=" + orderId);
                queryPayResult(activity, orderId);
            }

            @Override
            public void onFailed(Object obj) {
                DybProgressDialogUtil.dismissDialog();
                payFailed(activity, obj);
            }
        });
    }

    private void queryPayResult(final Activity activity, String orderId) {
        UserAction.onQueryPayResult(orderId, new UserActionListener() {
            @Override
            public void onSuccess(Object obj) {
                DybProgressDialogUtil.dismissDialog();
                ToutiaoUtil.onPay(payInfo.getMoney());
                // Read when the answer arrives: execute replaces the listener on every pay call.
                DybPayInstance.mPayListener.onSuccess();
                dismissAllowingStateLoss();
            }

            @Override
            public void onFailed(Object obj) {
                DybProgressDialogUtil.dismissDialog();
                payFailed(activity, obj);
            }
        });
    }

    /**
     * UserAction reports either a message or, for an unreadable reply, the id of a string
     * resource.
     */
    private void payFailed(Activity activity, Object obj) {
        String msg = obj instanceof Integer ? activity.getString((Integer) obj) : String.valueOf(obj);
        LogUtil.e("支付失败：" + msg);
        SdkUtil.toast(activity, msg);
        DybPayInstance.mPayListener.onFailed(msg);
        dismissAllowingStateLoss();
    }
}
