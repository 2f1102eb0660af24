/*
 * Tests the search screen against the stub server. Hot words fill a flow layout, and tapping one
 * or typing a keyword opens SearchResultActivity with keyword and type extras. Each searched word
 * is kept in the sp_search_history preference. setUp initialises the preferences before every test
 * because both the screen and the checks use them for history. The tap helper from
 * ProductListActivityTest spaces taps past the click debounce.
 */
package io.dcloud.TKD20180920.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.framework.utils.MySharedPreferencesMgr;

import io.dcloud.TKD20180920.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppHost;
import stubserver.StubServer;

import static io.dcloud.TKD20180920.activity.ProductListActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = AppHost.start();
        // Initialises the preference manager with the application so the screen and the assertions
        // share one preference file for history.
        MySharedPreferencesMgr.init(RuntimeEnvironment.getApplication(), MySharedPreferencesMgr.fileName);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // Job: see the hot words and search one by tapping it; the word goes into the history.
    @Test
    public void hotWords() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ViewGroup hot = activity.findViewById(R.id.flowLayout);
        // The server gives ten hot words; the first three are checked in their shown order.
        assertTrue(AppHost.waitFor(() -> hot.getChildCount() == 10, 10000));
        assertTrue(AppHost.texts(hot).startsWith("连衣裙 | 口红 | 面膜"));

        // The click goes to the tv_show_tag view inside the second child, whose word is 口红.
        hot.getChildAt(1).findViewById(R.id.tv_show_tag).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("口红", next.getStringExtra("keyword"));
        // A hot-word tap sends type 0; the typed search below shows the material source sending
        // type 1.
        assertEquals("0", next.getStringExtra("type"));
        assertTrue(MySharedPreferencesMgr.getString("sp_search_history", "").contains("口红"));
    }

    // Job: search a typed keyword in the material source, see it once in the history, clear the history.
    @Test
    public void typedSearchAndHistory() {
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.et_search_cont)).setText(" 耳机 ");
        // layout_search_02 picks the material source. The search button is then tapped twice, and
        // the history must still hold the word only once.
        tap(activity, R.id.layout_search_02);
        tap(activity, R.id.tv_btn_search);
        tap(activity, R.id.tv_btn_search);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("耳机", next.getStringExtra("keyword"));
        assertEquals("1", next.getStringExtra("type"));

        // Pausing and resuming makes the screen redraw its history from preferences, which now
        // hold the single word.
        controller.pause().resume();
        assertEquals("耳机", AppHost.texts(activity.findViewById(R.id.history_flowLayout)));
        tap(activity, R.id.tv_clear);
        assertEquals("清空成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.history_flowLayout)).getChildCount());
        // Clearing leaves an empty string rather than removing the key, as the null default shows.
        assertEquals("", MySharedPreferencesMgr.getString("sp_search_history", null));
    }

    // Rule: an empty keyword is refused and nothing opens.
    @Test
    public void emptyKeyword() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_search_cont)).setText("   ");
        tap(activity, R.id.tv_btn_search);
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
