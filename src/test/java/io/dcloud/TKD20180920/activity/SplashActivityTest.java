/*
 * Tests where the splash screen hands over. After a picture from the stub server has shown, the
 * first start goes to the guide and later starts go to the main screen. Closing the splash before
 * its delay ends opens nothing, and an unreachable server sends it straight to the main screen.
 * setUp clears the preferences so that first_appstart is unset in every test. handOver builds a
 * splash from a launcher intent, waits for it to finish and returns the class name of the screen
 * it started.
 */
package io.dcloud.TKD20180920.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.framework.utils.MySharedPreferencesMgr;

import io.dcloud.TKD20180920.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.AppHost;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = AppHost.start();
        // Clearing removes first_appstart, which the screen then treats as a first start.
        MySharedPreferencesMgr.clearKey();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String handOver(boolean pictureShown) {
        // Built with the launcher intent so the splash sees a normal app start.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertTrue(AppHost.waitFor(splash::isFinishing, 10000));
        // A drawable on the image shows whether the picture loaded; there is none when the server
        // fails.
        assertEquals(pictureShown, ((ImageView) splash.findViewById(R.id.iv_splash)).getDrawable() != null);
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    // After the splash picture has shown, the first start opens the guide, every later start the main screen.
    @Test
    public void handsOverToGuideOnFirstStartThenToMain() {
        assertEquals(AppGuidePageActivity.class.getName(), handOver(true));
        // Marking the first start as done sends the next splash to MainActivity.
        MySharedPreferencesMgr.setBoolean("first_appstart", false);
        assertEquals(MainActivity.class.getName(), handOver(true));
    }

    // Leaving during the picture's three seconds opens no next screen.
    @Test
    public void leavingDuringTheDelayOpensNothing() throws InterruptedException {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Polls up to 250 times, 20 ms apart (about 5 seconds), idling the main looper so the
        // picture load can deliver its result, and stops once the image has a drawable.
        for (int i = 0; i < 250 && ((ImageView) splash.get().findViewById(R.id.iv_splash)).getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The splash is destroyed while its delay is pending; running the clock one more second
        // gives any pending handover the chance to start a screen.
        splash.pause().stop().destroy();
        AppHost.run(1000);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    // When the server cannot be reached the splash goes straight to the main screen, even on a first start.
    @Test
    public void serverFailureOpensMain() {
        // Stopping the server before the splash starts makes its request fail, and the splash must
        // go to main even though first_appstart is unset.
        server.stop();
        assertEquals(MainActivity.class.getName(), handOver(false));
    }
}
