/*
 * A local stand-in for the Tencent QQ Open SDK (com.tencent.tauth), which no registry serves.
 * Only the members this project calls are declared.
 */
package com.tencent.tauth;

/**
 * Receives the result of a {@link Tencent} call.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
