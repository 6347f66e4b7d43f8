/*
 * A pair of callbacks for one network request; EnvelopesAction.post calls exactly one of them.
 */
package com.dorrivan.gamecenter.sdk.action;

/**
 * 网络请求回调，两个方法都在主线程调用。失败时的参数一般是 String。
 */
public interface UserActionListener {

    void onSuccess(Object obj);

    void onFailed(Object obj);
}
