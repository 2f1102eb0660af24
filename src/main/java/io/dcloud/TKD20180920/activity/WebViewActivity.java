/*
 * Hosts one web page inside an X5WebView under a header whose back button closes the screen, and
 * links that page to native features. onCreate reads title, link and itemId from the launching
 * Intent and falls back to a default goods page. Only for pages on a fixed list of hosts does it
 * upgrade the scheme to https and register a JavaScript object named "Android". Calls through that
 * object start other activities, open a share sheet, run a version check that can download an
 * update, or hand a URL to AlibcTrade. An AuthorEvent with code 200 on the EventBus refreshes the
 * stored user and reloads the page without cache, while back presses walk the web history before
 * the default handling.
 */
package io.dcloud.TKD20180920.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.auth.third.ui.context.CallbackContext;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin;
import com.alibaba.baichuan.android.trade.callback.AlibcLoginCallback;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.model.TradeResult;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.framework.base.BaseActivity;
import com.framework.http.Http;
import com.framework.http.impl.DefaultHttpCallback;
import com.framework.utils.DialogUtils;
import com.framework.utils.MySharedPreferencesMgr;
import com.framework.utils.NetUtils;
import com.framework.utils.StatusBarUtil;
import com.framework.utils.SystemUtil;
import com.framework.utils.Util;
import com.framework.view.HeaderLayout;
import com.google.gson.Gson;

import io.dcloud.TKD20180920.AppAplication;
import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.api.GetApi;
import io.dcloud.TKD20180920.bean.UserBean;
import io.dcloud.TKD20180920.constant.BaseDialog;
import io.dcloud.TKD20180920.constant.CommonUtil;
import io.dcloud.TKD20180920.constant.ShareUtils;
import io.dcloud.TKD20180920.event.AuthorEvent;
import io.dcloud.TKD20180920.resultmodel.UserInfoResultModel;
import io.dcloud.TKD20180920.resultmodel.VersionResultModel;
import io.dcloud.TKD20180920.view.GoodsDetailJavaScriptCallBack;
import io.dcloud.TKD20180920.view.X5WebView;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.Arrays;

