/*
 * Stand-in for xUtils 2's HttpHandler: the handle of a running download, which cancel() stops.
 */
package com.lidroid.xutils.http;

import com.loopj.android.http.RequestHandle;

public class HttpHandler<T> {
    private final RequestHandle mHandle;

    public HttpHandler(RequestHandle handle) {
        mHandle = handle;
    }

    /**
     * This only stops the request. In xUtils 2, cancel() also leads to the callback's onCancelled,
     * which this stub lacks.
     */
    public void cancel() {
        mHandle.cancel(true);
    }
}
