/*
 * Registers a new user by phone number, SMS code and invitation code, and then logs the user in.
 * Tapping the get-code button first asks the server whether the phone number can register. An
 * empty answer starts a 60-second countdown and sends the SMS, and the phone field stays locked
 * until the countdown ends or a step fails. Each edit of the invitation code, whether typed or
 * returned by the scanner under request code 2000, calls validateuser, which shows or hides the
 * inviter's name and avatar. A successful registration leads to a password login with the same
 * password hash, which stores the user and closes the screen.
 */
package io.dcloud.TKD20180920.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.framework.base.BaseActivity;
import com.framework.http.impl.DefaultHttpCallback;
import com.framework.resultmodel.DataStringResultModel;
import com.framework.utils.DialogUtils;
import com.framework.utils.MD5Utils;
import com.framework.utils.MySharedPreferencesMgr;
import com.framework.utils.NetUtils;
import com.framework.utils.StatusBarUtil;
import com.framework.utils.Util;
import com.framework.utils.ViewUtils;
import com.framework.view.HeaderLayout;
import com.google.gson.Gson;

import io.dcloud.TKD20180920.AppAplication;
import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.api.GetApi;
import io.dcloud.TKD20180920.event.LoginEvent;
import io.dcloud.TKD20180920.resultmodel.UserInfoResultModel;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 用户注册
 */
@ContentView(R.layout.activity_register)
public class RegisterActivity extends BaseActivity {
    @ViewInject(R.id.header_layout)
    HeaderLayout header_layout;

    @ViewInject(R.id.et_user_phone)
    EditText et_user_phone;
    @ViewInject(R.id.tv_get_code)
    TextView tv_get_code;
    @ViewInject(R.id.et_sms_code)
    EditText et_sms_code;
    @ViewInject(R.id.et_yao_code)
    EditText et_yao_code;
    @ViewInject(R.id.layout_yaoqing_info)
    RelativeLayout layout_yaoqing_info;
    @ViewInject(R.id.iv_yaoqing_face)
    ImageView iv_yaoqing_face;
    @ViewInject(R.id.tv_yaoqing_name)
    TextView tv_yaoqing_name;
    /**
     * Holds the running countdown, or null when none is running; onFinish resets it to null so
     * that onDestroy only cancels a live timer.
     */
    private CountDownTimer timer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From API 23 the light-status-bar flag switches the icons to dark so they stay visible on
        // the white status bar color; older versions skip both steps.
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

