package io.dcloud.TKD20180920.view;

import android.webkit.JavascriptInterface;

/**
 * The bridge the H5 pages call as window.Android. Each screen supplies the actions it serves;
 * authorSuccess does nothing unless a screen overrides it.
 */
public abstract class GoodsDetailJavaScriptCallBack {

    @JavascriptInterface
    public abstract void goodsDetail(String itemId, String couponId);

    @JavascriptInterface
    public void authorSuccess() {
    }

    @JavascriptInterface
    public abstract void shareInvitation();

    @JavascriptInterface
    public abstract void checkVersion();

    @JavascriptInterface
    public abstract void openTaoBaoClient(String url);

    @JavascriptInterface
    public abstract void orderList(String userId);

    @JavascriptInterface
    public abstract void shareGoodsClient(String itemId);

    @JavascriptInterface
    public abstract void groupTips();

    @JavascriptInterface
    public abstract void autho(String link);
}
