package com.tencent.ysdk.shell.framework.k;

import com.tencent.ysdk.shell.framework.request.RequestCallback;

/**
 * A request callback under its short name: onResponse is delivered to a.
 */
public interface h<T> extends RequestCallback<T> {
    void a(T response);

    @Override
    default void onResponse(T response) {
        a(response);
    }
}
