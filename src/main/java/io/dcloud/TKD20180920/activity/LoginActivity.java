/*
 * Login entry screen that sends the user to registration, phone login or WeChat authorization, and
 * closes or shows a prompt when a LoginEvent arrives. onCreate sets a light status bar, registers
 * with EventBus and makes the header's back icon finish the screen. Clicks reach onViewClicked
 * through the xUtils @Event binding. The WeChat branch only sends an authorization request, so
 * this screen learns that login finished only through the LoginEvent subscriber.
 */
package io.dcloud.TKD20180920.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.framework.base.BaseActivity;
import com.framework.utils.DialogUtils;
import com.framework.utils.StatusBarUtil;
import com.framework.view.HeaderLayout;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.constant.CommonUtil;
import io.dcloud.TKD20180920.event.LoginEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 *
 *  登录页面
 *
 */

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    @ViewInject(R.id.header_layout)
    HeaderLayout header_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light status bar flag, which gives dark icons, and the white bar color are applied
        // only from API 23, where SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            StatusBarUtil.setStatusBarColor(LoginActivity.this, R.color.white);
        }
        // Registration comes first so that a loginSuccess message posted while this screen is open
        // can close it.
        registEventBus();

        header_layout.setOnLeftImageViewClickListener(new HeaderLayout.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    @Event(value = {R.id.tv_register, R.id.tv_login_wechat, R.id.tv_login_phone})
    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_register:
                startActivity(new Intent(mContext, RegisterActivity.class));
                break;
            case R.id.tv_login_phone:
                startActivity(new Intent(mContext, PhoneLoginActivity.class));
                break;
            case R.id.tv_login_wechat:
                // Set before the request goes out, so the shared CommonUtil.wechatType already
                // says login when WeChat answers.
                CommonUtil.wechatType="login";
                // 微信登录
                final IWXAPI api = WXAPIFactory.createWXAPI(this, CommonUtil.app_id, true);

                // Without the WeChat app no request is sent and only a toast is shown.
                if (api.isWXAppInstalled()) {
                    SendAuth.Req req = new SendAuth.Req();
                    // snsapi_userinfo asks for the user's profile, and state is a caller-chosen
                    // value that WeChat returns with its response.
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test_neng";
                    api.sendReq(req);
                    showToast("微信登录");

                } else {
                    showToast("用户未安装微信");
                }
                break;
        }
    }

    /**
     * Runs on the main thread, so finish and the dialog work even when the event is posted from a
     * network callback. Only loginSuccess and alertDialog, compared without case, act here; tab
     * names such as main or mine are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessRefresh(LoginEvent loginEvent) {
        Log.e("TAG", "onLoginSuccessRefresh");
        LogUtil.i("MainActivity 138 onLoginSuccessRefresh");
        if (loginEvent.getData().equalsIgnoreCase("loginSuccess")) {
            finish();
        } else if (loginEvent.getData().equalsIgnoreCase("alertDialog")) {
            DialogUtils.loginAlertDialog(LoginActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each choice starts its screen and then dismisses the shared dialog; clicks
                    // on other views do nothing.
                    switch (v.getId()) {
                        case R.id.tv_user_register:
                            startActivity(new Intent(mContext, RegisterActivity.class));
                            DialogUtils.dismiss();
                            break;
                        case R.id.tv_phone_login:
                            startActivity(new Intent(mContext, PhoneLoginActivity.class));
                            DialogUtils.dismiss();
                            break;
                    }
                }
            });
        }
    }
}
