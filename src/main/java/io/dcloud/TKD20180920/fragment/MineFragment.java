/*
 * Builds the logged-in user's profile page: avatar, nickname, level badge, invitation code,
 * commission figures and balance, plus a set of shortcuts. Three independent requests (user info,
 * commission amounts and account balance) fill these views. They run when the activity is created
 * and on each pull-to-refresh, but only while CommonUtil.isLogin is true. The fragment registers
 * on the event bus in onCreate, so login, binding or profile-change events fetch the user info
 * again. Most shortcuts open WebViewActivity with "title" and "link" extras; the rest start native
 * activities.
 */
package io.dcloud.TKD20180920.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.framework.base.BaseFragment;
import com.framework.http.impl.DefaultHttpCallback;
import com.framework.utils.DialogUtils;
import com.framework.utils.MySharedPreferencesMgr;
import com.framework.utils.NetUtils;
import com.framework.utils.SystemUtil;
import com.framework.utils.Util;
import com.framework.view.ClipCircleImageView;
import com.google.gson.Gson;
import com.scwang.smartrefresh.header.BezierCircleHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.dcloud.TKD20180920.AppAplication;
import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.activity.OrderManageActivity;
import io.dcloud.TKD20180920.activity.ShareActivity;
import io.dcloud.TKD20180920.activity.UserCenterActivity;
import io.dcloud.TKD20180920.activity.UserWithdrawalActivity;
import io.dcloud.TKD20180920.activity.WebViewActivity;
import io.dcloud.TKD20180920.api.GetApi;
import io.dcloud.TKD20180920.bean.CommissionBean;
import io.dcloud.TKD20180920.bean.UserBean;
import io.dcloud.TKD20180920.constant.CommonUtil;
import io.dcloud.TKD20180920.event.LoginEvent;
import io.dcloud.TKD20180920.resultmodel.CommissionResultModel;
import io.dcloud.TKD20180920.resultmodel.UserAccountResultModel;
import io.dcloud.TKD20180920.resultmodel.UserInfoResultModel;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.util.LogUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The view fields below are filled by xUtils injection against this layout, so they are only
 * usable once the view exists, from onActivityCreated onward and in click and network callbacks.
 */
@ContentView(R.layout.fragment_mine)
public class MineFragment extends BaseFragment {


    @ViewInject(R.id.iv_user_face)
    ClipCircleImageView iv_user_face;
    @ViewInject(R.id.tv_nickname)
    TextView tv_nickname;
    @ViewInject(R.id.iv_show_level)
    ImageView iv_show_level;
    @ViewInject(R.id.tv_invitation_code)
    TextView tv_invitation_code;
    @ViewInject(R.id.tv_mon_amount)
    TextView tv_mon_amount;
    @ViewInject(R.id.tv_day_amount)
    TextView tv_day_amount;
    @ViewInject(R.id.pre_mon_settle_account)
    TextView pre_mon_settle_account;
    @ViewInject(R.id.pre_mon_amount)
    TextView pre_mon_amount;
    @ViewInject(R.id.tv_balance_num)
    TextView tv_balance_num;
    @ViewInject(R.id.iv_help_img)
    ImageView iv_help_img;
    @ViewInject(R.id.refreshlayout)
    SmartRefreshLayout refreshlayout;

