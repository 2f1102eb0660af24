package io.dcloud.TKD20180920.event;

import com.framework.eventbus.BaseEvent;

/**
 * Code 200 after a Taobao authorisation or when the home page 0 is shown, 400 when it is left.
 */
public class AuthorEvent extends BaseEvent {

    public AuthorEvent(int code) {
        super(code);
    }
}
