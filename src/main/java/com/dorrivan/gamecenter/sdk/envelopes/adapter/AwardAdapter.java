/*
 * Feeds a ViewPager with one page per AwardConfigBean. Each page is a vertical LinearLayout that
 * holds one inflated "dyb_award_item" row per RedPacketConfig. Each row's receive button is tagged
 * with its packet id and sends clicks to the shared onClickListener. That listener passes the
 * Button to the OnItemClickListener given at construction, which reads the id back from the tag.
 * Pages are added to the container when instantiated and removed when destroyed, and the page view
 * itself serves as the pager's key object.
 */
package com.dorrivan.gamecenter.sdk.envelopes.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivan.gamecenter.sdk.envelopes.bean.AwardConfigBean;
import com.dorrivan.gamecenter.sdk.envelopes.bean.RedPacketConfig;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;

import java.util.ArrayList;

public class AwardAdapter extends PagerAdapter {
    private Context mContext;
    private ArrayList<AwardConfigBean> awardConfigBeans;
    private OnItemClickListener mClickListener;

    public AwardAdapter(Context context, ArrayList<AwardConfigBean> awardConfigBeanArrayList, OnItemClickListener clickListener) {
        mContext = context;
        this.awardConfigBeans = awardConfigBeanArrayList;
        this.mClickListener = clickListener;
    }

    @Override
    public int getCount() {
        // The page count follows the list passed in, so that list must not be null.
        return awardConfigBeans.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The position indexes straight into the list, so page N shows the Nth award config.
        AwardConfigBean awardConfigBean = awardConfigBeans.get(position);
        ArrayList<RedPacketConfig> redPacketConfigs = awardConfigBean.getRedPacketConfigs();
        // An empty packet list yields an empty page that still gets added to the container.
        for (RedPacketConfig config : redPacketConfigs) {
            View view = View.inflate(mContext, ResourceUtil.getLayout("dyb_award_item"), null);
            ImageView imgAward = view.findViewById(ResourceUtil.getId("img_award"));
            TextView tvBonus = view.findViewById(ResourceUtil.getId("tv_bonus"));
            tvBonus.setText(config.getTitle());
            TextView tvMsg = view.findViewById(ResourceUtil.getId("tv_bonus_msg"));
            tvMsg.setText(config.getTip());
            Button btnReceive = view.findViewById(ResourceUtil.getId("btn_receive_now"));
            // The packet id travels on the button tag so the single shared listener can tell rows
            // apart.
            btnReceive.setTag(config.getRed_packet_id());
            btnReceive.setOnClickListener(onClickListener);
            // 0: cannot receive, 1: can receive, 2: received, 3: finished
            switch (config.getStatus()) {
                // Statuses 0, 2 and 3 disable the button.
                case 0:
                    btnReceive.setText(ResourceUtil.getString("can_not_receive"));
                    btnReceive.setEnabled(false);
                    imgAward.setImageResource(ResourceUtil.getdrawable("dyb_ic_receive_envelopes"));
                    break;
                // Status 1 leaves the button's enabled state as the inflated layout defines it.
                case 1:
                    btnReceive.setText(ResourceUtil.getString("receive_now"));
                    imgAward.setImageResource(ResourceUtil.getdrawable("dyb_ic_receive_envelopes"));
                    break;
                case 2:
                    btnReceive.setText(ResourceUtil.getString("received"));
                    btnReceive.setEnabled(false);
                    imgAward.setImageResource(ResourceUtil.getdrawable("dyb_ic_received"));
                    break;
                case 3:
                    btnReceive.setText(ResourceUtil.getString("finished"));
                    btnReceive.setEnabled(false);
                    imgAward.setImageResource(ResourceUtil.getdrawable("dyb_ic_received"));
                    // A status outside 0 to 3 leaves the button text, state and image as inflated.
                    break;
            }
            linearLayout.addView(view);
        }

        container.addView(linearLayout);
        return linearLayout;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The object returned by instantiateItem is the page view itself, so identity comparison
        // matches them.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem added, keyed by the same object.
        container.removeView((View) object);
    }

    /**
     * One listener is shared by every receive button. A click with no OnItemClickListener set does
     * nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != mClickListener) {
                mClickListener.onItemClick((Button) v);
            }
        }
    };

    public interface OnItemClickListener {
        void onItemClick(Button view);
    }
}
