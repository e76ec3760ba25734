package com.tencent.ysdk.shell.framework.request;

/**
 * Receives a request's response, on the request's background thread.
 */
public interface RequestCallback<T> {
    /**
     * This runs off the main thread, so any view work here must be posted to the main thread.
     */
    void onResponse(T response);
}
