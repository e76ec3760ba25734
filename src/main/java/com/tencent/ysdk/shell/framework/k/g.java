package com.tencent.ysdk.shell.framework.k;

import base.util.JsonData;

import com.tencent.ysdk.shell.framework.request.BaseResponse;

/**
 * A response under its short names: a_5 is ret, b_3 is flag and c is msg.
 */
public class g extends BaseResponse {
    public int a_5 = -1;
    public int b_3;
    public String c = "";

    public void a(int ret, JsonData jsonData) {
        parse(ret, jsonData);
    }

    public void a(int ret, String msg) {
        setError(ret, msg);
        copyCommon();
    }

    /** Reads the common fields. */
    protected void a(JsonData jsonData) {
        parseCommon(jsonData);
        copyCommon();
    }

    /** Body hook; the plain response reads the common fields only. */
    public void b(JsonData jsonData) {
        a(jsonData);
    }

    @Override
    public void parseBody(JsonData jsonData) {
        b(jsonData);
    }

    private void copyCommon() {
        a_5 = ret;
        b_3 = flag;
        c = msg;
    }
}
