/*
 * Sends a WeChat auth code to the server's verify-code path with channel, offer id, login type,
 * platform name and the anti-addiction switch. The reply is parsed as a WxFirstLoginResponse and
 * passed to the callback, on both success and error.
 */
package app.wx.request;

import base.log.Logger;
import base.util.JsonData;
import base.util.UrlUtil;
import app.sdk.plugin.impl.core.module.user.PlatformHelper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.SdkContext;
import com.tencent.ysdk.shell.framework.SdkConfig;
import com.tencent.ysdk.shell.framework.request.BaseRequest;
import com.tencent.ysdk.shell.framework.request.BaseResponse;
import com.tencent.ysdk.shell.framework.request.RequestCallback;

public class WxVerifyCodeRequest extends BaseRequest {
	private RequestCallback callback;
	private String code;
	private int loginType = -1;
	private int clientHopeSwitch = 0;
	public WxVerifyCodeRequest (String openId_, String code_, int loginType_, RequestCallback callback_) {
		super("/auth/wx_verify_code");
		code = code_;
		callback = callback_;
		this.e_3 = true;
		loginType = loginType_;
		// The config flag is read once here, so a change after construction does not reach this
		// request; true becomes 1 and false 0.
		clientHopeSwitch = SdkConfig.get("YSDK_ANTIADDICTION_SWITCH", false) ? 1 : 0;
	}

	@Override
	protected String getUrl() {
		StringBuilder urlParams = new StringBuilder();

		// channel, code and offer id go in unencoded, while the platform name and switch pass
		// through UrlUtil.encode.
		urlParams.append("?channel=")
				.append(SdkContext.getInstance().getChannel())
				.append("&code=").append((code))
				.append("&offerid=").append((SdkContext.getInstance().getOfferId()))
				.append("&loginType=").append(loginType);
		String curPlateform = PlatformHelper.getPlatformName(ePlatform.WX);
		Logger.debug("final platform:" + curPlateform);
		urlParams.append("&platform=").append(UrlUtil.encode(curPlateform));
		urlParams.append("&client_hope_switch=").append(UrlUtil.encode(String.valueOf(clientHopeSwitch)));
		String commInfo;
		try {
			// An empty openid is passed to the common parameters, and any failure there yields an
			// empty URL.
			commInfo = getCommonParams(ePlatform.WX, "");
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("YSDK_DOCTOR", "获取URL通用参数异常");
			return "";
		}

		return getBaseUrl() + urlParams.append(commInfo).toString();
	}

    @Override
    protected void onSuccess(int flag, JsonData response) {
        // Success parses the reply and error sets the code and message on the same response type,
        // so the callback handles one type.
        BaseResponse header = new WxFirstLoginResponse();
        header.parse(flag, response);
        if(callback != null) {
            callback.onResponse(header);
        }
    }

    @Override
    protected void onError(int errCode, String errMsg) {
        BaseResponse header = new WxFirstLoginResponse();
        header.setError(errCode, errMsg);
        if(callback != null) {
            callback.onResponse(header);
        }
    }
}
