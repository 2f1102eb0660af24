/*
 * Shows one status tab of the user's order list as a web page in an X5WebView. The order status
 * and an optional user id travel in the fragment arguments and are combined into the page address
 * once the activity exists. Private helpers switch the web view's video playback mode through its
 * X5 extension.
 */
package io.dcloud.TKD20180920.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.framework.base.BaseFragment;
import com.framework.utils.Util;

import io.dcloud.TKD20180920.AppAplication;
import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.view.X5WebView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能：我的订单
 *
 */
@ContentView(R.layout.fragment_order_list)
@SuppressLint("ValidFragment")
public class UserOrderListFragment extends BaseFragment {
    @ViewInject(R.id.webView)
    X5WebView mWebView;

    /**
     * Base page address; the user id and then the status are appended to it.
     */
    String link = "http://app-host.example/H5/tkdAll/orderList.html?userId=";
    String orderStatus;
    String userId = "";

    /**
     * The public no-argument constructor lets the system recreate the fragment, with the saved
     * arguments bundle restoring status and user id.
     */
    public UserOrderListFragment() {
    }

    public UserOrderListFragment(String status, String userId) {
        Bundle args = new Bundle();
        args.putString("status", status);
        args.putString("userId", userId);
        setArguments(args);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        orderStatus = getArguments().getString("status");
        userId = getArguments().getString("userId");
        // Falls back to the current user id when Util.isNotEmpty rejects userId. For example,
        // userId "u1" and status "2" give a query of userId=u1&&status=2.
        String url = link + (Util.isNotEmpty(userId) ? userId : AppAplication.getInstance().getCurrentUserId()) + "&&status=";
        mWebView.loadUrl(url + orderStatus);
        // Always allows the overscroll effect on the page.
        mWebView.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }

    /**
     * Every video helper does nothing when getX5WebViewExtension returns null. Otherwise it shows
     * a toast naming the mode and passes a setVideoParams bundle.
     */
    private void enableX5FullscreenFunc() {
        if (mWebView.getX5WebViewExtension() != null) {
            Toast.makeText(getActivity(), "开启X5全屏播放模式", Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);// true表示标准全屏，false表示X5全屏
            data.putBoolean("supportLiteWnd", false);// false：关闭小窗；true：开启小窗
            data.putInt("DefaultVideoScreen", 2);
            mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    /**
     * Differs from enableX5FullscreenFunc only in setting standardFullScreen to true.
     */
    private void disableX5FullscreenFunc() {
        if (mWebView.getX5WebViewExtension() != null) {
            Toast.makeText(getActivity(), "恢复webkit初始状态", Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", true);// true表示标准全屏，false表示X5全屏
            data.putBoolean("supportLiteWnd", false);// false：关闭小窗；true：开启小窗
            data.putInt("DefaultVideoScreen", 2);
            mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    /**
     * The only helper that sets supportLiteWnd to true.
     */
    private void enableLiteWndFunc() {
        if (mWebView.getX5WebViewExtension() != null) {
            Toast.makeText(getActivity(), "开启小窗模式", Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);// true表示标准全屏，false表示X5全屏
            data.putBoolean("supportLiteWnd", true);// false：关闭小窗；true：开启小窗
            data.putInt("DefaultVideoScreen", 2);
            mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    /**
     * The only helper that passes DefaultVideoScreen 1 instead of 2.
     */
    private void enablePageVideoFunc() {
        if (mWebView.getX5WebViewExtension() != null) {
            Toast.makeText(getActivity(), "页面内全屏播放模式", Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);// true表示标准全屏，false表示X5全屏
            data.putBoolean("supportLiteWnd", false);// false：关闭小窗；true：开启小窗
            data.putInt("DefaultVideoScreen", 1);
            mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

}
