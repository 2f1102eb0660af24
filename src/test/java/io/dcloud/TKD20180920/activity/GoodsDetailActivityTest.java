package io.dcloud.TKD20180920.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.Gson;

import io.dcloud.TKD20180920.AppAplication;
import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.bean.UserBean;
import io.dcloud.TKD20180920.constant.CommonUtil;
import io.dcloud.TKD20180920.view.GoodsDetailJavaScriptCallBack;
import io.dcloud.TKD20180920.view.X5WebView;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = AppHost.start();
        CommonUtil.isLogin = true;
        AppAplication.userBean = new Gson().fromJson(new Gson().toJson(server.findUser("13800000000")), UserBean.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String next(GoodsDetailActivity activity, String extra) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent().getShortClassName() + " " + (extra == null ? "" : intent.getStringExtra(extra));
    }

    // Job: the goods detail page loads with the user and the item, and its H5 buttons open the app's screens.
    @Test
    public void detailPageAndBridge() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("itemId", "560000000001");
        GoodsDetailActivity activity = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf((WebView) ((X5WebView) activity.findViewById(R.id.webView)).getView());
        assertEquals("http://shop.example/H5/all/goodsDetails.html?userId=10001&&itemId=560000000001", web.getLastLoadedUrl());
        assertEquals("商品详情", AppHost.texts(activity));

        GoodsDetailJavaScriptCallBack bridge = (GoodsDetailJavaScriptCallBack) web.getJavascriptInterface("Android");
        bridge.shareGoodsClient("560000000002");
        assertEquals(".activity.ShareGoodsActivity 560000000002", next(activity, "itemId"));
        bridge.goodsDetail("560000000003", "c560000000003");
        assertEquals(".activity.GoodsDetailActivity 560000000003", next(activity, "itemId"));
        bridge.orderList("10001");
        assertEquals(".activity.OrderManageActivity 10001", next(activity, "userId"));
        bridge.groupTips();
        assertEquals(".activity.WebViewActivity 升团拉新", next(activity, "title"));
        bridge.openTaoBaoClient("https://item.taobao.com/item.htm?id=560000000001");
        assertEquals("请先下载淘宝客户端", ShadowToast.getTextOfLatestToast());

        CommonUtil.isLogin = false;
        bridge.goodsDetail("560000000003", "");
        assertEquals(".activity.LoginActivity ", next(activity, null));
    }
}
