/*
 * Popup that lets the user exchange part of the envelope wallet balance for a fixed amount.
 * Choosing a radio button sets selectedMoney, and enableConversion then gates the button against
 * the balance in EnvelopesRoleBean. A tap on the button calls conversion, which sends the request
 * through EnvelopesAction. On success, conversion subtracts the amount from the stored balance,
 * refreshes the owning PersonCenterView and dismisses the popup. The converting flag links the
 * request lifecycle to enableConversion, so no new selection can re-enable the button mid-request.
 */
package com.dorrivan.gamecenter.sdk.envelopes.dlg;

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

import com.dorrivan.gamecenter.sdk.action.EnvelopesAction;
import com.dorrivan.gamecenter.sdk.action.UserActionListener;
import com.dorrivan.gamecenter.sdk.envelopes.bean.EnvelopesRoleBean;
import com.dorrivan.gamecenter.sdk.envelopes.view.PersonCenterView;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.utils.LogUtil;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

public class ConversionDlg extends PopupWindow implements RadioGroup.OnCheckedChangeListener {

    private Context mContext;
    private PersonCenterView personCenterView;
    private Button btnConversion;
    /**
     * Zero until a radio button is chosen; the button stays disabled until then.
     */
    private int selectedMoney = 0;
    private boolean converting = false;

    /**
     * Amounts in hundredths of a yuan: 2 yuan becomes 200 and 100 yuan becomes 10000.
     */
    private static final int MONEY_2_YUAN = 2 * 100;
    private static final int MONEY_5_YUAN = 5 * 100;
    private static final int MONEY_10_YUAN = 10 * 100;
    private static final int MONEY_50_YUAN = 50 * 100;
    private static final int MONEY_100_YUAN = 100 * 100;

    public ConversionDlg(Context context, PersonCenterView personCenterView) {
        super(context);
        this.mContext = context;
        this.personCenterView = personCenterView;
        // Size is based on the SDK's current activity. Landscape uses full height minus the pixels
        // for 40dp and 35dp, at half width. Portrait uses half height minus the same amounts, at
        // full width. For a 1920 by 1080 landscape screen, the width is 960.
        int[] wh = SdkUtil.getScreenWidthAndHeight(DybSdkMatrix.getActivity());
        boolean isLandscape = SdkUtil.isScreenLandscape(context);
        if (isLandscape) {
            this.setHeight(wh[1] - SdkUtil.dip2px(context, 40) - SdkUtil.dip2px(context, 35));
            this.setWidth(wh[0] / 2);
        } else {
            this.setHeight(wh[1] / 2 - SdkUtil.dip2px(context, 40) - SdkUtil.dip2px(context, 35));
            this.setWidth(wh[0]);
        }
        // With a background drawable set, a focusable, outside-touchable PopupWindow closes when
        // the user taps outside it.
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView();
    }

