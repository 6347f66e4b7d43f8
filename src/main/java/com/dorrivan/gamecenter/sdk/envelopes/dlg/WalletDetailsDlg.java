/*
 * Popup that lists the wallet records from the shared red-packet config. The constructor sizes the
 * window like the other envelope popups and enables dismiss-on-outside-touch. It then builds the
 * content: a close button and a vertical RecyclerView fed by WalletDetailsAdapter.
 */
package com.dorrivan.gamecenter.sdk.envelopes.dlg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.dorrivan.gamecenter.sdk.envelopes.bean.EnvelopesRoleBean;
import com.dorrivan.gamecenter.sdk.envelopes.bean.RedPacketLog;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

import java.util.List;

/**
 * Popup that lists the wallet's red packet log. The log is read from EnvelopesRoleBean once, when
 * the popup is built.
 */
public class WalletDetailsDlg extends PopupWindow {

    private Context mContext;

    public WalletDetailsDlg(Context context) {
        super(context);
        mContext = context;
        int[] wh = SdkUtil.getScreenWidthAndHeight(DybSdkMatrix.getActivity());
        // Both branches subtract the same 75dp; only the base height and the width differ between
        // orientations.
        if (SdkUtil.isScreenLandscape(context)) {
            setHeight(wh[1] - SdkUtil.dip2px(context, 40) - SdkUtil.dip2px(context, 35));
            setWidth(wh[0] / 2);
        } else {
            setHeight(wh[1] / 2 - SdkUtil.dip2px(context, 40) - SdkUtil.dip2px(context, 35));
            setWidth(wh[0]);
        }
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView();
    }

    /**
     * Overload of PopupWindow.setContentView(View) that builds the view first and passes it on as
     * the last step.
     */
    private void setContentView() {
        View contentView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayout("dyb_envelopes_wallet_detail_dlg"), null, false);
        ImageButton imgClose = contentView.findViewById(ResourceUtil.getId("img_env_close"));
        imgClose.setOnClickListener(onClickListener);

        RecyclerView recyclerView = contentView.findViewById(ResourceUtil.getId("dyb_env_recycler_view"));
        // Declares that adapter changes do not alter the list's own size, which is bounded by the
        // popup's fixed size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Taken from the config as is. A null log would make the adapter fail on its first count,
        // so the config must carry one.
        List<RedPacketLog> redPacketLogList = EnvelopesRoleBean.getInstance().getEnvConfigBean().getRed_packet_log();
        recyclerView.setAdapter(new WalletDetailsAdapter(redPacketLogList));
        setContentView(contentView);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
}
