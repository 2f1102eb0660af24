package com.framework.base;

import android.app.Application;

import com.framework.R;
import com.framework.http.Http;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.xutils.x;

public class MyApplication extends Application {

    private static MyApplication instance;

    /**
     * Http parses responses on this pool and hands the results back to the main thread.
     */
    public static Executor poolHttp = Executors.newCachedThreadPool();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        Http.initEnv(getString(R.string.api_base_url));
    }
}
