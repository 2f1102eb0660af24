/*
 * Replaces the phone number bound to the account in two steps. The first panel sends a code to the
 * current number and verifies it with codeValid; any non-null reply hides that panel and shows the
 * second. The second panel sends a code to a newly typed number and submits it with
 * userModifyMobile under the current user id, closing on any non-null reply. Both code buttons run
 * their own 60-second countdown but store it in the one timer field, and sendSMS uses
 * getLoginVerifyCode for both numbers.
 */
package io.dcloud.TKD20180920.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.base.BaseActivity;
import com.framework.http.impl.DefaultHttpCallback;
import com.framework.resultmodel.DataStringResultModel;
import com.framework.utils.DialogUtils;
import com.framework.utils.MySharedPreferencesMgr;
import com.framework.utils.NetUtils;
import com.framework.utils.StatusBarUtil;
import com.framework.utils.Util;
import com.framework.view.HeaderLayout;
import com.google.gson.Gson;

import io.dcloud.TKD20180920.AppAplication;
import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.api.GetApi;
import io.dcloud.TKD20180920.bean.UserBean;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 更换绑定手机页面 先验证原手机号，再绑定新号码
 */
@ContentView(R.layout.activity_change_phone)
public class ChangePhoneActivity extends BaseActivity {

    @ViewInject(R.id.header_layout)
    HeaderLayout header_layout;
    @ViewInject(R.id.tv_show_phone)
    TextView tv_show_phone;// 显示需要修改的电话号码
    @ViewInject(R.id.tv_get_code)
    TextView tv_get_code;// 获取验证码
    /**
     * Code button for the new number, counted down by getCheckBindCode.
     */
    @ViewInject(R.id.tv_get_bindcode)
    TextView tv_get_bindcode;
    /**
     * Step-two panel, made visible only after codeValid gets a non-null reply.
     */
    @ViewInject(R.id.bind_phone_layout)
    LinearLayout bind_phone_layout;
    @ViewInject(R.id.et_bind_code)
    EditText et_bind_code;
    @ViewInject(R.id.et_bind_phone)
    EditText et_bind_phone;
    @ViewInject(R.id.et_sms_code) // 短信验证码
            EditText et_sms_code;

    /**
     * Step-one panel, hidden once the current number is verified.
     */
    @ViewInject(R.id.check_phone_layout)
    LinearLayout check_phone_layout;

