/*
 * Tests one CategoryFragment page inside the home tab's ViewPager, the one whose fqcat argument is
 * 1, against the StubServer's six products for it. setUp opens MainActivity logged out with
 * cleared preferences and waits for the pager adapter. It then switches to page 1 and waits until
 * six product titles show. BY_DATA holds the titles in the server's order, and the tests give each
 * expected order as indexes into it. Helpers shared from MainFragmentTest read the titles, scroll
 * to the end and simulate a pull to refresh.
 */
package io.dcloud.TKD20180920.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.framework.utils.MySharedPreferencesMgr;

import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.activity.MainActivity;
import io.dcloud.TKD20180920.activity.ProductListActivity;
import io.dcloud.TKD20180920.constant.CommonUtil;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.AppHost;
import stubserver.StubServer;

import static io.dcloud.TKD20180920.fragment.MainFragmentTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {
    /**
     * Titles in the order the server returns them for this category; sortBy maps index lists onto
     * this list.
     */
    private static final List<String> BY_DATA = Arrays.asList("法式碎花连衣裙女夏季收腰显瘦长裙", "小黑裙赫本风气质连衣裙",
            "纯棉短袖T恤女宽松百搭白色上衣", "字母印花T恤女韩版学生", "高腰A字半身裙中长款", "百褶半身裙女春秋学院风");
    private StubServer server;
    private MainActivity main;
    private View page;

    @Before
    public void setUp() {
        server = AppHost.start();
        MySharedPreferencesMgr.clearKey();
        CommonUtil.isLogin = false;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(AppHost.waitFor(() -> ((ViewPager) main.findViewById(R.id.vp_content)).getAdapter() != null, 10000));
        page = open(1);
        assertTrue(AppHost.waitFor(() -> titles(page).size() == 6, 10000));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Selects pager item fqcat without animation, then picks from the home fragment's child
     * fragments the CategoryFragment whose fqcat argument matches, so position and fqcat must be
     * equal; get() throws if no such fragment exists yet.
     */
    private View open(int fqcat) {
        ((ViewPager) main.findViewById(R.id.vp_content)).setCurrentItem(fqcat, false);
        return main.getSupportFragmentManager().findFragmentByTag("homeFragment").getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CategoryFragment && f.getArguments().getInt("fqcat") == fqcat).findFirst().get().getView();
    }

    /**
     * For example, the order 3, 2, 4, 5, 0, 1 expects the BY_DATA title at index 3 first and the
     * one at index 1 last.
     */
    private void sortBy(int button, Integer... order) throws InterruptedException {
        // The 350 ms wait also covers two sortBy calls made back to back.
        Thread.sleep(350); // xUtils drops a tap that comes within 300 ms of the last one
        page.findViewById(button).performClick();
        List<String> expected = Arrays.stream(order).map(BY_DATA::get).collect(Collectors.toList());
        assertTrue(AppHost.waitFor(() -> titles(page).equals(expected), 10000));
    }

    // 女装 shows its sub-categories above its products; a sub-category opens its product list.
    @Test
    public void showsSubCategoriesAndProducts() {
        // AppHost.texts joins the sub-category names with " | ".
        assertEquals("连衣裙 | T恤 | 半身裙", AppHost.texts(page.findViewById(R.id.recyclerView)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_screen).getVisibility());
        assertEquals(BY_DATA, titles(page));
        ((RecyclerView) page.findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        // The second tile, T恤, passes its id 102 and its name as the list title.
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("102", list.getStringExtra("id"));
        assertEquals("T恤", list.getStringExtra("title"));
    }

    // 价格 sorts up then down, 销量 up then down, 综合 back to the server's order.
    @Test
    public void sorts() throws InterruptedException {
        // Two taps on one header give opposite orders: 3, 2, 4, 5, 0, 1 reversed is 1, 0, 5, 4, 2,
        // 3.
        sortBy(R.id.layout_price, 3, 2, 4, 5, 0, 1);
        sortBy(R.id.layout_price, 1, 0, 5, 4, 2, 3);
        // The sales orders are likewise reverses of each other: 1, 5, 4, 0, 3, 2 and 2, 3, 0, 4,
        // 5, 1.
        sortBy(R.id.layout_xiaoliang, 1, 5, 4, 0, 3, 2);
        sortBy(R.id.layout_xiaoliang, 2, 3, 0, 4, 5, 1);
        // 综合 restores indexes 0 to 5, the server's own order.
        sortBy(R.id.layout_zonghe, 0, 1, 2, 3, 4, 5);
    }

    // Loading more after the only page adds nothing; pulling down reloads the first page.
    @Test
    public void loadMoreAtEndAndRefresh() {
        View scroll = page.findViewById(R.id.scrollView);
        MainFragmentTest.scrollToEnd(scroll);
        // A negative translation means the scroll view is pulled up while more is loading; a
        // return to 0 marks the end of that load.
        assertTrue(scroll.getTranslationY() < 0);
        assertTrue(AppHost.waitFor(() -> scroll.getTranslationY() == 0, 10000));
        assertEquals(BY_DATA, titles(page));
        scroll.scrollTo(0, 0);
        MainFragmentTest.pullDown(page.findViewById(R.id.refreshlayout));
        // The pull moves the view down, so its translation is positive until the refresh ends.
        assertTrue(scroll.getTranslationY() > 0);
        assertTrue(AppHost.waitFor(() -> scroll.getTranslationY() == 0, 10000));
        assertEquals(BY_DATA, titles(page));
    }

    // Loading more past the last page asks for that page again, never a further one; a category with no products shows 暂无数据.
    @Test
    public void pagingEndsAndEmptyCategory() {
        View scroll = page.findViewById(R.id.scrollView);
        // Loads more twice, each time starting again from the top so that scrollToEnd has room to
        // scroll.
        for (int i = 0; i < 2; i++) {
            scroll.scrollTo(0, 0);
            MainFragmentTest.scrollToEnd(scroll);
            assertTrue(AppHost.waitFor(() -> scroll.getTranslationY() == 0, 10000));
        }
        // Counted from the server's request log: each of the two loads asked for page 2, so
        // exactly two such requests appear.
        assertEquals(2, server.requests().stream().filter(r -> r.startsWith("/pro/getProductList") && r.contains("page=2")).count());
        assertEquals(BY_DATA, titles(page));
        // Category 2 is emptied on the server before its page is first opened, so that page loads
        // with no products.
        server.removeProducts(2);
        View empty = open(2);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(empty).contains("暂无数据"), 10000));
    }
}
