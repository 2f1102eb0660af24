/*
 * Drives the phone-number login screen against a stub server under Robolectric. Each test starts
 * the server, logs out and builds a fresh screen, so no session carries over from an earlier test.
 * The requestCode helper types the phone number, asks for a code and waits for the success toast.
 * Only then do the tests read the issued code back from the server with lastCode.
 */
package io.dcloud.TKD20180920.activity;

import com.framework.utils.MySharedPreferencesMgr;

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
public class PhoneLoginActivityTest {
    StubServer server;
    PhoneLoginActivity screen;

    @Before
    public void setUp() {
        server = AppHost.start();
        // Logging out before the screen is built means the screen starts with no session, so the
        // later isLogin checks reflect only what this test did.
        logOut();
        screen = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void requestCode() {
        enter(screen, R.id.et_user_phone, "13800000000");
        click(screen, R.id.tv_get_code);
        // The code request is asynchronous; without waiting for the success toast, lastCode could
        // be read before the server has issued a code.
        assertTrue(AppHost.waitFor(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    // SMS-code login: the code the server sent logs the user in and stores the session.
    @Test
    public void loginWithSmsCode() {
        requestCode();
        enter(screen, R.id.et_sms_code, server.lastCode("13800000000"));
        click(screen, R.id.tv_login);
        // Success is seen as the screen finishing itself; the stored user id and user JSON are
        // then checked against the seeded account.
        assertTrue(AppHost.waitFor(screen::isFinishing, 5000));
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(CommonUtil.isLogin);
        assertEquals("10001", MySharedPreferencesMgr.getString("sp_userid", ""));
        assertTrue(MySharedPreferencesMgr.getString("sp_usercontent", "").contains("\"invitationCode\":\"TKD888\""));
    }

    // Empty phone or code are refused by the screen; a wrong code by the server.
    @Test
    public void emptyFieldsAndWrongCodeAreRefused() {
        click(screen, R.id.tv_get_code);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        requestCode();
        click(screen, R.id.tv_login);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        // Picks a code that surely differs from the issued one: if the server sent 000000 the test
        // types 111111, otherwise 000000.
        enter(screen, R.id.et_sms_code, server.lastCode("13800000000").equals("000000") ? "111111" : "000000");
        click(screen, R.id.tv_login);
        assertTrue(AppHost.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // A refusal from the server must leave the screen open and the user logged out.
        assertFalse(screen.isFinishing());
        assertFalse(CommonUtil.isLogin);
    }
}
