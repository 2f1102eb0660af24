/*
 * Tests the 分类 tab of MainActivity, reached by clicking rb_classify and found by the tag
 * classifyFragment. A ListView menu holds the server's six top categories, and a RecyclerView
 * shows the selected category's sub-categories as tiles. One test checks selection, opening a
 * ProductListActivity from a tile, and a category whose sub-categories were removed on the server.
 * The other makes the server refuse one sub-category request and checks that retrying asks again
 * for the chosen category.
 */
package io.dcloud.TKD20180920.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.framework.utils.MySharedPreferencesMgr;

import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.activity.MainActivity;
import io.dcloud.TKD20180920.activity.ProductListActivity;
import io.dcloud.TKD20180920.constant.CommonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.AppHost;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassifyFragmentTest {
    private StubServer server;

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

    // 分类 lists the categories with the first one's sub-categories; picking another shows its own; a tile opens its products.
    @Test
    public void categoriesSubCategoriesAndProductList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_classify).performClick();
        View page = main.getSupportFragmentManager().findFragmentByTag("classifyFragment").getView();
        View tiles = page.findViewById(R.id.sub_rlv);
        // The first category, 女装, is selected at start, so its three tiles appear.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(tiles).equals("连衣裙 | T恤 | 半身裙"), 10000));
        ListView menu = page.findViewById(R.id.list_menu);
        assertEquals("女装 | 男装 | 美妆 | 食品 | 母婴 | 数码", AppHost.texts(menu));
        // Selecting position 5, 数码, replaces the tiles with that category's own.
        menu.performItemClick(menu.getChildAt(5), 5, 5);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(tiles).equals("耳机 | 充电宝 | 数据线"), 10000));
        ((RecyclerView) tiles).getChildAt(1).performClick();
        // The second tile, 充电宝, carries id 602 and its name as the list title.
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("602", list.getStringExtra("id"));
        assertEquals("充电宝", list.getStringExtra("title"));
        // Category 1's sub-categories are removed on the server; reselecting position 0, 女装, then
        // shows an empty grid instead of the earlier tiles.
        server.removeSubs(1);
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(tiles).isEmpty(), 10000));
    }

    // A refused sub-category request shows the error; retrying asks again for the chosen category's sub-categories.
    @Test
    public void retryAfterRefusedSubCategories() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_classify).performClick();
        View page = main.getSupportFragmentManager().findFragmentByTag("classifyFragment").getView();
        ListView menu = page.findViewById(R.id.list_menu);
        // Waits until the first load has finished, so that the refused request is the one made by
        // the tap below.
        assertTrue(AppHost.waitFor(() -> menu.getCount() == 6 && !AppHost.texts(page).contains("加载中"), 10000));
        // Only the next request to this path is refused; the retry gets a normal reply.
        server.refuseNext("/fqcat/second/findByCid");
        menu.performItemClick(menu.getChildAt(5), 5, 5);
        // btn_retry exists only while the error view is shown, which is why null later means it is
        // gone.
        assertTrue(AppHost.waitFor(() -> page.findViewById(R.id.btn_retry) != null, 10000));
        page.findViewById(R.id.btn_retry).performClick();
        // The retry must ask for 数码, the category at position 5, not the first one.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(page.findViewById(R.id.sub_rlv)).equals("耳机 | 充电宝 | 数据线"), 10000));
        assertTrue(AppHost.waitFor(() -> page.findViewById(R.id.btn_retry) == null && !AppHost.texts(page).contains("加载中"), 10000));
    }
}
