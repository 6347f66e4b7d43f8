/*
 * Receives the outcome of a QQ login and only logs it. The completion response is discarded, and
 * error details come from the UiError's string form.
 */
package com.dorrivan.gamecenter.sdk.oauth.qq;

import com.dorrivan.gamecenter.sdk.utils.LogUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class BaseUiListener implements IUiListener {

    @Override
    public void onComplete(Object response) {
        // 返回内容含 accessToken，不写入日志
        LogUtil.i("登录成功");
    }

    @Override
    public void onError(UiError e) {
        LogUtil.e("登录失败：" + e.toString());
    }

    @Override
    public void onCancel() {
        LogUtil.i("操作取消");
    }

}
