/*
 * A request handle built from an xUtils Cancelable; it has no members of its own.
 */
package com.framework.http.impl;

import com.framework.http.HttpRequestHandle;

import org.xutils.common.Callback;

public class AsyncHttpClientReuqestHandleImpl implements HttpRequestHandle {

    public AsyncHttpClientReuqestHandleImpl(Callback.Cancelable cancelable) {
    }
}
