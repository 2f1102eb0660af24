/*
 * Tests the share screen, which fetches posters for the user held in AppAplication.userBean. A
 * known invitation code fills the banner with three posters, and an unknown one shows a refusal
 * toast. The user is set before each screen is built, since the screen reads it as it loads.
 */
package io.dcloud.TKD20180920.activity;

import com.google.gson.Gson;
import com.stx.xhb.xbanner.XBanner;

import io.dcloud.TKD20180920.AppAplication;
import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.bean.UserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppHost;
import stubserver.StubServer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = AppHost.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // Share: the user's posters from /getSharePoster fill the banner; an unknown code shows the refusal.
    @Test
    public void showsPostersOrTheRefusal() {
        // Only id and invitationCode are set, parsed by Gson into a UserBean.
        AppAplication.userBean = new Gson().fromJson("{\"id\":\"10001\",\"invitationCode\":\"TKD888\"}", UserBean.class);
        ShareActivity screen = Robolectric.buildActivity(ShareActivity.class).setup().get();
        XBanner banner = screen.findViewById(R.id.xbanner);
        // The banner has no adapter until the posters arrive, so a non-null adapter marks the load
        // as done.
        assertTrue(AppHost.waitFor(() -> banner.getAdapter() != null, 8000));
        assertEquals(3, banner.getAdapter().getCount());

        AppAplication.userBean = new Gson().fromJson("{\"id\":\"1\",\"invitationCode\":\"NONE\"}", UserBean.class);
        // The second screen is not kept; only the toast it produces is checked.
        Robolectric.buildActivity(ShareActivity.class).setup();
        assertTrue(AppHost.waitFor(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()), 8000));
    }
}
