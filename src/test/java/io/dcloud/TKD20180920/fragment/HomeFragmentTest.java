/*
 * Tests the home tab of MainActivity: the category tab strip built from the server, the rebuilt
 * ViewPager after the fragment is detached and attached, and the clipboard search prompt. Each
 * test starts a StubServer, clears preferences and marks the user logged out. The copy helper puts
 * plain text on the Robolectric clipboard before the activity is built, so the prompt logic sees
 * it at start-up or on resume. Dialog checks use the latest dialog Robolectric recorded.
 */
package io.dcloud.TKD20180920.fragment;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.framework.utils.MySharedPreferencesMgr;

import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.activity.MainActivity;
import io.dcloud.TKD20180920.activity.SearchResultActivity;
import io.dcloud.TKD20180920.constant.CommonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AppHost;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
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

    /**
     * The clip's label is empty; only its text is read.
     */
    private static void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", text));
    }

    // The home tab strip shows 精选 followed by the server's top categories.
    @Test
    public void categoryTabsFromServer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for 数码, the last category, so that all tabs are present before the whole strip is
        // compared.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(main.findViewById(R.id.pagerTabStrip)).contains("数码"), 10000));
        assertEquals("精选 | 女装 | 男装 | 美妆 | 食品 | 母婴 | 数码", AppHost.texts(main.findViewById(R.id.pagerTabStrip)));
    }

    // Back to 精选 before any banner colour came; a rebuilt view gets the same seven pages.
    @Test
    public void backToFirstTabAndRebuiltView() {
        // Done before the activity is built, so that the first load already lacks these images.
        server.removeImages("3");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("homeFragment");
        assertTrue(AppHost.waitFor(() -> ((ViewPager) home.getView().findViewById(R.id.vp_content)).getAdapter() != null, 10000));
        ViewPager pager = home.getView().findViewById(R.id.vp_content);
        // Switching to item 1 and back to 0 must work without that data.
        pager.setCurrentItem(1, false);
        pager.setCurrentItem(0, false);
        // Detach and then attach with commitNow rebuild the fragment's view synchronously, so the
        // new ViewPager is looked up afterwards.
        main.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        ViewPager rebuilt = home.getView().findViewById(R.id.vp_content);
        assertTrue(AppHost.waitFor(() -> rebuilt.getAdapter() != null, 10000));
        // Seven pages: 精选 plus the server's six categories.
        assertEquals(7, rebuilt.getAdapter().getCount());
        assertEquals("精选 | 女装 | 男装 | 美妆 | 食品 | 母婴 | 数码", AppHost.texts(main.findViewById(R.id.pagerTabStrip)));
    }

    // A product title on the clipboard offers a search; confirming opens the results and records the word.
    @Test
    public void clipboardTitleOffersSearch() {
        copy("纯棉短袖T恤女");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog is shown during setup, so it is read right away without waiting.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("纯棉短袖T恤女", ((TextView) dialog.findViewById(R.id.tv_search_cont)).getText().toString());
        dialog.findViewById(R.id.tv_sure_search).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("纯棉短袖T恤女", search.getStringExtra("keyword"));
        // The search type is passed as the string "1".
        assertEquals("1", search.getStringExtra("type"));
        // History is stored as JSON text, and the check looks for its word field.
        assertTrue(MySharedPreferencesMgr.getString("sp_search_history", "").contains("\"word\":\"纯棉短袖T恤女\""));
    }

    // Text already offered once, or digits only, offers no search.
    @Test
    public void knownOrNumericClipboardOffersNothing() {
        copy("纯棉短袖T恤女");
        // sp_search_copy holds the text that was already offered, so the same clipboard text is
        // skipped at start.
        MySharedPreferencesMgr.setString("sp_search_copy", "纯棉短袖T恤女");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Digits-only text is put on the clipboard after start; pause and resume make the screen
        // check the clipboard again.
        copy("560000000001");
        controller.pause().resume();
        // A null latest dialog means no dialog was shown in either case.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