    private void setContentView() {
        View view = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayout("dyb_envelopes_conversion_dlg"), null, false);
        TextView tvConversionTips = view.findViewById(ResourceUtil.getId("tv_conversion_tips"));
        // The first tip is wrapped in a red font tag, and both tips are joined into one HTML
        // string.
        String tip1 = "<font color='#FF0000'>"
                + mContext.getString(ResourceUtil.getString("conversion_tips_1"))
                + "</font>";
        String tip2 = mContext.getString(ResourceUtil.getString("conversion_tips_2"));
        Spanned charSequence;
        // From API 24, fromHtml needs a mode flag; older versions use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            charSequence = Html.fromHtml(tip1 + tip2, Html.FROM_HTML_MODE_LEGACY);
        } else {
            charSequence = Html.fromHtml(tip1 + tip2);
        }
        tvConversionTips.setText(charSequence);

        btnConversion = view.findViewById(ResourceUtil.getId("dyb_btn_conversion"));
        btnConversion.setOnClickListener(clickListener);
        btnConversion.setEnabled(false);

        ImageButton imgClose = view.findViewById(ResourceUtil.getId("img_env_close"));
        imgClose.setOnClickListener(clickListener);

        RadioGroup radioGroup = view.findViewById(ResourceUtil.getId("dyb_conversion_radio_group"));
        radioGroup.setOnCheckedChangeListener(this);
        // Calls the PopupWindow overload with the inflated view; the no-argument method is this
        // class's own builder.
        setContentView(view);
    }

    private void addRadioButton(RadioGroup radioGroup) {
        EnvelopesRoleBean envelopesRoleBean = EnvelopesRoleBean.getInstance();
        envelopesRoleBean.getEnvConfigBean().getCashOutMoneys();
        ResourceUtil.getStyle("RadioButtonMoney");
    }


    private void conversion() {
        // Disabled while the request runs so repeated taps and new choices do not submit twice.
        // Both callbacks re-enable it. The submitted amount is kept for the reply.
        btnConversion.setEnabled(false);
        converting = true;
        final int money = selectedMoney;
        EnvelopesAction.conversionEnvelopes(money, new UserActionListener() {
            @Override
            public void onSuccess(Object obj) {
                converting = false;
                btnConversion.setEnabled(true);
                SdkUtil.toast(DybSdkMatrix.getActivity(), "兑换成功");
                // Updates the cached balance locally. For example, a balance of 1000 minus a 500
                // conversion leaves 500, which refreshWalletMoney then shows.
                int oldMoney = EnvelopesRoleBean.getInstance().getEnvConfigBean().getUser_money();
                EnvelopesRoleBean.getInstance().getEnvConfigBean().setUser_money(oldMoney - money);

                personCenterView.refreshWalletMoney();
                dismiss();
            }

            @Override
            public void onFailed(Object obj) {
                converting = false;
                btnConversion.setEnabled(true);
                LogUtil.e("兑换失败!：" + obj);
                SdkUtil.toast(DybSdkMatrix.getActivity(), (String) obj);
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // View ids come from resource names at runtime, so clicks are matched by lookup rather
            // than by R constants.
            if (v.getId() == ResourceUtil.getId("dyb_btn_conversion")) {
                conversion();
            }
            if (v.getId() == ResourceUtil.getId("img_env_close")) {
                dismiss();
            }
        }
    };

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // RadioGroup reports -1 when the selection is cleared; selectedMoney then keeps its last
        // value.
        if (checkedId != -1) {
            if (checkedId == ResourceUtil.getId("dyb_conversion_radio_btn_2_yuan")) {
                selectedMoney = MONEY_2_YUAN;
                enableConversion();
            }
            if (checkedId == ResourceUtil.getId("dyb_conversion_radio_btn_5_yuan")) {
                selectedMoney = MONEY_5_YUAN;
                enableConversion();
            }
            if (checkedId == ResourceUtil.getId("dyb_conversion_radio_btn_10_yuan")) {
                selectedMoney = MONEY_10_YUAN;
                enableConversion();
            }
            if (checkedId == ResourceUtil.getId("dyb_conversion_radio_btn_50_yuan")) {
                selectedMoney = MONEY_50_YUAN;
                enableConversion();
            }
            if (checkedId == ResourceUtil.getId("dyb_conversion_radio_btn_100_yuan")) {
                selectedMoney = MONEY_100_YUAN;
                enableConversion();
            }
            // An unknown id leaves selectedMoney unchanged, and the button state is not
            // recomputed.
            LogUtil.i("selected money=" + selectedMoney);
        }
    }

    private void enableConversion() {
        // An amount equal to the balance is allowed. The balance is checked only when the
        // selection changes, and nothing is enabled while a request runs.
        if (!converting && selectedMoney <= EnvelopesRoleBean.getInstance().getEnvConfigBean().getUser_money()) {
            btnConversion.setEnabled(true);
        } else {
            btnConversion.setEnabled(false);
        }
    }
}
