/*
 * Builds the personal center page of the red packet dialog and handles its buttons. The
 * constructor reads the oauth type to choose between WeChat and Alipay wording and flows, then
 * inflates the layout and fills it from the shared EnvelopesRoleBean config and DybInfoBean role
 * data; getView returns the built view. A single onClick serves all the buttons by matching the
 * clicked id against resource ids, and most actions open popups anchored below the title.
 * refreshWalletMoney and showWxInfo update the balance and the bound account after the page is
 * built.
 */
package com.dorrivan.integrate.redpacket.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.helper.SDKHelper;
import com.dorrivan.integrate.redpacket.RedPacketManage;
import com.dorrivan.integrate.redpacket.RedPaketUtils;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;
import com.dorrivan.integrate.redpacket.bean.DybInfoBean;
import com.dorrivan.integrate.redpacket.bean.EnvelopesRoleBean;
import com.dorrivan.gamecenter.sdk.envelopes.bean.EnvConfigBean;
import com.dorrivan.gamecenter.sdk.envelopes.bean.RedPacketLog;
import com.dorrivan.integrate.redpacket.dlg.ConversionDlg;
import com.dorrivan.integrate.redpacket.dlg.EnvTipsDlgBuilder;
import com.dorrivan.integrate.redpacket.dlg.OnDialogClickListener;
import com.dorrivan.integrate.redpacket.dlg.WalletDetailsDlg;
import com.dorrivan.integrate.redpacket.wx.DybAlipayApi;
import com.dorrivan.integrate.redpacket.wx.DybWxApi;
import com.dorrivan.integrate.util.LogUtil;
import com.dorrivan.integrate.util.ResourceUtil;

import java.util.List;

public class PersonCenterView implements View.OnClickListener {

    private Context mContext;
    private View mView;
    /**
     * Title view used as the anchor for every popup this page opens.
     */
    private TextView tvTitle;
    /**
     * True only when the configured oauth type equals "wechat"; any other type, null included,
     * takes the Alipay texts and login.
     */
    private boolean isWxOauth;
    /**
     * Owning dialog fragment, dismissed after an account switch.
     */
    private EnvelopesMainFragment mainFragment;
    private Button btnWxBind;
    private TextView tvWxName;
    private ImageView imgWx;
    private TextView tvUserMoney;

    public PersonCenterView(Context context, EnvelopesMainFragment mainFragment) {
        mContext = context;
        isWxOauth = TextUtils.equals(EnvelopesRoleBean.getInstance().getEnvConfigBean().getOauthConfig().getType(),
                "wechat");
        // initView does not read mainFragment, which is used only later from a click, so assigning
        // it after inflation is enough.
        initView(mContext);
        this.mainFragment = mainFragment;
    }

