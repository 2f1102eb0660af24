/*
 * Starts the guide screen against a fresh stub server with preferences cleared, and checks its
 * skip path. The guide's pages arrive from the server asynchronously, so setUp waits for the
 * pager's adapter before any test reads it. The test then expects three pages. After skip it
 * expects "first_appstart" stored as false, MainActivity started next, and the guide finishing.
 * Each test gets its own server, stopped in tearDown.
 */
package io.dcloud.TKD20180920.activity;

import android.support.v4.view.ViewPager;

import com.framework.utils.MySharedPreferencesMgr;

import io.dcloud.TKD20180920.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.AppHost;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppGuidePageActivityTest {
    private StubServer server;
    private AppGuidePageActivity guide;
    private ViewPager pager;

    @Before
    public void setUp() {
        server = AppHost.start();
        // With the key absent, getBoolean with default true can only read false if the skip wrote
        // it.
        MySharedPreferencesMgr.clearKey();
        guide = Robolectric.buildActivity(AppGuidePageActivity.class).setup().get();
        pager = guide.findViewById(R.id.vpAdvertise);
        // waitFor returns false on timeout, so a slow or failed load fails here instead of as a
        // null adapter in the test.
        assertTrue(AppHost.waitFor(() -> pager.getAdapter() != null, 10000));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // The guide pages come from the server; skip stores that the guide was seen and opens the main screen.
    @Test
    public void skipEntersMain() {
        assertEquals(3, pager.getAdapter().getCount());
        guide.findViewById(R.id.tv_pass).performClick();
        assertFalse(MySharedPreferencesMgr.getBoolean("first_appstart", true));
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
