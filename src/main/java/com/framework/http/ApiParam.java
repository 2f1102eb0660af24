package com.framework.http;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * One request as BaseApi.ApiParamBuilder builds it. The url is relative; the factory resolves it.
 * Http reads neither the context nor the content type that the builder passes.
 */
public class ApiParam {
    private String url;
    private Map<String, String> params;
    private Map<String, String> headers;
    private Map<String, List<String>> filesMap;
    private HttpFactory httpFactory;
    private HttpCallback httpCallback;

    public ApiParam(Context context, String url, Map<String, String> params, Map<String, String> headers,
                    Map<String, List<String>> filesMap, String contentType, HttpFactory httpFactory, HttpCallback httpCallback) {
        this.url = url;
        this.params = params;
        this.headers = headers;
        this.filesMap = filesMap;
        this.httpFactory = httpFactory;
        this.httpCallback = httpCallback;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, List<String>> getFilesMap() {
        return filesMap;
    }

    public HttpFactory getHttpFactory() {
        return httpFactory;
    }

    public HttpCallback getHttpCallback() {
        return httpCallback;
    }
}
