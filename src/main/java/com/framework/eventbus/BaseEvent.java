package com.framework.eventbus;

/**
 * Common type of the app's EventBus events. An event carries a code, a text, or neither; the code
 * is 0 when not given.
 */
public class BaseEvent {

    protected int code;

    protected String data;

    public BaseEvent() {
    }

    public BaseEvent(int code) {
        this.code = code;
    }

    public BaseEvent(String data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
