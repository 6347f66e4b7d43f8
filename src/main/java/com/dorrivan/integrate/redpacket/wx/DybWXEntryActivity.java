/*
 * Receives WeChat's replies. onCreate and onNewIntent hand the incoming intent to
 * DybWxApi.handleIntent, which calls back onReq or onResp on this activity. onResp labels the
 * error code and logs it. For a successful auth reply, it forwards the code and state to
 * DybWxApi.sendCode; other non-cancel results are toasted, and the activity finishes after every
 * response.
 */
package com.dorrivan.integrate.redpacket.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.dorrivan.integrate.util.LogUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class DybWXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Any exception from handling is caught and printed, so activity creation itself does
            // not fail.
            DybWxApi.getInstance().handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.i("DybWXEntryActivity onNewIntent");
        // Replaces the stored intent so later getIntent calls see the newest reply rather than the
        // one that created the activity.
        setIntent(intent);
        DybWxApi.getInstance().handleIntent(intent, this);
    }


    /**
     * Requests sent from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        String result;

        // The label is used only in the log line and the toast; it does not affect control flow.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = "发送成功";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "发送取消";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "发送被拒绝";
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result = "不支持错误";
                break;
            default:
                result = "发送返回";
                break;
        }
        LogUtil.i(result + ", type=" + baseResp.getType()+",errCode="+baseResp.errCode);
        // Only an auth-type reply with ERR_OK carries a code, and the type check ensures the cast
        // matches. state echoes the STATE_SDK or STATE_GAME tag given at login.
        if(baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH && baseResp.errCode == BaseResp.ErrCode.ERR_OK){
            SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
            DybWxApi.getInstance().sendCode(authResp.code, authResp.state );
        }else {
            // A user cancel ends silently; refusals, unsupported and other codes show a short
            // toast.
            if(baseResp.errCode != BaseResp.ErrCode.ERR_USER_CANCEL){
                Toast.makeText(this, result + ", type=" + baseResp.getType(), Toast.LENGTH_SHORT).show();
            }
        }
        // Runs for every response, so the activity closes whatever the outcome.
        finish();
    }

}
