/*
 * Shows a list of red packet log entries in a RecyclerView. Each entry gets one row with its
 * title, time, money and status text, and a divider below it. The holder finds its views by name
 * through ResourceUtil, using the stored context.
 */
package com.dorrivan.integrate.redpacket.dlg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrivan.gamecenter.sdk.envelopes.bean.RedPacketLog;
import com.dorrivan.integrate.util.ResourceUtil;

import java.util.List;

public class WalletDetailsApter extends RecyclerView.Adapter<WalletDetailsApter.MyViewHolder> {

    private Context mContext;

    /**
     * This is the caller's list, held by reference. Both getItemCount and onBindViewHolder read
     * it, so its size sets the row count.
     */
    private List<RedPacketLog> mRedPacketLogList;

    public WalletDetailsApter(List<RedPacketLog> mRedPacketLogList, Context context) {
        this.mRedPacketLogList = mRedPacketLogList;
        mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout id is looked up by name at run time. Attaching is left to RecyclerView, which
        // is why false is passed.
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayoutId(mContext,"dyb_redpacket_wallet_details_item"), parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tvTitle.setText(mRedPacketLogList.get(position).getTitle());
        holder.tvDateTime.setText(mRedPacketLogList.get(position).getCreate_time());
        holder.tvMoney.setText(mRedPacketLogList.get(position).getMoney());
        holder.tvStatus.setText(mRedPacketLogList.get(position).getStatus());

        // Only the last row hides its divider, and INVISIBLE keeps the space it takes. The else
        // branch is needed because holders are recycled: a holder that showed the last row would
        // otherwise keep a hidden divider at another position. With 5 entries, only position 4
        // hides it.
        if(position == mRedPacketLogList.size() - 1){
            holder.imgDivider.setVisibility(View.INVISIBLE);
        } else {
            holder.imgDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mRedPacketLogList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvDateTime;
        TextView tvMoney;
        TextView tvStatus;
        ImageView imgDivider;

        MyViewHolder(View v) {
            super(v);
            tvTitle = v.findViewById(ResourceUtil.getId(mContext,"tv_wallet_details_title"));
            tvDateTime = v.findViewById(ResourceUtil.getId(mContext,"tv_wallet_details_date_time"));
            tvMoney = v.findViewById(ResourceUtil.getId(mContext,"tv_wallet_details_money"));
            tvStatus = v.findViewById(ResourceUtil.getId(mContext,"tv_wallet_details_status"));
            imgDivider = v.findViewById(ResourceUtil.getId(mContext,"wallet_divider"));
        }
    }
}
