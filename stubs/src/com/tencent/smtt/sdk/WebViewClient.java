// Stand-in for the X5 WebViewClient; the X5 WebView calls it from the platform client, so links stay in the view.
package com.tencent.smtt.sdk;

public class WebViewClient {

    public void onPageFinished(WebView view, String url) {
    }
}
