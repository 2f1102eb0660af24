package com.framework.http.impl;

import com.framework.error.NetworkError;
import com.framework.http.HttpCallback;
import com.framework.resultmodel.ResultModel;

/**
 * Base for the anonymous callbacks of the screens. T is the model the response is parsed into;
 * Http reads it from the anonymous class's generic superclass, so it must stay the only type
 * parameter.
 */
public class DefaultHttpCallback<T extends ResultModel> implements HttpCallback<T> {

    @Override
    public void onSuccessSource(String result, String url) {
    }

    @Override
    public void onSuccess(String result, T resultModel, String url, boolean isCache) {
    }

    @Override
    public void onFailure(Throwable e, String message, String url) {
    }

    /**
     * No connection is reported as a failure, so a screen that waits for onSuccess or onFailure
     * always gets one of them.
     */
    @Override
    public void onNetWorkError(String url) {
        NetworkError error = new NetworkError();
        onFailure(error, error.getMessage(), url);
    }

    @Override
    public void onNoData(String url) {
    }

    @Override
    public void onFinish(String url) {
    }

    @Override
    public void onStart(String url) {
    }

    @Override
    public void onProgressChanged(long total, long current) {
    }

    @Override
    public void onRetry(String url, int attempt) {
    }

    @Override
    public void onCancel(String url) {
    }
}
