/*
 * Tests the two-step phone change for user 10001, logged in as 13800000000. Step one requests and
 * submits a code for the current number. The check layout then hides and the bind layout shows.
 * Step two sends a code to the new number and binds it. At the end the server finds user 10001
 * under the new number and no user under the old one.
 */
package io.dcloud.TKD20180920.activity;

import android.view.View;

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
public class ChangePhoneActivityTest {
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

    // Change phone: verify the current number, then bind the new one with its own code.
    @Test
    public void verifyOldThenBindNewPhone() {
        ChangePhoneActivity screen = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        click(screen, R.id.tv_get_code);
        // Waits on the server's stored code instead of a toast; lastCode stays null until the
        // request has reached the server.
        assertTrue(AppHost.waitFor(() -> server.lastCode("13800000000") != null, 5000));
        enter(screen, R.id.et_sms_code, server.lastCode("13800000000"));
        click(screen, R.id.tv_check_phone);
        // The layouts switch only after the server accepts the first code, hence the wait before
        // checking visibility.
        assertTrue(AppHost.waitFor(() -> screen.findViewById(R.id.bind_phone_layout).getVisibility() == View.VISIBLE, 5000));
        assertEquals(View.GONE, screen.findViewById(R.id.check_phone_layout).getVisibility());

        enter(screen, R.id.et_bind_phone, "13900000003");
        click(screen, R.id.tv_get_bindcode);
        // lastCode is looked up by number, so this reads the code issued to the new number and not
        // the old one.
        assertTrue(AppHost.waitFor(() -> server.lastCode("13900000003") != null, 5000));
        enter(screen, R.id.et_bind_code, server.lastCode("13900000003"));
        click(screen, R.id.tv_sure_bind);
        assertTrue(AppHost.waitFor(screen::isFinishing, 5000));
        assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast());
        // The user keeps id 10001 and only the number changes, so the old number no longer finds
        // anyone.
        assertEquals("10001", server.findUser("13900000003").get("id"));
        assertNull(server.findUser("13800000000"));
    }
}
