package com.tencent.ysdk.shell.framework.k;

import com.tencent.ysdk.shell.framework.request.BaseRequest;

/**
 * Sends each request on a background thread of its own; its callbacks arrive on that thread.
 */
public class k {
    private static final k instance = new k();

    public static k a() {
        return instance;
    }

    public void a(BaseRequest request) {
        Thread thread = new Thread(request, "ysdk-request");
        thread.setDaemon(true);
        thread.start();
    }
}
