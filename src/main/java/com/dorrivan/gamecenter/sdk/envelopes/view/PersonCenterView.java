/*
 * Builds the personal center page from the shared EnvConfigBean: account name, balance, binding
 * state, and customer-service text. It also handles clicks for switching account, wallet details,
 * conversion, binding and customer service. isWxOauth is fixed once at construction: the type
 * "wechat" selects the WeChat flows, and any other type selects the Alipay ones. Every popup is
 * anchored on tvTitle. The config must already be loaded before construction, and the main
 * fragment ensures this by creating the page only after its config request succeeds.
 */
package com.dorrivan.gamecenter.sdk.envelopes.view;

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
import com.dorrivan.gamecenter.sdk.bean.DybLoginBean;
import com.dorrivan.gamecenter.sdk.envelopes.EnvManager;
import com.dorrivan.gamecenter.sdk.envelopes.bean.EnvConfigBean;
import com.dorrivan.gamecenter.sdk.envelopes.bean.EnvelopesRoleBean;
import com.dorrivan.gamecenter.sdk.envelopes.bean.RedPacketLog;
import com.dorrivan.gamecenter.sdk.envelopes.dlg.ConversionDlg;
import com.dorrivan.gamecenter.sdk.envelopes.dlg.EnvTipsDlgBuilder;
import com.dorrivan.gamecenter.sdk.envelopes.dlg.OnDialogClickListener;
import com.dorrivan.gamecenter.sdk.envelopes.dlg.WalletDetailsDlg;
import com.dorrivan.gamecenter.sdk.listener.DybListenerManager;
import com.dorrivan.gamecenter.sdk.listener.DybSdkCustomerServiceListener;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.oauth.alipay.DybAlipayApi;
import com.dorrivan.gamecenter.sdk.oauth.wx.DybWxApi;
import com.dorrivan.gamecenter.sdk.utils.LogUtil;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;
import com.dorrivan.gamecenter.sdk.utils.UserAccountUtil;

import java.util.List;

public class PersonCenterView implements View.OnClickListener {

    private Context     mContext;
    private View         mView;
    private TextView    tvTitle;
    private TextView    tvUserMoney;

    private ImageView  imgWx;
    private Button btnWxBind;
    private TextView   tvWxName;
    private EnvelopesMainFragment mainFragment;
    /**
     * True only when the configured auth type is exactly "wechat". Labels, prompts and the login
     * API all branch on it.
     */
    private boolean isWxOauth;

    public PersonCenterView(Context context, EnvelopesMainFragment mainFragment) {
        mContext = context;
        isWxOauth = TextUtils.equals(EnvelopesRoleBean.getInstance().getEnvConfigBean().getOauthConfig().getType(), "wechat");
        initView(context);
        // The fragment reference is stored after initView, which is fine because it is used only
        // later, by the switch-account click.
        this.mainFragment = mainFragment;

    }

