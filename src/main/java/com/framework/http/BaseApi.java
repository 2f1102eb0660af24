/*
 * Sends GET and POST requests only when a network connection is present, and hands them to the
 * Http singleton. Otherwise it tells the caller right away. ApiParamBuilder gathers the URL,
 * params, headers, upload paths, factory and callback into an ApiParam. getDefualtBuilder gives
 * subclasses a builder that already holds a DefaultHttpFactory.
 */
package com.framework.http;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.framework.http.impl.DefaultHttpFactory;
import com.litesuits.common.assist.Network;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.LogUtil;
import org.xutils.x;

public class BaseApi {
    public BaseApi() {
    }

    /**
     * Returns null when offline, so callers must handle a null handle. The callback has by then
     * already been told through checkNetwork.
     */
    public HttpRequestHandle doGet(ApiParam apiParam) {
        if (checkNetwork(apiParam.getHttpFactory().getUrl(apiParam.getUrl()), apiParam.getHttpCallback())) {
            return Http.getInstance().doGet(apiParam);
        }
        return null;
    }

    public HttpRequestHandle doPost(ApiParam apiParam) {
        if (checkNetwork(apiParam.getHttpFactory().getUrl(apiParam.getUrl()), apiParam.getHttpCallback())) {
            return Http.getInstance().doPost(apiParam);
        }
        return null;
    }


    /**
     * With no connection, a callback gets onNetWorkError and then onFinish, so any finish-time
     * cleanup still runs. With a null callback, a short toast is shown instead.
     */
    private boolean checkNetwork(String url, HttpCallback httpCallback) {
        LogUtil.i("checkNetWork "+url +" "+ Network.isConnected(x.app())+" "+httpCallback);
        if (!Network.isConnected(x.app())) {
            if (httpCallback != null) {
                httpCallback.onNetWorkError(url);
                httpCallback.onFinish(url);
            } else {
                Toast.makeText(x.app(), "当前网络不可用...", Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        return true;
    }

    /**
     * Subclasses start here because the builder's constructor is private. Every request needs a
     * factory, since doGet, doPost and the response handler all call getHttpFactory().getUrl.
     */
    public ApiParamBuilder getDefualtBuilder() {
        ApiParamBuilder apiParamBuilder = new ApiParamBuilder();
        apiParamBuilder.setHttpFactory(new DefaultHttpFactory());
        return apiParamBuilder;
    }

    public static class ApiParamBuilder {
        private Context context;
        private String url;
        private Map<String, String> params;
        private Map<String, String> headers;
        private Map<String, List<String>> filesMap;
        private String contentType;
        private HttpFactory httpFactory;
        private HttpCallback httpCallback;

        private ApiParamBuilder() {
        }

        public ApiParamBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public ApiParamBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * A null or empty value is stored as "", so the key is still sent. For example,
         * putParams("q", null) sends q with an empty value.
         */
        public ApiParamBuilder putParams(String key, String value) {
            if (params == null) {
                params = new HashMap<>();
            }
            if (!TextUtils.isEmpty(value)) {
                params.put(key, value);
            } else {
                params.put(key, "");
            }
            return this;
        }

        /**
         * Replaces any map built by earlier putParams calls. Later putParams calls then write into
         * the map passed in here.
         */
        public ApiParamBuilder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public ApiParamBuilder putHeader(String key, String value) {
            if (headers == null) {
                headers = new HashMap<>();
            }
            headers.put(key, value);
            return this;
        }

        public ApiParamBuilder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public ApiParamBuilder setHttpFactory(HttpFactory httpFactory) {
            this.httpFactory = httpFactory;
            return this;
        }

        public ApiParamBuilder setHttpCallback(HttpCallback httpCallback) {
            this.httpCallback = httpCallback;
            return this;
        }

        public ApiParamBuilder setFilesMap(Map<String, List<String>> filesMap) {
            this.filesMap = filesMap;
            return this;
        }

        /**
         * A second call with the same key replaces the earlier path list rather than adding to it.
         */
        public ApiParamBuilder putFiles(String key, List<String> paths) {
            if (filesMap == null) {
                filesMap = new HashMap<>();
                filesMap.put(key, paths);
            } else {
                filesMap.put(key, paths);
            }
            return this;
        }

        public ApiParamBuilder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        /**
         * Fields never set are passed as null.
         */
        public ApiParam build() {
            return new ApiParam(context, url, params, headers, filesMap, contentType, httpFactory, httpCallback);
        }
    }

}
