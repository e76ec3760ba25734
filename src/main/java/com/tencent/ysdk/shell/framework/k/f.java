package com.tencent.ysdk.shell.framework.k;

import base.util.JsonData;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.request.BaseRequest;

/**
 * A request under its short names: a(ret, data) is onSuccess, a(ret, error) is onError, d() is
 * getUrl, a() is getBaseUrl and b() is getCommonParams.
 */
public abstract class f extends BaseRequest {
    public boolean e_3;

    public f(String path) {
        super(path);
    }

    protected abstract void a(int ret, JsonData jsonData);

    protected abstract void a(int ret, String error);

    protected abstract String d();

    protected String a() {
        return getBaseUrl();
    }

    protected String b(ePlatform platform, String openId) throws Exception {
        return getCommonParams(platform, openId);
    }

    @Override
    protected void onSuccess(int ret, JsonData jsonData) {
        a(ret, jsonData);
    }

    @Override
    protected void onError(int ret, String error) {
        a(ret, error);
    }

    @Override
    protected String getUrl() {
        return d();
    }
}
