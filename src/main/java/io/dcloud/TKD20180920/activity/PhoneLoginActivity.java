/*
 * Runs the phone-number login screen: the user requests an SMS code for the entered number, then
 * submits the number and the code. A get-code tap checks that the number is non-empty, locks the
 * phone field, starts a 60-second resend countdown and sends the code request. A successful login
 * stores the user in shared preferences and in AppAplication.userBean, sets CommonUtil.isLogin,
 * posts a LoginEvent and closes the screen. The timer field is shared by the countdown, which
 * clears it when it ends, and by onDestroy, which cancels a countdown that is still running.
 */
package io.dcloud.TKD20180920.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.framework.base.BaseActivity;
import com.framework.http.impl.DefaultHttpCallback;
import com.framework.resultmodel.DataStringResultModel;
import com.framework.utils.DialogUtils;
import com.framework.utils.MySharedPreferencesMgr;
import com.framework.utils.NetUtils;
import com.framework.utils.StatusBarUtil;
import com.framework.utils.ToastUtils;
import com.framework.utils.Util;
import com.framework.utils.ViewUtils;
import com.framework.view.HeaderLayout;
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

@ContentView(R.layout.activity_phone_login)
public class PhoneLoginActivity extends BaseActivity {

    @ViewInject(R.id.header_layout)
    HeaderLayout    header_layout;

    @ViewInject(R.id.et_user_phone)
    EditText        et_user_phone;

    @ViewInject(R.id.et_sms_code)
    EditText        et_sms_code;

    @ViewInject(R.id.tv_get_code)
    TextView        tv_get_code;

    /**
     * Non-null only while a countdown is running; the countdown's onFinish sets it back to null.
     */
    private CountDownTimer timer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 23 and above this draws dark status-bar icons over a white status bar, with the
        // layout extending under the bar.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);

            StatusBarUtil.setStatusBarColor(PhoneLoginActivity.this, R.color.white);
        }

        header_layout.setOnLeftImageViewClickListener(new HeaderLayout.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }});
    }

    /**
     * xUtils binds clicks on these three view ids to this handler.
     */
    @Event(value = { R.id.tv_get_code, R.id.tv_login, R.id.tv_password_login })
    private void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.tv_get_code:
                String phone = et_user_phone.getText().toString().trim();
                if(checkPhoneNumber(phone, true)){
                    // Keeps the number fixed during the countdown; only the timer's onFinish makes
                    // the field editable again.
                    ViewUtils.setEditTextEditableState(et_user_phone, false);
                    // The countdown starts before the request and runs even when sendSMS finds the
                    // device offline or the server rejects the request.
                    getCheckCode();
                    sendSMS(phone);
                }

                break;

            case R.id.tv_login:
                userLogin();
                break;

            case R.id.tv_password_login:
                // Replaces this screen with the password login screen instead of stacking on top
                // of it.
                startActivity(new Intent(mContext, PasswordLoginActivity.class));
                finish();
                break;
        }
    }

    // 验证码重发倒计时
    private void getCheckCode() {
        // Runs 60000 ms in total, ticking every 1000 ms; with 45300 ms left, integer division
        // shows "45秒后重发".
        timer = new CountDownTimer(60 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                // The button stays disabled for the whole countdown and is re-enabled only in
                // onFinish.
                tv_get_code.setEnabled(false);
                tv_get_code.setText(millisUntilFinished / 1000 + "秒后重发");
            }

            public void onFinish() {
                ViewUtils.setEditTextEditableState(et_user_phone, true);
                tv_get_code.setEnabled(true);
                tv_get_code.setText(getResources().getText(R.string.text_getcode));
                timer = null;
            }
        }.start();
    }

    /**
     * Rejects only an empty number; there is no format check. When showMsg is true the error is
     * shown as a toast. For "" the result is false either way, and for "abc" it is true.
     */
    public boolean checkPhoneNumber(String phoneNum, boolean showMsg) {
        String msg = null;
        boolean result = true;
        if(Util.isEmpty(phoneNum)){
            result = false;
            msg = getString(R.string.error_login_phonenumber_empt);
        }

        // msg is set only when the number is empty, so this branch returns the same false that
        // result already holds.
        if(showMsg && !Util.isEmpty(msg)){
            showToast(msg);
            return false;
        }
        return result;
    }

    //获取验证码
    private void sendSMS(String phone) {

        // When offline, only a toast is shown and no progress dialog opens.
        if (NetUtils.isOnline()) {
            DialogUtils.showProgressDialogWithMessage(mContext, "获取验证码");

            GetApi getApi = new GetApi();
            getApi.getLoginVerifyCode(phone, new DefaultHttpCallback<DataStringResultModel>() {
                @Override
                public void onSuccess(String result, DataStringResultModel model, String url, boolean isCache) {
                    super.onSuccess(result, model, url, isCache);
                    // Code 200 counts as success. Any other code shows the server's message, and a
                    // null model shows nothing.
                    if (model != null && model.code == 200) {
                        showToast("获取验证码成功");
                    } else if (model != null) {
                        showToast(model.message);
                    }
                }

                @Override
                public void onFailure(Throwable t, String msg, String url) {
                    super.onFailure(t, msg, url);
                    showToast(msg);
                }

                @Override
                public void onFinish(String url) {
                    super.onFinish(url);
                    // Closes the progress dialog opened before the request.
                    DialogUtils.dismiss();
                }
            });

        } else {
            showToast(getString(R.string.error_network));
        }
    }

    private void userLogin() {

        if (NetUtils.isOnline()) {
            String phone = et_user_phone.getText().toString().trim();
            String smsCode = et_sms_code.getText().toString().trim();
            // The phone and code checks run only after the online check, so an offline tap reports
            // the network error even when the fields are empty.
            if (Util.isEmpty(phone)) {
                showToast(getString(R.string.error_login_phonenumber_empt));
                return;
            }
            if (Util.isEmpty(smsCode)) {
                showToast(getString(R.string.error_login_verifycode_empt));
                return;
            }
            DialogUtils.showProgressDialogWithMessage(mContext, "登录中...");
            GetApi getApi = new GetApi();
            getApi.verifyCodeLogin(phone, smsCode, new DefaultHttpCallback<UserInfoResultModel>() {
                @Override
                public void onSuccess(String result, UserInfoResultModel model, String url, boolean isCache) {
                    super.onSuccess(result, model, url, isCache);
                    // Reads the user from model.getResult(). Its id and the whole object as Gson
                    // JSON go to shared preferences, and the same object is kept in
                    // AppAplication.userBean.
                    MySharedPreferencesMgr.setString("sp_userid", model.getResult().getId());
                    MySharedPreferencesMgr.setString("sp_usercontent", new Gson().toJson(model.getResult()));
                    ToastUtils.getInstance().showToast("登录成功！");
                    CommonUtil.isLogin = true;
                    AppAplication.userBean = model.getResult();
                    // Other components learn of the login through the default EventBus; the event
                    // is posted before this screen finishes.
                    EventBus.getDefault().post(new LoginEvent("loginSuccess"));
                    finish();
                }

                @Override
                public void onFinish(String url) {
                    super.onFinish(url);
                    DialogUtils.dismiss();
                }

                @Override
                public void onFailure(Throwable t, String msg, String url) {
                    super.onFailure(t, msg, url);
                    showToast(msg);
                }
            });

        } else {
            showToast(getString(R.string.error_network));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running countdown so its callbacks no longer update this screen's views.
        if (timer != null) {
            timer.cancel();
        }
    }
}
