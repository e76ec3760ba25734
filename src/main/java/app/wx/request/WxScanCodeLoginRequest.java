package app.wx.request;

import base.log.Logger;
import base.util.JsonData;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.k.f;
import com.tencent.ysdk.shell.framework.k.g;
import com.tencent.ysdk.shell.framework.k.h;

import java.net.URLEncoder;

/**
 * Asks the server for signed QR-login parameters; the key and timestamp arguments are accepted but
 * not stored.
 */
public class WxScanCodeLoginRequest extends f {
    String appId;
    String scope;
    String nonceStr;


    private h callback;
    public WxScanCodeLoginRequest(String key, String appId_, String scope_, String nonceStr_, String timestamp_, h callback_) {
        super("/auth/wx_scan_code_login");
        appId = appId_;
        scope = scope_;
        nonceStr = nonceStr_;
        callback = callback_;
        this.e_3 = true;
    }

    @Override
    protected String d() {
        try {
            StringBuilder urlParams = new StringBuilder();
            // Only scope is encoded because its commas need escaping; appId and the numeric nonce
            // are appended as they are.
            urlParams.append("?openappid=").append(appId)
                    .append("&scope=").append(URLEncoder.encode(scope, "UTF-8"))
                    .append("&noncestr=").append(nonceStr);
            Logger.debug(urlParams.toString());
            String commInfo = b(ePlatform.WX, "");

            return a() + urlParams.append(commInfo).toString();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("YSDK_DOCTOR", "获取URL通用参数异常");
            // Any failure, including an unsupported encoding, produces an empty URL.
            return "";
        }

    }

    @Override
    protected void a(int flag, JsonData response) {
        g header = new WxScanCodeResponse();
        header.a(flag, response);
        if (callback != null) {
            callback.a(header);
        }
    }

    @Override
    protected void a(int ret, String msg) {
        g header = new WxScanCodeResponse();
        header.a(ret, msg);
        if(callback != null) {
            callback.a(header);
        }
    }
}
