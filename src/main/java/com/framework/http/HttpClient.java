/*
 * Sends one request described by an ApiParam and returns its handle.
 */
package com.framework.http;

public interface HttpClient {

    HttpRequestHandle doGet(ApiParam apiParam);

    HttpRequestHandle doPost(ApiParam apiParam);
}
