// Stand-in for the Alibaba member SDK's init callback.
package com.ali.auth.third.core.callback;

public interface InitResultCallback {

    void onSuccess();

    void onFailure(int code, String msg);
}
