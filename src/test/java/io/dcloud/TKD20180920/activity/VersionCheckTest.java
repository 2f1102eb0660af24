/*
 * Checks the update prompt that appears when MainActivity starts. The installed version name is
 * lowered to 0.9.0 through Robolectric's package manager shadow, so the server's newer version
 * applies. Preferences are cleared before each test, so every test starts with no stored keys. The
 * test waits for a BaseDialog, checks its description and taps the commit button. It then polls
 * the downloaded file in the app's external files directory until its length matches the expected
 * body.
 */
package io.dcloud.TKD20180920.activity;

import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.framework.utils.MySharedPreferencesMgr;

import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.constant.BaseDialog;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AppHost;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = AppHost.start();
        MySharedPreferencesMgr.clearKey();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // An app older than the server's version offers the update with its description; 立即升级 downloads the package.
    @Test
    public void olderVersionOffersAndDownloadsUpdate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Set before MainActivity is built, so that the start-up check sees 0.9.0.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9.0";
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BaseDialog, 10000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1. 首页改版\n2. 修复已知问题", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        dialog.findViewById(R.id.versionchecklib_version_dialog_commit).performClick();
        // The expected package name carries the server's version, 1.0.0.
        File apk = new File(app.getExternalFilesDir(null), "taokoudai-1.0.0.apk");
        // The test waits on the length first, 15 bytes for "taokoudai 1.0.0", so the content is
        // compared only once the whole body is written.
        assertTrue(AppHost.waitFor(() -> apk.length() == "taokoudai 1.0.0".length(), 10000));
        assertEquals("taokoudai 1.0.0", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }
}
