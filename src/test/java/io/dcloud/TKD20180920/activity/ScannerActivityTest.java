/*
 * Checks that the scanner screen, given a QR image of an invitation link, finishes with RESULT_OK
 * and returns the code after the equals sign as result_string.
 */
package io.dcloud.TKD20180920.activity;

import android.app.Activity;

import com.uuzuche.lib_zxing.activity.CaptureFragment;

import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.constant.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScannerActivityTest {

    // Scanner: an invitation QR code gives back the code after "=" as result_string.
    @Test
    public void scanReturnsInvitationCode() {
        ScannerActivity screen = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        // A generated 200 by 200 QR bitmap is passed straight to the capture fragment's analyze,
        // so no camera is involved; the fragment is looked up in fl_my_container.
        CaptureFragment capture = (CaptureFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fl_my_container);
        capture.analyze(ShareUtils.createQRImage("http://app-host.example/reg?invitationCode=TKD888", 200, 200));
        // These checks run without waiting, so finishing and setting the result must happen within
        // analyze.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("TKD888", shadowOf(screen).getResultIntent().getStringExtra("result_string"));
    }
}
