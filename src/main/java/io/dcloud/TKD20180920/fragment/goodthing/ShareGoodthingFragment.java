/*
 * Loads a web page into an X5WebView once the activity is created, with the current user's id in
 * the address, and lets the view over-scroll always.
 */
package io.dcloud.TKD20180920.fragment.goodthing;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.framework.base.BaseFragment;

import io.dcloud.TKD20180920.AppAplication;
import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.view.X5WebView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_share_goodthing)
public class ShareGoodthingFragment extends BaseFragment {
    @ViewInject(R.id.webView)
    X5WebView mWebView;

    /**
     * Built when the fragment instance is constructed, so it holds the user id current at that
     * moment.
     */
    String link = "http://shop.example/H5/app/offRecommend.html?userId=" + AppAplication.getInstance().getCurrentUserId();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mWebView.loadUrl(link);
        mWebView.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }
}
