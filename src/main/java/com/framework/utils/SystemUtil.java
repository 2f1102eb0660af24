/*
 * Static helpers that read device and app facts from the platform, each as a string; the device id
 * and version name fall back to "" instead of null, so callers can use them directly.
 */
package com.framework.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import java.util.Locale;
import java.util.Random;

public class SystemUtil {

    private static final Random random = new Random();

    /**
     * Six random digits, e.g. "042917".
     */
    public static String get6Random() {
        // nextInt(1000000) gives 0 to 999999 and %06d pads with zeros, e.g. 42917 becomes
        // "042917"; Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%06d", random.nextInt(1000000));
    }

    /**
     * The IMEI when the phone-state permission is granted and the system gives it out, otherwise
     * the Android id; "" when neither is available.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        String deviceId = null;
        // Any exception from the permission check or the telephony service counts as no IMEI, so
        // the Android id is used instead.
        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = tm.getDeviceId();
            }
        } catch (Exception e) {
            deviceId = null;
        }
        // Covers both a missing permission and an IMEI that comes back null or empty.
        if (Util.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId == null ? "" : deviceId;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * The app's versionName, "" when it cannot be read.
     */
    public static String getVersionMame(Context context) {
        // Reads the installed package's own info; versionName is null when the manifest sets none.
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