    /**
     * Set in onCreate from the user record; step one sends its code to this number and verifies
     * against it.
     */
    private String oldMobile = ""; // 之前绑定的手机号
    /**
     * Shared by both countdowns, so starting one overwrites the reference to the other, and
     * codeValid and onDestroy cancel only the one started last.
     */
    private CountDownTimer timer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            StatusBarUtil.setStatusBarColor(this, R.color.white);
        }
        // Same lookup as elsewhere: in-memory user first, then the JSON cached under
        // sp_usercontent.
        UserBean userBean = AppAplication.userBean;
        if (userBean == null) {
            String userStr = MySharedPreferencesMgr.getString("sp_usercontent", "");
            Gson gson = new Gson();
            userBean = gson.fromJson(userStr, UserBean.class);
        }
        oldMobile = userBean.getMobile();
        // Eleven-digit numbers show as, for example, 138****5678; anything without eleven
        // consecutive digits is shown unchanged.
        String show = oldMobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        tv_show_phone.setText(show);
        header_layout.setOnLeftImageViewClickListener(new HeaderLayout.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

    }

    @Event({R.id.tv_get_code, R.id.tv_get_bindcode, R.id.tv_check_phone, R.id.tv_sure_bind})
    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_check_phone: // 验证手机号
                codeValid();
                break;
            case R.id.tv_get_bindcode: // 获取新号码的验证码
                // The new number is read from the input on each tap and is only checked for
                // emptiness.
                String newmobile = et_bind_phone.getText().toString().trim();
                if (checkPhoneNumber(newmobile, true)) {
                    getCheckBindCode();
                    sendSMS(newmobile);
                }
                break;
            case R.id.tv_get_code: // 获取短信验证码
                // Countdown first, then the request, so the button is locked for a minute even if
                // sendSMS finds no network.
                if (checkPhoneNumber(oldMobile, true)) {
                    getCheckCode();
                    sendSMS(oldMobile);
                }
                break;
            case R.id.tv_sure_bind:// 确定绑定新号码
                sureBindNewPhone();
                break;
        }
    }

    /**
     * 确定绑定新号码
     */
    private void sureBindNewPhone() {
        // The number submitted is re-read from the input here, so it is whatever is typed at
        // submit time, not necessarily the number the code was sent to.
        String newphone = et_bind_phone.getText().toString().trim();
        String smsCode = et_bind_code.getText().toString().trim();
        if (Util.isEmpty(newphone)) {
            showToast("手机号不能为空");
            return;
        }
        if (Util.isEmpty(smsCode)) {
            showToast("验证码不能为空");
            return;
        }

        DialogUtils.showProgressDialogWithMessage(this, "提交中");
        // Sends the current user id, the new number and its code. A non-null reply shows
        // rs.getResult() and closes; onFailure adds no toast beyond what the base callback does.
        new GetApi().userModifyMobile(AppAplication.getInstance().getCurrentUserId(), newphone, smsCode, new DefaultHttpCallback<DataStringResultModel>() {
            @Override
            public void onSuccess(String result, DataStringResultModel rs, String url, boolean isCache) {
                super.onSuccess(result, rs, url, isCache);
                if (rs != null) {
                    showToast(rs.getResult());
                    finish();
                }
            }

            @Override
            public void onFailure(Throwable ex, String msg, String url) {
                super.onFailure(ex, msg, url);
            }

            @Override
            public void onFinish(String url) {
                super.onFinish(url);
                DialogUtils.dismiss();
            }
        });
    }

    /**
     * 码验证
     * 验证自己的手机
     */
    private void codeValid() {
        String smsCode = et_sms_code.getText().toString().trim();
        if (Util.isEmpty(smsCode)) {
            showToast("验证码不能为空");
            return;
        }
        DialogUtils.showProgressDialogWithMessage(this, "提交中");
        // Verifies the step-one code against oldMobile. Any non-null reply, whatever its code,
        // counts as passing and moves the screen to step two.
        new GetApi().codeValid(oldMobile, smsCode, new DefaultHttpCallback<DataStringResultModel>() {
            @Override
            public void onSuccess(String result, DataStringResultModel rs, String url, boolean isCache) {
                super.onSuccess(result, rs, url, isCache);
                if (rs != null) {
                    // At this point only the old-number countdown can have been started, because
                    // the new-number button sits on the still-hidden panel.
                    if (timer != null) {
                        timer.cancel();
                    }
                    check_phone_layout.setVisibility(View.GONE);
                    bind_phone_layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Throwable ex, String msg, String url) {
                super.onFailure(ex, msg, url);

            }

            @Override
            public void onFinish(String url) {
                super.onFinish(url);
                DialogUtils.dismiss();
            }

        });
    }


    /**
     * 原手机号验证码按钮倒计时
     */
    private void getCheckCode() {
        // Counts down the old-number button: 60 seconds in one-second ticks, e.g. 42800 ms left
        // shows 42秒后重发.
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
                // Clearing the shared field tells onDestroy there is nothing left to cancel.
                timer = null;
            }
        }.start();
    }

    /**
     * 新手机号验证码按钮倒计时
     */
    private void getCheckBindCode() {
        // Same 60-second countdown for the new-number button, written into the same timer field as
        // the old-number countdown.
        timer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                tv_get_bindcode.setEnabled(false);
                tv_get_bindcode.setText((millisUntilFinished / 1000) + "秒后重发");
            }

            @Override
            public void onFinish() {
                tv_get_bindcode.setEnabled(true);
                tv_get_bindcode.setText(getResources()
                        .getText(R.string.text_getcode));
                timer = null;
            }
        }.start();
    }


    /**
     * Both numbers go through getLoginVerifyCode. The dialog appears only when online and closes
     * in onFinish; code 200 gives a success toast, and any other non-null reply shows its message.
     */
    private void sendSMS(String mobile) {
        if (NetUtils.isOnline()) {
            DialogUtils.showProgressDialogWithMessage(mContext, "获取验证码");
            new GetApi().getLoginVerifyCode(mobile, new DefaultHttpCallback<DataStringResultModel>() {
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
     * Empty means invalid; with showError true an error toast is shown and false is returned,
     * otherwise valid is returned as computed.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels whichever countdown the shared field points at last.
        if (timer != null) {
            timer.cancel();
        }
    }
}
