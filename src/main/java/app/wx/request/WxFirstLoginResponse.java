/*
 * Holds the token and account fields returned by the WeChat verify-code and verify-login requests.
 * parseBody reads the common header first and fills the fields only when ret is 0 or flag is 1200;
 * other replies keep the defaults of empty strings, zero, -1 and null.
 */
package app.wx.request;

import base.log.Logger;
import base.util.JsonData;

import android.text.TextUtils;

import com.tencent.ysdk.shell.framework.SdkContext;
import com.tencent.ysdk.shell.framework.request.BaseResponse;

import org.json.JSONObject;

public class WxFirstLoginResponse extends BaseResponse {
	public String accessToken = "";
	public String refreshToken = "";
	public int atkExpire;
	public String openId = "";
	public int first;
	public String regChannel = "";
	public String pfKey = "";
	public String pf = "";
	public String nickName = "";
    /**
     * -1 marks a reply without checkTokenFlag; parseResponse resets it to -1 in that case.
     */
    public int checkTokenFlag  = -1;
    //登录校验数据
    public JSONObject judgeLoginData;
    //游客登录的验证数据
    public JSONObject visitorLoginData;

	public WxFirstLoginResponse () {
		super();
	}

	@Override
	public void parseBody(JsonData response) {
		super.parseCommon(response);

		if (ret == 0) {
			parseResponse(response);
		} else if(flag == 1200){
			parseResponse(response);
			Logger.info("YSDK_USER_WX", "User_NotRegisterRealName");
		} else {
            Logger.info("YSDK_USER_WX", response.toString());
		}
	}

	private void parseResponse(JSONObject json) {
		Logger.debug("YSDK_USER_WX", "parseWXFirstLoginResponse");
		// Required keys are read with getString and getInt, which throw when a key is missing; the
		// Throwable catch then keeps whatever was set before it. For example, a reply without pf
		// keeps accessToken and openId but leaves pf, nickName and checkTokenFlag unchanged.
		try {
			accessToken = json.getString("atk");
			atkExpire = json.getInt("atk_expire");
			first = json.getInt("first");
			openId = json.getString("openid");
			refreshToken = json.getString("rtk");

			regChannel = json.getString("regChannel");
			pfKey = json.getString("pfKey");
			pf = json.getString("pf");
			nickName = json.getString("nick_name");
            if (json.has("checkTokenFlag"))
            {
                checkTokenFlag = json.getInt("checkTokenFlag");
            }
            else {
                checkTokenFlag = -1;
            }
            
            //登录校验相关
            if (json.has("judgeLoginData")) {
                String strJudgeLoginData = json.getString("judgeLoginData");
                // Both empty text and the literal string null are skipped, leaving the field null;
                // text that is not valid JSON throws and lands in the catch.
                if (!TextUtils.isEmpty(strJudgeLoginData) && !"null".equalsIgnoreCase(strJudgeLoginData)) {
                    judgeLoginData = new JSONObject(strJudgeLoginData);
                }
            }

            //游客登录相关
            if (json.has("visitorLoginData")) {
                String strVisitorLoginData = json.optString("visitorLoginData");
                if (!TextUtils.isEmpty(strVisitorLoginData) && !"null".equalsIgnoreCase(strVisitorLoginData)) {
                    visitorLoginData = new JSONObject(strVisitorLoginData);
                }
            }

			// The full reply, tokens included, is logged only when the SDK is in debug mode.
			if(SdkContext.getInstance().isDebug() ) {
				Logger.debug("YSDK_RSP", "parseQQUserCheckSuccRespones: " + json.toString());
			}

			Logger.debug("YSDK_USER_WX", "checkTokenFlag : " + checkTokenFlag);
		} catch (Throwable e) {
			Logger.error("YSDK_USER_WX", "JSONException : " + json.toString());
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		String wxInfoStr = "&accessToken=" + accessToken
				+ "&expired=" + atkExpire
				+ "&refreshToken=" + refreshToken
				+ "&openid=" + openId
				+ "&first=" + first
				+ "&regChannel=" + regChannel
				+ "&pfKey=" + pfKey
				+ "&pf=" + pf
				+ "&nickname=" + nickName
                + "&checkTokenFlag=" + checkTokenFlag;
		return super.toString() + "WXFirstLoginResponse json: " + wxInfoStr;
	}
}
