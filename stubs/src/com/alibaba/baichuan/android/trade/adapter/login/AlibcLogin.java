// Stand-in for the Alibaba Baichuan Taobao login: logging in always succeeds as one stand-in Taobao user.
package com.alibaba.baichuan.android.trade.adapter.login;

import android.app.Activity;

import com.ali.auth.third.core.model.Session;
import com.alibaba.baichuan.android.trade.callback.AlibcLoginCallback;

import java.util.UUID;

public class AlibcLogin {
    private static final AlibcLogin instance = new AlibcLogin();
    private final Session session = new Session();

    public static AlibcLogin getInstance() {
        return instance;
    }

    public void showLogin(Activity activity, AlibcLoginCallback callback) {
        // No login screen opens; a random openId made once per process replaces the Taobao
        // account's.
        if (session.openId == null) {
            session.openId = UUID.randomUUID().toString().replace("-", "");
            session.nick = "淘宝用户" + session.openId.substring(0, 6);
        }
        callback.onSuccess();
    }

    public Session getSession() {
        return session;
    }
}
