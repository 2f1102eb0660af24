/*
 * Tests MainFragment, the 精选 page inside MainActivity's home fragment, against the StubServer. It
 * covers the banners, the channel and module grids, the recommended product list with paging and
 * refresh, and what clicks start when logged out or in. open builds the activity and polls until
 * the fragment's view has both product titles and module grid items, then keeps that view in page.
 * The static helpers titles, scrollToEnd and pullDown are also used by CategoryFragmentTest.
 * clickGrid clicks a grid cell and returns the next started intent, or null if nothing started.
 */
package io.dcloud.TKD20180920.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.framework.utils.MySharedPreferencesMgr;

import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.activity.LoginActivity;
import io.dcloud.TKD20180920.activity.MainActivity;
import io.dcloud.TKD20180920.activity.WebViewActivity;
import io.dcloud.TKD20180920.constant.CommonUtil;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    private StubServer server;
    private MainActivity main;
    private View page;

    @Before
    public void setUp() {
        server = AppHost.start();
        MySharedPreferencesMgr.clearKey();
        CommonUtil.isLogin = false;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Collects the trimmed title of each rlv child in child order, skipping any child without an
     * item_home_pro_title view.
     */
    static List<String> titles(View page) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = page.findViewById(R.id.rlv);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.item_home_pro_title);
            if (title != null) {
                titles.add(title.getText().toString().trim());
            }
        }
        return titles;
    }

    static void scrollToEnd(View scroll) {
        // Moves in steps of 300 px until canScrollVertically(1) is false; if the content grows
        // during the loop, it keeps scrolling.
        while (scroll.canScrollVertically(1)) {
            scroll.scrollBy(0, 300);
        }
    }

    /**
     * Sends one gesture at x 100, 10 ms between events: down at y 100, moves to 150 and 400, up at
     * 400, a drag of 300 px.
     */
    static void pullDown(View refresh) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        int[] ys = {100, 150, 400, 400};
        for (int i = 0; i < 4; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 100, ys[i], 0));
        }
    }

    private void open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // page is reassigned on each poll because the fragment or its view may not exist yet.
        assertTrue(AppHost.waitFor(() -> {
            page = main.getSupportFragmentManager().findFragmentByTag("homeFragment").getChildFragmentManager().getFragments()
                    .stream().filter(f -> f instanceof MainFragment).map(f -> f.getView()).findFirst().orElse(null);
            return page != null && titles(page).size() > 0 && ((AdapterView<?>) page.findViewById(R.id.gv_img)).getCount() > 0;
        }, 10000));
    }

    /**
     * The banner's first child is its ViewPager, and the result is that pager's adapter page
     * count.
     */
    private int pages(int banner) {
        return ((ViewPager) ((ViewGroup) page.findViewById(banner)).getChildAt(0)).getAdapter().getCount();
    }

    /**
     * getNextStartedActivity returns null when the click started nothing, which the tests use for
     * the Taobao and module cases.
     */
    private Intent clickGrid(int grid, int position) {
        AdapterView<?> view = page.findViewById(grid);
        view.performItemClick(view.getChildAt(position), position, position);
        return shadowOf(main).getNextStartedActivity();
    }

    // 精选 shows both banners, the channel and module grids and the first 20 recommended products.
    @Test
    public void showsBannersGridsAndProducts() {
        open();
        assertEquals(3, pages(R.id.fragment_main_banner));
        assertEquals(2, pages(R.id.activity_banner));
        assertEquals("9块9 | 天猫超市 | 聚划算 | 爆款推荐 | 新手教程", AppHost.texts(page.findViewById(R.id.gv_channel)));
        assertEquals(4, ((AdapterView<?>) page.findViewById(R.id.gv_img)).getCount());
        // The first page holds 20 products.
        assertEquals(20, titles(page).size());
        assertEquals("手撕面包早餐整箱", titles(page).get(0));
    }

    // Scrolling to the end loads page 2, then the empty page 3 ends the list; pulling down starts over at page 1
    // while the banner still turns.
    @Test
    public void loadMoreThenEndThenRefresh() {
        open();
        View scroll = page.findViewById(R.id.scrollView);
        scrollToEnd(scroll);
        // Page 2 adds 16, giving 36 titles; the last one is at index 35.
        assertTrue(AppHost.waitFor(() -> titles(page).size() == 36, 10000));
        assertEquals("小黑裙赫本风气质连衣裙", titles(page).get(35));
        scrollToEnd(scroll);
        // Page 3 is empty, so a toast ends the list and the count stays at 36.
        assertTrue(AppHost.waitFor(() -> "没有更多数据啦~".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(36, titles(page).size());
        scroll.scrollTo(0, 0);
        pullDown(page.findViewById(R.id.refreshLayout));
        ((ViewPager) ((ViewGroup) page.findViewById(R.id.fragment_main_banner)).getChildAt(0)).setCurrentItem(1, false);
        // The refresh reloads page 1, so the list is back to 20 titles even though the banner was
        // moved meanwhile.
        assertTrue(AppHost.waitFor(() -> titles(page).size() == 20, 10000));
    }

    // Logged out: goods links ask for login, plain links open, Taobao links need the Taobao app, type 5 does nothing.
    @Test
    public void clicksWhenLoggedOut() {
        open();
        // Channel 3 needs a login, so LoginActivity starts.
        assertEquals(LoginActivity.class.getName(), clickGrid(R.id.gv_channel, 3).getComponent().getClassName());
        Intent link = clickGrid(R.id.gv_channel, 0);
        assertEquals(WebViewActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("9块9", link.getStringExtra("title"));
        assertEquals("http://127.0.0.1/H5/all/nine.html", link.getStringExtra("link"));
        // Without the Taobao package installed, nothing starts and only a toast appears.
        assertNull(clickGrid(R.id.gv_channel, 1));
        assertEquals("请先下载淘宝", ShadowToast.getTextOfLatestToast());
        // Module item 2 starts nothing.
        assertNull(clickGrid(R.id.gv_img, 2));
    }

    // Logged in: the first banner opens its goods page, type 4 adds the user id, Taobao links open in Taobao.
    @Test
    public void clicksWhenLoggedIn() {
        // The saved user supplies the userId 10001 seen in the links below.
        MySharedPreferencesMgr.setString("sp_usercontent", "{\"id\":\"10001\",\"invitationCode\":\"TKD888\"}");
        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        // With a package named com.taobao.taobao installed, Taobao links open as ACTION_VIEW
        // intents instead of a toast.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(taobao);
        open();
        ViewPager banner = (ViewPager) ((ViewGroup) page.findViewById(R.id.fragment_main_banner)).getChildAt(0);
        banner.setCurrentItem(0, false);
        for (int i = 0; i < banner.getChildCount(); i++) {
            // Clicks only the child whose left edge equals the pager's scroll position, which is
            // the page shown, since the pager also holds neighbouring pages.
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
                banner.getChildAt(i).performClick();
            }
        }
        Intent goods = shadowOf(main).getNextStartedActivity();
        assertEquals("夏日连衣裙", goods.getStringExtra("title"));
        // The userId from the saved user is placed before the itemId in the goods link.
        assertEquals("http://shop.example/H5/all/goodsDetails.html?userId=10001&&itemId=560000000001", goods.getStringExtra("link"));
        // Channel 4's link gets the user id appended as a query parameter.
        assertEquals("http://127.0.0.1/H5/all/guide.html?userId=10001", clickGrid(R.id.gv_channel, 4).getStringExtra("link"));
        Intent taobaoPage = clickGrid(R.id.gv_channel, 1);
        assertEquals(Intent.ACTION_VIEW, taobaoPage.getAction());
        assertEquals("http://127.0.0.1/taobao/market.html", taobaoPage.getDataString());
    }
}
