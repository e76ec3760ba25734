package com.tencent.mm.opensdk.diffdev;

/**
 * Stand-in for the QR sign-in service's listener.
 */
public interface OAuthListener {
    void onAuthGotQrcode(String path, byte[] img);

    void onQrcodeScanned();

    void onAuthFinish(OAuthErrCode errCode, String authCode);
}
