/*
 * Parses a WeChat profile reply into a WxUserInfo and saves it in UserInfoStore when a_5 is 0;
 * other replies are only logged.
 */
package app.wx.request;

import app.sdk.plugin.impl.base.log.Logger;
import app.sdk.plugin.impl.base.net.JsonData;
import app.sdk.plugin.impl.core.module.user.WxUserInfo;
import app.sdk.plugin.impl.core.module.user.wx.store.UserInfoStore;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.k.g;

import org.json.JSONException;

public class WxUserInfoResponse extends g {


    /**
     * Created up front so userInfo and toString work even when parsing is skipped or fails.
     */
    public WxUserInfo userInfo = new WxUserInfo();

    public WxUserInfoResponse() {
        super();
    }

    @Override
    public void b(JsonData response) {
        super.a(response);

        if (a_5 == 0) {
            parseUserInfo(response);

        } else {
            Logger.info("YSDK_USER_WX", response.toString());
        }
    }

    private void parseUserInfo(JsonData json) {
        Logger.info("YSDK_USER_WX", "parseWXUserInfoResponse");
        try {
            userInfo.nickName = json.getString("nickname");
            userInfo.openId = json.getString("openid");
            // A sex value of "2" gives the first label and any other value the second; a missing
            // sex key throws before the assignment.
            userInfo.gender = ("2".equals(json.getString("sex")) ? "女" : "男");
            String headUrl = json.getString("picture");
            userInfo.setHeadUrl(ePlatform.WX, headUrl);
            if (json.has("unionid")) {
                userInfo.userId = json.getString("unionid");
            }
            userInfo.province = json.getString("province");
            userInfo.city = json.getString("city");
            // country is cleared first so a reply without it stores an empty string, whatever
            // WxUserInfo starts with.
            userInfo.country = "";
            if(json.has("country")) {
                userInfo.country = json.getString("country");
            }
            Logger.debug("YSDK_USER_WX", userInfo.toString());

            // Saving happens only after every required key was read; a missing province or city
            // throws JSONException and nothing is stored.
            UserInfoStore.save(userInfo);


        } catch (JSONException e) {
            Logger.error("YSDK_USER_WX", "JSONException : " + json.toString());
            e.printStackTrace();
        }
    }


    @Override
    public String toString() {
        String wxUserInfoStr = "&userInfo=" + userInfo.toString();

        return super.toString() + "WXUserInfoResponse json: " + wxUserInfoStr;
    }
}
