/*
 * Checks stored WeChat tokens against the server's verify-login path. The constructor fixes the
 * tokens, registration channel, check flag, login type and the anti-addiction switch;
 * setVisitorSwitch may add the visitor flag before the URL is built. Replies and errors both reach
 * the callback as WxFirstLoginResponse.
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

public class WxVerifyLoginRequest extends BaseRequest {
	private RequestCallback callback;
	private String openId;
	private String accessToken;
	private String refreshToken;
	private String regChannel;
	/**
	 * Sent as isCheckATK exactly as passed, with no range check.
	 */
	private int checkAtk;
    private int loginType = -1;
    private int clientHopeSwitch = 0;

    //游客登录开关
    private int visitorSwitch = -1;
	public WxVerifyLoginRequest (int loginType_,String openId_, String accessToken_, String refreshToken_, String regChannel_,int checkAtk_, RequestCallback callback_) {
		super("/auth/wx_verify_login");
		openId = openId_;
		accessToken = accessToken_;
		refreshToken = refreshToken_;
		callback = callback_;
        checkAtk = checkAtk_;
        regChannel = regChannel_;
        this.e_3 = true;
        loginType = loginType_;
        // Snapshot of the config flag at construction: true is sent as 1, false as 0.
        clientHopeSwitch = SdkConfig.get("YSDK_ANTIADDICTION_SWITCH", false) ? 1 : 0;
	}

    @Override
    protected String getUrl() {
        StringBuilder urlParams = new StringBuilder();

        // Unlike the verify-code request, every string value here goes through UrlUtil.encode; the
        // two ints are appended directly.
        urlParams.append("?channel=")
                .append(UrlUtil.encode(SdkContext.getInstance().getChannel()))
                .append("&atk=").append(UrlUtil.encode(accessToken))
                .append("&offerid=").append(UrlUtil.encode(SdkContext.getInstance().getOfferId()))
                .append("&rtk=").append(UrlUtil.encode(refreshToken))
                .append("&regChannel=").append(UrlUtil.encode(regChannel))
                .append("&isCheckATK=").append(checkAtk)
                .append("&loginType=").append(loginType);
        String curPlateform = PlatformHelper.getPlatformName(ePlatform.WX);
        Logger.debug("final platform:" + curPlateform);
        urlParams.append("&platform=").append(UrlUtil.encode(curPlateform));
        urlParams.append("&client_hope_switch=").append(UrlUtil.encode(String.valueOf(clientHopeSwitch)));
        urlParams.append("&visitor_switch=").append(UrlUtil.encode(String.valueOf(visitorSwitch)));

        String commInfo;
        try
        {
            // openId is given to the common parameters rather than the query; a failure there
            // gives an empty URL.
            commInfo = getCommonParams(ePlatform.WX, openId);
        } catch (Exception e)
        {
            e.printStackTrace();
            Logger.error("YSDK_DOCTOR", "获取URL通用参数异常");
            return "";
        }

        return getBaseUrl() + urlParams.append(commInfo).toString();
    }


    @Override
    protected void onSuccess(int flag, JsonData response) {
        // Both outcomes build a WxFirstLoginResponse; with a null callback the result is dropped.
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

    /**
     * Takes effect only if called before getUrl runs, since the value is read while the URL is
     * built.
     */
    public void setVisitorSwitch(int visitorSwitch)
    {
        this.visitorSwitch = visitorSwitch;
    }
}
