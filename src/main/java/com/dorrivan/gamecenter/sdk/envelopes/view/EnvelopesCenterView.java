/*
 * Builds the red-envelope center panel from the shared EnvelopesRoleBean: role details, a tip, the
 * total bonus, a live countdown and award pages with matching tabs. The tabs and the pager keep
 * each other selected by index. A claim goes through EnvelopesAction. On success, refreshData adds
 * the amount to the user's money, marks the envelope claimed and rebuilds the pager. When the
 * countdown ends, gameOver marks every envelope with status 3. getView returns the inflated root,
 * and cancelTimer stops the countdown.
 */
package com.dorrivan.gamecenter.sdk.envelopes.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorrivan.gamecenter.sdk.action.EnvelopesAction;
import com.dorrivan.gamecenter.sdk.action.UserActionListener;
import com.dorrivan.gamecenter.sdk.envelopes.adapter.AwardAdapter;
import com.dorrivan.gamecenter.sdk.envelopes.bean.AwardConfigBean;
import com.dorrivan.gamecenter.sdk.envelopes.bean.EnvelopesRoleBean;
import com.dorrivan.gamecenter.sdk.envelopes.bean.MoneyConfigBean;
import com.dorrivan.gamecenter.sdk.envelopes.bean.RedPacketConfig;
import com.dorrivan.gamecenter.sdk.envelopes.dlg.ActivityRuleDialog;
import com.dorrivan.gamecenter.sdk.envelopes.dlg.ShareDialog;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.utils.LogUtil;
import com.dorrivan.gamecenter.sdk.utils.MyCountDownTimer;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

import java.util.ArrayList;
import java.util.Locale;

public class EnvelopesCenterView {
    private RadioGroup rgMoneyConfig;
    private EnvMoneyViewPager viewPager;
    /**
     * Index shared by the checked tab and the pager page.
     */
    private int currentItem = 0;

    private TextView tvTitle;
    private Context mContext;
    private View mView;
    private MyCountDownTimer timer;
    private TextView tvRemainTime;
    private AwardAdapter awardAdapter;

    public EnvelopesCenterView(Context context) {
        mContext = context;
        initView();
    }

    private void initView() {
        mView = View.inflate(mContext, ResourceUtil.getLayout("dyb_envelopes_center"), null);
        final EnvelopesRoleBean roleBean = EnvelopesRoleBean.getInstance();
        TextView tvRoleName = mView.findViewById(ResourceUtil.getId("tv_role_name"));
        tvRoleName.setText(roleBean.getRoleName());
        TextView tvServerName = mView.findViewById(ResourceUtil.getId("tv_server_name"));
        tvServerName.setText(roleBean.getServerName());
        TextView tvRoleLevel = mView.findViewById(ResourceUtil.getId("tv_role_level"));
        tvRoleLevel.setText(ResourceUtil.getString("role_level", roleBean.getRoleLevel()));
        mView.findViewById(ResourceUtil.getId("btn_share")).setOnClickListener(onClickListener);
        mView.findViewById(ResourceUtil.getId("btn_activity_rule")).setOnClickListener(onClickListener);
        tvTitle = mView.findViewById(ResourceUtil.getId("tv_env_title"));

        TextView tvGivenBonus = mView.findViewById(ResourceUtil.getId("tv_given_bonus"));
        tvGivenBonus.setText(roleBean.getEnvConfigBean().getTip());
        TextView tvAllBonus = mView.findViewById(ResourceUtil.getId("tv_all_bonus"));
        // The configured total is converted from fen to a yuan string before formatting.
        String bonusFormatArg = SdkUtil.fen2yuan(roleBean.getEnvConfigBean().getTotal_money());
        String allBonus = ResourceUtil.getString("dyb_money", bonusFormatArg);
        tvAllBonus.setText(allBonus);

        // Treated as seconds left, not as a timestamp: it is multiplied by 1000 for the timer and
        // passed straight to showRemain.
        long countdownTime = roleBean.getEnvConfigBean().getEnd_time();
        tvRemainTime = mView.findViewById(ResourceUtil.getId("tv_remain_time"));
        tvRemainTime.setText(showRemain(countdownTime));

        // With zero or less, no timer is made and the text shows the finished string.
        if (countdownTime > 0) {
            LogUtil.i("start countdown:" + countdownTime);
            // Example: end_time 90061 runs for 90,061,000 ms with a tick each second.
            timer = new MyCountDownTimer(countdownTime * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 2,500 ms left shows as 2 seconds.
                    long second = millisUntilFinished / 1000;
                    tvRemainTime.setText(showRemain(second));
                }

                @Override
                public void onFinish() {
                    // Set explicitly because the last tick may still show 1 second.
                    tvRemainTime.setText(showRemain(0));
                    gameOver();
                }
            };
            timer.start();
        }

        rgMoneyConfig = mView.findViewById(ResourceUtil.getId("rg_money_config"));
        viewPager = mView.findViewById(ResourceUtil.getId("view_pager_money_config"));