    private  void initView(Context context){
        mContext = context;
        mView = View.inflate(mContext, ResourceUtil.getLayout("dyb_envelopes_person"), null);
        tvTitle = mView.findViewById(ResourceUtil.getId("tv_person_title"));
        TextView tvAccount = mView.findViewById(ResourceUtil.getId("tv_account"));
        tvAccount.setText(UserAccountUtil.getLoginAccount().getName());
        Button btnSwitch = mView.findViewById(ResourceUtil.getId("btn_switch_account"));
        btnSwitch.setOnClickListener(this);
        tvUserMoney= mView.findViewById(ResourceUtil.getId("tv_user_money"));
        // A balance that formats as "0.00" is shown without a sign, and any other value gets a
        // plus sign, so "1.50" is displayed as "+1.50".
        String money = SdkUtil.fen2yuan(EnvelopesRoleBean.getInstance().getEnvConfigBean().getUser_money());
        String moneyStr;
        if(TextUtils.equals(money, "0.00")){
            moneyStr = ResourceUtil.getString("dyb_money", money);
        }else{
            moneyStr = ResourceUtil.getString("dyb_money","+"+ money);
        }
        tvUserMoney.setText(moneyStr);
        TextView tvWalletDetails= mView.findViewById(ResourceUtil.getId("tv_wallet_details"));
        tvWalletDetails.setOnClickListener(this);
        Button btnConversionNow= mView.findViewById(ResourceUtil.getId("btn_conversion_now"));
        btnConversionNow.setOnClickListener(this);
        TextView tvOauth = mView.findViewById(ResourceUtil.getId("tv_wx_binding"));
        // Only this label changes for Alipay. The bind views keep their wx ids and are shared by
        // both auth types.
        if(!isWxOauth){
            tvOauth.setText(ResourceUtil.getString("bind_alipay"));
        }
        tvWxName = mView.findViewById(ResourceUtil.getId("tv_wx_name"));
        btnWxBind= mView.findViewById(ResourceUtil.getId("btn_wx_binding"));
        imgWx = mView.findViewById(ResourceUtil.getId("img_wx_portrait"));
        btnWxBind.setOnClickListener(this);
        // The same bind flag decides the state for WeChat and for Alipay. When it is not bound, a
        // default portrait and "bind now" text are shown instead of the account info.
        if( EnvelopesRoleBean.getInstance().getEnvConfigBean().getIs_wechat_bind() == EnvConfigBean.STATUS_NOT_BIND) {
            imgWx.setImageResource(ResourceUtil.getdrawable("dyb_ic_user_portrait"));
            tvWxName.setText(ResourceUtil.getString("not_binding"));
            btnWxBind.setText(ResourceUtil.getString("bind_now"));
        }else{
            // 显示绑定了的微信信息
            showWxInfo();
        }

        TextView tvQQ = mView.findViewById(ResourceUtil.getId("tv_qq"));;
        tvQQ.setText(ResourceUtil.getString("customer_service_qq", EnvelopesRoleBean.getInstance().getEnvConfigBean().getQq()));
        TextView tvServiceTime = mView.findViewById(ResourceUtil.getId("tv_service_time"));
        tvServiceTime.setText(EnvelopesRoleBean.getInstance().getEnvConfigBean().getCustomer_service());
        Button btnConnectService = mView.findViewById(ResourceUtil.getId("btn_connect_customer_service"));
        btnConnectService.setOnClickListener(this);

    }

    public View getView(){
        return  mView;
    }

