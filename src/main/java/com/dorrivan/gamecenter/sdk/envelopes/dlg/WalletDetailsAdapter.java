/*
 * RecyclerView adapter over a list of wallet records. Each holder looks up its row's views once,
 * and binding copies a record's four text fields straight into them.
 */
package com.dorrivan.gamecenter.sdk.envelopes.dlg;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrivan.gamecenter.sdk.envelopes.bean.RedPacketLog;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;

import java.util.List;

/**
 * One row per RedPacketLog for WalletDetailsDlg.
 */
public class WalletDetailsAdapter extends RecyclerView.Adapter<WalletDetailsAdapter.MyViewHolder> {

    /**
     * Held as passed in. Size and items are read from it on each call, so it must not be null.
     */
    private List<RedPacketLog> mRedPacketLogList;

    public WalletDetailsAdapter(List<RedPacketLog> redPacketLogList) {
        this.mRedPacketLogList = redPacketLogList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params without adding it; the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayout("dyb_envelopes_wallet_details_item"), parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        RedPacketLog log = mRedPacketLogList.get(position);
        holder.tvTitle.setText(log.getTitle());
        holder.tvDateTime.setText(log.getCreate_time());
        holder.tvMoney.setText(log.getMoney());
        holder.tvStatus.setText(log.getStatus());

        // Only the last row hides its divider. Both branches are needed because holders are
        // recycled.
        if (position == mRedPacketLogList.size() - 1) {
            // With three records, positions 0 and 1 show the divider and position 2 hides it.
            // INVISIBLE keeps the divider's space, unlike GONE.
            holder.imgDivider.setVisibility(View.INVISIBLE);
        } else {
            holder.imgDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mRedPacketLogList.size();
    }

    /**
     * Caches the row's views so findViewById runs once per inflated row, not on every bind.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvDateTime;
        TextView tvMoney;
        TextView tvStatus;
        ImageView imgDivider;

        MyViewHolder(View v) {
            super(v);
            tvTitle = v.findViewById(ResourceUtil.getId("tv_wallet_details_title"));
            tvDateTime = v.findViewById(ResourceUtil.getId("tv_wallet_details_date_time"));
            tvMoney = v.findViewById(ResourceUtil.getId("tv_wallet_details_money"));
            tvStatus = v.findViewById(ResourceUtil.getId("tv_wallet_details_status"));
            imgDivider = v.findViewById(ResourceUtil.getId("wallet_divider"));
        }
    }
}