    /**
     * Shared avatar options: the default avatar shows both while loading and on failure, so a bad
     * URL leaves a placeholder rather than an empty circle, and decoded images are kept in the
     * memory cache.
     */
    ImageOptions options = new ImageOptions.Builder()
            .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setLoadingDrawableId(R.mipmap.user_avator_def)//加载中默认显示图片
            .setFailureDrawableId(R.mipmap.user_avator_def)//加载失败后默认显示图片
            .setConfig(Bitmap.Config.ARGB_8888)
            .setUseMemCache(true)
            .build();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration has to happen before any LoginEvent is posted; without it
        // onEventBusListener receives nothing.
        registEventBus();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        BezierCircleHeader header = new BezierCircleHeader(getActivity());
        // Styles the pull header in pink_1. Load-more is turned off because the page has no paged
        // list, and autoRefresh shows the spinner when the page first appears.
        header.setPrimaryColors(getResources().getColor(R.color.pink_1));
        refreshlayout.setRefreshHeader(header);
        refreshlayout.setEnableRefresh(true);
        refreshlayout.setEnableLoadMore(false);
        refreshlayout.autoRefresh();
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // While logged in, the three requests run, but only getAmountList's callbacks
                // close the spinner. When logged out no request is made, so finishRefresh(0)
                // closes it at once; otherwise it would keep spinning.
                if (CommonUtil.isLogin) {
                    getUserInfo();
                    getAmountList();
                    getUserAccount();
                } else {
                    MineFragment.this.refreshlayout.finishRefresh(0);
                }
            }
        });
        // Loads the data immediately for a logged-in user. A logged-out user keeps the layout's
        // default texts.
        if (CommonUtil.isLogin) {
            getUserInfo();
            getAmountList();
            getUserAccount();
        }
        // The help banner is loaded with a cross-fade whatever the login state.
        Glide.with(mContext).load("http://app-host.example/apiImg/help/help-2.png").crossFade().into(iv_help_img);
    }

    /**
     * One handler, wired by xUtils to every listed id. The WebViewActivity intent is built up
     * front and filled only by the web-page branches; the native branches ignore it, and an id
     * without a case does nothing.
     */
    @Event({R.id.tv_setting, R.id.btn_withdrawal, R.id.tv_copy_code,
            R.id.layout_menu_01, R.id.layout_menu_02, R.id.layout_menu_03, R.id.layout_menu_04,
            R.id.iv_help_img, R.id.iv_help_01, R.id.iv_help_02,
            R.id.layout_server_01, R.id.layout_server_02, R.id.layout_server_03,
            R.id.layout_invitation, R.id.layout_server_04})
    private void onViewClicked(View view) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        switch (view.getId()) {
            case R.id.tv_setting://用户中心
                startActivity(new Intent(getActivity(), UserCenterActivity.class));
                break;
            case R.id.tv_copy_code://复制邀请码
                // Copies the invitation code only when a user bean is present; otherwise nothing
                // happens and no toast is shown.
                UserBean userBean = AppAplication.getInstance().getUserBean();
                if (AppAplication.getInstance().getUserBean() != null) {
                    ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(userBean.getInvitationCode());
                    showToast("复制成功");
                }
                break;
            case R.id.iv_help_img:
                // Opens the same order-lookup page as layout_server_01, with the current user id
                // appended; the two branches differ only in title.
                String url = "http://app-host.example/H5/tkdAll/orderInquire.html?userId=" + AppAplication.getInstance().getCurrentUserId();
                intent.putExtra("title", "订单查询帮助");
                intent.putExtra("link", url);
                startActivity(intent);
                break;
            case R.id.iv_help_01://授权帮助
                intent.putExtra("title", "授权帮助");
                intent.putExtra("link", "http://app-host.example/H5/tkdAll/help.html?name=authorizationHelp");
                startActivity(intent);
                break;
            case R.id.iv_help_02://省钱帮助
                intent.putExtra("title", "省钱帮助");
                intent.putExtra("link", "http://app-host.example/H5/tkdAll/help.html?name=couponHelp");
                startActivity(intent);
                break;
            case R.id.btn_withdrawal://提现
                startActivity(new Intent(getActivity(), UserWithdrawalActivity.class));
                break;
            // Leads to the same withdrawal screen as btn_withdrawal.
            case R.id.layout_menu_01://提现
                startActivity(new Intent(getActivity(), UserWithdrawalActivity.class));
                break;
            case R.id.layout_menu_02://订单管理
                startActivity(new Intent(getActivity(), OrderManageActivity.class));
                break;
            case R.id.layout_menu_03://我的好友
                // The friend list page is keyed by the invitation code held in the static
                // userBean.
                String invitationCode = AppAplication.userBean.getInvitationCode();
                intent.putExtra("title", "我的好友");
                intent.putExtra("link", "http://app-host.example/H5/tkdAll/firendList.html?first=1&&invitationCode=" + invitationCode);
                startActivity(intent);
                break;
            case R.id.layout_menu_04://分享
                startActivity(new Intent(getActivity(), ShareActivity.class));
                break;
            case R.id.layout_server_01://找回订单
                String userId2 = AppAplication.getInstance().getCurrentUserId();
                intent.putExtra("title", "找回订单");
                intent.putExtra("link", "http://app-host.example/H5/tkdAll/orderInquire.html?userId=" + userId2);
                startActivity(intent);
                break;
            case R.id.layout_server_02://使用帮助
                intent.putExtra("title", "使用帮助");
                intent.putExtra("link", "http://app-host.example/H5/tkdAll/usinghelp.html");
                startActivity(intent);
                break;
            case R.id.layout_server_03://联系客服
                intent.putExtra("title", "联系客服");
                intent.putExtra("link", "http://app-host.example/H5/tkdAll/service.html");
                startActivity(intent);
                break;
            case R.id.layout_invitation:
                intent.putExtra("title", "关于口袋");
                intent.putExtra("link", "http://app-host.example/H5/tkdAll/about.html");
                startActivity(intent);
                break;
            case R.id.layout_server_04:
                // Appends the app version, e.g. version name 1.2.0 gives the query
                // "?verison=V1.2.0". layout_invitation opens the same page without it.
                String versionName = SystemUtil.getVersionMame(getActivity());
                String url_2 = "http://app-host.example/H5/tkdAll/about.html" + "?verison=V" + versionName;
                intent.putExtra("title", "关于口袋");
                intent.putExtra("link", url_2);
                startActivity(intent);
                break;
        }
    }

    /**
     * Fetches the balance for the current user id. When offline it skips silently, unlike
     * getUserInfo, which shows a toast.
     */
    private void getUserAccount() {
        if (NetUtils.isOnline()) {
            new GetApi().getUserAccount(AppAplication.userBean.getId(), new DefaultHttpCallback<UserAccountResultModel>() {
                @Override
                public void onSuccess(String response, UserAccountResultModel result, String url, boolean isCache) {
                    super.onSuccess(response, result, url, isCache);
                    // A null result leaves the previous balance text; otherwise the balance is
                    // shown with a yuan sign.
                    if (result.getResult() != null)
                        tv_balance_num.setText("￥" + result.getResult().getBalance());
                }

                @Override
                public void onFailure(Throwable ex, String message, String url) {
                    super.onFailure(ex, message, url);
                }

                @Override
                public void onFinish(String url) {
                    super.onFinish(url);
                    // Runs after success or failure and dismisses the DialogUtils dialog either
                    // way.
                    DialogUtils.dismiss();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the system bar tint again each time the fragment resumes.
        initSystemBarTint();
    }

    @Subscribe
    public void onEventBusListener(LoginEvent event) {
        LogUtil.i("MineFragment 138" + " onEventBusListener");
        // Event data is compared case-insensitively. bindSuccess, loginSuccess and changeUserInfo
        // fetch the profile again; "mine" only re-applies the tint, and any other value is
        // ignored. Unlike onRefresh, this path does not check CommonUtil.isLogin.
        if (event.getData().equalsIgnoreCase("bindSuccess")
                || event.getData().equalsIgnoreCase("loginSuccess")
                ||event.getData().equalsIgnoreCase("changeUserInfo")
                ) {
            getUserInfo();
        } else if (event.getData().equalsIgnoreCase("mine")) {
            initSystemBarTint();
        }
    }

    //用户信息
    private void getUserInfo() {
        // Looks the user up by invitation code. When offline it shows the error_network toast and
        // makes no request.
        if (NetUtils.isOnline()) {
            new GetApi().getUserInfo(AppAplication.userBean.getInvitationCode(), new DefaultHttpCallback<UserInfoResultModel>() {
                @Override
                public void onSuccess(String response, UserInfoResultModel result, String url, boolean isCache) {
                    super.onSuccess(response, result, url, isCache);
                    if (result.getResult() != null) {
                        Gson gson = new Gson();
                        // Saves the fresh profile as JSON under "sp_usercontent" before the views
                        // are updated, replacing any earlier copy.
                        MySharedPreferencesMgr.setString("sp_usercontent", gson.toJson(result.getResult()));
                        UserBean userBean = result.getResult();

                        // An empty avatar URL keeps whatever image is already shown.
                        if (!Util.isEmpty(result.getResult().getAvatarUrl())) {
                            x.image().bind(iv_user_face, result.getResult().getAvatarUrl(), options);
                        }

                        // An empty nickname falls back to a fixed default display name.
                        if (Util.isEmpty(userBean.getNickName())) {
                            tv_nickname.setText("淘口袋用户");
                        } else {
                            tv_nickname.setText(userBean.getNickName());
                        }
                        tv_invitation_code.setText("邀请口令："
                                + userBean.getInvitationCode());

                        // Only levels "1" and "3" have badges; any other value leaves the badge as
                        // it was.
                        if (userBean.getLevel().equals("1")) {
                            iv_show_level.setImageResource(R.mipmap.icon_level_01);
                        } else if (userBean.getLevel().equals("3")) {
                            iv_show_level.setImageResource(R.mipmap.icon_level_03);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable ex, String message, String url) {
                    super.onFailure(ex, message, url);
                }

                @Override
                public void onFinish(String url) {
                    super.onFinish(url);
                }
            });
        } else {
            showToast(getString(R.string.error_network));
        }
    }


    /**
     * Fetches the commission figures without checking connectivity. This is the only request that
     * closes the refresh spinner.
     */
    private void getAmountList() {
        new GetApi().getAmountList(AppAplication.userBean.getId(), new DefaultHttpCallback<CommissionResultModel>() {
            @Override
            public void onSuccess(String response, CommissionResultModel result, String url, boolean isCache) {
                super.onSuccess(response, result, url, isCache);
                // finishRefresh(2000) closes the header after a 2000 ms delay. Success, failure
                // and finish all call it, so the spinner closes on either outcome.
                refreshlayout.finishRefresh(2000);
                CommissionBean bean = result.getResult();
                // A null bean leaves all four previous amounts; otherwise each is shown with a
                // yuan sign.
                if (bean != null) {
                    tv_mon_amount.setText("￥" + bean.getMonAmount());
                    tv_day_amount.setText("￥" + bean.getDayAmount());
                    pre_mon_settle_account.setText("￥" + bean.getPreMonSettleAccount());
                    pre_mon_amount.setText("￥" + bean.getPreMonAmount());
                }
            }

            @Override
            public void onFailure(Throwable ex, String message, String url) {
                super.onFailure(ex, message, url);
                refreshlayout.finishRefresh(2000);
            }

            @Override
            public void onFinish(String url) {
                super.onFinish(url);
                refreshlayout.finishRefresh(2000);
            }
        });
    }
}