        // Calls validateuser after every change to the invitation field, so each keystroke sends a
        // request; clearing the field also sends one, with an empty code.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                validateuser(editable.toString());
            }
        };
        et_yao_code.addTextChangedListener(textWatcher);
    }

    /**
     * xUtils routes clicks on these four views to this method, which branches on the view id.
     */
    @Event(value = {R.id.iv_scan_code, R.id.tv_get_code, R.id.tv_register, R.id.tv_user_privacy})
    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_user_privacy:
                Intent privacy = new Intent(mContext, WebViewActivity.class);
                privacy.putExtra("title", "用户注册协议");
                privacy.putExtra("link", "http://app.example/H5/all/privacy.html");
                startActivity(privacy);

                break;
            case R.id.iv_scan_code:
                // Request code 2000 is the one onActivityResult checks to pick up the scanned
                // invitation code.
                startActivityForResult(new Intent(mContext, ScannerActivity.class), 2000);
                break;
            case R.id.tv_get_code:
                String phone = et_user_phone.getText().toString().trim();
                if (checkPhoneNumber(phone, true)) {
                    // Locks the phone field before the server check so the number cannot change
                    // while the code is requested; checkPhoneRegister unlocks it again on a
                    // refusal, a failure or when offline.
                    ViewUtils.setEditTextEditableState(et_user_phone, false);
                    checkPhoneRegister(phone);
                }
                break;
            case R.id.tv_register://注册
                userRegister();
                break;
        }
    }

    /**
     * Treats an empty result as "number available": it starts the countdown and requests the SMS.
     * Any non-empty result is shown as a toast and the phone field is unlocked.
     */
    private void checkPhoneRegister(String phone) {
        if (NetUtils.isOnline()) {
            new GetApi().checkPhoneRegister(phone, new DefaultHttpCallback<DataStringResultModel>() {
                @Override
                public void onSuccess(String result, DataStringResultModel resultModel, String url, boolean isCache) {
                    super.onSuccess(result, resultModel, url, isCache);
                    if (Util.isEmpty(resultModel.getResult())) {
                        // The countdown starts before the SMS request returns, so the button stays
                        // disabled for 60 seconds even if sending fails; the phone field is
                        // unlocked only when the countdown finishes.
                        getCheckCode();
                        sendSMS(phone);
                    } else {
                        ViewUtils.setEditTextEditableState(et_user_phone, true);
                        showToast(resultModel.getResult());
                    }
                }

                @Override
                public void onFailure(Throwable ex, String strMsg, String url) {
                    super.onFailure(ex, strMsg, url);
                    ViewUtils.setEditTextEditableState(et_user_phone, true);
                }

                @Override
                public void onFinish(String url) {
                    super.onFinish(url);
                }
            });
        } else {
            ViewUtils.setEditTextEditableState(et_user_phone, true);
            showToast(getString(R.string.error_network));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a scan that returned RESULT_OK changes the field; a cancelled scan leaves the
        // invitation code as it was.
        if (requestCode == 2000) {
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("result_string");
                Log.e("TAG", "扫码返回值：" + result);
                // setText already fires the text watcher, which calls validateuser, so the
                // explicit call below sends a second request for the same code.
                et_yao_code.setText(result);
                validateuser(result);
            }
        }
    }

    /**
     * A non-null result shows the inviter panel, and a null result or a failed request hides it;
     * when offline only a toast is shown and the panel keeps its current state.
     */
    private void validateuser(String invitationCode) {
        if (NetUtils.isOnline()) {
            new GetApi().validateuser(invitationCode, new DefaultHttpCallback<UserInfoResultModel>() {
                @Override
                public void onSuccess(String result, UserInfoResultModel resultModel, String url, boolean isCache) {
                    super.onSuccess(result, resultModel, url, isCache);
                    if (resultModel.getResult() != null) {
                        layout_yaoqing_info.setVisibility(View.VISIBLE);
                        tv_yaoqing_name.setText(resultModel.getResult().getNickName());
                        // An empty avatar URL falls back to the default invitation icon; otherwise
                        // Glide loads the image resized to 39×42 pixels with a cross-fade.
                        if (Util.isEmpty(resultModel.getResult().getAvatarUrl())) {
                            iv_yaoqing_face.setImageResource(R.mipmap.icon_invitation_default);
                        } else {
                            Glide.with(mContext)
                                    .load(resultModel.getResult().getAvatarUrl())
                                    .override(39, 42)
                                    .crossFade()
                                    .into(iv_yaoqing_face);
                        }
                    } else {
                        layout_yaoqing_info.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Throwable ex, String strMsg, String url) {
                    super.onFailure(ex, strMsg, url);
                    layout_yaoqing_info.setVisibility(View.GONE);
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

    private void getCheckCode() {
        // Runs for 60,000 ms with a tick each 1,000 ms; the label shows whole seconds by integer
        // division, so 45,300 ms left reads "45秒后重发".
        timer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The button is disabled again on each tick, so it stays disabled for the whole
                // countdown.
                tv_get_code.setEnabled(false);
                tv_get_code.setText(millisUntilFinished / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                // Ending the countdown unlocks the phone field, re-enables the button with its
                // original label and clears the field so onDestroy has nothing to cancel.
                ViewUtils.setEditTextEditableState(et_user_phone, true);
                tv_get_code.setEnabled(true);
                tv_get_code.setText(getResources().getText(R.string.text_getcode));
                timer = null;
            }
        }.start();
    }

    /**
     * Checks only that the number is not empty; there is no format check. For example, "" with
     * showError true shows a toast and returns false, "123" returns true, and "" with showError
     * false returns false with no toast.
     */
    public boolean checkPhoneNumber(String phoneNumber, boolean showError) {
        String message = null;
        boolean isSuccess = true;
        if (Util.isEmpty(phoneNumber)) {
            message = getString(R.string.error_login_phonenumber_empt);
            isSuccess = false;
        }
        if (showError && !Util.isEmpty(message)) {
            showToast(message);
            return false;
        }

        return isSuccess;
    }

    /**
     * Shows a progress dialog before the request and dismisses it in onFinish, so it closes after
     * both success and failure; only code 200 counts as success, and any other code shows the
     * server's message.
     */
    private void sendSMS(String phone) {
        if (NetUtils.isOnline()) {
            DialogUtils.showProgressDialogWithMessage(mContext, "获取验证码");
            new GetApi().getRegisterVerifyCode(phone, new DefaultHttpCallback<DataStringResultModel>() {
                @Override
                public void onSuccess(String result, DataStringResultModel resultModel, String url, boolean isCache) {
                    super.onSuccess(result, resultModel, url, isCache);
                    if (resultModel != null && resultModel.code == 200) {
                        showToast("获取验证码成功");
                    } else {
                        showToast(resultModel.message);
                    }
                }

                @Override
                public void onFailure(Throwable ex, String strMsg, String url) {
                    super.onFailure(ex, strMsg, url);
                    showToast(strMsg);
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
     * Checks phone, SMS code and invitation code in that order, and the first empty one stops with
     * a toast. The random password is generated once per call, so the register and login requests
     * below use the same value.
     */
    private void userRegister() {
        String phone = et_user_phone.getText().toString().trim();
        String smscode = et_sms_code.getText().toString().trim();
        // Each account gets its own random password; the user signs in by SMS code or resets it.
        String password = UUID.randomUUID().toString();
        String yaocode = et_yao_code.getText().toString().trim();

        if (Util.isEmpty(phone)) {
            showToast("手机号不能为空");
            return;
        }
        if (Util.isEmpty(smscode)) {
            showToast("验证码不能为空");
            return;
        }

        // An empty invitation code opens the registration alert, whose button only dismisses it,
        // and shows a toast; registration cannot proceed without a code.
        if (Util.isEmpty(yaocode)) {
            DialogUtils.registerAlertDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.dismiss();
                }
            });
            showToast("邀请码不能为空");
            return;
        }

        /**
         * 账号注册
         */
        if (NetUtils.isOnline()) {
            DialogUtils.showProgressDialogWithMessage(mContext, "提交中");
            // The first, third and fourth arguments are sent as empty strings; the password goes
            // out as the MD5 of the UUID string, computed with the "utf8" encoding argument.
            new GetApi().userRegister("", phone, "", "", MD5Utils.MD5Encode(password, "utf8"), smscode, yaocode, new DefaultHttpCallback<DataStringResultModel>() {
                @Override
                public void onSuccess(String result, DataStringResultModel resultModel, String url, boolean isCache) {
                    super.onSuccess(result, resultModel, url, isCache);
                    Log.e("TAG", "用户注册：" + new Gson().toJson(resultModel));
                    if (resultModel != null && resultModel.code == 200) {
                        showToast("注册成功");
                        // Logs in with a hash of the same password variable, which matches what
                        // was just registered; the progress dialog is dismissed by onFinish, and
                        // the login runs without one.
                        userPasswordLogin(phone, MD5Utils.MD5Encode(password, "utf8"));
                    } else {
                        showToast(resultModel.message);
                    }
                }

                @Override
                public void onFailure(Throwable ex, String strMsg, String url) {
                    super.onFailure(ex, strMsg, url);
                    showToast(strMsg);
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
     * On success it saves the user id and the user as JSON in shared preferences, sets the
     * app-wide userBean, posts a "loginSuccess" LoginEvent for other listeners and closes this
     * screen; a failure only shows the error message.
     */
    private void userPasswordLogin(String name, String password) {
        if (NetUtils.isOnline()) {
            new GetApi().userPswLogin(name, password, new DefaultHttpCallback<UserInfoResultModel>() {
                @Override
                public void onSuccess(String result, UserInfoResultModel resultModel, String url, boolean isCache) {
                    super.onSuccess(result, resultModel, url, isCache);
                    MySharedPreferencesMgr.setString("sp_userid", resultModel.getResult().getId());
                    MySharedPreferencesMgr.setString("sp_usercontent", new Gson().toJson(resultModel.getResult()));
                    AppAplication.userBean = resultModel.getResult();
                    EventBus.getDefault().post(new LoginEvent("loginSuccess"));
                    finish();
                }

                @Override
                public void onFailure(Throwable ex, String strMsg, String url) {
                    super.onFailure(ex, strMsg, url);
                    showToast(strMsg);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a running countdown so that onTick and onFinish no longer touch this activity's
        // views after it is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }
}
