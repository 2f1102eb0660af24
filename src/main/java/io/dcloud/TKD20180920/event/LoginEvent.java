package io.dcloud.TKD20180920.event;

import com.framework.eventbus.BaseEvent;

/**
 * Carries a word about the session or the tabs in its data: "loginSuccess", "alertDialog",
 * "changeUserInfo", "bindSuccess", or the tab just shown ("main", "classify", "goodthing", "mine").
 */
public class LoginEvent extends BaseEvent {

    public LoginEvent(String data) {
        super(data);
    }
}
