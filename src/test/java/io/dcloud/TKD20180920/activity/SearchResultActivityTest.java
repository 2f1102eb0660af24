/*
 * Covers the search results screen for both sources against the stub server. Type 0 (super search)
 * and type 1 (material search) load results, the price and sales tabs re-sort them, and the coupon
 * toggle filters them. A search with no match swaps the list for a no-data panel. setUp clears the
 * login flag so that a product click first leads to the login screen. The file reuses tap, titles
 * and pullUp from ProductListActivityTest.
 */
package io.dcloud.TKD20180920.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.constant.CommonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppHost;
import stubserver.StubServer;

import static io.dcloud.TKD20180920.activity.ProductListActivityTest.pullUp;
import static io.dcloud.TKD20180920.activity.ProductListActivityTest.tap;
import static io.dcloud.TKD20180920.activity.ProductListActivityTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = AppHost.start();
        // The static flag outlives a test, and superSearchSortAndCoupon sets it to true, so it is
        // reset before each test.
        CommonUtil.isLogin = false;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SearchResultActivity open(String keyword, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                .putExtra("keyword", keyword).putExtra("type", type);
        return Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
    }

    // Job: super search results, sorted by price, then only those with a coupon; a product opens its detail.
    @Test
    public void superSearchSortAndCoupon() {
        SearchResultActivity activity = open("连衣裙", "0");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The keyword gives three results; after the price tap the girls' princess dress comes
        // first and the little black dress last.
        assertTrue(AppHost.waitFor(() -> titles(list).size() == 3, 10000));
        assertTrue(AppHost.texts(activity).startsWith("连衣裙"));

        tap(activity, R.id.layout_price);
        assertTrue(AppHost.waitFor(() -> titles(list).get(0).startsWith("女童公主连衣裙"), 10000));
        assertTrue(titles(list).get(2).startsWith("小黑裙"));
        // The coupon toggle narrows the three results to two, with the floral dress second.
        tap(activity, R.id.tb_coupon);
        assertTrue(AppHost.waitFor(() -> titles(list).size() == 2, 10000));
        assertTrue(titles(list).get(1).startsWith("法式碎花连衣裙"));

        // Clicks the second shown row; while logged out this opens LoginActivity instead of the
        // detail.
        list.getChildAt(1).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        CommonUtil.isLogin = true;
        list.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen receives the product's itemId.
        assertEquals("560000000001", next.getStringExtra("itemId"));
    }

    // Job: material search results sorted by sales; pulling for the next page keeps them when it is empty.
    @Test
    public void materialSearchSalesAndNextPage() {
        SearchResultActivity activity = open("男", "1");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The keyword 男 with type 1 gives seven results.
        assertTrue(AppHost.waitFor(() -> titles(list).size() == 7, 10000));

        tap(activity, R.id.layout_xiaoliang);
        assertTrue(AppHost.waitFor(() -> titles(list).get(0).startsWith("牛津纺休闲衬衫"), 10000));
        pullUp(list, activity.findViewById(R.id.refreshlayout));
        // The same load-more check as in the product list: negative translation while loading,
        // back to 0 when the empty page arrives, and the list unchanged.
        assertTrue(list.getTranslationY() < 0);
        assertTrue(AppHost.waitFor(() -> list.getTranslationY() == 0, 10000));
        assertEquals(7, titles(list).size());
        assertTrue(titles(list).get(0).startsWith("牛津纺休闲衬衫"));
    }

    // A coupon filter that nothing matches shows no data; lifting it brings the list back.
    @Test
    public void liftedFilterBringsListBack() {
        SearchResultActivity activity = open("小黑裙", "0");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // This keyword has a single result without a coupon, so turning the filter on hides the
        // list.
        assertTrue(AppHost.waitFor(() -> titles(list).size() == 1, 10000));
        tap(activity, R.id.tb_coupon);
        assertTrue(AppHost.waitFor(() -> list.getVisibility() == View.GONE, 10000));
        tap(activity, R.id.tb_coupon);
        assertTrue(AppHost.waitFor(() -> list.getVisibility() == View.VISIBLE, 10000));
        // Turning the filter off must show the list again and hide the no-data panel.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_nodata).getVisibility());
    }

    // A search that nothing matches swaps the list for 没有找到相关商品.
    @Test
    public void noMatchShowsNoData() {
        SearchResultActivity activity = open("不存在的商品", "1");
        // The no-data panel takes the list's place and a toast repeats the message.
        assertTrue(AppHost.waitFor(() -> activity.findViewById(R.id.layout_nodata).getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerView).getVisibility());
        assertEquals("没有找到相关商品", ShadowToast.getTextOfLatestToast());
    }
}
