/*
 * Shows the signed-in user's profile (avatar, nickname, sex, masked phone, WeChat binding) and
 * lets the user edit it, bind or unbind WeChat, or log out. The profile is kept in two places that
 * initUserInfo updates together: the static AppAplication.userBean and a Gson JSON copy under the
 * "sp_usercontent" preference. changeUserSex and the "bindSuccess" handler fall back to that JSON
 * copy when the static field is null. Server calls go through GetApi or a direct xUtils post, and
 * each successful one ends in initUserInfo or a getUserInfo reload. EventBus links the flows: a
 * WechatEvent starts binding, and the LoginEvent strings "bindSuccess" and "changeUserInfo" redraw
 * or reload the screen.
 */
package io.dcloud.TKD20180920.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.base.BaseActivity;
import com.framework.eventbus.BaseEvent;
import com.framework.http.Http;
import com.framework.http.impl.DefaultHttpCallback;
import com.framework.utils.DialogUtils;
import com.framework.utils.MySharedPreferencesMgr;
import com.framework.utils.NetUtils;
import com.framework.utils.StatusBarUtil;
import com.framework.utils.Util;
import com.framework.view.ClipCircleImageView;
import com.framework.view.HeaderLayout;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import io.dcloud.TKD20180920.AppAplication;
import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.api.GetApi;
import io.dcloud.TKD20180920.bean.UserBean;
import io.dcloud.TKD20180920.constant.CommonUtil;
import io.dcloud.TKD20180920.event.LoginEvent;
import io.dcloud.TKD20180920.event.WechatEvent;
import io.dcloud.TKD20180920.resultmodel.UserInfoResultModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 用户中心
 */

@ContentView(R.layout.activity_user_center)
public class UserCenterActivity extends BaseActivity {

    @ViewInject(R.id.header_layout)
    HeaderLayout header_layout;
    @ViewInject(R.id.icon_user_face)
    ClipCircleImageView iv_user_face;
    @ViewInject(R.id.tv_nickname)
    TextView tv_nickname;
    @ViewInject(R.id.tv_sex)
    TextView tv_sex;
    @ViewInject(R.id.tv_phone)
    TextView tv_phone;
    @ViewInject(R.id.tv_bind_wechat)
    TextView tv_bind_wechat;

    /**
     * Shared by both avatar binds. The default avatar shows while loading and when loading fails,
     * images are center-cropped, and decoded bitmaps stay in the memory cache.
     */
    ImageOptions options = new ImageOptions.Builder()
            .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setLoadingDrawableId(R.mipmap.user_avator_def)
            .setFailureDrawableId(R.mipmap.user_avator_def)
            .setConfig(Bitmap.Config.ARGB_8888)
            .setUseMemCache(true)
            .build();

