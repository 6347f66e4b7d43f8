/*
 * Shows a dialog that holds the envelopes screens, sized to the left half of the screen in
 * landscape or the bottom half in portrait. While the config request runs, flContent shows a
 * progress layout. On success that layout is swapped for a two-page ViewPager: the envelopes
 * center at index 0 and the person center at index 1. A radio bar is kept in step with the pager
 * in both directions. Until the config arrives, envelopesCenterView, personCenterView and
 * radioGroup stay null, and dismissing the dialog stops the envelopes timer if one exists.
 */
package com.dorrivan.gamecenter.sdk.envelopes.view;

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
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import com.dorrivan.gamecenter.sdk.action.EnvelopesAction;
import com.dorrivan.gamecenter.sdk.action.UserActionListener;
import com.dorrivan.gamecenter.sdk.envelopes.bean.EnvelopesRoleBean;
import com.dorrivan.gamecenter.sdk.envelopes.bean.OauthConfig;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.newdlg.BaseDialogFragment;
import com.dorrivan.gamecenter.sdk.utils.LogUtil;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

import java.util.ArrayList;
import java.util.List;

public class EnvelopesMainFragment extends BaseDialogFragment implements ViewPager.OnPageChangeListener {

    private View  contentView;
    private FrameLayout flContent;
    private List<View> mViews  = new ArrayList<>();
    private EnvelopesCenterView  envelopesCenterView;
    private PersonCenterView personCenterView;
    private RadioGroup           radioGroup;
    private ProgressBar          progressBar;


    /**
     * Size, gravity and animation are set again on every start, from the current display metrics.
     * For example, a 1080x1920 portrait screen gives a full-width window 960 pixels high at the
     * bottom, while a 1920x1080 landscape screen gives a window 960 pixels wide anchored at the
     * start edge.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            if (SdkUtil.isScreenLandscape(getActivity())) {
                dialog.getWindow().setGravity(Gravity.START);
                dialog.getWindow().setLayout((int) (dm.widthPixels * 0.5), WindowManager.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setWindowAnimations(ResourceUtil.getStyle("LandscapeDialogAnimation"));
            } else {
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, (int) (dm.heightPixels * 0.5));
                dialog.getWindow().setWindowAnimations(ResourceUtil.getStyle("PortraitDialogAnimation"));
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window flags and the no-title feature are set before any content is returned, since the
        // platform requires requestWindowFeature to be called before content is added to the
        // window.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(ResourceUtil.getColor("dyb_usersdk_transparent"));
        contentView =  inflater.inflate(ResourceUtil.getLayout("dyb_envelopes_main"), container, false);
        flContent = contentView.findViewById(ResourceUtil.getId("dyb_fl_content"));

        // This progress layout fills flContent until showContentView clears it, and it stays in
        // place if the request fails.
        View progressDlg = View.inflate(getActivity(), ResourceUtil.getLayout("dyb_progress_dlg"), null);
        flContent.addView(progressDlg,  FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        // The request starts only after contentView and flContent exist, because the success
        // callback writes into both.
        requestEnvConfig();

        return contentView;
    }

    /**
     * The argument is ignored and true is always passed on, so this method cannot make the dialog
     * non-cancelable.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(true);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The view is null when the dialog closes before the config succeeded, which is why the
        // check is needed.
        if(envelopesCenterView != null){
            envelopesCenterView.cancelTimer();
        }
    }

    private void requestEnvConfig(){
        EnvelopesAction.envelopesConfig(new UserActionListener() {
            @Override
            public void onSuccess(Object o) {
                // Closed before the config came: nothing to show and no timer to start
                if (!isAdded()) {
                    return;
                }
                showContentView();
                // The auth config is read from the shared EnvelopesRoleBean instance after the
                // content is built, so a missing app id only adds a debug warning.
                checkOauthAppId( EnvelopesRoleBean.getInstance().getEnvConfigBean().getOauthConfig());
            }

            @Override
            public void onFailed(Object o) {
                // The failure payload is cast to String and used as the message, and the dialog
                // keeps showing the progress layout.
                LogUtil.e((String)o);
                SdkUtil.toast(DybSdkMatrix.getActivity(), (String)o);
            }
        });

    }

    /**
     * Nothing happens when an app id is present. When it is empty, a debug toast names the missing
     * value for "wechat" or "alipay", and any other type gets the auth-type message.
     */
    private void checkOauthAppId(OauthConfig config){
        String appId = config.getAppId();
        if(TextUtils.isEmpty(appId)){
            switch (config.getType()) {
                case "wechat":
                    SdkUtil.toastDebug((DybSdkMatrix.getActivity()), ResourceUtil.getString("dyb_error_input_wx_app_id"));
                    break;
                case "alipay":
                    SdkUtil.toastDebug((DybSdkMatrix.getActivity()),  ResourceUtil.getString("dyb_error_input_alipay_app_id"));
                    break;
                default:
                    SdkUtil.toastDebug((DybSdkMatrix.getActivity()),  ResourceUtil.getString("dyb_error_input_auth_type"));
                    break;
            }
        }
    }

    /**
     * Page order in mViews fixes the indexes used elsewhere: 0 is the envelopes center and 1 is
     * the person center. Each call appends two views, so this runs once per successful config.
     */
    private void showContentView(){
        ViewPager viewPager = new ViewPager(getActivity());
        envelopesCenterView = new EnvelopesCenterView (getActivity());
        mViews.add(envelopesCenterView.getView());
        personCenterView = new PersonCenterView(getActivity(), this);
        mViews.add(personCenterView.getView());
        viewPager.setAdapter(new EnvAdapter(getActivity(), mViews));
        viewPager.addOnPageChangeListener(this);
        radioGroup = contentView.findViewById(ResourceUtil.getId("dyb_radio_bar"));
        radioGroup.check(ResourceUtil.getId("dyb_radio_item_1"));
        // Any checked id other than the first item selects page 1. setCurrentItem triggers
        // onPageSelected, which checks the same id again, and RadioGroup does not call this
        // listener when the id is already checked, so the loop stops there.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == ResourceUtil.getId("dyb_radio_item_1")){
                    viewPager.setCurrentItem(0);
                }else{
                    viewPager.setCurrentItem(1);
                }
            }
        });

        // Removing all views drops the progress layout before the pager is added.
        flContent.removeAllViews();
        flContent.addView(viewPager, ViewPager.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        if(position == 1){
            radioGroup.check(ResourceUtil.getId("dyb_radio_item_2"));
            personCenterView.refreshWalletMoney();
        }else{
            radioGroup.check(ResourceUtil.getId("dyb_radio_item_1"));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    /**
     * Returns null until the config request has succeeded.
     */
    public PersonCenterView getPersonCenterView(){
        return personCenterView;
    }

}
