/*
 * Shows the red-packet panel as a dialog. It first displays a loading layout and requests the
 * envelopes config, then swaps in a two-page ViewPager: the red-packet center and the person
 * center. A radio bar and the pager keep each other in step. The window's size, side and animation
 * depend on screen orientation. Dismissing the dialog stops the center page's countdown.
 */
package com.dorrivan.integrate.redpacket.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.redpacket.HttpActions;
import com.dorrivan.integrate.redpacket.RedPaketUtils;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;
import com.dorrivan.integrate.redpacket.bean.EnvelopesRoleBean;
import com.dorrivan.gamecenter.sdk.envelopes.bean.OauthConfig;
import com.dorrivan.integrate.redpacket.dlg.BaseDialogFragment;
import com.dorrivan.integrate.util.LogUtil;
import com.dorrivan.integrate.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class EnvelopesMainFragment extends BaseDialogFragment implements
        ViewPager.OnPageChangeListener
{
    private FrameLayout flContent;
    /**
     * Root layout inflated in onCreateView; showContentView later looks up the radio bar in it.
     */
    private View contentView;
    /**
     * Pages in order: 0 is the red-packet center, 1 is the person center. The radio listener and
     * onPageSelected both assume this order.
     */
    private List<View> mViews = new ArrayList<>();
    private RadioGroup radioGroup;
    private EnvelopesCenterView envelopesCenterView;
    private PersonCenterView personCenterView;
    private ProgressBar progressBar;

    public EnvelopesMainFragment() {
        // Required empty public constructor
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            // Landscape uses a left-hand panel half the screen width and full height. Portrait uses
            // a bottom panel at full width and half the screen height.
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // For example, a 2340x1080 landscape display gives a panel 1170 px wide. The int cast
            // drops any half pixel from an odd width.
            if (SdkUtil.isScreenLandscape(getActivity())) {
                dialog.getWindow().setGravity(Gravity.START);
                dialog.getWindow().setLayout((int) (dm.widthPixels * 0.5), ViewGroup.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setWindowAnimations(ResourceUtil.getStyleId(getActivity(), "DybLandscapeDialogAnimation"));
            } else {
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (dm.heightPixels * 0.5));
                dialog.getWindow().setWindowAnimations(ResourceUtil.getStyleId(getActivity(), "DybPortraitDialogAnimation"));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content view is set, which
        // happens only after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(ResourceUtil.getColorId(getActivity(), "dyb_rh_color_transparent"));
        contentView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "dyb_redpacket_main"), container, false);
        flContent = contentView.findViewById(ResourceUtil.getId(getActivity(), "dyb_fl_content"));
        View view = View.inflate(getActivity(), ResourceUtil.getLayoutId(getActivity(), "dyb_progress_dlg"), null);
        // The progress layout fills the content area until showContentView replaces it.
        flContent.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A new config request is sent each time the view is created.
        requestEnvConfig();
        return contentView;
    }


    @Override
    public void setCancelable(boolean cancelable) {
        // The argument is ignored, so the dialog always stays cancelable.
        super.setCancelable(true);
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The center view exists only after the config has loaded, so a dialog dismissed during
        // loading has no timer to stop.
        if (envelopesCenterView != null) {
            envelopesCenterView.cancelTimer();
        }
    }

    private void requestEnvConfig() {
        HttpActions.envelopesConfig(new HttpActions.UserActionListener() {
            @Override
            public void onSuccess(String response) {
                SDKDYB.getInstance().getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showContentView();
                        // Runs after showContentView, and the missing-id warning is a toast only,
                        // so the pages are shown either way.
                        checkOauthAppId(EnvelopesRoleBean.getInstance().getEnvConfigBean().getOauthConfig());
                    }
                });
            }

            @Override
            public void onFailed(String msg) {
                SDKDYB.getInstance().getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e(msg);
                        RedPaketUtils.toast(SDKDYB.getInstance().getContext(), msg);
                    }
                });

            }
        });
    }

    private void checkOauthAppId(OauthConfig config) {
        if (TextUtils.isEmpty(config.getAppId())) {
            // An empty app id gives a config warning. Any type other than alipay or wechat gets
            // the alipay message.
            switch (config.getType()) {
                case "alipay":
                    RedPaketUtils.toast(SDKDYB.getInstance().getContext(), "请配置支付宝APP_ID");
                    break;
                case "wechat":
                    RedPaketUtils.toast(SDKDYB.getInstance().getContext(), "请配置微信APP_ID");
                    break;
                default:
                    RedPaketUtils.toast(SDKDYB.getInstance().getContext(), "请配置支付宝APP_ID");
                    break;
            }
        }
    }

    /**
     * EnvelopesCenterView reads the freshly loaded singleton config, so this must only run after
     * the config request has succeeded. Does nothing once the dialog has been dismissed.
     */
    private void showContentView() {
        if (getActivity() == null) {
            return;
        }
        ViewPager viewPager = new ViewPager(getActivity());
        envelopesCenterView = new EnvelopesCenterView(getActivity());
        mViews.add(envelopesCenterView.getView());
        personCenterView = new PersonCenterView(getActivity(), this);
        mViews.add(personCenterView.getView());

        viewPager.setAdapter(new EnvAdapter(getActivity(), mViews));
        viewPager.addOnPageChangeListener(this);

        radioGroup = contentView.findViewById(ResourceUtil.getId(getActivity(), "dyb_radio_bar"));
        // Tab 1 is checked before the listener is attached, so this first check does not move the
        // pager.
        radioGroup.check(ResourceUtil.getId(getActivity(), "dyb_radio_item_1"));
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == ResourceUtil.getId(getActivity(), "dyb_radio_item_1")) {
                    viewPager.setCurrentItem(0);
                } else {
                    viewPager.setCurrentItem(1);
                }
            }
        });

        // This is already called from a UI-thread runnable, where runOnUiThread runs the swap at
        // once. The spinner is removed and the pager takes its place.
        SDKDYB.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                flContent.removeAllViews();
                flContent.addView(viewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        });

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The wallet balance is refreshed each time the person page is shown. Checking the radio
        // then fires its listener, which sets the page already shown, so the two listeners do not
        // loop.
        if (position == 1) {
            radioGroup.check(ResourceUtil.getId(getActivity(), "dyb_radio_item_2"));
            personCenterView.refreshWalletMoney();
        } else {
            radioGroup.check(ResourceUtil.getId(getActivity(), "dyb_radio_item_1"));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Returns null until the config has loaded and showContentView has run.
     */
    public PersonCenterView getPersonCenterView() {
        return personCenterView;
    }
}
