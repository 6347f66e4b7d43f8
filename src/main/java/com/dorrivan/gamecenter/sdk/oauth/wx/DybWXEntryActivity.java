/*
 * Hands each incoming intent to the shared WeChat API, with this activity as the handler, so the
 * result comes back through onResp. A successful authorization passes its code and state to
 * DybWxApi.sendCode. Any other result is logged and, unless the user cancelled, shown as a toast.
 * The activity finishes after every response. onNewIntent repeats the dispatch when an intent
 * reaches an instance that already exists.
 */
package com.dorrivan.gamecenter.sdk.oauth.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.dorrivan.gamecenter.sdk.utils.LogUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class DybWXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent needs the api that DybWxApi.register creates. Any exception is printed
        // rather than crashing onCreate, and the activity closes as onResp would have closed it.
        try {
            Intent intent = getIntent();
            DybWxApi.getInstance().handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.i("DybWXEntryActivity onNewIntent");

        // Replacing the stored intent makes later getIntent calls return this one instead of the
        // intent that first started the activity.
        setIntent(intent);
        DybWxApi.getInstance().handleIntent(intent, this);
    }

    /**
     * Requests sent from WeChat are ignored. Only responses to this app's own requests are
     * handled.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        String result = "";

        // The message is only for the log and the toast. Any code other than these four, such as a
        // failed send, falls to the default text.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "发送被拒绝";
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result = "不支持错误";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "发送取消";
                break;
            case BaseResp.ErrCode.ERR_OK:
                result = "发送成功";
                break;
            default:
                result = "发送返回";
                break;
        }

        LogUtil.i(result + ", type=" + baseResp.getType() + ",errCode=" + baseResp.errCode);
        // The cast below is valid only because the type is checked as COMMAND_SENDAUTH first. The
        // state is passed through unchanged so sendCode can tell which flow asked for the code.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {//微信登录授权成功
            SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
            DybWxApi.getInstance().sendCode(authResp.code, authResp.state);
        } else {
            // A user cancel stays silent. Denials, unsupported requests and successful responses
            // of other types all get a toast.
            if (baseResp.errCode != BaseResp.ErrCode.ERR_USER_CANCEL) {
                Toast.makeText(this, result + ", type=" + baseResp.getType(), Toast.LENGTH_SHORT).show();
            }
        }

        // Finishing on every response, success or not, keeps this activity from staying on screen
        // after WeChat returns.
        finish();
    }
}
