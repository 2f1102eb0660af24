/*
 * Phone-and-password login. It checks the two fields, sends the phone with an MD5 hash of the
 * password, and on success stores the session and notifies other screens. Clicks reach
 * onViewClicked through the xUtils @Event binding, which also toggles password visibility and
 * switches to SMS login or password reset. On success userLogin writes the preferences, sets
 * CommonUtil.isLogin and AppAplication.userBean, posts loginSuccess and then finishes; the
 * subscribers in MainActivity and LoginActivity rely on that order.
 */
package io.dcloud.TKD20180920.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.framework.base.BaseActivity;
import com.framework.http.impl.DefaultHttpCallback;
import com.framework.utils.DialogUtils;
import com.framework.utils.MD5Utils;
import com.framework.utils.MySharedPreferencesMgr;
import com.framework.utils.NetUtils;
import com.framework.utils.StatusBarUtil;
import com.framework.utils.ToastUtils;
import com.framework.utils.Util;
import com.google.gson.Gson;

import io.dcloud.TKD20180920.AppAplication;
import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.api.GetApi;
import io.dcloud.TKD20180920.constant.CommonUtil;
import io.dcloud.TKD20180920.event.LoginEvent;
import io.dcloud.TKD20180920.resultmodel.UserInfoResultModel;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 *
 *  密码登录
 *
 */

@ContentView(R.layout.activity_password_login)
public class PasswordLoginActivity extends BaseActivity {

    @ViewInject(R.id.et_user_phone)
    EditText et_user_phone;
    @ViewInject(R.id.et_user_password)
    EditText et_user_password;
    @ViewInject(R.id.iv_look_password)
    ImageView iv_look_password;


    /**
     * True while the password is shown as plain text; the field starts masked.
     */
    boolean lookPsw = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            StatusBarUtil.setStatusBarColor(PasswordLoginActivity.this, R.color.white);
        }
    }

    @Event(value = {R.id.iv_look_password, R.id.tv_sms_login, R.id.tv_btn_login, R.id.tv_password_forget})
    private void onViewClicked(View view) {
        switch (view.getId()) {
            // Switching to SMS login or password reset finishes this screen, so going back from
            // the next screen does not return here.
            case R.id.tv_sms_login:
                startActivity(new Intent(mContext, PhoneLoginActivity.class));
                finish();
                break;
            case R.id.tv_btn_login:
                userLogin();
                break;
            case R.id.iv_look_password:
                // HideReturnsTransformationMethod shows the text as typed and
                // PasswordTransformationMethod masks it. The icon flips with it, so lookPsw must
                // stay in step with the field.
                if(!lookPsw){
                    lookPsw = true;
                    et_user_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iv_look_password.setImageResource(R.mipmap.icon_password_yin);
                }else {
                    lookPsw = false;
                    et_user_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iv_look_password.setImageResource(R.mipmap.icon_password_kan);
                }
                break;
            case R.id.tv_password_forget:
                startActivity(new Intent(mContext, ForgetPasswordActivity.class));
                finish();
                break;
        }
    }

    private void userLogin() {
        // Offline, only a network error toast is shown and the fields are not checked.
        if (NetUtils.isOnline()) {
            // Both values are trimmed, so spaces around the password are not hashed, and a field
            // holding only spaces counts as empty.
            String phone = et_user_phone.getText().toString().trim();
            String psw = et_user_password.getText().toString().trim();
            if (Util.isEmpty(phone)) {
                showToast(getString(R.string.error_login_phonenumber_empt));
                return;
            }
            if (Util.isEmpty(psw)) {
                showToast(getString(R.string.error_login_password_empt));
                return;
            }

            DialogUtils.showProgressDialogWithMessage(mContext, "登录中...");
            GetApi getApi = new GetApi();
            // The password is sent as an MD5 hash of its UTF-8 bytes, not as typed.
            getApi.userPswLogin(phone, MD5Utils.MD5Encode(psw, "utf8"), new DefaultHttpCallback<UserInfoResultModel>() {
                @Override
                public void onSuccess(String result, UserInfoResultModel resultModel, String url, boolean isCache) {
                    // sp_usercontent must be written before the event below. MainActivity's
                    // handler re-runs initTab, which sets isLogin back to false and restores it
                    // only from that preference.
                    super.onSuccess(result, resultModel, url, isCache);
                    //保存用户id到preference文件中
                    MySharedPreferencesMgr.setString("sp_userid", resultModel.getResult().getId());
                    //保存用户信息
                    MySharedPreferencesMgr.setString("sp_usercontent", new Gson().toJson(resultModel.getResult()));
                    ToastUtils.getInstance().showToast("登录成功！");
                    //登录成功设置为已登录状态
                    CommonUtil.isLogin = true;
                    AppAplication.userBean = resultModel.getResult();//用户数据结构体
                    // MainActivity rebuilds its tabs and an open LoginActivity closes, so the
                    // screens behind this one are updated before it finishes.
                    EventBus.getDefault().post(new LoginEvent("loginSuccess"));
                    finish();
                }

                @Override
                public void onFinish(String url) {
                    super.onFinish(url);
                    // Closes the progress dialog opened before the request.
                    DialogUtils.dismiss();
                }

                @Override
                public void onFailure(Throwable ex, String _msg, String url) {
                    super.onFailure(ex, _msg, url);
                    // The callback's message is shown, and the user stays on this screen to retry.
                    showToast(_msg);
                }


            });
        } else {
            showToast(getString(R.string.error_network));
        }
    }

}
