/*
 * Tests the phone-and-password login screen against the stub server, with the session cleared
 * before the screen is built. The login helper fills the phone and password fields and clicks the
 * button. A correct password finishes the screen and stores user 10001 as logged in, in memory and
 * in preferences. An empty password is stopped by the screen itself with an immediate toast. A
 * wrong one is refused by the server, and the screen stays open.
 */
package io.dcloud.TKD20180920.activity;

import com.framework.utils.MySharedPreferencesMgr;

import io.dcloud.TKD20180920.AppAplication;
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
public class PasswordLoginActivityTest {
    StubServer server;
    PasswordLoginActivity screen;

    @Before
    public void setUp() {
        server = AppHost.start();
        logOut();
        screen = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * click waits before tapping, so calling this twice in one test still registers both clicks.
     */
    private void login(String password) {
        enter(screen, R.id.et_user_phone, "13800000000");
        enter(screen, R.id.et_user_password, password);
        click(screen, R.id.tv_btn_login);
    }

    // Password login: the app sends the MD5 of the password, which the server accepts.
    @Test
    public void loginWithPassword() {
        // The server accepts this password only because the app sends its MD5 digest, which
        // matches the stored one.
        login("88888888");
        assertTrue(AppHost.waitFor(screen::isFinishing, 5000));
        assertTrue(CommonUtil.isLogin);
        assertEquals("10001", AppAplication.userBean.getId());
        // The id is saved to preferences as well as kept in AppAplication.userBean.
        assertEquals("10001", MySharedPreferencesMgr.getString("sp_userid", ""));
    }

    // An empty password is refused by the screen, a wrong one by the server.
    @Test
    public void emptyAndWrongPasswordAreRefused() {
        login("");
        // Checked without waiting: an empty password is refused before any request is sent.
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        login("88888889");
        // A wrong password needs a round trip, so the test waits up to 5 s for the server's toast.
        assertTrue(AppHost.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(screen.isFinishing());
        assertFalse(CommonUtil.isLogin);
    }
}
