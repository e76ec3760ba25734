/*
 * Builds the query for the "/msg/msg_push" endpoint, which fetches messages to push for a login or
 * payment scene. The constructor captures the account identity, the last message id and the
 * visitor flag. getUrl encodes these together with app, channel and login values, then appends the
 * shared common params. Both success and error are turned into a PushResponse and handed to the
 * same callback, so the caller handles one result type.
 */
package app.msgbox.ui.push;

import base.log.Logger;
import base.util.JsonData;
import base.util.UrlUtil;
import app.account.AccountManager;
import app.login.LoginManager;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.SdkContext;
import com.tencent.ysdk.shell.framework.request.BaseRequest;
import com.tencent.ysdk.shell.framework.request.RequestCallback;

public class PushRequest extends BaseRequest{
    /**
     * The enum name is sent verbatim as the scene parameter, for example afterpayFailed becomes
     * "afterpayFailed".
     */
    public enum PushScene {
        login,
        afterpay,
        afterpayFailed
    }

	private String msgList;
	private String openId;
	private String accessToken;
	private ePlatform platform;
	private RequestCallback callback;
    private String scene;
    private boolean isVisitor;
    private String payErrCode;
	
	public PushRequest(PushScene scene, ePlatform platform, String openId, String accessToken, String lastMsgId, RequestCallback callback) {
		super("/msg/msg_push");
		// The last message id is sent as msg_list.
		msgList = lastMsgId;
		this.platform = platform;
		this.openId = openId;
		this.accessToken = accessToken;
		this.callback = callback;
        this.scene = scene.name();
        // Visitor status is read once, here, rather than when the URL is built.
        this.isVisitor = AccountManager.getInstance().isVisitor();
	}


    @Override
    protected void onSuccess(int ret, JsonData jsonData) {
        // When callback is null, the parsed response is simply dropped.
        Logger.debug("MSG_PUSH", jsonData.toString());
        PushResponse response = new PushResponse();
        response.parse(ret, jsonData);
        if (callback != null) {
            callback.onResponse(response);
        }
    }

    @Override
    protected void onError(int ret, String error) {
        PushResponse response = new PushResponse();
        response.setError(ret, error);
        if (callback != null) {
            callback.onResponse(response);
        }
    }

    /**
     * Must be called before the URL is built for the value to be sent.
     */
    public void setPayErrCode(String payErrCode) {
        this.payErrCode = payErrCode;
    }

    @Override
    protected String getUrl() {
        StringBuilder urlBuilder = new StringBuilder(64);
        urlBuilder.append("access_token=");
        urlBuilder.append(UrlUtil.encode(accessToken));
        urlBuilder.append("&msg_list=");
        urlBuilder.append(UrlUtil.encode(msgList));
        urlBuilder.append("&openappid=");
        urlBuilder.append(SdkContext.getInstance().getOpenAppId());
        urlBuilder.append("&regChannel=");
        urlBuilder.append(UrlUtil.encode(LoginManager.getInstance().getRegChannel()));
        urlBuilder.append("&channel=");
        urlBuilder.append(UrlUtil.encode(SdkContext.getInstance().getChannel()));
        urlBuilder.append("&offerid=");
        urlBuilder.append(UrlUtil.encode(SdkContext.getInstance().getOfferId()));
        urlBuilder.append("&scene=");
        urlBuilder.append(UrlUtil.encode(scene));
        urlBuilder.append("&is_visitor=");
        // The boolean is sent as "1" or "0".
        urlBuilder.append(UrlUtil.encode(isVisitor ? "1" : "0"));
        urlBuilder.append("&pay_errcode=");
        urlBuilder.append(UrlUtil.encode(payErrCode));
        urlBuilder.append("&is_new_user=");
        // The user type is appended without encoding.
        urlBuilder.append(LoginManager.getInstance().getLoginRet().getUserType());

        Logger.log(urlBuilder.toString());
        try {
            // If the common params cannot be built, an empty string is returned instead of a URL.
            urlBuilder.append(getCommonParams(platform, openId));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("YSDK_DOCTOR", "获取URL通用参数异常");
            return "";
        }
        return getBaseUrl() + "?" + urlBuilder.toString();
    }

}