    /**
     * Sex code sent to the server. The picker uses "0" for secret, "1" for male and "2" for
     * female, and initUserInfo reads any other value as female. It starts at "1" and is
     * overwritten by initUserInfo and by each picker choice.
     */
    String gender = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before any request starts, so the @Subscribe handler below receives the
        // LoginEvent posts made from this activity's own callbacks, as well as any WechatEvent.
        registEventBus();
        // From API 23 the layout extends under a white status bar with dark icons. Older versions
        // keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            StatusBarUtil.setStatusBarColor(this, R.color.white);
        }
        header_layout.setOnLeftImageViewClickListener(new HeaderLayout.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        // Only a logged-in session is fetched, because getUserInfo reads AppAplication.userBean.
        // Otherwise the views keep their layout defaults.
        if (CommonUtil.isLogin) {//登录状态刷新数据
            getUserInfo();
        }
    }

    @Event(value = {R.id.rl_bind_wechat, R.id.tv_user_logout, R.id.rl_nickname, R.id.tv_authorize, R.id.rl_phone,
                    R.id.rl_change_password, R.id.rl_sex}
            , type = View.OnClickListener.class)
    private void onViewClicked(View view) {
        // xUtils routes every id listed in @Event here. Nickname, phone, authorization and
        // password open their own screens, while sex, WeChat and logout are handled on this
        // screen.
        switch (view.getId()) {
            case R.id.rl_nickname://修改昵称
                startActivity(new Intent(mContext, ChangeNameActivity.class));
                break;
            case R.id.rl_sex://修改性别
                updateUserSex();
                break;
            case R.id.rl_phone://修改手机
                startActivity(new Intent(mContext, ChangePhoneActivity.class));
                break;
            case R.id.rl_bind_wechat://绑定微信
                // An empty openid means no WeChat account is bound yet, so the tap starts
                // authorization. Otherwise it asks the user to confirm unbinding.
                if (Util.isEmpty(AppAplication.getInstance().getUserBean().getOpenid())) {
                    // Set before the request leaves, so the shared CommonUtil state already
                    // records that this authorization is for binding when the response comes back.
                    CommonUtil.wechatType = "bindWechat";
                    IWXAPI api = WXAPIFactory.createWXAPI(this, CommonUtil.app_id, true);
                    // The auth request is only sent when the WeChat app is installed. sendReq
                    // hands control to that app and returns at once, and binding itself happens
                    // later in onEvent when a WechatEvent arrives.
                    if (api.isWXAppInstalled()) {
                        final SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "wechat_sdk_demo_test_neng";
                        api.sendReq(req);
                    } else {
                        showToast("用户未安装微信");
                    }
                } else {
                    // Unbinding runs only after the confirm button is pressed. Cancel just closes
                    // the dialog and changes nothing.
                    DialogUtils.unBindWechat(this, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.tv_cancel_handle://取消
                                    DialogUtils.dismiss();
                                    break;
                                case R.id.tv_sure_unbind://确定
                                    DialogUtils.dismiss();
                                    unBindWechat();
                                    break;
                            }
                        }
                    });
                }
                break;
            case R.id.tv_authorize://第三方授权
                startActivity(new Intent(mContext, ThirdPartyAuthorizationActivity.class));
                break;
            case R.id.tv_user_logout://退出登录
                DialogUtils.userLogout(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_cancel_logout://取消
                                DialogUtils.dismiss();
                                break;
                            case R.id.tv_sure_logout://退出
                                DialogUtils.dismiss();
                                // Clears the in-memory user, the login flag and both stored
                                // preference keys, so neither the static field nor the stored JSON
                                // still holds this user. It then closes the screen.
                                AppAplication.userBean = null;
                                CommonUtil.isLogin = false;
                                MySharedPreferencesMgr.setString("sp_userid", "");
                                MySharedPreferencesMgr.setString("sp_usercontent", "");
                                showToast("已退出登录");
                                finish();
                                break;
                        }
                    }
                });
                break;
            case R.id.rl_change_password://修改密码
                startActivity(new Intent(mContext, ChangePasswordActivity.class));
                break;


        }
    }

    /**
     * 选择性别
     */
    private void updateUserSex() {
        // The label and gender change right away, before the server answers. After a successful
        // submit, getUserInfo reloads the real values; a failed one shows the stored user again.
        DialogUtils.chooseSexDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_select_boy://男
                        tv_sex.setText("男");
                        gender = "1";
                        DialogUtils.dismiss();
                        changeUserSex();
                        break;
                    case R.id.tv_select_girl://女
                        tv_sex.setText("女");
                        gender = "2";
                        DialogUtils.dismiss();
                        changeUserSex();
                        break;
                    case R.id.tv_select_secrecy://保密
                        tv_sex.setText("保密");
                        gender = "0";
                        DialogUtils.dismiss();
                        changeUserSex();
                        break;
                    // Cancel leaves both the label and the gender code as they were, and nothing
                    // is submitted.
                    case R.id.tv_cancel://取消
                        DialogUtils.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * Asks the server to drop the WeChat link for getCurrentUserId. A reply carrying a user
     * redraws the screen through initUserInfo, which also rewrites both stored copies, and then
     * posts "changeUserInfo". Because this activity is registered, that post also triggers a
     * getUserInfo reload. The progress dialog closes in onFinish whatever the outcome.
     */
    private void unBindWechat() {
        if (NetUtils.isOnline()) {
            DialogUtils.showProgressDialogWithMessage(mContext, "解绑中");
            GetApi mGetApi = new GetApi();
            String userId = AppAplication.getInstance().getCurrentUserId();
            mGetApi.relieveWeChat(userId, new DefaultHttpCallback<UserInfoResultModel>() {
                @Override
                public void onSuccess(String result, UserInfoResultModel resultModel, String url, boolean isCache) {
                    super.onSuccess(result, resultModel, url, isCache);
                    // A null model or a null result leaves the screen unchanged and shows no
                    // toast.
                    if (resultModel != null && resultModel.getResult() != null) {
                        UserBean userBean = resultModel.getResult();
                        initUserInfo(userBean);
                        EventBus.getDefault().post(new LoginEvent("changeUserInfo"));
                        showToast("解绑成功！");
                    }
                }

                @Override
                public void onFailure(Throwable ex, String message, String url) {
                    super.onFailure(ex, message, url);
                    showToast(message);
                }

                @Override
                public void onFinish(String url) {
                    super.onFinish(url);
                    DialogUtils.dismiss();
                }
            });
        } else {
            showToast(getString(R.string.error_network));
        }
    }

    /**
     * 修改用户性别
     */
    private void changeUserSex() {
        // Uses the stored JSON copy when the in-memory user is null. The sex is set on that shared
        // object before the request; if the submit fails, the stored copy replaces it again.
        UserBean userBean = AppAplication.userBean;
        if (null == userBean) {
            String content = MySharedPreferencesMgr.getString("sp_usercontent", "");
            userBean = new Gson().fromJson(content, UserBean.class);
        }
        userBean.setSex(gender);
        // The whole user object is sent as the JSON body of /userModify, with only the sex
        // changed.
        String json = new Gson().toJson(userBean);
        if (NetUtils.isOnline()) {
            DialogUtils.showProgressDialogWithMessage(mContext, "提交中");
            RequestParams params = new RequestParams(Http.HTTP_URL + "/userModify");
            // setAsJsonContent makes xUtils send the body as JSON rather than as form fields.
            params.setAsJsonContent(true);
            params.setBodyContent(json);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // The response body is not read. Success means the call completed, and
                    // getUserInfo then fetches the saved profile so the views match the server.
                    getUserInfo();
                    showToast("修改成功");
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    DialogUtils.dismiss();
                    // initUserInfo puts the stored copy back into AppAplication.userBean and the
                    // views. It also resets gender, undoing the choice made in the picker.
                    initUserInfo(new Gson().fromJson(MySharedPreferencesMgr.getString("sp_usercontent", ""), UserBean.class));
                    showToast(ex.getMessage());
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    DialogUtils.dismiss();
                }

                @Override
                public void onFinished() {
                    // xUtils calls onFinished after success, error or cancel, so the dismiss here
                    // also covers the success path.
                    DialogUtils.dismiss();
                }
            });

        } else {
            showToast(getString(R.string.error_network));
        }
    }

    /**
     * 获取用户数据
     */
    private void getUserInfo() {
        if (NetUtils.isOnline()) {
            DialogUtils.showProgressDialogWithMessage(mContext, "加载中...");
            GetApi mGetApi = new GetApi();
            // This call passes the invitation code, not getId or getCurrentUserId. It needs
            // AppAplication.userBean to be set.
            String invitationCode = AppAplication.userBean.getInvitationCode();
            mGetApi.getUserInfo(invitationCode, new DefaultHttpCallback<UserInfoResultModel>() {
                @Override
                public void onSuccess(String result, UserInfoResultModel resultModel, String url, boolean isCache) {
                    super.onSuccess(result, resultModel, url, isCache);
                    UserBean userBean = resultModel.getResult();
                    // A null user leaves the views untouched.
                    if (userBean != null) {
                        initUserInfo(userBean);
                    }
                }

                @Override
                public void onFailure(Throwable ex, String message, String url) {
                    super.onFailure(ex, message, url);
                    showToast(message);
                }

                @Override
                public void onFinish(String url) {
                    super.onFinish(url);
                    DialogUtils.dismiss();
                }
            });
        } else {
            showToast(getString(R.string.error_network));
        }
    }

    /**
     * The one place that puts a user into app state and onto the screen. It replaces
     * AppAplication.userBean, rewrites the stored JSON, then fills each view. The avatar is only
     * rebound when a URL is present, so an empty URL keeps whatever image is already shown.
     */
    private void initUserInfo(UserBean userBean) {
        AppAplication.userBean = userBean;
        MySharedPreferencesMgr.setString("sp_usercontent", new Gson().toJson(userBean));
        if (!Util.isEmpty(userBean.getAvatarUrl())) {
            x.image().bind(iv_user_face, userBean.getAvatarUrl(), options);
        }
        // An empty nickname shows placeholder text instead.
        if (Util.isEmpty(userBean.getNickName())) {
            tv_nickname.setText("木有昵称");
        } else {
            tv_nickname.setText(userBean.getNickName());
        }
        gender = userBean.getSex();
        // Maps by code: "0" shows secret, "1" shows male, and any other value, including "2",
        // shows female.
        if (userBean.getSex().equalsIgnoreCase("0")) {
            tv_sex.setText("保密");
        } else {
            if (userBean.getSex().equalsIgnoreCase("1")) {
                tv_sex.setText("男");
            } else {
                tv_sex.setText("女");
            }
        }
        // Masks the middle four digits of the first run of eleven digits, so "13812345678" becomes
        // "138****5678". A number with fewer than eleven consecutive digits is shown unmasked.
        tv_phone.setText(userBean.getMobile().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        // With an account bound, this shows the unbind action text. The "bindSuccess" handler
        // shows a bound-state label for the same case.
        if (Util.isNotEmpty(userBean.getOpenid())) {
            tv_bind_wechat.setText("立即解绑");
        } else {
            tv_bind_wechat.setText("未绑定");
        }
    }

    @Subscribe
    public void onEvent(BaseEvent event) {
        if (event instanceof LoginEvent) {
            LoginEvent loginEvent = (LoginEvent) event;
            // "changeUserInfo" reloads everything from the server. "bindSuccess" redraws from the
            // local state that bindWeixinAccount has just written.
            if (loginEvent.getData().equalsIgnoreCase("changeUserInfo")) {
                getUserInfo();
            } else if (loginEvent.getData().equalsIgnoreCase("bindSuccess")) {
                // Falls back to the stored JSON copy when the static user is null, as
                // changeUserSex does. Only the avatar, nickname and binding label are refreshed;
                // sex, phone and gender keep their current values.
                UserBean userBean = AppAplication.userBean;
                if (null == userBean) {
                    String content = MySharedPreferencesMgr.getString("sp_usercontent", "");
                    userBean = new Gson().fromJson(content, UserBean.class);
                }
                if (!Util.isEmpty(userBean.getAvatarUrl())) {
                    x.image().bind(iv_user_face, userBean.getAvatarUrl(), options);
                }
                if (Util.isEmpty(userBean.getNickName())) {
                    tv_nickname.setText("木有昵称");
                } else {
                    tv_nickname.setText(userBean.getNickName());
                }
                if (Util.isNotEmpty(userBean.getOpenid())) {
                    tv_bind_wechat.setText("已绑定");
                } else {
                    tv_bind_wechat.setText("未绑定");
                }
            }
        } else if (event instanceof WechatEvent) {
            WechatEvent wechatEvent = (WechatEvent) event;
            // Every WechatEvent received binds an account. The event's openid, nickname and avatar
            // URL are passed straight to the server.
            bindWeixinAccount(wechatEvent.getOpenid(), wechatEvent.getNickname(), wechatEvent.getHeadimgurl());
        }
    }

    /**
     * 微信授权绑定
     *
     * @param openId
     * @param nickName
     * @param avatarPath
     */
    private void bindWeixinAccount(String openId, String nickName, String avatarPath) {
        // Sends the WeChat identity for getCurrentUserId. On a reply with a user, it writes the
        // JSON copy and the static user directly, without initUserInfo. It then posts
        // "bindSuccess" so that onEvent redraws the views.
        if (NetUtils.isOnline()) {
            DialogUtils.showProgressDialogWithMessage(mContext, "微信绑定中");
            GetApi mGetApi = new GetApi();
            String userId = AppAplication.getInstance().getCurrentUserId();
            mGetApi.bindWechat(userId, openId, nickName, avatarPath, new DefaultHttpCallback<UserInfoResultModel>() {
                @Override
                public void onSuccess(String result, UserInfoResultModel resultModel, String url, boolean isCache) {
                    super.onSuccess(result, resultModel, url, isCache);
                    if (resultModel.getResult() != null) {
                        MySharedPreferencesMgr.setString("sp_usercontent", new Gson().toJson(resultModel.getResult()));
                        AppAplication.userBean = resultModel.getResult();
                        EventBus.getDefault().post(new LoginEvent("bindSuccess"));
                        showToast("微信绑定成功");
                    }
                }

                @Override
                public void onFailure(Throwable ex, String message, String url) {
                    super.onFailure(ex, message, url);
                    showToast(message);
                }

                @Override
                public void onFinish(String url) {
                    super.onFinish(url);
                    DialogUtils.dismiss();
                }
            });
        } else {
            showToast(getString(R.string.error_network));
        }
    }
}
