/*
 * Makes the back key need a second press within two seconds to close the given activity. onKeyDown
 * returns true for a back press, so the key counts as handled, and false for any other key.
 */
package io.dcloud.TKD20180920.constant;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.Toast;

/**
 * Back twice within two seconds leaves the activity; the first press only says so.
 */
public class AppExitHelper {

    private static final long EXIT_INTERVAL = 2000;

    private Activity activity;
    private long lastBackTime = 0;

    public AppExitHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        long now = System.currentTimeMillis();
        // Runs for a first press, or one more than 2000 ms after the last: it stores the time and
        // warns. Presses at 0 and 1500 ms finish the activity; presses at 0 and 2500 ms only warn
        // again.
        if (now - lastBackTime > EXIT_INTERVAL) {
            lastBackTime = now;
            Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        } else {
            activity.finish();
        }
        return true;
    }
}
