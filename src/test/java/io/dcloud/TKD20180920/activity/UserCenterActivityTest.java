/*
 * Exercises UserCenterActivity's profile actions under Robolectric. Each test starts a StubServer,
 * logs a phone number in and opens the screen, then waits until the nickname loaded from the
 * server appears, so every test begins on a populated page. Dialog choices are made in the latest
 * dialog Robolectric recorded. Results are checked in three places: the screen's text, the latest
 * toast and the user record on the server. tearDown destroys the activity before it stops the
 * server.
 */
package io.dcloud.TKD20180920.activity;

import android.app.Dialog;
import android.widget.TextView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppHost;
import stubserver.StubServer;

import static io.dcloud.TKD20180920.activity.AccountTestKit.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {
    StubServer server;
    /**
     * Kept as a field so that tearDown can destroy the same activity that setUp created.
     */
    ActivityController<UserCenterActivity> controller;
    UserCenterActivity screen;

    @Before
    public void setUp() {
        server = AppHost.start();
        logIn(server, "13800000000");
        controller = Robolectric.buildActivity(UserCenterActivity.class).setup();
        screen = controller.get();
        // Waiting for the server's nickname ensures the user fetch has finished before a test
        // reads other fields such as sex or binding status.
        assertTrue(AppHost.waitFor(() -> "淘口袋官方".equals(text(R.id.tv_nickname)), 5000));
    }

    @After
    public void tearDown() {
        controller.destroy();
        server.stop();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Must be called right after the tap that opens the dialog; otherwise an older dialog is
     * searched and findViewById may return null.
     */
    private void inDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
    }

    // Sex: the choice in the dialog is shown and saved on the server.
    @Test
    public void changeSex() {
        assertEquals("保密", text(R.id.tv_sex));
        click(screen, R.id.rl_sex);
        inDialog(R.id.tv_select_boy);
        // The test waits for the toast rather than the text, because the change is confirmed by
        // the server's reply.
        assertTrue(AppHost.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("男", text(R.id.tv_sex));
        // The server stores sex as a code, so choosing 男 is saved as "1".
        assertEquals("1", server.findUser("13800000000").get("sex"));
    }

    // WeChat: bind through the SDK stand-in (WechatEvent), then unbind.
    @Test
    public void bindThenUnbindWechat() {
        assertEquals("未绑定", text(R.id.tv_bind_wechat));
        click(screen, R.id.rl_bind_wechat);
        // Binding starts another screen; the test only needs it to exist, then waits up to 10000
        // ms for the asynchronous bind to finish.
        assertNotNull(AppHost.follow(screen));
        assertTrue(AppHost.waitFor(() -> "已绑定".equals(text(R.id.tv_bind_wechat)), 10000));
        assertEquals("微信绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("oStandInWeChatUser0001", server.findUser("13800000000").get("openid"));

        // A second tap on the same row, now bound, opens the unbind confirmation dialog instead.
        click(screen, R.id.rl_bind_wechat);
        inDialog(R.id.tv_sure_unbind);
        assertTrue(AppHost.waitFor(() -> "未绑定".equals(text(R.id.tv_bind_wechat)), 5000));
        assertEquals("解绑成功！", ShadowToast.getTextOfLatestToast());
        // After unbinding, the server keeps openid as an empty string rather than removing it.
        assertEquals("", server.findUser("13800000000").get("openid"));
    }

    // Logout clears the session and closes the screen.
    @Test
    public void logout() {
        click(screen, R.id.tv_user_logout);
        inDialog(R.id.tv_sure_logout);
        // Logout completes without a server round trip in this test, so nothing is awaited.
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertFalse(CommonUtil.isLogin);
        assertNull(AppAplication.userBean);
        // The default "x" is returned only for an absent key, so getting "" proves the key was set
        // to an empty string.
        assertEquals("", MySharedPreferencesMgr.getString("sp_userid", "x"));
        assertEquals("", MySharedPreferencesMgr.getString("sp_usercontent", "x"));
    }
}
