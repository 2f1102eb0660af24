// Stand-in for the Alibaba member SDK's session: the Taobao user who logged in.
package com.ali.auth.third.core.model;

public class Session {
    public String nick;
    public String openId;
}
