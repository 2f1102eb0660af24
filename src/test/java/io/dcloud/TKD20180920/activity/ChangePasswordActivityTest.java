/*
 * Tests the password change screen for the logged-in user 13800000000. The screen shows the number
 * masked. The test then requests a code, reads the code the stub server issued for that number,
 * and submits it with a new password. Last, it checks that the server stored the MD5 of the new
 * password, hashed as UTF-8.
 */
package io.dcloud.TKD20180920.activity;

import android.widget.TextView;

import com.framework.utils.MD5Utils;

import io.dcloud.TKD20180920.R;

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
public class ChangePasswordActivityTest {
    StubServer server;

    @Before
    public void setUp() {
        server = AppHost.start();
        logIn(server, "13800000000");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // Change password: a code to the user's own (masked) number sets the new password.
    @Test
    public void changePasswordWithCode() {
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // Masking keeps the first three and last four digits, so 13800000000 becomes 138****0000.
        assertEquals("138****0000", ((TextView) screen.findViewById(R.id.tv_show_phone)).getText().toString());
        click(screen, R.id.tv_get_code);
        // The code exists on the server only once the success toast appears, so lastCode is read
        // after this wait, not before.
        assertTrue(AppHost.waitFor(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        enter(screen, R.id.et_sms_code, server.lastCode("13800000000"));
        enter(screen, R.id.et_new_password, "changed99");
        click(screen, R.id.tv_sure_change);
        assertTrue(AppHost.waitFor(screen::isFinishing, 5000));
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        // The server keeps the digest the app sent, so the expected value is computed with the
        // same MD5Utils call and charset.
        assertEquals(MD5Utils.MD5Encode("changed99", "utf8"), server.findUser("13800000000").get("password"));
    }
}
