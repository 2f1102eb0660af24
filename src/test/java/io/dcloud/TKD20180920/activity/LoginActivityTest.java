/*
 * Tests WeChat login from the login screen against the stub server, with the session cleared
 * first. Each test clicks the WeChat button, expects its toast, and follows the activity that
 * click started. The outcome depends on whether the stub server holds a session linking an openid
 * to a user. With one, the app logs in as 10001 and the login screen finishes. Without one, a
 * dialog offers registration or phone login.
 */
package io.dcloud.TKD20180920.activity;

import android.app.Dialog;

import com.framework.utils.MySharedPreferencesMgr;

import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.constant.CommonUtil;

import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppHost;
import stubserver.StubServer;

import static io.dcloud.TKD20180920.activity.AccountTestKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    StubServer server;
    /**
     * Kept as a controller rather than an activity, so tearDown can destroy the screen before the
     * server stops.
     */
    ActivityController<LoginActivity> login;

    @Before
    public void setUp() {
        server = AppHost.start();
        logOut();
        login = Robolectric.buildActivity(LoginActivity.class).setup();
    }

    @After
    public void tearDown() {
        login.destroy();
        server.stop();
    }

    /**
     * Shared first half of both tests; follow must return an activity, showing that the click
     * started one.
     */
    private void wechatLogin() {
        click(login.get(), R.id.tv_login_wechat);
        assertEquals("微信登录", ShadowToast.getTextOfLatestToast());
        assertNotNull(AppHost.follow(login.get()));
    }

    // WeChat login of a user whose openid is bound logs in and closes the login screen.
    @Test
    public void wechatLoginOfBoundUser() throws Exception {
        // Seeds the stub server over HTTP before any click, so the session already exists when the
        // app asks for it. openStream sends the request, and the stream is closed at once because
        // only that side effect matters.
        new URL(server.baseUrl() + "/getWeChatSession?userId=10001&openId=oStandInWeChatUser0001").openStream().close();
        wechatLogin();
        // Allows up to 10 s, since login completes through asynchronous calls after the followed
        // activity returns.
        assertTrue(AppHost.waitFor(() -> CommonUtil.isLogin, 10000));
        assertEquals("10001", MySharedPreferencesMgr.getString("sp_userid", ""));
        assertTrue(login.get().isFinishing());
    }

    // WeChat login with no bound user offers registration or phone login.
    @Test
    public void wechatLoginOfUnknownUserOffersRegistration() {
        wechatLogin();
        // The dialog appears only after the server answers with no bound user; isLogin must still
        // be false at that point.
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null, 10000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(CommonUtil.isLogin);
        // Both buttons are clicked on the same dialog. Each click starts one activity, and
        // getNextStartedActivity returns them in order.
        dialog.findViewById(R.id.tv_user_register).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(login.get()).getNextStartedActivity().getComponent().getClassName());
        dialog.findViewById(R.id.tv_phone_login).performClick();
        assertEquals(PhoneLoginActivity.class.getName(), shadowOf(login.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
