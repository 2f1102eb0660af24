/*
 * Tests the logged-out reset flow end to end. It requests a code for 13800000000 and submits it
 * with a new password. It then opens the password login screen and logs in with that password. The
 * login succeeding, with the screen finishing and CommonUtil.isLogin set, shows that the server
 * stored the new password.
 */
package io.dcloud.TKD20180920.activity;

import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.constant.CommonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppHost;
import stubserver.StubServer;

import static io.dcloud.TKD20180920.activity.AccountTestKit.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {
    StubServer server;

    @Before
    public void setUp() {
        server = AppHost.start();
        // Clears any session left by an earlier test, so isLogin can only turn true through the
        // login below.
        logOut();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // Forgotten password: reset with the SMS code, then the new password logs in.
    @Test
    public void resetThenLoginWithNewPassword() {
        ForgetPasswordActivity screen = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        enter(screen, R.id.et_user_phone, "13800000000");
        click(screen, R.id.tv_get_code);
        // The code is read from the server only after the success toast, once it has been issued.
        assertTrue(AppHost.waitFor(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        enter(screen, R.id.et_sms_code, server.lastCode("13800000000"));
        enter(screen, R.id.et_new_password, "newpass123");
        click(screen, R.id.tv_sure_change);
        assertTrue(AppHost.waitFor(screen::isFinishing, 5000));
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());

        // A fresh login screen is built, since the reset screen is already finishing.
        PasswordLoginActivity login = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        enter(login, R.id.et_user_phone, "13800000000");
        enter(login, R.id.et_user_password, "newpass123");
        click(login, R.id.tv_btn_login);
        assertTrue(AppHost.waitFor(login::isFinishing, 5000));
        // A login with the old password would not reach this point, so this confirms the reset
        // took effect on the server.
        assertTrue(CommonUtil.isLogin);
    }
}