    private void initView(Context context) {
        mContext = context;
        // Inflated with a null root, so the page is not attached to any parent here.
        mView = View.inflate(mContext, ResourceUtil.getLayoutId(mContext, "dyb_redpacket_person"), null);
        tvTitle = mView.findViewById(ResourceUtil.getId(mContext, "tv_person_title"));
        TextView tvAccount = mView.findViewById(ResourceUtil.getId(mContext, "tv_account"));
        String account = DybInfoBean.getInstance().getRoleParams().getRoleName();
        tvAccount.setText(account);
        Button btnSwitch = mView.findViewById(ResourceUtil.getId(mContext, "btn_switch_account"));
        btnSwitch.setOnClickListener(PersonCenterView.this);

        tvUserMoney = mView.findViewById(ResourceUtil.getId(mContext, "tv_user_money"));
        // 钱包金额
        String money = SdkUtil.fen2yuan(EnvelopesRoleBean.getInstance().getEnvConfigBean().getUser_money());
        // A balance string equal to "0.00" shows as "0.00元"; any other gets a leading plus, so
        // "12.50" shows as "+12.50元".
        if (TextUtils.equals(money, "0.00")) {
            money = money + "元";
        } else {
            money = "+" + money + "元";
        }
        tvUserMoney.setText(money);

        TextView tvWalletDetails = mView.findViewById(ResourceUtil.getId(mContext, "tv_wallet_details"));
        tvWalletDetails.setOnClickListener(PersonCenterView.this);
        Button btnConversionNow = mView.findViewById(ResourceUtil.getId(mContext, "btn_conversion_now"));
        btnConversionNow.setOnClickListener(PersonCenterView.this);

        TextView tvOauth = mView.findViewById(ResourceUtil.getId(mContext, "tv_wx_binding"));
        // Only the Alipay case changes this label; otherwise the text from the layout stays.
        if (!isWxOauth) {
            tvOauth.setText("支付宝绑定");
        }
        tvWxName = mView.findViewById(ResourceUtil.getId(mContext, "tv_wx_name"));
        btnWxBind = mView.findViewById(ResourceUtil.getId(mContext, "btn_wx_binding"));
        imgWx = mView.findViewById(ResourceUtil.getId(mContext, "img_wx_portrait"));
        btnWxBind.setOnClickListener(PersonCenterView.this);
        // STATUS_NOT_BIND shows the default portrait and the bind prompt; any other status shows
        // the stored avatar and nickname through showWxInfo.
        if (EnvelopesRoleBean.getInstance().getEnvConfigBean().getIs_wechat_bind() == EnvConfigBean.STATUS_NOT_BIND) {
            imgWx.setImageResource(ResourceUtil.getDrawableId(mContext, "dyb_ic_user_portrait"));
            tvWxName.setText("未绑定");
            btnWxBind.setText("授权绑定");
        } else {
            showWxInfo();
        }
        // qq
        TextView tvQQ = mView.findViewById(ResourceUtil.getId(mContext, "tv_qq"));
        tvQQ.setText("QQ:" + EnvelopesRoleBean.getInstance().getEnvConfigBean().getQq());

        TextView tvServiceTime = mView.findViewById(ResourceUtil.getId(mContext, "tv_service_time"));
        tvServiceTime.setText(EnvelopesRoleBean.getInstance().getEnvConfigBean().getCustomer_service());

        Button btnConnectService = mView.findViewById(ResourceUtil.getId(mContext, "btn_connect_customer_service"));
        btnConnectService.setOnClickListener(PersonCenterView.this);
    }

    public View getView() {
        return mView;
    }

