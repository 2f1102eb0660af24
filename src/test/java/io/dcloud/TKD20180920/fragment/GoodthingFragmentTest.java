/*
 * Tests the 好物 tab. MainActivity opens with no in-memory user but with a saved user JSON holding
 * id 10001, so the page URL must take its userId from preferences. After tapping the tab and
 * running the looper for 300 ms, the test checks the URL loaded by the WebView inside X5WebView
 * through its Robolectric shadow. It then posts two authorisation events and expects exactly one
 * reload.
 */
package io.dcloud.TKD20180920.fragment;

import android.webkit.WebView;

import com.framework.utils.MySharedPreferencesMgr;

import io.dcloud.TKD20180920.AppAplication;
import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.activity.MainActivity;
import io.dcloud.TKD20180920.event.AuthorEvent;
import io.dcloud.TKD20180920.view.X5WebView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import stubserver.AppHost;
import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodthingFragmentTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = AppHost.start();
        // Cleared so that the id can come only from sp_usercontent.
        AppAplication.userBean = null;
        MySharedPreferencesMgr.init(RuntimeEnvironment.getApplication(), MySharedPreferencesMgr.fileName);
        MySharedPreferencesMgr.setString("sp_usercontent", "{\"id\":\"10001\",\"invitationCode\":\"TKD888\"}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // 好物 tab: loads the user's recommendation page and reloads it after a Taobao authorisation.
    @Test
    public void loadsItsPageAndReloadsOnAuthorisation() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_goodthing).performClick();
        AppHost.run(300);
        X5WebView view = main.getSupportFragmentManager().findFragmentByTag("goodthingFragment").getView().findViewById(R.id.webView);
        ShadowWebView web = shadowOf((WebView) view.getView());
        // The userId query parameter is the 10001 from the saved JSON.
        assertEquals("https://shop.example/H5/tkdAll/offRecommend.html?userId=10001", web.getLastLoadedUrl());

        // Reloads are counted from this baseline rather than from zero.
        int reloads = web.getReloadInvocations();
        // Only the 200 event may reload; the 400 event must not, giving one more reload in total.
        EventBus.getDefault().post(new AuthorEvent(400));
        EventBus.getDefault().post(new AuthorEvent(200));
        assertEquals(reloads + 1, web.getReloadInvocations());
    }
}
