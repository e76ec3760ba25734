/*
 * Requests WeChat profile data for one openId and access token, and wraps every reply or error in
 * a WxUserInfoResponse for the stored callback.
 */
package app.wx.request;

import app.sdk.plugin.impl.base.log.Logger;
import app.sdk.plugin.impl.base.net.JsonData;
import app.sdk.plugin.impl.base.net.UrlUtil;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.k.f;
import com.tencent.ysdk.shell.framework.k.g;
import com.tencent.ysdk.shell.framework.k.h;

public class WxUserInfoRequest extends f {


    private h callback;
    private String openId;
    private String accessToken;
    public WxUserInfoRequest(String openId_, String accessToken_, h callback_) {
        super("/relation/wx_userinfo");
        openId = openId_;
        accessToken = accessToken_;
        callback = callback_;
    }


    @Override
    protected void a(int flag, JsonData response) {
        // Success and error paths both build a WxUserInfoResponse, so the callback always receives
        // that type; a null callback drops it.
        g header = new WxUserInfoResponse();
        header.a(flag, response);
        if (callback != null) {
            callback.a(header);
        }
    }

    @Override
    protected void a(int ret, String msg) {
        g header = new WxUserInfoResponse();
        header.a(ret, msg);
        if(callback != null) {
            callback.a(header);
        }
    }

    @Override
    protected String d() {
        StringBuilder urlParams = new StringBuilder();

        // The token is encoded before going into the query; openId is not in the query but is
        // passed to b with the platform.
        urlParams.append("?atk=").append(UrlUtil.encode(accessToken));

        String commInfo;
        try {
            commInfo = b(ePlatform.WX, openId);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("YSDK_DOCTOR", "获取URL通用参数异常");
            // If b throws, the URL is empty instead of partial.
            return "";
        }

        return a() + urlParams.append(commInfo).toString();
    }
}
