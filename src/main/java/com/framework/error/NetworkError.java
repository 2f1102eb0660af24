package com.framework.error;

/**
 * Indicates no network connection is available.
 */
@SuppressWarnings("serial")
public class NetworkError extends Throwable {

    /**
     * Default message for the no-connection case; the String constructor supplies any other text.
     */
    public NetworkError() {
        super("当前网络不可用");
    }

    public NetworkError(String msg) {
        super(msg);
    }
}
