// Stand-in for the Alibaba member (login) SDK entry: there is no SDK to load, so init succeeds.
package com.ali.auth.third.core;

import android.content.Context;

import com.ali.auth.third.core.callback.InitResultCallback;

public class MemberSDK {

    public static void init(Context context, InitResultCallback callback) {
        callback.onSuccess();
    }
}
