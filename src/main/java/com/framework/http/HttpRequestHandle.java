package com.framework.http;

/**
 * A request that has been sent.
 */
public interface HttpRequestHandle {
}
