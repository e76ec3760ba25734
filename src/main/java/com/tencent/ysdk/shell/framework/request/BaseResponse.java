package com.tencent.ysdk.shell.framework.request;

import base.util.JsonData;

/**
 * A reply of the SDK server: the common fields ret, flag and msg, and a body that subclasses
 * parse.
 */
public class BaseResponse {
    public int ret = -1;
    public int flag;
    public String msg = "";

    /**
     * The ret given here is replaced in the default body parse, which reads ret from the JSON; a
     * reply without a ret key ends with -1.
     */
    public void parse(int ret, JsonData jsonData) {
        this.ret = ret;
        parseBody(jsonData);
    }

    /**
     * A reply that could not be had; the code is kept as ret and flag.
     */
    public void setError(int ret, String error) {
        this.ret = ret;
        this.flag = ret;
        this.msg = error;
    }

    /**
     * Missing keys fall back to ret -1, flag 0 and msg "" instead of failing.
     */
    protected void parseCommon(JsonData jsonData) {
        ret = jsonData.optInt("ret", -1);
        flag = jsonData.optInt("flag", 0);
        msg = jsonData.optString("msg", "");
    }

    public void parseBody(JsonData jsonData) {
        parseCommon(jsonData);
    }
}