    @Override
    public void onClick(View v) {

        if(v.getId() == ResourceUtil.getId("btn_switch_account")){
            // After confirmation, the steps run in this order: mark the login bean as logged out,
            // notify the host's logout listener, hide the floating window, and finally dismiss the
            // fragment this page lives in.
            EnvTipsDlgBuilder.showSwitchAccountDlg(mContext, tvTitle, new OnDialogClickListener() {
                @Override
                public void onClick(PopupWindow popupWindow) {
                    DybLoginBean.getInstance().setLogined(false);
                    // 通知登出回调
                    DybListenerManager.getInstance().getLogoutListener().onLogout();
                    // 隐藏财神浮标
                    EnvManager.getInstance().hideFloatWindow();
                    // 关闭财神界面
                    mainFragment.dismiss();
                }
            });
        }

        if(v.getId() == ResourceUtil.getId("tv_wallet_details")){
            List<RedPacketLog> list = EnvelopesRoleBean.getInstance().getEnvConfigBean().getRed_packet_log();
            // An empty log list only shows a toast, so the details popup never opens with no rows.
            if(list.isEmpty()){
                SdkUtil.toast(DybSdkMatrix.getActivity(), ResourceUtil.getString("do_not_have_record"));
            }else{
                new WalletDetailsDlg(mContext).showAsDropDown(tvTitle);
            }

        }
        if(v.getId() == ResourceUtil.getId("btn_conversion_now")){
            // When nothing is bound, the prompt matches the configured auth type, and confirming
            // dismisses the popup before starting that login. When an account is bound, the
            // conversion popup opens and receives this view.
            if( EnvelopesRoleBean.getInstance().getEnvConfigBean().getIs_wechat_bind() == EnvConfigBean.STATUS_NOT_BIND){
                // 显示绑定微信/支付宝弹窗
                if(isWxOauth){
                    EnvTipsDlgBuilder.showBindingWxDlg(mContext, tvTitle, new OnDialogClickListener() {
                        @Override
                        public void onClick(PopupWindow window) {
                            window.dismiss();
                            DybWxApi.getInstance().login();
                        }
                    });
                }else{
                    EnvTipsDlgBuilder.showBindingAlipayDlg(mContext, tvTitle, new OnDialogClickListener() {
                        @Override
                        public void onClick(PopupWindow window) {
                            window.dismiss();
                            DybAlipayApi.getInstance().login();
                        }
                    });
                }

            }else{
                new ConversionDlg(mContext, this).showAsDropDown(tvTitle);
            }

        }
        // Same login as the conversion prompt but with the "open" dialogs. The button is hidden by
        // showWxInfo once an account is bound, so this path runs only in the unbound state.
        if(v.getId() == ResourceUtil.getId("btn_wx_binding")){
            // 显示去绑定微信/支付宝弹窗
            if(isWxOauth){
                EnvTipsDlgBuilder.showOpenWxDlg(mContext, tvTitle, new OnDialogClickListener() {
                    @Override
                    public void onClick(PopupWindow window) {
                        window.dismiss();
                        DybWxApi.getInstance().login();
                    }
                });
            }else{
                EnvTipsDlgBuilder.showOpenAliPayDlg(mContext, tvTitle, new OnDialogClickListener() {
                    @Override
                    public void onClick(PopupWindow window) {
                        window.dismiss();
                        DybAlipayApi.getInstance().login();
                    }
                });
            }

        }
        if(v.getId() == ResourceUtil.getId("btn_connect_customer_service")){
            // 联系客服
            DybSdkCustomerServiceListener callback = DybSdkMatrix.getCustomerServiceListener();
            // A customer-service listener registered by the host takes priority. Otherwise a fixed
            // web page is opened through an ACTION_VIEW intent on mContext.
            if (null != callback) {
                callback.onCall();
            } else{
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse("https://support.example/chat/h5/v2/index.html?sysnum=YOUR_SOBOT_SYSNUM&channelid=9");
                intent.setData(content_url);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Builds a QQ chat URI from the given number and starts it from the SDK activity. Any
     * exception, such as having no app that can handle the URI, is caught and a toast asks the
     * user to check that QQ is installed.
     */
    private void joinQQ(String QQNum) {
        try {
            LogUtil.i("personCenter joinQQ: " + QQNum);
            String url = "mqqwpa://im/chat?chat_type=wpa&uin="+QQNum;
            Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            DybSdkMatrix.getActivity().startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
            SdkUtil.toast(DybSdkMatrix.getActivity(),"请检查是否安装QQ");
        }
    }

    /**
     * Rereads the balance from the shared config. Unlike initView, no plus sign is added here, so
     * a nonzero balance appears without it after a refresh.
     */
    public void refreshWalletMoney(){
        String money = SdkUtil.fen2yuan(EnvelopesRoleBean.getInstance().getEnvConfigBean().getUser_money());
        String moneyStr = ResourceUtil.getString("dyb_money", money);
        tvUserMoney.setText(moneyStr);
    }

    public void showWxInfo(){
        LogUtil.e("head image="+EnvelopesRoleBean.getInstance().getEnvConfigBean().getHead_image());
        LogUtil.e("nickname="+EnvelopesRoleBean.getInstance().getEnvConfigBean().getNick_name());
        // Glide loads the avatar from the head-image URL asynchronously into imgWx. The nickname
        // is set directly, and hiding the bind button removes the bind entry point.
        Glide.with(mContext).load(EnvelopesRoleBean.getInstance().getEnvConfigBean().getHead_image()).into(imgWx);
        tvWxName.setText(EnvelopesRoleBean.getInstance().getEnvConfigBean().getNick_name());
        btnWxBind.setVisibility(View.GONE);
    }
}