    @Override
    public void onClick(View v) {
        // The branches are separate ifs checked in turn, each matching the clicked view's id
        // against a resource name.
        if (v.getId() == ResourceUtil.getId(mContext, "btn_switch_account")) {
            EnvTipsDlgBuilder.showSwitchAccountDlg(mContext, tvTitle, new OnDialogClickListener() {

                @Override
                public void onClick(PopupWindow popupWindow) {
                    // Confirming marks the role as logged out, logs out through the SDK helper,
                    // hides the floating button and then closes the dialog.
                    DybInfoBean.getInstance().setLogined(false);
                    SDKHelper.onLogout();
                    RedPacketManage.getInstance().hideFloatWindow();
                    mainFragment.dismiss();
                }
            });
        }
        if (v.getId() == ResourceUtil.getId(mContext, "tv_wallet_details")) {
            List<RedPacketLog> list = EnvelopesRoleBean.getInstance().getEnvConfigBean().getRed_packet_log();
            // A null list and an empty list get the same toast; the details popup opens only when
            // there is at least one record.
            if (list == null) {
                RedPaketUtils.toast(SDKDYB.getInstance().getContext(), "您还有没有钱包记录，快去完成任务吧~");
            } else if (list.isEmpty()) {
                RedPaketUtils.toast(SDKDYB.getInstance().getContext(), "您还有没有钱包记录，快去完成任务吧~");
            } else {
                WalletDetailsDlg walletDetailsDlg = new WalletDetailsDlg(mContext);
                walletDetailsDlg.showAsDropDown(tvTitle);
            }
        }
        if (v.getId() == ResourceUtil.getId(mContext, "btn_conversion_now")) {
            // Conversion needs a bound account: without one, a tip popup offers binding through
            // WeChat or Alipay according to isWxOauth, and its confirm dismisses the popup before
            // starting that login.
            if (EnvelopesRoleBean.getInstance().getEnvConfigBean().getIs_wechat_bind() == EnvConfigBean.STATUS_NOT_BIND) {
                if (isWxOauth) {
                    EnvTipsDlgBuilder.showBindingWxDlg(mContext, tvTitle, new OnDialogClickListener() {
                        @Override
                        public void onClick(PopupWindow popupWindow) {
                            popupWindow.dismiss();
                            DybWxApi.getInstance().login();
                        }
                    });
                } else {
                    EnvTipsDlgBuilder.showBindingAlipayDlg(mContext, tvTitle, new OnDialogClickListener() {
                        @Override
                        public void onClick(PopupWindow popupWindow) {
                            popupWindow.dismiss();
                            DybAlipayApi.getInstance().login();
                        }
                    });
                }

            } else {
                // With an account bound, the conversion popup opens and receives this view.
                ConversionDlg conversionDlg = new ConversionDlg(mContext, this);
                conversionDlg.showAsDropDown(tvTitle);
            }
        }
        // The bind button follows the same provider choice, but shows the open-app tips instead of
        // the binding tips.
        if (v.getId() == ResourceUtil.getId(mContext, "btn_wx_binding")) {
            if (isWxOauth) {
                EnvTipsDlgBuilder.showOpenWxDlg(mContext, tvTitle, new OnDialogClickListener() {
                    @Override
                    public void onClick(PopupWindow popupWindow) {
                        popupWindow.dismiss();
                        DybWxApi.getInstance().login();
                    }
                });
            } else {
                EnvTipsDlgBuilder.showOpenAliPayDlg(mContext, tvTitle, new OnDialogClickListener() {
                    @Override
                    public void onClick(PopupWindow popupWindow) {
                        popupWindow.dismiss();
                        DybAlipayApi.getInstance().login();
                    }
                });
            }
        }
        if (v.getId() == ResourceUtil.getId(mContext, "btn_connect_customer_service")) {
            // Opens the customer service web page with a plain VIEW intent, so the system chooses
            // the app that handles it.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse("https://support.sdk.example/chat/h5/v2/index.html?sysnum" +
                    "=YOUR_SYSNUM&channelid=9");
            intent.setData(content_url);
            mContext.startActivity(intent);
        }
    }

    /**
     * Unlike initView, this never adds a leading plus; a balance string of "12.50" shows as
     * "12.50元".
     */
    public void refreshWalletMoney() {
        String money = SdkUtil.fen2yuan(EnvelopesRoleBean.getInstance().getEnvConfigBean().getUser_money());
        money = money + "元";
        tvUserMoney.setText(money);
    }

    /**
     * Posts the update to the SDK activity's UI thread, so callers may be on any thread; the
     * avatar URL and nickname are read from the config when the task runs, not when it is posted.
     */
    public void showWxInfo() {
        SDKDYB.getInstance().getContext().runOnUiThread(new Runnable() {
            public void run() {
                LogUtil.e("head image=" + EnvelopesRoleBean.getInstance().getEnvConfigBean().getHead_image());
                LogUtil.e("nickname=" + EnvelopesRoleBean.getInstance().getEnvConfigBean().getNick_name());
                Glide.with(mContext).load(EnvelopesRoleBean.getInstance().getEnvConfigBean().getHead_image()).into(imgWx);
                tvWxName.setText(EnvelopesRoleBean.getInstance().getEnvConfigBean().getNick_name());
                // Once an account is shown, the bind button is hidden.
                btnWxBind.setVisibility(View.GONE);
            }
        });

    }
}
