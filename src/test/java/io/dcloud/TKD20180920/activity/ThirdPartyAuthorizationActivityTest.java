/*
 * Drives the Taobao authorisation flow of ThirdPartyAuthorizationActivity under Robolectric,
 * against a StubServer started fresh for each test and stopped after it. setUp logs a known phone
 * number in through AccountTestKit.logIn, so the server holds a user record that the test can read
 * back. The test taps the Taobao row and follows the TaoBaoAuthorActivity it starts. It then feeds
 * that activity's web view a finished landing page and checks the server record, the in-memory
 * user, the saved preferences and the status text after a resume.
 */
package io.dcloud.TKD20180920.activity;

import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin;
import com.framework.utils.MySharedPreferencesMgr;

import io.dcloud.TKD20180920.AppAplication;
import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.view.X5WebView;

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

import static io.dcloud.TKD20180920.activity.AccountTestKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyAuthorizationActivityTest {
    StubServer server;

    @Before
    public void setUp() {
        server = AppHost.start();
        // This number is the key later passed to findUser, so the two must match.
        logIn(server, "13800000000");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // Taobao authorisation: 未授权, tap, the landing page's relationId/specialId are saved, then 已授权.
    @Test
    public void authoriseTaobao() {
        ActivityController<ThirdPartyAuthorizationActivity> controller = Robolectric.buildActivity(ThirdPartyAuthorizationActivity.class).setup();
        ThirdPartyAuthorizationActivity screen = controller.get();
        TextView status = screen.findViewById(R.id.tv_taobao_status);
        assertEquals("未授权", status.getText().toString());
        click(screen, R.id.rl_taobao_author);
        // follow returns the screen that the tap just started.
        TaoBaoAuthorActivity author = AppHost.follow(screen);
        assertTrue(AppHost.texts(author).contains("授权登录"));

        WebView web = (WebView) ((X5WebView) author.findViewById(R.id.webView)).getView();
        String landing = server.baseUrl() + "/taobao/authorized?relationId=2000000001&specialId=3000000001";
        // Calls the web view client's onPageFinished directly with the landing URL, whose query
        // carries the two ids the screen must save.
        shadowOf(web).getWebViewClient().onPageFinished(web, landing);
        // Saving is asynchronous, so the test polls for up to 5000 ms for the screen to finish
        // before it checks any result.
        assertTrue(AppHost.waitFor(author::isFinishing, 5000));
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2000000001", server.findUser("13800000000").get("relationId"));
        assertEquals("3000000001", server.findUser("13800000000").get("specialId"));
        assertEquals(AlibcLogin.getInstance().getSession().nick, server.findUser("13800000000").get("taoBaoName"));
        assertEquals("2000000001", AppAplication.userBean.getRelationId());
        assertTrue(MySharedPreferencesMgr.getString("sp_usercontent", "").contains("2000000001"));

        // The status is read only after a pause and resume cycle, which lets onResume refresh it
        // from the updated user.
        controller.pause().resume();
        assertEquals("已授权", status.getText().toString());
    }
}
