/*
 * Checks that the goods detail screen loads one web page built from the item id extra and the
 * current user's id, and shows its title. No stub server is started. The test reads only the URL
 * the web view was asked to load, through Robolectric's shadow, so the page itself is never
 * fetched.
 */
package io.dcloud.TKD20180920.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.Gson;

import io.dcloud.TKD20180920.AppAplication;
import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.bean.UserBean;
import io.dcloud.TKD20180920.view.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.AppHost;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {

    // Job: the goods detail page loads for the item and the user.
    @Test
    public void detailPage() {
        // Only id is set, because the loaded URL takes its userId from this bean; 10001 here gives
        // userId=10001.
        AppAplication.userBean = new Gson().fromJson("{\"id\":\"10001\"}", UserBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("itemId", "560000000001");
        GoodsDetailActivity activity = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        // The X5WebView wraps a WebView; the inner view is taken out so its shadow can report the
        // last URL it loaded.
        WebView web = (WebView) ((X5WebView) activity.findViewById(R.id.webView)).getView();
        assertEquals("https://shop.example/H5/all/goodsDetails.html?userId=10001&&itemId=560000000001", shadowOf(web).getLastLoadedUrl());
        assertEquals("商品详情", AppHost.texts(activity));
    }
}
