package com.framework.http.impl;

import com.framework.http.HttpRequestHandle;

import org.xutils.common.Callback;

public class AsyncHttpClientReuqestHandleImpl implements HttpRequestHandle {

    private Callback.Cancelable cancelable;

    public AsyncHttpClientReuqestHandleImpl(Callback.Cancelable cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void cancel() {
        cancelable.cancel();
    }

    @Override
    public boolean isCancelled() {
        return cancelable.isCancelled();
    }
}
