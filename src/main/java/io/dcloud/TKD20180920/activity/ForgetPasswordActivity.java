/*
 * Resets a password for a user who types their phone number, with no account data needed. The
 * get-code button reads the typed number, starts a 60-second countdown on itself and requests a
 * reset code. The confirm button reads the number, code and new password again and submits the
 * number, code and an MD5 of the password through forgetPassword, closing on any non-null reply.
 * The countdown is kept in the timer field, which onFinish clears and onDestroy cancels.
 */
package io.dcloud.TKD20180920.activity;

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
import com.framework.utils.MD5Utils;
import com.framework.utils.NetUtils;
import com.framework.utils.StatusBarUtil;
import com.framework.utils.Util;
import com.framework.view.HeaderLayout;

import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.api.GetApi;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_forget_password)
public class ForgetPasswordActivity extends BaseActivity {

    @ViewInject(R.id.header_layout)
    HeaderLayout header_layout;
    @ViewInject(R.id.et_user_phone)
    EditText et_user_phone;
    @ViewInject(R.id.et_sms_code)
    EditText et_sms_code;
    @ViewInject(R.id.et_new_password)
    EditText et_new_password;
    @ViewInject(R.id.tv_get_code)
    TextView tv_get_code;
    /**
     * Holds the running countdown; null when none is running, so onDestroy can skip it.
     */
    private CountDownTimer timer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The light status-bar flag needs API 23, so the white status bar and dark icons apply
        // only from that version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            StatusBarUtil.setStatusBarColor(this, R.color.white);
        }

        header_layout.setOnLeftImageViewClickListener(new HeaderLayout.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }


    @Event({R.id.tv_get_code, R.id.tv_sure_change})
    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                // The number is taken from the input on each tap, so the code goes to whatever is
                // typed at that moment.
                String phone = et_user_phone.getText().toString().trim();
                if (checkPhoneNumber(phone, true)) {
                    // The countdown begins before sendSMS checks the network, so the button is
                    // locked for a minute even when nothing is sent.
                    getCheckCode();
                    sendSMS(phone);
                }
                break;
            case R.id.tv_sure_change:
                sureChangePassword();
                break;
        }
    }

    /**
     * 获取验证码按钮倒计时
     */
    private void getCheckCode() {
        // 60000 ms total, ticking every 1000 ms; 42800 ms left shows as 42秒后重发 because the
        // division truncates.
        timer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                tv_get_code.setEnabled(false);
                tv_get_code.setText((millisUntilFinished / 1000) + "秒后重发");
            }

            @Override
            public void onFinish() {
                tv_get_code.setEnabled(true);
                tv_get_code.setText(getResources()
                        .getText(R.string.text_getcode));
                // Re-enables the button with its default label and clears the field so onDestroy
                // does nothing.
                timer = null;
            }
        }.start();
    }


    /**
     * Requests a reset code for the typed number. The dialog shows only when online and closes in
     * onFinish after success or failure; code 200 gives a success toast and any other non-null
     * reply shows the server message.
     */
    private void sendSMS(String mobile) {
        if (NetUtils.isOnline()) {
            DialogUtils.showProgressDialogWithMessage(mContext, "获取验证码");
            new GetApi().resetPasswordCodeSMS(mobile, new DefaultHttpCallback<DataStringResultModel>() {
                @Override
                public void onSuccess(String result, DataStringResultModel rs, String url, boolean isCache) {
                    super.onSuccess(result, rs, url, isCache);
                    if (rs != null && rs.code == 200) {
                        showToast("获取验证码成功");
                    } else if (rs != null) {
                        showToast(rs.message);
                    }
                }

                @Override
                public void onFailure(Throwable ex, String msg, String url) {
                    super.onFailure(ex, msg, url);
                    showToast(msg);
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
     * Checks emptiness only. An empty number gives false, plus a toast when showError is true.
     */
    public boolean checkPhoneNumber(String phoneNumber, boolean showError) {
        boolean valid = true;

        String error = null;
        if (Util.isEmpty(phoneNumber)) {
            valid = false;
            error = getString(R.string.error_login_phonenumber_empt);
        }

        if (showError && !Util.isEmpty(error)) {
            showToast(error);
            return false;
        }
        return valid;
    }

    /**
     * 修改密码
     */
    private void sureChangePassword() {
        // All three inputs are trimmed and checked in order (phone, code, password), stopping at
        // the first empty one with its own toast.
        String phone = et_user_phone.getText().toString().trim();
        String smsCode = et_sms_code.getText().toString().trim();
        String password = et_new_password.getText().toString().trim();
        if (Util.isEmpty(phone)) {
            showToast("手机号不能为空");
            return;
        }
        if (Util.isEmpty(smsCode)) {
            showToast("验证码不能为空");
            return;
        }
        if (Util.isEmpty(password)) {
            showToast("新密码不能为空");
            return;
        }
        if (NetUtils.isOnline()) {
            DialogUtils.showProgressDialogWithMessage(mContext, "提交中");
            // The phone is re-read at submit time, so it can differ from the number the code was
            // sent to; the password is passed only as its MD5Utils.MD5Encode result.
            new GetApi().forgetPassword(phone, smsCode, MD5Utils.MD5Encode(password, "utf8"),
                    new DefaultHttpCallback<DataStringResultModel>() {
                        @Override
                        public void onSuccess(String result, DataStringResultModel rs, String url, boolean isCache) {
                            super.onSuccess(result, rs, url, isCache);
                            // Any non-null reply, whatever its code, shows rs.getResult() and
                            // closes the screen; a null reply keeps it open.
                            if (rs != null) {
                                showToast(rs.getResult());
                                finish();

                            }
                        }

                        @Override
                        public void onFailure(Throwable ex, String msg, String url) {
                            super.onFailure(ex, msg, url);
                            showToast(msg);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a running countdown so its ticks do not update views after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }
}
