package io.dcloud.TKD20180920.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RadioButton;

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
import org.robolectric.shadows.ShadowToast;

import stubserver.AppHost;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = AppHost.start();
        MySharedPreferencesMgr.clearKey();
        CommonUtil.isLogin = false;
        AppAplication.userBean = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String nextStarted(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    // Logged out, 分类 opens freely while 好物 and 我的 ask for login (also once the screen is recreated as the home page loads); back from login the home tab shows.
    @Test
    public void tabsGateLoginWhenLoggedOut() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.rb_classify).performClick();
        assertNull(nextStarted(main));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("classifyFragment").isVisible());
        main = controller.recreate().get();
        AppHost.run(1000);
        main.findViewById(R.id.rb_goodthing).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(main));
        controller.pause().resume();
        assertTrue(((RadioButton) main.findViewById(R.id.rb_home)).isChecked());
        main.findViewById(R.id.rb_mine).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(main));
    }

    // The first Back only says how to leave; a second Back right after closes the main screen.
    @Test
    public void backTwiceExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    // A saved user logs in at start; on resume the profile is reloaded from the server and saved; 我的 opens without login.
    @Test
    public void savedSessionRestoredAndRefreshed() {
        MySharedPreferencesMgr.setString("sp_usercontent", "{\"id\":\"10001\",\"invitationCode\":\"TKD888\",\"nickName\":\"旧昵称\"}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(CommonUtil.isLogin);
        assertEquals("10001", AppAplication.userBean.getId());
        assertTrue(AppHost.waitFor(() -> "淘口袋官方".equals(AppAplication.userBean.getNickName()), 10000));
        assertTrue(MySharedPreferencesMgr.getString("sp_usercontent", "").contains("\"mobile\":\"13800000000\""));
        main.findViewById(R.id.rb_mine).performClick();
        assertNull(nextStarted(main));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("mineFragment").isVisible());
    }

    // While the app-info service is stopped the main screen hands over to 服务暂不可用, whose back closes it.
    @Test
    public void stoppedServiceOpensDefaultPage() {
        server.setServiceOn(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(AppHost.waitFor(main::isFinishing, 10000));
        Activity page = AppHost.follow(main);
        assertEquals(DefaultActivity.class, page.getClass());
        assertTrue(AppHost.texts(page).contains("服务暂不可用"));
        ((ViewGroup) page.findViewById(R.id.header_layout)).getChildAt(0).performClick();
        assertTrue(page.isFinishing());
    }
}
