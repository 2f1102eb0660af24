/*
 * Shows a recommendation web page in an X5WebView and turns calls from its script into native
 * screens. onActivityCreated registers for EventBus events, sets a light status bar, loads the
 * page with the current user id, and exposes a callback object to the page as "Android". Through
 * that object the page can start an Alibaba login that opens TaoBaoAuthorActivity, or open the
 * share screen or the goods detail screen. Later events either repaint the status bar or reload
 * the page without cache. Activity results go to the Alibaba auth CallbackContext, and onDestroy
 * takes the web view down.
 */
package io.dcloud.TKD20180920.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.ali.auth.third.ui.context.CallbackContext;
import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin;
import com.alibaba.baichuan.android.trade.callback.AlibcLoginCallback;
import com.framework.base.BaseFragment;
import com.framework.eventbus.BaseEvent;
import com.framework.utils.StatusBarUtil;
import com.framework.utils.Util;

import io.dcloud.TKD20180920.AppAplication;
import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.activity.GoodsDetailActivity;
import io.dcloud.TKD20180920.activity.ShareGoodsActivity;
import io.dcloud.TKD20180920.activity.TaoBaoAuthorActivity;
import io.dcloud.TKD20180920.event.AuthorEvent;
import io.dcloud.TKD20180920.event.LoginEvent;
import io.dcloud.TKD20180920.view.GoodsDetailJavaScriptCallBack;
import io.dcloud.TKD20180920.view.X5WebView;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_goodthing)

public class GoodthingFragment extends BaseFragment{
    @ViewInject(R.id.webView)
    X5WebView mWebView;

    /**
     * Built once, when the field is initialized, so the URL keeps the user id that was current
     * when this fragment was created.
     */
    String link = "https://shop.example/H5/tkdAll/offRecommend.html?userId="+AppAplication.getInstance().getCurrentUserId();
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // From here on onRefreshBarTint below receives LoginEvent and AuthorEvent posts, including
        // the AuthorEvent that HomeFragment posts on page changes.
        registEventBus();
        initBarTint();
        mWebView.loadUrl(link);
        mWebView.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        // Page script reaches this object as window.Android; on API 17 and later, script can call
        // only the methods marked @JavascriptInterface.
        mWebView.addJavascriptInterface(new GoodsDetailJavaScriptCallBack() {
            @Override
            @JavascriptInterface
            public void autho(String link) {

                // WebView script bridge calls arrive on a background thread, so the login UI is
                // posted to the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlibcLogin alibcLogin = AlibcLogin.getInstance();
                        // Only a successful login goes on to the authorization screen; onFailure
                        // leaves the user on this page.
                        alibcLogin.showLogin(getActivity(), new AlibcLoginCallback() {
                            @Override
                            public void onSuccess() {
                                Intent intent = new Intent(mContext, TaoBaoAuthorActivity.class);
                                intent.putExtra("title", "授权登录");
                                // This link is the autho parameter sent by the page, which hides
                                // the field of the same name, not the recommendation URL.
                                intent.putExtra("link", link);
                                startActivity(intent);
                            }

                            @Override
                            public void onFailure(int code, String msg) {

                            }
                        });
                    }
                });

            }

            @Override
            public void shareInvitation() {

            }

            @Override
            @JavascriptInterface
            public void openTaoBaoClient(String num) {

            }

            @Override
            @JavascriptInterface
            public void shareGoodsClient(String goodsid) {
                // The goods id from the page is passed under the "itemId" extra, with no empty
                // check here.
                Intent intent = new Intent(mContext, ShareGoodsActivity.class);
                intent.putExtra("itemId", goodsid);
                startActivity(intent);
            }

            @Override
            @JavascriptInterface
            public void goodsDetail(String itemId,String fpageUrl) {
                // An empty id from the page opens nothing.
                if (Util.isNotEmpty(itemId)) {
                    Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                    intent.putExtra("itemId", itemId);
                    startActivity(intent);
                }
            }

            @Override
            @JavascriptInterface
            public void orderList(String status) {

            }

            @Override
            public void checkVersion() {
            }

            @Override
            @JavascriptInterface
            public void groupTips() {
            }
        }, "Android");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the Alibaba auth SDK finish a login flow that showLogin started and that returns
        // through an activity result.
        CallbackContext.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // The view is taken out of its parent before destroy(), so no destroyed view stays in
            // the layout.
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }

            mWebView.removeAllViews();
            mWebView.destroy();
            // Clearing the reference makes the null check above skip the teardown if onDestroy
            // runs again.
            mWebView = null;
        }
    }

    @Subscribe
    public void onRefreshBarTint(BaseEvent baseEvent) {
        LogUtil.i("GoodthingFragment => onRefreshBarTint");

        if (baseEvent instanceof LoginEvent) {
            LoginEvent loginEvent = (LoginEvent) baseEvent;
            // Acts only when the event data equals "goodthing", ignoring case.
            if (loginEvent.getData().equalsIgnoreCase("goodthing")) {
                initBarTint();
            }
        } else if (baseEvent instanceof AuthorEvent) {
            AuthorEvent authorEvent = (AuthorEvent) baseEvent;
            // A code of 200 comes from HomeFragment when its first tab is selected; other codes
            // leave the page as it is.
            if (authorEvent.getCode() == 200) {
                Log.e("BB", "重新刷新页面");
                // LOAD_NO_CACHE stays set on the settings after this, so later loads also bypass
                // the cache.
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                mWebView.reload();
            }
        }
    }
    public void initBarTint() {
        // The light status bar flag needs API 23; on older devices the status bar is left
        // untouched. The fullscreen layout flag lets content draw under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            StatusBarUtil.setStatusBarColor(getActivity(), R.color.white);
        }
    }
}
