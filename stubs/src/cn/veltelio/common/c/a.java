// Stand-in for the ad SDK's logger.
package cn.veltelio.common.c;

import android.util.Log;

/**
 * Sends each message to Android's log under one fixed tag.
 */
public class a {
    private static final String TAG = "veltelio";

    public static void g(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void a(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
