/*
 * Shows an authorisation web page and watches where it lands. Once a finished page's URL carries
 * relationId, the relationId and specialId query values are sent to the server together with the
 * current user id and the Alibaba login session's openId and nick. On success the returned user is
 * stored as JSON in preferences and in AppAplication.userBean, an AuthorEvent(200) is posted on
 * EventBus, and the screen closes. On failure the server message is toasted and the page stays
 * open, with a progress dialog covering the request.
 */
package io.dcloud.TKD20180920.activity;

import android.net.Uri;
import android.os.Bundle;

import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin;
import com.framework.base.BaseActivity;
import com.framework.http.impl.DefaultHttpCallback;
import com.framework.utils.DialogUtils;
import com.framework.utils.MySharedPreferencesMgr;
import com.framework.view.HeaderLayout;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import io.dcloud.TKD20180920.AppAplication;
import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.api.GetApi;
import io.dcloud.TKD20180920.bean.UserBean;
import io.dcloud.TKD20180920.event.AuthorEvent;
import io.dcloud.TKD20180920.resultmodel.UserInfoResultModel;
import io.dcloud.TKD20180920.view.X5WebView;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 *
 *  淘宝授权
 *
 *  Loads the authorisation link; the page it lands on carries relationId and specialId, which are
 *  saved to the user's account.
 */
@ContentView(R.layout.activity_webview)
public class TaoBaoAuthorActivity extends BaseActivity {
    @ViewInject(R.id.header_layout)
    HeaderLayout headerLayout;
    @ViewInject(R.id.webView)
    X5WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBarTint();

        headerLayout.setLeftCenter(new HeaderLayout.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        }, getIntent().getStringExtra("title"));

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only a finished URL containing relationId= triggers the request;
                // getQueryParameter gives null for an absent value, so specialId may be null.
                if (url != null && url.contains("relationId=")) {
                    Uri uri = Uri.parse(url);
                    taoBaoAuthorization(uri.getQueryParameter("relationId"), uri.getQueryParameter("specialId"));
                }
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra("link"));
    }

    private void taoBaoAuthorization(String relationId, String specialId) {
        DialogUtils.showProgressDialogWithMessage(mContext, "授权中...");
        GetApi getApi = new GetApi();
        // The Alibaba login session is read here, so a login must have completed before this page
        // opens, as ThirdPartyAuthorizationActivity arranges by starting it from its login success
        // callback.
        getApi.taoBaoAuthorization(AppAplication.getInstance().getCurrentUserId(),
                AlibcLogin.getInstance().getSession().openId, AlibcLogin.getInstance().getSession().nick,
                relationId, specialId, new DefaultHttpCallback<UserInfoResultModel>() {
                    @Override
                    public void onSuccess(String url, UserInfoResultModel resultModel, String msg, boolean isCache) {
                        super.onSuccess(url, resultModel, msg, isCache);
                        UserBean userBean = resultModel.getResult();
                        // The user is updated in both preferences and memory;
                        // ThirdPartyAuthorizationActivity re-reads the user in onResume once this
                        // screen finishes.
                        MySharedPreferencesMgr.setString("sp_usercontent", new Gson().toJson(userBean));
                        AppAplication.userBean = userBean;
                        showToast("授权成功");
                        EventBus.getDefault().post(new AuthorEvent(200));
                        finish();
                    }

                    @Override
                    public void onFailure(Throwable ex, String message, String url) {
                        super.onFailure(ex, message, url);
                        showToast(message);
                    }

                    @Override
                    public void onFinish(String url) {
                        super.onFinish(url);
                        // The progress dialog opened at the start of taoBaoAuthorization is
                        // dismissed here, not in onSuccess or onFailure.
                        DialogUtils.dismiss();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The X5 web view is destroyed after super.onDestroy, once the activity no longer uses it.
        mWebView.destroy();
    }
}
