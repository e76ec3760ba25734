package com.tencent.ysdk.module.user;

import com.tencent.ysdk.framework.common.ePlatform;

/**
 * One login record: who is logged in, on which platform, and the tokens of that login.
 */
public class UserLoginRet {
    public int ret;
    /**
     * Starts at None, so a record nobody filled in counts as a visitor.
     */
    public int platform = ePlatform.None.val();
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    public String reg_channel = "";
    /**
     * For a WeChat login this holds the reply's first value.
     */
    public int user_type;
    public String access_token = "";
    public String pay_token = "";
    public String refresh_token = "";

    public String getAccessToken() {
        return access_token;
    }

    public String getPayToken() {
        return pay_token;
    }

    public int getUserType() {
        return user_type;
    }
}
