/*
 * Tests the nickname screen against the stub server, with user 13800000000 logged in before the
 * activity is built. The name field therefore starts with that user's stored name. One test edits
 * the name and expects the screen to finish with a toast and the server's record changed. The
 * other sends an id the server does not know and expects the server's message as a toast, with the
 * screen left open.
 */
package io.dcloud.TKD20180920.activity;

import android.widget.TextView;

import com.google.gson.Gson;

import io.dcloud.TKD20180920.AppAplication;
import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.bean.UserBean;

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
public class ChangeNameActivityTest {
    StubServer server;
    ChangeNameActivity screen;

    @Before
    public void setUp() {
        server = AppHost.start();
        // Must come before buildActivity, because the field's starting text checked below is read
        // from the logged-in user.
        logIn(server, "13800000000");
        screen = Robolectric.buildActivity(ChangeNameActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // Change name: the JSON body posted to /userModify gives the server's user the new name.
    @Test
    public void changeName() {
        assertEquals("淘口袋官方", ((TextView) screen.findViewById(R.id.et_change_name)).getText().toString());
        enter(screen, R.id.et_change_name, "新昵称");
        click(screen, R.id.tv_sure_change);
        assertTrue(AppHost.waitFor(screen::isFinishing, 5000));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("新昵称", server.findUser("13800000000").get("nickName"));
    }

    // A change the server refuses (its code in the body) keeps the screen open with the server's message.
    @Test
    public void refusedChangeStays() {
        // Replacing userBean after the screen is built changes the id the request carries.
        // "nosuch" matches no server user, so the server refuses the change.
        AppAplication.userBean = new Gson().fromJson("{\"id\":\"nosuch\",\"nickName\":\"旧\"}", UserBean.class);
        enter(screen, R.id.et_change_name, "新昵称");
        click(screen, R.id.tv_sure_change);
        // Waits on the toast text rather than isFinishing, because a refused change never finishes
        // the screen.
        assertTrue(AppHost.waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(screen.isFinishing());
    }
}