        initLevelConfig();
    }

    private void initLevelConfig() {
        MoneyConfigBean moneyConfig = EnvelopesRoleBean.getInstance().getEnvConfigBean().getMoneyConfigBean();
        ArrayList<AwardConfigBean> awardConfigBeans = moneyConfig.getAwardConfigs();

        for (int i = 0; i < awardConfigBeans.size(); i++) {
            boolean checked = i == 0;
            // The first tab gets no start margin and the rest get 16 dp. generateRadioButton uses
            // the flag only for logging, and the selection is made below by check().
            RadioButton radioButton = generateRadioButton(awardConfigBeans.get(i), checked, checked ? 0 : 16);
            rgMoneyConfig.addView(radioButton);
        }

        // Registered before check() so that check() runs it and sets currentItem to 0. The award
        // list needs at least one entry, because with none getChildAt(0) is null and getId throws.
        rgMoneyConfig.setOnCheckedChangeListener(checkedChangeListener);

        RadioButton button = (RadioButton) rgMoneyConfig.getChildAt(0);
        LogUtil.e("button.getId=" + button.getId());
        rgMoneyConfig.check(button.getId());

        awardAdapter = new AwardAdapter(mContext, awardConfigBeans, onItemClickListener);
        viewPager.setAdapter(awardAdapter);
        // 设置page滚动事件
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //设置某项选中
                ((RadioButton) rgMoneyConfig.getChildAt(position)).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(currentItem);
    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Resource ids are looked up by name at runtime, so they are compared with if rather
            // than switch. Both popups drop below the title.
            if (v.getId() == ResourceUtil.getId("btn_share")) {
                ShareDialog shareDialog = new ShareDialog(mContext);
                shareDialog.showAsDropDown(tvTitle);
            } else if (v.getId() == ResourceUtil.getId("btn_activity_rule")) {
                ActivityRuleDialog ruleDialog = new ActivityRuleDialog(mContext);
                ruleDialog.showAsDropDown(tvTitle);
            }
        }
    };

    private RadioButton generateRadioButton(AwardConfigBean awardConfig, boolean checked, int margin) {
        LogUtil.e("generateRadioButton,checked=" + checked);
        RadioButton radioButton = new RadioButton(mContext);
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMarginStart(SdkUtil.dip2px(mContext, margin));
        radioButton.setLayoutParams(layoutParams);
        radioButton.setText(awardConfig.getName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            radioButton.setTextColor(mContext.getColorStateList(ResourceUtil.getColor("dyb_btn_money_config")));
        } else {
            radioButton.setTextColor(mContext.getResources().getColorStateList(ResourceUtil.getColor("dyb_btn_money_config")));
        }

        radioButton.setTextSize(14);
        // Removing the radio circle leaves the text as the tab; the color state list changes its
        // color with the checked state.
        radioButton.setButtonDrawable(null);
        return radioButton;
    }

    RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            RadioButton button = group.findViewById(checkedId);
            // The index of the checked child among the group's children is the page to show.
            currentItem = group.indexOfChild(button);
            viewPager.setCurrentItem(currentItem, true);
        }
    };


    public View getView() {
        return mView;
    }

    AwardAdapter.OnItemClickListener onItemClickListener = new AwardAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(final Button button) {
            // Disabled so the envelope cannot be claimed twice while the request runs. Only a
            // failure enables it again; on success the adapter is rebuilt.
            button.setEnabled(false);
            // The button's tag is read as the red packet id.
            receive(button, (String) button.getTag());
        }
    };

    private void receive(final Button btn, final String envId) {
        EnvelopesAction.receiveEnvelopes(envId, new UserActionListener() {
            @Override
            public void onSuccess(Object obj) {
                String money = (String) obj;
                LogUtil.e("金额=" + money);
                SdkUtil.toast(DybSdkMatrix.getActivity(), String.format(Locale.CHINA, "您成功领取了%s元", money));
                // The success result is a yuan string turned into fen. Example: "0.07" parses to
                // about 0.07f, and 100 times that rounds to 7.
                float yuan = Float.parseFloat(money);
                // Looked up before the refresh so the pager can return to the page that held the
                // envelope.
                int pageIndex = findPageIndexById(envId);
                refreshData(envId, pageIndex, Math.round(100 * yuan));
            }

            @Override
            public void onFailed(Object obj) {
                btn.setEnabled(true);
                SdkUtil.toast(DybSdkMatrix.getActivity(), (String) obj);
                LogUtil.e((String) obj);
            }
        });
    }

    /**
     * Returns the index of the award page whose packets include envId, or 0 when none match, the
     * same as the first page.
     */
    private int findPageIndexById(String envId) {
        int pageIndex = 0;
        ArrayList<AwardConfigBean> awardConfigs = EnvelopesRoleBean.getInstance().getEnvConfigBean().getMoneyConfigBean().getAwardConfigs();

        for (int i = 0; i < awardConfigs.size(); i++) {
            AwardConfigBean awardConfig = awardConfigs.get(i);
            ArrayList<RedPacketConfig> redPacketConfigs = awardConfig.getRedPacketConfigs();
            for (RedPacketConfig config : redPacketConfigs) {
                if (TextUtils.equals(config.getRed_packet_id(), envId)) {
                    pageIndex = i;
                    LogUtil.e("findPageIndexById=" + pageIndex);
                    return pageIndex;
                }
            }
        }
        return pageIndex;
    }

    /**
     * Example: 90061 seconds gives 1 day, 1 hour, 1 minute, 1 second, shown as "仅剩1天1:1:1" with no
     * zero padding.
     */
    private String showRemain(long remainSecond) {
        if (remainSecond <= 0) {
            return mContext.getResources().getString(ResourceUtil.getString("finished"));
        } else {
            StringBuilder sb = new StringBuilder();
            long day = remainSecond / (3600 * 24);
            long hour = remainSecond % (3600 * 24) / 3600;
            long min = remainSecond % (3600 * 24) % 3600 / 60;
            long sec = remainSecond % (3600 * 24) % 3600 % 60;
            sb.append("仅剩").append(day).append("天").append(hour).append(":").append(min).append(":").append(sec);
            return sb.toString();
        }
    }

    /**
     * Does nothing when no timer was made because end_time was not positive.
     */
    public void cancelTimer() {
        if (timer != null) {
            LogUtil.i("timer cancel");
            timer.cancel();
        }

    }

    /**
     * Marks every packet on every page with status 3 and writes the lists back to the shared bean.
     * A new adapter then redraws the pages, and the current tab is kept.
     */
    private void gameOver() {
        ArrayList<AwardConfigBean> awardConfigs = EnvelopesRoleBean.getInstance().getEnvConfigBean().getMoneyConfigBean().getAwardConfigs();
        ArrayList<AwardConfigBean> newAwardConfigs = new ArrayList<>();
        for (AwardConfigBean awardConfig : awardConfigs) {

            ArrayList<RedPacketConfig> newConfigs = new ArrayList<>();
            ArrayList<RedPacketConfig> redPacketConfigs = awardConfig.getRedPacketConfigs();
            for (RedPacketConfig config : redPacketConfigs) {
                config.setStatus(3);
                newConfigs.add(config);
            }
            awardConfig.setRedPacketConfigs(newConfigs);
            newAwardConfigs.add(awardConfig);
        }
        EnvelopesRoleBean.getInstance().getEnvConfigBean().getMoneyConfigBean().setAwardConfigs(newAwardConfigs);
        awardAdapter = new AwardAdapter(mContext, newAwardConfigs, onItemClickListener);
        viewPager.setAdapter(awardAdapter);
        viewPager.setCurrentItem(currentItem);
    }

    private void refreshData(String envId, int pageIndex, int receivedMoney) {
        LogUtil.e("receivedMoney=" + receivedMoney);
        // Read once before the loop, so even if envId occurs on several pages the amount is added
        // once: 300 plus 125 gives 425.
        int userMoney = EnvelopesRoleBean.getInstance().getEnvConfigBean().getUser_money();
        ArrayList<AwardConfigBean> awardConfigBeans = EnvelopesRoleBean.getInstance().getEnvConfigBean().getMoneyConfigBean().getAwardConfigs();
        ArrayList<AwardConfigBean> newAwardConfigs = new ArrayList<>();
        for (AwardConfigBean configBean : awardConfigBeans) {
            ArrayList<RedPacketConfig> newConfigs = new ArrayList<>();
            ArrayList<RedPacketConfig> redPacketConfigs = configBean.getRedPacketConfigs();
            RedPacketConfig claimed = null;
            for (int i = 0; i < redPacketConfigs.size(); i++) {
                RedPacketConfig redPacketConfig = redPacketConfigs.get(i);
                // The claimed packet is left out here and re-added after the loop, so it moves to
                // the end of its page, behind the other packets in their old order.
                if (TextUtils.equals(redPacketConfig.getRed_packet_id(), envId)) {
                    EnvelopesRoleBean.getInstance().getEnvConfigBean().setUser_money(userMoney + receivedMoney);
                    claimed = redPacketConfig;
                } else {
                    newConfigs.add(redPacketConfig);
                }
            }
            if (claimed != null) {
                // Status 2 marks the envelope as claimed.
                claimed.setStatus(2);
                newConfigs.add(claimed);
            }
            configBean.setRedPacketConfigs(newConfigs);
            newAwardConfigs.add(configBean);
        }
        EnvelopesRoleBean.getInstance().getEnvConfigBean().getMoneyConfigBean().setAwardConfigs(newAwardConfigs);
        awardAdapter = new AwardAdapter(mContext, newAwardConfigs, onItemClickListener);
        viewPager.setAdapter(awardAdapter);
        // Shows the page that held the claimed envelope, or page 0 if it was not found.
        viewPager.setCurrentItem(pageIndex);
    }
}
