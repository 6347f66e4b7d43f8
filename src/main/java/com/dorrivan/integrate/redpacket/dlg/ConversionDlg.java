/*
 * Lets the player exchange wallet balance for one of five fixed red-packet amounts. Checking a
 * radio option sets selectedMoney and enables the button only if the cached balance covers it.
 * Tapping the button sends that amount through HttpActions.conversionEnvelopes, and both callbacks
 * post their work to the UI thread of SDKDYB's context before touching views. On success the
 * amount is subtracted from the cached balance in EnvelopesRoleBean, PersonCenterView redraws the
 * wallet and the popup closes. On failure the error is shown and the popup stays open.
 */
package com.dorrivan.integrate.redpacket.dlg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.redpacket.HttpActions;
import com.dorrivan.integrate.redpacket.RedPaketUtils;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;
import com.dorrivan.integrate.redpacket.bean.EnvelopesRoleBean;
import com.dorrivan.integrate.redpacket.view.PersonCenterView;
import com.dorrivan.integrate.util.DeviceUtil;
import com.dorrivan.integrate.util.LogUtil;
import com.dorrivan.integrate.util.ResourceUtil;

public class ConversionDlg extends PopupWindow implements RadioGroup.OnCheckedChangeListener {
    private Context mContext;
    /**
     * Each amount is its name's yuan value times 100, the same unit as the cached user_money it is
     * compared with; for example, 2 yuan is 200.
     */
    private static final int MONEY_2_YUAN = 200;
    private static final int MONEY_5_YUAN = 500;
    private static final int MONEY_10_YUAN = 1000;
    private static final int MONEY_50_YUAN = 5000;
    private static final int MONEY_100_YUAN = 10000;
    /**
     * Stays 0 until an option is checked, and the button starts disabled until then.
     */
    private int selectedMoney = 0;
    /**
     * True from the tap until a callback runs on the UI thread; enableConversion reads it, so
     * changing the choice mid-request can't re-enable the button.
     */
    private boolean converting = false;
    private PersonCenterView personCenterView;
    public ConversionDlg(Context context, PersonCenterView personCenterView) {
        super(context);
        mContext = context;
        this.personCenterView = personCenterView;
        int[] wh = SdkUtil.getScreenWidthAndHeight(SDKDYB.getInstance().getContext());
        if (SdkUtil.isScreenLandscape(context)) {
            setHeight(wh[1] - DeviceUtil.dip2px(40) - DeviceUtil.dip2px(35));
            setWidth(wh[0]/2);
        } else {
            setHeight(wh[1]/2 - DeviceUtil.dip2px(40) - DeviceUtil.dip2px(35));
            setWidth(wh[0]);
        }
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView();
    }

