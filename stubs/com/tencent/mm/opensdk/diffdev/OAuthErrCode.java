package com.tencent.mm.opensdk.diffdev;

/**
 * Stand-in for the QR sign-in service's result codes.
 */
public enum OAuthErrCode {
    WechatAuth_Err_OK(0),
    WechatAuth_Err_Cancel(-2);

    private final int code;

    OAuthErrCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
