/*
 * Tests WebViewActivity, which shows a titled page from an intent's title and link extras and
 * exposes a JavaScript bridge named Android. setUp starts a StubServer, marks the user logged out,
 * puts a UserBean with id 10001 in AppAplication and initialises preferences. The open helper
 * builds a fresh activity for each page, and web reads the Robolectric shadow of the WebView
 * inside X5WebView. The started helper takes the next started intent and checks its target. Bridge
 * methods are called on the Java object directly, not from page script.
 */
package io.dcloud.TKD20180920.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.framework.utils.MySharedPreferencesMgr;
import com.google.gson.Gson;

import io.dcloud.TKD20180920.AppAplication;
import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.bean.UserBean;
import io.dcloud.TKD20180920.constant.CommonUtil;
import io.dcloud.TKD20180920.event.AuthorEvent;
import io.dcloud.TKD20180920.view.GoodsDetailJavaScriptCallBack;
import io.dcloud.TKD20180920.view.X5WebView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stubserver.AppHost;
import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = AppHost.start();
        // Starts logged out, so the first goodsDetail call goes to LoginActivity; the test sets
        // the flag to true midway.
        CommonUtil.isLogin = false;
        AppAplication.userBean = new Gson().fromJson("{\"id\":\"10001\",\"invitationCode\":\"TKD888\"}", UserBean.class);
        // Initialised here because the first test reads sp_usercontent back after the user is
        // fetched again.
        MySharedPreferencesMgr.init(RuntimeEnvironment.getApplication(), MySharedPreferencesMgr.fileName);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // Open a page: the title shows, the link loads over https (default without one); authorisation reloads it and the user.
    @Test
    public void loadsTheLinkAndReloadsAfterAuthorisation() {
        WebViewActivity page = open("关于口袋", "http://app-host.example/H5/tkdAll/about.html");
        assertTrue(AppHost.texts(page).contains("关于口袋"));
        assertEquals("https://app-host.example/H5/tkdAll/about.html", web(page).getLastLoadedUrl());
        // A null link falls back to the goods details page on shop.example.
        assertEquals("https://shop.example/H5/all/goodsDetails.html", web(open("", null)).getLastLoadedUrl());

        EventBus.getDefault().post(new AuthorEvent(200));
        // An AuthorEvent with code 200 reloads the page that is already open exactly once.
        assertEquals(1, web(page).getReloadInvocations());
        // The user is fetched again after the event, and its saved JSON holds the nickname 淘口袋官方
        // once the request returns.
        assertTrue(AppHost.waitFor(() -> MySharedPreferencesMgr.getString("sp_usercontent", "").contains("淘口袋官方"), 8000));
    }

    // The page's bridge "Android": each call starts its screen (or says Taobao is missing); other hosts' pages get none.
    @Test
    public void bridgeStartsTheScreensThePageAsksFor() {
        WebViewActivity page = open("商品", "http://shop.example/H5/all/goodsDetails.html");
        // Only pages on the shop host get this interface; the last line of the test shows that
        // another host gets null.
        GoodsDetailJavaScriptCallBack bridge = (GoodsDetailJavaScriptCallBack) web(page).getJavascriptInterface("Android");
        bridge.goodsDetail("560000000001", "c560000000001");
        // While logged out, goodsDetail opens LoginActivity instead of the goods screen.
        started(page, LoginActivity.class);
        CommonUtil.isLogin = true;
        bridge.goodsDetail("560000000001", "c560000000001");
        assertEquals("560000000001", started(page, GoodsDetailActivity.class).getStringExtra("itemId"));
        bridge.autho("http://127.0.0.1/taobao/authorize");
        // autho's screen is read only after the looper has run for 100 ms.
        AppHost.run(100);
        Intent author = started(page, TaoBaoAuthorActivity.class);
        assertEquals("授权登录", author.getStringExtra("title"));
        assertEquals("http://127.0.0.1/taobao/authorize", author.getStringExtra("link"));
        bridge.shareGoodsClient("560000000002");
        assertEquals("560000000002", started(page, ShareGoodsActivity.class).getStringExtra("itemId"));
        bridge.orderList("10001");
        assertEquals("10001", started(page, OrderManageActivity.class).getStringExtra("userId"));
        bridge.groupTips();
        assertEquals("升团拉新", started(page, WebViewActivity.class).getStringExtra("title"));
        // No Taobao package is installed here, so the link is not opened and a toast appears
        // instead.
        bridge.openTaoBaoClient("http://127.0.0.1/coupon?itemId=560000000001");
        assertEquals("请先下载淘宝客户端", ShadowToast.getTextOfLatestToast());
        assertNull(web(open("", "http://other.example/a.html")).getJavascriptInterface("Android"));
    }

    private static WebViewActivity open(String title, String link) {
        Intent intent = new Intent().putExtra("title", title).putExtra("link", link);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static ShadowWebView web(WebViewActivity page) {
        return shadowOf((WebView) ((X5WebView) page.findViewById(R.id.webView)).getView());
    }

    /**
     * getNextStartedActivity consumes the intent, so each call checks the next screen in start
     * order and must follow its bridge call one by one.
     */
    private static Intent started(WebViewActivity page, Class<?> type) {
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
