package app.wx.request;

import base.util.JsonData;

import com.tencent.ysdk.shell.framework.k.g;

/**
 * The signed parameters for the WeChat QR auth, read from a successful reply.
 */
public class WxScanCodeResponse extends g {
    public String appId = "";
    public String scope = "";
    public String nonceStr = "";
    public String timestamp = "";
    public String signature = "";

    @Override
    public void b(JsonData response) {
        super.a(response);
        if (a_5 == 0) {
            appId = response.optString("appid");
            scope = response.optString("scope");
            nonceStr = response.optString("noncestr");
            timestamp = response.optString("timestamp");
            signature = response.optString("signature");
        }
    }
}
