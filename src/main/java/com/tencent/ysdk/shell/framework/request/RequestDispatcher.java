package com.tencent.ysdk.shell.framework.request;

/**
 * Sends each request on a background thread of its own; its callbacks arrive on that thread.
 */
public class RequestDispatcher {
    private static final RequestDispatcher instance = new RequestDispatcher();

    public static RequestDispatcher getInstance() {
        return instance;
    }

    public void dispatch(BaseRequest request) {
        // Every call makes a new thread; nothing pools or limits the requests in flight.
        Thread thread = new Thread(request, "ysdk-request");
        // As a daemon, a request still waiting does not keep the process from exiting.
        thread.setDaemon(true);
        thread.start();
    }
}
