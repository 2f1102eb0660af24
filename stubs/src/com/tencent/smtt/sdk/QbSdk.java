// Stand-in for the X5 web core's set-up: the platform WebView is the core, so it is always ready and nothing is downloaded.
package com.tencent.smtt.sdk;

import android.content.Context;

import java.util.Map;

public class QbSdk {

    public interface PreInitCallback {

        void onCoreInitFinished();

        void onViewInitFinished(boolean isSuccess);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        callback.onCoreInitFinished();
        callback.onViewInitFinished(true);
    }

    public static void setTbsListener(TbsListener listener) {
        // No core is downloaded or installed, so the listener has nothing to hear.
    }

    public static void setDownloadWithoutWifi(boolean enabled) {
        // No core is downloaded.
    }

    public static void initTbsSettings(Map<String, Object> settings) {
        // The platform core takes no settings.
    }
}
