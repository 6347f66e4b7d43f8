/*
 * Supplies ViewPager pages, one per award configuration, each a vertical stack of rows built from
 * that configuration's red packet entries. Each row shows a title, a tip, an image and a button.
 * The button's text, enabled state and image follow the entry's status code, and its tag carries
 * the entry's red packet id. Taps on enabled buttons go through one shared listener to the
 * caller's OnItemClickListener, which gets the button and can read the id from its tag.
 */
package com.dorrivan.integrate.redpacket.view;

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
import com.dorrivan.integrate.util.ResourceUtil;

import java.util.ArrayList;

public class AwardAdapter extends PagerAdapter {
    private Context mContext;
    private ArrayList<AwardConfigBean> awardConfigBeans;
    private OnItemClickListener mClickListener;

    public AwardAdapter(Context mContext, ArrayList<AwardConfigBean> awards, OnItemClickListener mClickListener) {
        this.mContext = mContext;
        this.awardConfigBeans = awards;
        this.mClickListener = mClickListener;
    }

    @Override
    public int getCount() {
        return awardConfigBeans.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // Each page is built fresh on every call, so its buttons start from the layout defaults.
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // A configuration with no entries gives an empty page. One with 3 entries gives 3 rows, in
        // list order.
        ArrayList<RedPacketConfig> redPacketConfigs = awardConfigBeans.get(position).getRedPacketConfigs();

        for (RedPacketConfig config :
                redPacketConfigs) {


            View view = View.inflate(mContext, ResourceUtil.getLayoutId(mContext,"dyb_award_item"), null);
            ImageView imgAward = view.findViewById(ResourceUtil.getId(mContext,"img_award"));
            TextView tvBonus = view.findViewById(ResourceUtil.getId(mContext,"tv_bonus"));
            tvBonus.setText(config.getTitle());
            TextView tvMsg = view.findViewById(ResourceUtil.getId(mContext,"tv_bonus_msg"));
            tvMsg.setText(config.getTip());
            Button btnReceive = view.findViewById(ResourceUtil.getId(mContext,"btn_receive_now"));
            // The same listener serves every button, so the tag is how the caller learns which red
            // packet was tapped.
            btnReceive.setTag(config.getRed_packet_id());
            btnReceive.setOnClickListener(onClickListener);

            // Status 1 is the only case that leaves the button enabled; 0, 2 and 3 disable it.
            // Codes 0 and 1 share one image, and 2 and 3 share another. Any other code keeps the
            // layout's own text, image and state.
            switch (config.getStatus()) {
                case 0:
                    btnReceive.setText("待完成");
                    btnReceive.setEnabled(false);
                    imgAward.setImageResource(ResourceUtil.getDrawableId(mContext,"dyb_redpacket_ic_receive"));
                    break;

                case 1:
                    btnReceive.setText("立刻领取");
                    imgAward.setImageResource(ResourceUtil.getDrawableId(mContext,"dyb_redpacket_ic_receive"));
                    break;

                case 2:
                    btnReceive.setText("已领取");
                    btnReceive.setEnabled(false);
                    imgAward.setImageResource(ResourceUtil.getDrawableId(mContext,"dyb_ic_received"));
                    break;

                case 3:
                    btnReceive.setText("已结束");
                    btnReceive.setEnabled(false);
                    imgAward.setImageResource(ResourceUtil.getDrawableId(mContext,"dyb_ic_received"));
                    break;

                default:
                    break;

            }

            linearLayout.addView(view);
        }

        // The page is both added to the container and returned as its key, and isViewFromObject
        // and destroyItem rely on that.
        container.addView(linearLayout);
        return linearLayout;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // If no listener was given, taps are ignored.
            if (mClickListener != null) {
                mClickListener.onItemClick((Button) v);
            }
        }
    };

    public interface OnItemClickListener {
        void onItemClick(Button btnStatus);
    }


}
