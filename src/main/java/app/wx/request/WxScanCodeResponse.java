/*
 * Parses the common reply fields first, including ret.
 */
package app.wx.request;

import base.util.JsonData;

import com.tencent.ysdk.shell.framework.request.BaseResponse;

/**
 * The signed parameters for the WeChat QR auth, read from a successful reply.
 */
public class WxScanCodeResponse extends BaseResponse {
    public String appId = "";
    public String scope = "";
    public String nonceStr = "";
    public String timestamp = "";
    public String signature = "";

    @Override
    public void parseBody(JsonData response) {
        super.parseCommon(response);
        // The auth fields are read only when ret is 0. Otherwise they stay "", and optString also
        // gives "" for a missing key.
        if (ret == 0) {
            appId = response.optString("appid");
            scope = response.optString("scope");
            nonceStr = response.optString("noncestr");
            timestamp = response.optString("timestamp");
            signature = response.optString("signature");
        }
    }
}
