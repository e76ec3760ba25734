package com.tencent.mm.opensdk.diffdev;

/**
 * Stand-in for the QR sign-in service.
 */
public interface IDiffDevOAuth {
    boolean auth(String appId, String scope, String nonceStr, String timestamp, String signature, OAuthListener listener);

    boolean stopAuth();

    void removeAllListeners();
}
