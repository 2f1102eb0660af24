/*
 * Covers the registration screen against the stub server. A free phone number gets an SMS code,
 * and an invitation code arrives through the scanner screen's result. A server lookup then shows
 * the inviter's name before the user registers. The scan helper skips the camera by taking the
 * intent the screen started and answering it with RESULT_OK and a result_string extra, the same
 * extra the scanner returns. findUser on the server shows afterwards what was stored.
 */
package io.dcloud.TKD20180920.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.framework.utils.MD5Utils;
import com.framework.utils.MySharedPreferencesMgr;

import io.dcloud.TKD20180920.R;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppHost;
import stubserver.StubServer;

import static io.dcloud.TKD20180920.activity.AccountTestKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    StubServer server;
    RegisterActivity screen;

    @Before
    public void setUp() {
        server = AppHost.start();
        logOut();
        screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void scan(String code) {
        click(screen, R.id.iv_scan_code);
        // Takes the intent started by the scan icon; receiveResult then delivers the code as if
        // the scanner had finished with it.
        Intent scanner = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result_string", code));
    }

    private String text(int id) {
        // The cast assumes the id names a TextView or a subclass such as EditText.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    // Registration: free phone, SMS code, scanned invitation code; the new user is logged in with a password of its own.
    @Test
    public void registerWithScannedInvitationCode() {
        enter(screen, R.id.et_user_phone, "13900000001");
        click(screen, R.id.tv_get_code);
        assertTrue(AppHost.waitFor(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        enter(screen, R.id.et_sms_code, server.lastCode("13900000001"));
        scan("TKD888");
        assertEquals("TKD888", text(R.id.et_yao_code));
        // Entering a code starts an inviter lookup; the info panel turning visible with the
        // inviter's name shows that the code was found.
        assertTrue(AppHost.waitFor(() -> screen.findViewById(R.id.layout_yaoqing_info).getVisibility() == View.VISIBLE, 5000));
        assertEquals("淘口袋官方", text(R.id.tv_yaoqing_name));
        click(screen, R.id.tv_register);
        assertTrue(AppHost.waitFor(screen::isFinishing, 5000));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> user = server.findUser("13900000001");
        // The stored user records the scanned code as its inviter, and the app keeps the
        // server-assigned id as the logged-in user.
        assertEquals("TKD888", user.get("inviter"));
        assertEquals(user.get("id"), MySharedPreferencesMgr.getString("sp_userid", ""));
        // The stored password must differ from the MD5 of 88888888, so the new account did not get
        // that fixed password.
        assertNotEquals(MD5Utils.MD5Encode("88888888", "utf8"), user.get("password"));
    }

    // A registered mobile, an empty or unknown invitation code are refused.
    @Test
    public void takenMobileAndBadInvitationCodeAreRefused() {
        enter(screen, R.id.et_user_phone, "13800000000");
        click(screen, R.id.tv_get_code);
        // A phone that is already registered is refused at the code request, and the phone field
        // stays editable so another number can be typed.
        assertTrue(AppHost.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(screen.findViewById(R.id.et_user_phone).isEnabled());
        enter(screen, R.id.et_user_phone, "13900000002");
        enter(screen, R.id.et_sms_code, "123456");
        click(screen, R.id.tv_register);
        // With no invitation code the screen refuses on its own, and the latest dialog is expected
        // to be showing at that point.
        assertEquals("邀请码不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        scan("NOSUCH");
        // Runs the clock one second so the lookup of NOSUCH can finish; the info panel must stay
        // hidden.
        AppHost.run(1000);
        assertNotEquals(View.VISIBLE, screen.findViewById(R.id.layout_yaoqing_info).getVisibility());
        click(screen, R.id.tv_register);
        assertTrue(AppHost.waitFor(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The server refused the unknown code, so no user exists for the new phone.
        assertNull(server.findUser("13900000002"));
    }
}
