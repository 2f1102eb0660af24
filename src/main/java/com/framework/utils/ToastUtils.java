/*
 * A lazily created singleton that shows short toasts on the application context, so a toast can be
 * shown without an activity at hand.
 */
package com.framework.utils;

import android.widget.Toast;

import org.xutils.x;

public class ToastUtils {

    private static ToastUtils instance;

    private ToastUtils() {
    }

    public static ToastUtils getInstance() {
        if (instance == null) {
            instance = new ToastUtils();
        }
        return instance;
    }

    /**
     * A short toast; a null or empty message shows nothing.
     */
    public void showToast(String msg) {
        if (Util.isEmpty(msg)) {
            return;
        }
        Toast.makeText(x.app(), msg, Toast.LENGTH_SHORT).show();
    }
}
