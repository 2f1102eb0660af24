/*
 * Exercises the sub-category product list against a stub server. A screen opened with an id and a
 * title loads its products, the sort tabs re-request and re-order them, and an upward drag asks
 * for the next page. The static helpers tap, titles and pullUp are also imported by the search and
 * share tests, so changing their timing or gestures affects those files too. The server is started
 * before every test and stopped after it.
 */
package io.dcloud.TKD20180920.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.adapter.GoodsListAdapter;
import io.dcloud.TKD20180920.bean.ProductBean;

import java.util.ArrayList;
import java.util.List;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductListActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = AppHost.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps a view after the 300 ms that the screens' click injection ignores repeated taps for. */
    static void tap(Activity activity, int id) {
        // Advancing the clock by 350 ms first clears the 300 ms window, so two taps in a row, such
        // as toggling the price sort twice, both count.
        AppHost.run(350);
        activity.findViewById(id).performClick();
    }

    /** The titles of the list's products, in the order the list shows them. */
    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Reads the adapter's data rather than the laid-out rows, so products count even when they
        // are off screen; the cast assumes the list uses GoodsListAdapter.
        for (ProductBean bean : ((GoodsListAdapter) list.getAdapter()).getData()) {
            titles.add(bean.getTitle());
        }
        return titles;
    }

    /** Scrolls the list to its end and drags it further up, as a finger asking for the next page. */
    static void pullUp(RecyclerView list, View refreshLayout) {
        // A small scroll and then an oversized one bring the list to its last item; 100000 pixels
        // is more than any list used here.
        list.scrollBy(0, 50);
        list.scrollBy(0, 100000);
        long t = SystemClock.uptimeMillis();
        // The touch goes down at y 300, moves to 200 and then 50, and lifts at 50: a 250-pixel
        // upward drag. It is meant to start the layout's load-more, which shifts the list to a
        // negative translation until loading ends.
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 50, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 50, 0));
    }

    private ProductListActivity open(String id, String title) {
        // The screen takes its sub-category from the id extra and its header from the title extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class)
                .putExtra("id", id).putExtra("title", title);
        return Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
    }

    // Job: browse a sub-category's products, re-order them by the sort tabs; its empty next page keeps the list.
    @Test
    public void listSortAndNextPage() {
        ProductListActivity activity = open("101", "连衣裙");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Sub-category 101 has two products, with the floral dress first in the default order.
        assertTrue(AppHost.waitFor(() -> titles(list).size() == 2, 10000));
        assertTrue(AppHost.texts(activity).startsWith("连衣裙"));
        assertTrue(titles(list).get(0).startsWith("法式碎花连衣裙"));

        // The sales tab puts the little black dress first. The first price tap puts the floral
        // dress first and the second reverses that, so the price tab toggles its direction.
        tap(activity, R.id.layout_xiaoliang);
        assertTrue(AppHost.waitFor(() -> titles(list).get(0).startsWith("小黑裙"), 10000));
        tap(activity, R.id.layout_price);
        assertTrue(AppHost.waitFor(() -> titles(list).get(0).startsWith("法式碎花连衣裙"), 10000));
        tap(activity, R.id.layout_price);
        assertTrue(AppHost.waitFor(() -> titles(list).get(0).startsWith("小黑裙"), 10000));

        pullUp(list, activity.findViewById(R.id.refreshlayout));
        // A negative translation right after the drag shows that load-more started; the return to
        // 0 marks it finished.
        assertTrue(list.getTranslationY() < 0);
        assertTrue(AppHost.waitFor(() -> list.getTranslationY() == 0, 10000));
        // The next page is empty, so both products stay in the last chosen order.
        assertEquals(2, titles(list).size());
        assertTrue(titles(list).get(0).startsWith("小黑裙"));
    }

    // Rule: an unknown sub-category shows the server's message; a failed or offline refresh ends its spinner.
    @Test
    public void unknownSubCategory() {
        ProductListActivity activity = open("999", "未知");
        // Opening with an unknown id shows the server's message as a toast.
        assertTrue(AppHost.waitFor(() -> "分类不存在".equals(ShadowToast.getTextOfLatestToast()), 10000));
        TwinklingRefreshLayout layout = activity.findViewById(R.id.refreshlayout);
        View list = activity.findViewById(R.id.recyclerView);
        // A manual refresh that the server fails must still bring the list back to translation 0.
        layout.startRefresh();
        assertTrue(AppHost.waitFor(() -> list.getTranslationY() == 0, 10000));
        // Clearing the active network makes the device look offline. The check right after the
        // second refresh has no wait, so the offline path must leave the list at translation 0 at
        // once.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        layout.startRefresh();
        assertEquals(0, list.getTranslationY(), 0);
    }
}
