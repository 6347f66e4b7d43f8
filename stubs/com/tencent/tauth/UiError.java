/*
 * A local stand-in for the Tencent QQ Open SDK (com.tencent.tauth), which no registry serves.
 * Only the members this project calls are declared.
 */
package com.tencent.tauth;

/**
 * An error passed to {@link IUiListener#onError(UiError)}.
 */
public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }

    @Override
    public String toString() {
        return "errorCode: " + errorCode + ", errorMsg: " + errorMessage + ", errorDetail: " + errorDetail;
    }
}
