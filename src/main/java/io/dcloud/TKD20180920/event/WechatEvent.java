/*
 * Carries the openid, nickname and avatar URL from a WeChat user-info answer to EventBus
 * subscribers. The constructor sets all three fields, and after that they are only read.
 */
package io.dcloud.TKD20180920.event;

import com.framework.eventbus.BaseEvent;

/**
 * The WeChat user that an authorisation for binding returned.
 */
public class WechatEvent extends BaseEvent {

    private String openid;
    private String nickname;
    private String headimgurl;

    public WechatEvent(String openid, String nickname, String headimgurl) {
        this.openid = openid;
        this.nickname = nickname;
        this.headimgurl = headimgurl;
    }

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
