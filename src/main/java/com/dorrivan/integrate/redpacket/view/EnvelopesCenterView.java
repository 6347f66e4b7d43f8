/*
 * Builds the red-packet center page from the config held in the EnvelopesRoleBean singleton. It
 * shows role and server info, the total bonus, and a countdown to the event's end. A row of radio
 * buttons, one per award config, is kept in step with the MoneyViewPager pages. Claiming a packet
 * sends a request, and on success refreshData rewrites the singleton's config and replaces the
 * pager adapter. When the countdown finishes, gameOver does the same with every packet set to
 * status 3. The owner must call cancelTimer when the page goes away.
 */
package com.dorrivan.integrate.redpacket.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.redpacket.HttpActions;
import com.dorrivan.gamecenter.sdk.utils.MyCountDownTimer;
import com.dorrivan.integrate.redpacket.RedPaketUtils;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;
import com.dorrivan.integrate.redpacket.view.AwardAdapter;
import com.dorrivan.gamecenter.sdk.envelopes.bean.AwardConfigBean;
import com.dorrivan.integrate.redpacket.bean.DybInfoBean;
import com.dorrivan.integrate.redpacket.bean.EnvelopesRoleBean;
import com.dorrivan.gamecenter.sdk.envelopes.bean.MoneyConfigBean;
import com.dorrivan.gamecenter.sdk.envelopes.bean.RedPacketConfig;
import com.dorrivan.integrate.redpacket.dlg.ActivityRuleDialog;
import com.dorrivan.integrate.redpacket.dlg.ShareDialog;
import com.dorrivan.integrate.util.DeviceUtil;
import com.dorrivan.integrate.util.LogUtil;
import com.dorrivan.integrate.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class EnvelopesCenterView {
    private Context mContext;
    private View mView;
    private MyCountDownTimer timer;
    private TextView tvRemainTime;
    private TextView tvTitle;
    private MoneyViewPager viewPager;

    /**
     * Position of the selected award tab; it changes only through the radio listener and is
     * restored after gameOver swaps the adapter.
     */
    private int currentItem = 0;

    public EnvelopesCenterView(Context context) {
        this.mContext = context;
        initView();
    }

    private void initView() {
        mView = View.inflate(mContext, ResourceUtil.getLayoutId(mContext, "dyb_redpacket_center"), null);
        EnvelopesRoleBean roleBean = EnvelopesRoleBean.getInstance();
        SubmitExtraDataParams extraDataParams = DybInfoBean.getInstance().getRoleParams();
        TextView tvRoleName = mView.findViewById(ResourceUtil.getId(mContext, "tv_role_name"));
        tvRoleName.setText(extraDataParams.getRoleName());

        TextView tvServerName = mView.findViewById(ResourceUtil.getId(mContext, "tv_server_name"));
        tvServerName.setText(extraDataParams.getServerName());

        TextView tvRoleLevel = mView.findViewById(ResourceUtil.getId(mContext, "tv_role_level"));
        tvRoleLevel.setText(extraDataParams.getRoleLevel() + "级");


        mView.findViewById(ResourceUtil.getId(mContext, "btn_share")).setOnClickListener(onClickListener);
        mView.findViewById(ResourceUtil.getId(mContext, "btn_activity_rule")).setOnClickListener(onClickListener);


        tvTitle = mView.findViewById(ResourceUtil.getId(mContext, "tv_env_title"));
        TextView tvGivenBonus = mView.findViewById(ResourceUtil.getId(mContext, "tv_given_bonus"));
        tvGivenBonus.setText(roleBean.getEnvConfigBean().getTip());

        TextView tvAllBonus = mView.findViewById(ResourceUtil.getId(mContext, "tv_all_bonus"));
        String allBonus = SdkUtil.fen2yuan(roleBean.getEnvConfigBean().getTotal_money());
        tvAllBonus.setText(allBonus + "元");

        // Both showRemain and the timer read end_time as seconds still to run, not as a timestamp.
        long endTime = roleBean.getEnvConfigBean().getEnd_time();
        tvRemainTime = mView.findViewById(ResourceUtil.getId(mContext, "tv_remain_time"));
        tvRemainTime.setText(showRemain(endTime));
        // With zero or a negative value no timer starts, the label reads 已结束 and gameOver is not
        // called.
        if (endTime > 0) {
            LogUtil.i("start countdown:" + endTime);
            // Seconds become milliseconds with a one-second tick, so 90 leads to a 90000 ms
            // countdown and onTick shows 89, 88 and so on down to 0 in onFinish.
            timer = new MyCountDownTimer(endTime * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvRemainTime.setText(showRemain(millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    tvRemainTime.setText(showRemain(0));
                    gameOver();
                }
            };
            timer.start();
        }

        // initLevelConfig fills and uses both of these views, so they must be looked up before it
        // runs.
        rgMoneyConfig = mView.findViewById(ResourceUtil.getId(mContext, "rg_money_config"));
        viewPager = mView.findViewById(ResourceUtil.getId(mContext, "view_pager_money_config_rh"));

        initLevelConfig();
    }

    private AwardAdapter awardAdapter;

    private void initLevelConfig() {
        LogUtil.d("初始化列表");
        MoneyConfigBean moneyConfigBean = EnvelopesRoleBean.getInstance().getEnvConfigBean().getMoneyConfigBean();
        LogUtil.d("moneyConfig=" + moneyConfigBean.toString());
        ArrayList<AwardConfigBean> configs = moneyConfigBean.getAwardConfigs();
        for (int i = 0; i < configs.size(); i++) {
            boolean checked = i == 0;
            // Every button after the first gets a 16dp start margin. generateRadioButton only logs
            // the flag, and the first button is selected by the check call below.
            int margin = checked ? 0 : 16;

            RadioButton rb = generateRadioButton(configs.get(i), checked, margin);
            // On being added, RadioGroup gives each button with no id a generated one, which check
            // and findViewById depend on.
            rgMoneyConfig.addView(rb);
        }

        // The listener is attached before check, so selecting button 0 already runs it and sets
        // currentItem to 0. At least one award config is expected, since child 0 is cast and used
        // here.
        rgMoneyConfig.setOnCheckedChangeListener(checkedChangeListener);
        RadioButton rb0 = (RadioButton) rgMoneyConfig.getChildAt(0);
        LogUtil.e("button.getId=" + rb0.getId());
        rgMoneyConfig.check(rb0.getId());

        awardAdapter = new AwardAdapter(mContext, configs, onItemClickListener);
        viewPager.setAdapter(awardAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                ((RadioButton) rgMoneyConfig.getChildAt(position)).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(currentItem);
    }

    private RadioButton generateRadioButton(AwardConfigBean configBean, boolean checked, int margin) {
        LogUtil.e("generateRadioButton,checked=" + checked);
        RadioButton rb = new RadioButton(mContext);
        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The margin is in dp and is converted to pixels through DeviceUtil.
        lp.setMarginStart(DeviceUtil.dip2px(margin));
        rb.setLayoutParams(lp);
        rb.setText(configBean.getName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rb.setTextColor(mContext.getColorStateList(ResourceUtil.getColorId(mContext, "dyb_btn_money_config")));
        } else {
            rb.setTextColor(mContext.getResources().getColorStateList(ResourceUtil.getColorId(mContext, "dyb_btn_money_config")));
        }
        rb.setTextSize(14);
        // Removing the radio circle leaves only the text, colored by the state list, to show which
        // tab is selected.
        rb.setButtonDrawable(null);

        return rb;
    }

    private RadioGroup rgMoneyConfig;
    RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            RadioButton rb = group.findViewById(checkedId);
            // The index comes from the button's place in the group, not from its generated id.
            currentItem = group.indexOfChild(rb);
            viewPager.setCurrentItem(currentItem, true);
        }
    };
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == ResourceUtil.getId(mContext, "btn_share")) {
                new ShareDialog(mContext).showAsDropDown(tvTitle);
            } else if (v.getId() == ResourceUtil.getId(mContext, "btn_activity_rule")) {
                new ActivityRuleDialog(mContext).showAsDropDown(tvTitle);
            }
        }
    };

    AwardAdapter.OnItemClickListener onItemClickListener = new AwardAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(Button btn) {
            // Disabling the button stops repeated claims while the request runs. It is enabled
            // again only on failure, and on success the whole adapter is replaced. The tag is
            // expected to hold the packet id as a String.
            btn.setEnabled(false);
            receive(btn, (String) btn.getTag());
        }
    };

    public View getView() {
        return mView;
    }

    private void receive(Button btn, String envId) {
        // Both callbacks post their work to the SDK activity's UI thread before touching views or
        // the shared config.
        HttpActions.receiveEnvelopes(envId, new HttpActions.UserActionListener() {
            @Override
            public void onSuccess(String response) {
                SDKDYB.getInstance().getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e("金额=" + response);
                        RedPaketUtils.toast(SDKDYB.getInstance().getContext(), String.format(Locale.CHINA, "您成功领取了%s元", response));
                        // The response is a yuan amount as a decimal string, and a non-numeric one
                        // throws here. It is scaled to fen and rounded: "1.5" becomes 150.
                        float yuan = Float.parseFloat(response);
                        refreshData(envId, findPageIndexById(envId), Math.round(yuan * 100));
                    }
                });
            }

            @Override
            public void onFailed(String msg) {
                SDKDYB.getInstance().getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Lets the user retry the same packet after a failed claim.
                        btn.setEnabled(true);
                        RedPaketUtils.toast(SDKDYB.getInstance().getContext(), msg);
                        LogUtil.e(msg);
                    }
                });
            }
        });
    }

    /**
     * Returns the index of the first award config whose packet list contains the id, or 0 when
     * none does, so the pager then falls back to the first page.
     */
    private int findPageIndexById(String id) {
        int index = 0;
        ArrayList<AwardConfigBean> configs = EnvelopesRoleBean.getInstance().getEnvConfigBean().getMoneyConfigBean().getAwardConfigs();
        for (int i = 0; i < configs.size(); i++) {
            AwardConfigBean awardConfig = configs.get(i);
            ArrayList<RedPacketConfig> packetConfigs = awardConfig.getRedPacketConfigs();
            for (RedPacketConfig packetConfig : packetConfigs) {
                if (TextUtils.equals(packetConfig.getRed_packet_id(), id)) {
                    index = i;
                    LogUtil.e("findPageIndexById=" + index);
                    return index;
                }
            }
        }
        return index;
    }

    /**
     * Splits a count of seconds into days, hours, minutes and seconds without zero padding. For
     * example, 90061 gives 1 day and 3661 seconds left over, which shows as 仅剩1天1:1:1.
     */
    private String showRemain(long remainSeconds) {
        String desc = "";
        if (remainSeconds <= 0) {
            desc = "已结束";
        } else {
            StringBuilder sb = new StringBuilder();
            long day = remainSeconds / 3600 / 24;
            long hour = remainSeconds % (3600 * 24) / 3600;
            long minute = remainSeconds % (3600 * 24) % 3600 / 60;
            long second = remainSeconds % (3600 * 24) % 3600 % 60;
            sb.append("仅剩")
                    .append(day)
                    .append("天")
                    .append(hour)
                    .append(":")
                    .append(minute)
                    .append(":")
                    .append(second);
            desc = sb.toString();
        }
        return desc;
    }

    /**
     * Safe to call when no timer was started, because endTime was not positive.
     */
    public void cancelTimer() {
        if (timer != null) {
            LogUtil.i("timer cancel");
            timer.cancel();
        }
    }

    /**
     * Marks every packet in every award config with status 3. The rebuilt lists are stored back
     * into the singleton, so later refreshes start from the ended state.
     */
    private void gameOver() {
        ArrayList<AwardConfigBean> configs = EnvelopesRoleBean.getInstance()
                .getEnvConfigBean().getMoneyConfigBean().getAwardConfigs();
        ArrayList<AwardConfigBean> newConfigs = new ArrayList<>();
        for (AwardConfigBean configBean : configs) {
            ArrayList<RedPacketConfig> newPacketConfigs = new ArrayList<>();
            ArrayList<RedPacketConfig> packetConfigs = configBean.getRedPacketConfigs();
            for (RedPacketConfig packetConfig : packetConfigs) {
                packetConfig.setStatus(3);
                newPacketConfigs.add(packetConfig);

            }
            configBean.setRedPacketConfigs(newPacketConfigs);
            newConfigs.add(configBean);
        }
        EnvelopesRoleBean.getInstance()
                .getEnvConfigBean()
                .getMoneyConfigBean()
                .setAwardConfigs(newConfigs);

        awardAdapter = new AwardAdapter(mContext, newConfigs, onItemClickListener);
        viewPager.setAdapter(awardAdapter);
        // Setting a new adapter resets the pager, so the page the user was on is selected again.
        viewPager.setCurrentItem(currentItem);
    }

    /**
     * Rebuilds each award config's packet list after a successful claim and stores it in the
     * singleton, then shows the page that holds the claimed packet. reward is in fen.
     */
    private void refreshData(String envId, int currentPageIndex, int reward) {
        LogUtil.e("receivedMoney=" + reward);
        // The balance is read once before the loop. Even if the id matched in several configs, 200
        // plus a reward of 150 still gives 350, not more.
        int userMoney = EnvelopesRoleBean.getInstance().getEnvConfigBean().getUser_money();
        ArrayList<AwardConfigBean> configs = EnvelopesRoleBean.getInstance()
                .getEnvConfigBean().getMoneyConfigBean().getAwardConfigs();
        ArrayList<AwardConfigBean> newConfigs = new ArrayList<>();
        for (AwardConfigBean configBean : configs) {
            ArrayList<RedPacketConfig> newPacketConfigs = new ArrayList<>();
            RedPacketConfig lastMoneyConfig = null;
            ArrayList<RedPacketConfig> packetConfigs = configBean.getRedPacketConfigs();
            for (int i = 0; i < packetConfigs.size(); i++) {
                RedPacketConfig packetConfig = packetConfigs.get(i);
                if (TextUtils.equals(packetConfig.getRed_packet_id(), envId)) {
                    EnvelopesRoleBean.getInstance().getEnvConfigBean().setUser_money(userMoney + reward);
                    lastMoneyConfig = packetConfig;
                } else {
                    newPacketConfigs.add(packetConfig);
                }
            }
            // the received packet is moved to the end of its list
            if (lastMoneyConfig != null) {
                // Status 2 marks the packet as received, so in a list A, B, C where B is claimed
                // the result is A, C, B with B at status 2.
                lastMoneyConfig.setStatus(2);
                newPacketConfigs.add(lastMoneyConfig);
            }
            configBean.setRedPacketConfigs(newPacketConfigs);
            newConfigs.add(configBean);
        }
        EnvelopesRoleBean.getInstance()
                .getEnvConfigBean()
                .getMoneyConfigBean()
                .setAwardConfigs(newConfigs);

        awardAdapter = new AwardAdapter(mContext, newConfigs, onItemClickListener);
        viewPager.setAdapter(awardAdapter);
        // The new adapter starts from page 0, so the page found by findPageIndexById is selected
        // explicitly. currentItem and the radio buttons are not changed here.
        viewPager.setCurrentItem(currentPageIndex);
    }
}
