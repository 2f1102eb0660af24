/*
 * Static wrapper over one SharedPreferences file for storing ints, booleans, strings and longs.
 * init opens the named private file; each accessor first opens the file named by fileName through
 * MyApplication if init has not run, then reads or writes. Writes use commit(), so they finish
 * synchronously on the calling thread before returning. fileName starts as the package name from
 * x.app().
 */
package com.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.framework.base.MyApplication;

import org.xutils.x;

/**
 * SharedPreferences的统一管理类 使用SharedPreferences保存基本类型的参数
 *
 */
public class MySharedPreferencesMgr {
    // 使用它保存一些简单的配置信息
    private static SharedPreferences sPrefs;
    private static Context context;
    /**
     * Evaluated once when the class loads, so x.app() has to return the application by then.
     */
    public static String fileName = x.app().getPackageName();

    /**
     * Built only for its effect on the static fields; the instance itself is discarded.
     */
    private MySharedPreferencesMgr(Context context, String fileName) {
        MySharedPreferencesMgr.context = context;
        sPrefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * Calling init again switches all later reads and writes to the new file, because sPrefs is
     * replaced.
     */
    public static void init(Context ctx, String fileName_) {
        MySharedPreferencesMgr.fileName = fileName_;
        new MySharedPreferencesMgr(ctx, fileName);
    }

    public static int getInt(String key, int defValue) {
        if (sPrefs == null) {
            init(MyApplication.getInstance(), fileName);
        }
        return sPrefs.getInt(key, defValue);
    }

    public static void setInt(String key, int value) {
        if (sPrefs == null) {
            init(MyApplication.getInstance(), fileName);
        }
        sPrefs.edit().putInt(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        if (sPrefs == null) {
            init(MyApplication.getInstance(), fileName);
        }
        return sPrefs.getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        if (sPrefs == null) {
            init(MyApplication.getInstance(), fileName);
        }
        sPrefs.edit().putBoolean(key, value).commit();
    }

    public static String getString(String key, String defValue) {
        if (sPrefs == null) {
            init(MyApplication.getInstance(), fileName);
        }
        return sPrefs.getString(key, defValue);
    }

    public static void setString(String key, String value) {
        if (sPrefs == null) {
            init(MyApplication.getInstance(), fileName);
        }

        sPrefs.edit().putString(key, value).commit();
    }

    public static void setLong(String key, long value) {
        if (sPrefs == null) {
            init(MyApplication.getInstance(), fileName);
        }
        sPrefs.edit().putLong(key, value).commit();
    }

    /**
     * Missing keys read as 0; unlike the other getters there is no caller-supplied default.
     */
    public static long getLong(String key) {
        if (sPrefs == null) {
            init(MyApplication.getInstance(), fileName);
        }
        return sPrefs.getLong(key, 0);
    }

    public static void removeKey(String key) {
        if (sPrefs == null) {
            init(MyApplication.getInstance(), fileName);
        }
        // commit reports whether the removal was written; the result is only logged.
        boolean isRemove = sPrefs.edit().remove(key).commit();
        Log.i("db", "removeKey " + key + " isRemove:" + isRemove);
    }

    /**
     * Removes every key in the current file, not just the ones named below.
     */
    public static void clearKey() {
        if (sPrefs == null) {
            init(MyApplication.getInstance(), fileName);
        }
        sPrefs.edit().clear().commit();
    }



    public static final String KEY_PASSWORD = "sp_password";
    public static final String FIRST_APPSATRT = "first_appstart";
    public static final String KEY_USERID = "sp_userid";
    public static final String KEY_USERCONTENT = "sp_usercontent";
    public static final String KEY_SEARCH_HISTORY = "sp_search_history";
    public static final String KEY_SEARCH_COPY = "sp_search_copy";
}
