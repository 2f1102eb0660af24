/*
 * Offers shortcut GET and POST calls that each build a fresh default builder, with only the URL,
 * callback and, where given, params or upload paths filled in. As in BaseApi, each returns null
 * when offline.
 */
package com.framework.http;

import java.util.List;
import java.util.Map;

public class GetApiUtil extends BaseApi {

    public GetApiUtil() {
        super();
    }

    public HttpRequestHandle get(String url, HttpCallback httpCallback) {
        return doGet(getDefualtBuilder()
                .setHttpCallback(httpCallback)
                .setUrl(url)
                .build());
    }

    public HttpRequestHandle get(String url, Map<String, String> params, HttpCallback httpCallback) {
        return doGet(getDefualtBuilder()
                .setHttpCallback(httpCallback)
                .setUrl(url)
                .setParams(params)
                .build());

    }

    public HttpRequestHandle post(String url, Map<String, String> params, HttpCallback httpCallback) {
        return doPost(getDefualtBuilder()
                .setHttpCallback(httpCallback)
                .setUrl(url)
                .setParams(params)
                .build());
    }

    /**
     * uploadParams maps a form field name to local file paths. Http turns a non-empty map into a
     * multipart body.
     */
    public HttpRequestHandle post(String url, Map<String, String> params, Map<String, List<String>> uploadParams, HttpCallback httpCallback) {
        return doPost(getDefualtBuilder()
                .setHttpCallback(httpCallback)
                .setUrl(url)
                .setParams(params)
                .setFilesMap(uploadParams)
                .build());
    }


}
