/*
 * Builds a popup that holds a scrolling list of the wallet's red packet log entries, sized from
 * the screen and its orientation. The constructor sets the size and window flags first. Then
 * setContentView inflates the layout, wires the close button to dismiss, and hands the log list
 * from EnvelopesRoleBean's config to a WalletDetailsApter.
 */
package com.dorrivan.integrate.redpacket.dlg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;
import com.dorrivan.integrate.redpacket.bean.EnvelopesRoleBean;
import com.dorrivan.gamecenter.sdk.envelopes.bean.RedPacketLog;
import com.dorrivan.integrate.util.DeviceUtil;
import com.dorrivan.integrate.util.ResourceUtil;

import java.util.List;

public class WalletDetailsDlg extends PopupWindow {

    private Context mContext;

    public WalletDetailsDlg(Context context) {
        super(context);
        mContext = context;
        // wh holds the width and then the height in pixels. It is read from the SDK's context,
        // while the orientation check below uses the context passed in.
        int[] wh = SdkUtil.getScreenWidthAndHeight(SDKDYB.getInstance().getContext());

        if (SdkUtil.isScreenLandscape(context)) {
            // Landscape takes the full height less 40dp and 35dp, at half the width. Portrait
            // takes half the height less the same two amounts, at full width. For example, a
            // 1920px-tall portrait screen gives 960px minus those two dp values in pixels.
            setHeight(wh[1] - DeviceUtil.dip2px(40) - DeviceUtil.dip2px(35));
            setWidth((wh[0] / 2));
        } else {
            setHeight(wh[1] / 2 - DeviceUtil.dip2px(40) - DeviceUtil.dip2px(35));
            setWidth(wh[0]);
        }

        setOutsideTouchable(true);
        setFocusable(true);
        // Gives the popup a see-through background, because PopupWindow needs a background to
        // dismiss on outside touch on older platform versions.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView();
    }

    private void setContentView() {
        View contentView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext,"dyb_redpacket_wallet_detail_dlg"), null, false);
        ImageButton imgClose = contentView.findViewById(ResourceUtil.getId(mContext,"img_env_close"));
        imgClose.setOnClickListener(onClickListener);

        RecyclerView recyclerView = contentView.findViewById(ResourceUtil.getId(mContext,"dyb_env_recycler_view"));
        // The list's own size does not depend on its rows, so changes to the rows need not lay it
        // out again.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        List<RedPacketLog> redPacketLogList = EnvelopesRoleBean.getInstance().getEnvConfigBean().getRed_packet_log();
        WalletDetailsApter adapter = new WalletDetailsApter(redPacketLogList,mContext);
        recyclerView.setAdapter(adapter);
        setContentView(contentView);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
}
