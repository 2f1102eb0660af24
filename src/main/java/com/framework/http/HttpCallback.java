/*
 * The caller's receiver for one request's outcome. BaseApi and Http call these methods with the
 * resolved URL, and RESULT is the ResultModel subtype the body parses into.
 */
package com.framework.http;

import com.framework.resultmodel.ResultModel;

public interface HttpCallback<RESULT extends ResultModel> {

    void onSuccessSource(String result, String url);

    void onSuccess(String result, RESULT resultModel, String url, boolean isCache);

    void onFailure(Throwable e, String message, String url);

    void onNetWorkError(String url);

    void onNoData(String url);

    void onFinish(String url);

    void onStart(String url);

    void onProgressChanged(long total, long current);

    void onRetry(String url, int attempt);

    void onCancel(String url);
}