    private void setContentView(){
        View contentView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "dyb_redpacket_conversion_dlg"), null, false);

        TextView tvConversionTips = contentView.findViewById(ResourceUtil.getId(mContext, "tv_conversion_tips"));
        String tip1 = "<font color='#FF0000'>温馨提示：</font>";
        String tip2 = "我们将在24小时内将您兑换的红包发放到您绑定的微信中，没有实名开通微信支付的用户将无法领取。每次兑换金额不能超过100元，每天不能超过3次。";
        Spanned charSequence;
        // The overload with flags exists from API 24 on; older devices use the single-argument
        // form, which parses the HTML the same legacy way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            charSequence = Html.fromHtml(tip1 + tip2, Html.FROM_HTML_MODE_LEGACY);
        }else {
            charSequence = Html.fromHtml(tip1 + tip2);
        }
        tvConversionTips.setText(charSequence);


        btnConversion = contentView.findViewById(ResourceUtil.getId(mContext, "dyb_btn_conversion"));
        btnConversion.setOnClickListener(clickListener);
        btnConversion.setEnabled(false);

        ImageButton imgClose = contentView.findViewById(ResourceUtil.getId(mContext, "img_env_close"));
        imgClose.setOnClickListener(clickListener);

        RadioGroup radioGroup = contentView.findViewById(ResourceUtil.getId(mContext, "dyb_conversion_radio_group"));
        radioGroup.setOnCheckedChangeListener(this);
        setContentView(contentView);
    }

    private Button btnConversion;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ids are looked up by resource name at runtime, so each click is compared against
            // freshly resolved ids; the convert check and the close check are independent.
            if(v.getId() == ResourceUtil.getId(mContext, "dyb_btn_conversion")){
                conversion();
            }

            if(v.getId() == ResourceUtil.getId(mContext, "img_env_close")){
                dismiss();
            }
        }
    };

    private void conversion(){
        // Blocks repeat taps and new choices while the request is in flight; both callbacks
        // re-enable it.
        btnConversion.setEnabled(false);
        converting = true;
        // Copied before the request so that the deduction on success uses the amount actually
        // sent, even if the radio choice changes while waiting.
        final int money = selectedMoney;
        HttpActions.conversionEnvelopes(money, new HttpActions.UserActionListener() {
            @Override
            public void onSuccess(String msg) {
                // The view, toast and popup updates are posted to the activity's UI thread.
                SDKDYB.getInstance().getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        converting = false;
                        btnConversion.setEnabled(true);
                        RedPaketUtils.toast(SDKDYB.getInstance().getContext(), "兑换成功");
                        // The local balance is adjusted rather than fetched again: for example, a
                        // cached 1500 minus a 500 exchange leaves 1000, which refreshWalletMoney
                        // then shows.
                        int oldMoney = EnvelopesRoleBean.getInstance().getEnvConfigBean().getUser_money();
                        EnvelopesRoleBean.getInstance().getEnvConfigBean().setUser_money(oldMoney -  money);
                        personCenterView.refreshWalletMoney();
                        dismiss();
                    }
                });

            }

            @Override
            public void onFailed(String err) {
                SDKDYB.getInstance().getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        converting = false;
                        // Unlike success, failure keeps the dialog open so the player can retry
                        // with the same amount or another one.
                        btnConversion.setEnabled(true);
                        LogUtil.e("兑换失败!：" + err);
                        RedPaketUtils.toast(SDKDYB.getInstance().getContext(), err);
                    }
                });

            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // -1 means the group was cleared; in that case selectedMoney and the button state are left
        // as they were.
        if(checkedId != -1){
            // The id is matched against each of the five resource names in turn; an id matching
            // none of them leaves selectedMoney unchanged but is still logged.
            if(checkedId == ResourceUtil.getId(mContext, "dyb_conversion_radio_btn_2_yuan")){
                selectedMoney = MONEY_2_YUAN;
                enableConversion();
            }
            if(checkedId == ResourceUtil.getId(mContext, "dyb_conversion_radio_btn_5_yuan")){
                selectedMoney = MONEY_5_YUAN;
                enableConversion();
            }
            if(checkedId == ResourceUtil.getId(mContext, "dyb_conversion_radio_btn_10_yuan")){
                selectedMoney = MONEY_10_YUAN;
                enableConversion();
            }
            if(checkedId == ResourceUtil.getId(mContext, "dyb_conversion_radio_btn_50_yuan")){
                selectedMoney = MONEY_50_YUAN;
                enableConversion();
            }
            if(checkedId == ResourceUtil.getId(mContext, "dyb_conversion_radio_btn_100_yuan")){
                selectedMoney = MONEY_100_YUAN;
                enableConversion();
            }
            LogUtil.i("selected money=" + selectedMoney);
        }
    }

    private void enableConversion(){
        // Equal to the balance is allowed; any change of choice re-checks it, and enables nothing
        // while a request runs.
        if(!converting && selectedMoney <= EnvelopesRoleBean.getInstance().getEnvConfigBean().getUser_money()){
            btnConversion.setEnabled(true);
        }else{
            btnConversion.setEnabled(false);
        }
    }
}
