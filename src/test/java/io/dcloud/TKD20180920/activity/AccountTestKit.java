package io.dcloud.TKD20180920.activity;

import android.app.Activity;
import android.widget.EditText;

import com.framework.utils.MySharedPreferencesMgr;
import com.google.gson.Gson;

import io.dcloud.TKD20180920.AppAplication;
import io.dcloud.TKD20180920.bean.UserBean;
import io.dcloud.TKD20180920.constant.CommonUtil;

import stubserver.AppHost;
import stubserver.StubServer;

/** Input and session set-up shared by the account screens' tests. */
class AccountTestKit {

    static void enter(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** xUtils drops an @Event click that comes within 300 ms (wall time) of the previous one. */
    static void click(Activity screen, int id) {
        AppHost.run(350);
        screen.findViewById(id).performClick();
    }

    /** Clears the session that static fields and the preferences keep between tests. */
    static void logOut() {
        CommonUtil.isLogin = false;
        AppAplication.userBean = null;
        MySharedPreferencesMgr.setString("sp_userid", "");
        MySharedPreferencesMgr.setString("sp_usercontent", "");
    }

    /** The server's user as the app keeps it after a login. */
    static UserBean logIn(StubServer server, String mobile) {
        Gson gson = new Gson();
        AppAplication.userBean = gson.fromJson(gson.toJson(server.findUser(mobile)), UserBean.class);
        CommonUtil.isLogin = true;
        MySharedPreferencesMgr.setString("sp_userid", AppAplication.userBean.getId());
        MySharedPreferencesMgr.setString("sp_usercontent", gson.toJson(AppAplication.userBean));
        return AppAplication.userBean;
    }
}