@ContentView(R.layout.activity_webview)
public class WebViewActivity extends BaseActivity {
    @ViewInject(R.id.header_layout)
    HeaderLayout headerLayout;
    @ViewInject(R.id.webView)
    X5WebView mWebView;
    String title = "";
    /**
     * Default page, used when the launching Intent has no usable link; onCreate first overwrites
     * this with the extra and restores it only after the emptiness check.
     */
    String link = "http://shop.example/H5/all/goodsDetails.html";
    String itemId = "";
    /**
     * dialog and shareUtils hold the most recent share dialog; each showShareDialog call replaces
     * both, and its click listeners read these fields rather than captured locals.
     */
    Dialog dialog = null;
    ShareUtils shareUtils = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with the EventBus so onEventBusListener receives AuthorEvent
        // posts.
        registEventBus();
        // On API 23 and above, content is laid out under the status bar and its icons are drawn
        // dark to suit the white status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            StatusBarUtil.setStatusBarColor(this, R.color.white);
        }

        title = getIntent().getStringExtra("title");
        link = getIntent().getStringExtra("link");
        itemId = getIntent().getStringExtra("itemId");

        // The header's left action closes the screen, and the centre shows the title extra as
        // passed, which is null when the extra is absent.
        headerLayout.setLeftCenter(new HeaderLayout.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        }, title);

        // When Util.isEmpty flags the link extra, the default goods page is loaded instead.
        if (Util.isEmpty(link)) {
            link = "http://shop.example/H5/all/goodsDetails.html";
        }
        // The app's own pages load over https, and only they get the native bridge.
        boolean appPage = isAppHost(link);
        if (appPage) {
            link = link.replaceFirst("^http:", "https:");
        }
        mWebView.loadUrl(link);
        mWebView.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        // Pages on other hosts return here, so they never get the "Android" object and cannot
        // reach any bridge method below.
        if (!appPage) {
            return;
        }
        // The bridge is registered after loadUrl; each method marked @JavascriptInterface is
        // callable from the page as Android.<name>, and the anonymous object works through this
        // activity's fields and methods.
        mWebView.addJavascriptInterface(new GoodsDetailJavaScriptCallBack() {

            @Override
            @JavascriptInterface
            public void goodsDetail(String itemId, String couponId) {
                // couponId is only logged and just itemId is forwarded; the static
                // CommonUtil.isLogin flag chooses between the goods detail screen and the login
                // screen.
                Log.e("BB", "itemId=>" + itemId);
                Log.e("BB", "couponId=>" + couponId);
                if (CommonUtil.isLogin) {
                    Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                    intent.putExtra("itemId", itemId);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
            }

            @Override
            @JavascriptInterface
            public void authorSuccess() {
            }

            @Override
            @JavascriptInterface
            public void shareInvitation() {
                showShareDialog();
            }

            @Override
            @JavascriptInterface
            public void checkVersion() {
                checkSoftVersion();
            }


            @Override
            @JavascriptInterface
            public void openTaoBaoClient(String url) {
                // Qualified call to the activity's private method of the same name; an unqualified
                // call would resolve to this bridge method and call itself.
                WebViewActivity.this.openTaoBaoClient(url);
            }

            @Override
            @JavascriptInterface
            public void orderList(String userId) {
                // The userId from the page is passed through unchanged as the "userId" extra.
                Intent intent = new Intent(mContext, OrderManageActivity.class);
                intent.putExtra("userId", userId);
                startActivity(intent);
            }

            @Override
            @JavascriptInterface
            public void shareGoodsClient(String itemId) {
                toShareGoods(itemId);
            }

            @Override
            @JavascriptInterface
            public void groupTips() {
                // Opens another instance of this activity on a fixed page; its host is on the
                // isAppHost list, so onCreate loads it over https with the bridge attached.
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("title", "升团拉新");
                intent.putExtra("link", "http://shop.example/H5/all/pullNewTips.html");
                startActivity(intent);
            }


            @Override
            @JavascriptInterface
            public void autho(String link) {
                // The login prompt is shown from the UI thread via runOnUiThread. On success the
                // link argument, which shadows the field of the same name, opens in
                // TaoBaoAuthorActivity; onFailure does nothing.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlibcLogin.getInstance().showLogin(WebViewActivity.this, new AlibcLoginCallback() {
                            @Override
                            public void onSuccess() {
                                Intent intent = new Intent(mContext, TaoBaoAuthorActivity.class);
                                intent.putExtra("title", "授权登录");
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
        }, "Android");

    }

    private boolean isAppHost(String url) {
        return Arrays.asList("shop.example", "app-host.example", "help.example", "app.example",
                Uri.parse(Http.HTTP_URL).getHost()).contains(Uri.parse(url).getHost());
    }

    private void showShareDialog() {
        // Builds a full-width bottom sheet; the view is inflated without a parent, so
        // setContentView supplies the match-parent width and wrap-content height.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_share_button, null);
        dialog = new Dialog(this, R.style.Theme_Light_FullScreenDialogAct);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = dialog.getWindow();//获取Dialog所在的窗体
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);//设置Dialog弹出动画
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();//获得窗体的属性
        layoutParams.x = 0;
        // Setting y to the full display height places the window against the bottom edge of the
        // screen.
        layoutParams.y = getWindowManager().getDefaultDisplay().getHeight();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(layoutParams);//将属性设置给窗体
        dialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
        LinearLayout linearlayout_weixin = view.findViewById(R.id.lin_share_weixin);
        LinearLayout pengyouquan_weixin = view.findViewById(R.id.lin_share_pengyouquan);

        shareUtils = new ShareUtils(mContext, "");
        linearlayout_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first button calls weixinShare(0) and the second weixinShare(1); each
                // dismisses the dialog after starting its share.
                shareUtils.weixinShare(0);
                dialog.dismiss();
            }
        });
        pengyouquan_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareUtils.weixinShare(1);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private DownloadBuilder builder;

    /**
     * Starts a download-only mission for the given URL, with the server's description as dialog
     * text. Failures show no dialog, an already downloaded file is fetched again, the download
     * runs silently, and createCustomDialogOne supplies the prompt. The builder field is replaced
     * on each call.
     */
    private void sendRequest(String url, String describe) {
        UIData uiData = UIData.create();
        uiData.setTitle("版本升级");
        uiData.setDownloadUrl(url);
        uiData.setContent(describe);
        builder = AllenVersionChecker
                .getInstance()
                .downloadOnly(uiData);
        builder.setShowDownloadFailDialog(false);
        builder.setForceRedownload(true);
        builder.setSilentDownload(true);
        builder.setCustomVersionDialogListener(createCustomDialogOne());
        builder.executeMission(mContext);

    }

    private CustomVersionDialogListener createCustomDialogOne() {
        // Returns a factory the version checker calls with a context and version bundle; it builds
        // a full-screen BaseDialog from view_down_app and copies the bundle's content, the
        // describe text set in sendRequest, into tv_msg.
        return (context, versionBundle) -> {
            BaseDialog baseDialog = new BaseDialog(context, R.style.Theme_Light_FullScreenDialogAct, R.layout.view_down_app);
            TextView textView = baseDialog.findViewById(R.id.tv_msg);
            textView.setText(versionBundle.getContent());
            return baseDialog;
        };
    }

    private void checkSoftVersion() {
        // When offline nothing happens, not even a toast. Online, a progress dialog is shown and
        // the current version name is sent; onFinish dismisses that dialog after either success or
        // failure.
        if (NetUtils.isOnline()) {
            DialogUtils.showProgressDialogWithMessage(mContext, "检测版本中");
            GetApi getApi = new GetApi();

            getApi.checkVersion(SystemUtil.getVersionMame(mContext), new DefaultHttpCallback<VersionResultModel>() {
                @Override
                public void onSuccess(String response, VersionResultModel result, String url, boolean isCache) {
                    super.onSuccess(response, result, url, isCache);
                    Log.e("TAG", "检测版本=>" + new Gson().toJson(result));
                    // A result code of "1" means an update exists, and its url and describe feed
                    // sendRequest; a null result or any other code shows the up-to-date toast.
                    if (result.getResult() != null && result.getResult().getCode().equals("1")) {
                        sendRequest(result.getResult().getUrl(), result.getResult().getDescribe());
                    } else {
                        showToast("已是最新版本");
                    }
                }

                @Override
                public void onFailure(Throwable t, String msg, String url) {
                    super.onFailure(t, msg, url);
                }

                @Override
                public void onFinish(String url) {
                    super.onFinish(url);
                    DialogUtils.dismiss();
                }
            });
        }
    }

    /**
     * Receives AuthorEvent posts; only code 200 triggers a user refresh and a page reload.
     */
    @Subscribe
    public void onEventBusListener(AuthorEvent event) {
        LogUtil.i("授权重新加载页面");
        if (event.getCode() == 200) {
            getUserInfo();
            // The cache mode is switched before reload so the page is fetched again, and it stays
            // LOAD_NO_CACHE for the rest of this web view's life.
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebView.reload();
        }
    }

    private void getUserInfo() {
        if (NetUtils.isOnline()) {
            GetApi getApi = new GetApi();
            // The user is looked up by the invitation code of the current static
            // AppAplication.userBean. On success that static bean is replaced and its JSON is
            // stored under "sp_usercontent"; on failure the error message is toasted.
            getApi.getUserInfo(AppAplication.userBean.getInvitationCode(), new DefaultHttpCallback<UserInfoResultModel>() {
                @Override
                public void onSuccess(String response, UserInfoResultModel result, String url, boolean isCache) {
                    super.onSuccess(response, result, url, isCache);
                    UserBean userBean = result.getResult();
                    AppAplication.userBean = userBean;
                    MySharedPreferencesMgr.setString("sp_usercontent", new Gson().toJson(userBean));

                }

                @Override
                public void onFailure(Throwable t, String msg, String url) {
                    super.onFailure(t, msg, url);
                    showToast(msg);
                }

                @Override
                public void onFinish(String url) {
                    super.onFinish(url);
                    // Dismisses any progress dialog held by DialogUtils; getUserInfo itself shows
                    // none.
                    DialogUtils.dismiss();
                }
            });
        }
    }


    //判断应用是否已安装
    public boolean checkPackage(String packageName) {
        try {
            // A null or empty name counts as not installed, as does a NameNotFoundException from
            // the package manager; any package that is found returns true.
            if (packageName == null || "".equals(packageName)) {
                return false;
            }
            mContext.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    private void toShareGoods(String itemId) {
        Intent intent = new Intent(mContext, ShareGoodsActivity.class);
        intent.putExtra("itemId", itemId);
        startActivity(intent);
    }


    /**
     * 唤起打开淘宝客户端
     */
    private void openTaoBaoClient(String url) {
        Log.e("TAG", "value=>" + url);
        // The client package must be installed, otherwise a toast asks the user to install it.
        // When it is installed, the page opens through AlibcTrade in native mode only if the X5
        // extension is present; otherwise the call does nothing. Trade outcomes are only logged.
        if (checkPackage("com.taobao.taobao")) {
            if (mWebView.getX5WebViewExtension() != null) {
                AlibcPage alibcPage = new AlibcPage(url);
                AlibcShowParams alibcShowParams = new AlibcShowParams();
                alibcShowParams.setTitle("   ");
                alibcShowParams.setOpenType(OpenType.Native);
                AlibcTrade.show(WebViewActivity.this, alibcPage, alibcShowParams, null, null, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(TradeResult tradeResult) {
                        Log.e("TAG", "跳转淘宝成功=>" + new Gson().toJson(tradeResult));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Log.e("TAG", "跳转淘宝失败=>" + msg);
                    }
                });
            }
        } else {
            showToast("请先下载淘宝客户端");
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the web view's history and consumes the key; only when no
        // history is left, or for any other key, does the inherited handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            } else
                return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every activity result to the auth SDK's CallbackContext so that results meant
        // for that SDK reach it.
        CallbackContext.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // The web view is detached from its parent before removeAllViews and destroy, then the
            // field is set to null so the null check in onKeyDown still holds after destruction.
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }
}
