package com.tencent.tmgp.fzsgzjxws.wxapi;

import com.dorrivan.gamecenter.sdk.oauth.wx.DybWXEntryActivity;
import com.dorrivan.integrate.redpacket.RedPacketManage;
import com.dorrivan.integrate.redpacket.view.FloatWindowView;
import com.dorrivan.integrate.redpacket.wx.DybWxApi;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * WeChat delivers callbacks to <package>.wxapi.WXEntryActivity, so keep this name and package.
 */
public class WXEntryActivity extends DybWXEntryActivity {

    /**
     * Both layers ask WeChat with the sdk state. While the integrate red-packet centre is open, the
     * answer binds there; every other answer goes on to the gamecenter.
     */
    @Override
    public void onResp(BaseResp baseResp) {
        FloatWindowView ball = RedPacketManage.getInstance().getFloatWindowView();
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK
                && DybWxApi.STATE_SDK.equals(((SendAuth.Resp) baseResp).state)
                && ball != null && ball.getMainFragment() != null && ball.getMainFragment().isAdded()) {
            DybWxApi.getInstance().sendCode(((SendAuth.Resp) baseResp).code, DybWxApi.STATE_SDK);
            finish();
        } else {
            super.onResp(baseResp);
        }
    }
}
