package com.tencent.ysdk.shell.framework.request;

import base.util.JsonData;
import base.util.UrlUtil;

import android.text.TextUtils;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.SdkContext;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A GET to the SDK server's address plus the request's path. run() sends it and hands the JSON
 * reply to onSuccess with the reply's ret, or anything that fails on the way to onError.
 */
public abstract class BaseRequest implements Runnable {
    /**
     * onError gets this ret for anything that fails before a reply is parsed, including an HTTP
     * error status and a body that is not JSON.
     */
    public static final int ERROR_NETWORK = -1;

    // Set by the WeChat login requests; nothing reads it.
    public boolean e_3;

    private final String path;

    public BaseRequest(String path) {
        this.path = path;
    }

    protected abstract void onSuccess(int ret, JsonData jsonData);

    protected abstract void onError(int ret, String error);

    /** The whole URL, query included; "" when it cannot be built. */
    protected abstract String getUrl();

    protected String getBaseUrl() {
        return SdkContext.getInstance().getServerUrl() + path;
    }

    /**
     * openId is URL-encoded, and null gives an empty value. The result starts with & so it can
     * follow an existing query.
     */
    protected String getCommonParams(ePlatform platform, String openId) throws Exception {
        return "&platform_id=" + platform.val() + "&openid=" + UrlUtil.encode(openId);
    }

    /**
     * run blocks on the network, so it must not run on the main thread.
     */
    @Override
    public void run() {
        JsonData reply;
        try {
            String url = getUrl();
            // An empty URL goes to onError the same way a network failure does.
            if (TextUtils.isEmpty(url)) {
                throw new IllegalStateException("no url");
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Allows ten seconds to connect and ten to read.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                // The body is decoded as UTF-8 whatever the response headers say.
                reply = new JsonData(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // A null exception message is passed as "null".
            onError(ERROR_NETWORK, String.valueOf(e.getMessage()));
            return;
        }
        // Called outside the try, so an exception thrown by onSuccess does not become onError. A
        // reply without ret gives -1.
        onSuccess(reply.optInt("ret", -1), reply);
    }
}
