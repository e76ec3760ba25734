/*
 * Builds the server request for the signed WeChat QR login parameters and hands its outcome,
 * success or error, to the callback as a WxScanCodeResponse.
 */
package app.wx.request;

import base.log.Logger;
import base.util.JsonData;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.request.BaseRequest;
import com.tencent.ysdk.shell.framework.request.BaseResponse;
import com.tencent.ysdk.shell.framework.request.RequestCallback;

import java.net.URLEncoder;

public class WxScanCodeLoginRequest extends BaseRequest {
    String appId;
    String scope;
    String nonceStr;


    private RequestCallback callback;
    public WxScanCodeLoginRequest(String key, String appId_, String scope_, String nonceStr_, String timestamp_, RequestCallback callback_) {
        super("/auth/wx_scan_code_login");
        appId = appId_;
        scope = scope_;
        nonceStr = nonceStr_;
        callback = callback_;
        this.e_3 = true;
    }

    @Override
    protected String getUrl() {
        try {
            StringBuilder urlParams = new StringBuilder();
            // Only scope is URL-encoded; the app id and nonce are appended as they are, and
            // QRCodeRequester's nonce is a decimal long, possibly with a leading minus.
            urlParams.append("?openappid=").append(appId)
                    .append("&scope=").append(URLEncoder.encode(scope, "UTF-8"))
                    .append("&noncestr=").append(nonceStr);
            Logger.debug(urlParams.toString());
            String commInfo = getCommonParams(ePlatform.WX, "");

            return getBaseUrl() + urlParams.append(commInfo).toString();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("YSDK_DOCTOR", "获取URL通用参数异常");
            // An empty URL is returned if the common parameters cannot be built.
            return "";
        }

    }

    @Override
    protected void onSuccess(int flag, JsonData response) {
        // Both paths create a WxScanCodeResponse, so QRCodeRequester's cast of the callback
        // argument holds on errors too; with no callback the result is dropped.
        BaseResponse header = new WxScanCodeResponse();
        header.parse(flag, response);
        if (callback != null) {
            callback.onResponse(header);
        }
    }

    @Override
    protected void onError(int ret, String msg) {
        BaseResponse header = new WxScanCodeResponse();
        header.setError(ret, msg);
        if(callback != null) {
            callback.onResponse(header);
        }
    }
}
