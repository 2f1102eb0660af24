/*
 * Shows the user's account figures and submits withdrawal requests to the account typed into
 * et_ali_account. onCreate loads the figures. A withdrawal is checked for empty fields and sent
 * with getCurrentUserId. On success the figures are loaded again and the three input fields are
 * cleared.
 */
package io.dcloud.TKD20180920.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.framework.base.BaseActivity;
import com.framework.http.impl.DefaultHttpCallback;
import com.framework.resultmodel.DataStringResultModel;
import com.framework.utils.DialogUtils;
import com.framework.utils.NetUtils;
import com.framework.utils.Util;
import com.framework.view.HeaderLayout;

import io.dcloud.TKD20180920.AppAplication;
import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.api.GetApi;
import io.dcloud.TKD20180920.resultmodel.UserAccountResultModel;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_user_withdrawal)
public class UserWithdrawalActivity extends BaseActivity {

    @ViewInject(R.id.header_layout)
    HeaderLayout header_layout;
    @ViewInject(R.id.tv_amount)
    TextView tv_amount;
    @ViewInject(R.id.tv_mouth_amount)
    TextView tv_mouth_amount;
    @ViewInject(R.id.tv_freeze_amount)
    TextView tv_freeze_amount;
    @ViewInject(R.id.tv_balance)
    TextView tv_balance;
    @ViewInject(R.id.et_ali_account)
    EditText et_ali_account;
    @ViewInject(R.id.et_money_num)
    EditText et_money_num;
    @ViewInject(R.id.et_ali_name)
    EditText et_ali_name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        header_layout.setOnLeftImageViewClickListener(new HeaderLayout.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        // The figures load once when the screen opens and again after each successful withdrawal.
        // Nothing else refreshes them.
        getUserAccount();
    }

    @Event({R.id.btn_withdrawal})
    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_withdrawal:
                userWithdrawal();
                break;
        }
    }

    /**
     * 用户提现
     */
    private void userWithdrawal() {
        // All three inputs are trimmed, so entries made only of whitespace count as empty.
        String aliAcc = et_ali_account.getText().toString().trim();
        String aliName = et_ali_name.getText().toString().trim();
        String money = et_money_num.getText().toString().trim();
        // The checks run in field order and stop at the first empty field with its own toast. Only
        // emptiness is checked, so the amount goes to the server as typed; for example "0" or
        // "abc" is still sent.
        if (Util.isEmpty(aliAcc)) {
            showToast("请输入正确的支付宝账号");
            return;
        }
        if (Util.isEmpty(aliName)) {
            showToast("请输入正确的姓名");
            return;
        }
        if (Util.isEmpty(money)) {
            showToast("请输入提现金额");
            return;
        }
        if (NetUtils.isOnline()) {
            DialogUtils.showProgressDialogWithMessage(mContext, "提交中");
            GetApi mGetApi = new GetApi();
            // The withdrawal is made for getCurrentUserId, while getUserAccount looks up the
            // account by userBean.getId.
            String userId = AppAplication.getInstance().getCurrentUserId();
            mGetApi.userWithdrawal(userId, aliAcc, aliName, money, new DefaultHttpCallback<DataStringResultModel>() {
                @Override
                public void onSuccess(String result, DataStringResultModel resultModel, String url, boolean isCache) {
                    super.onSuccess(result, resultModel, url, isCache);
                    // The server's result string is shown as the toast. The fields are cleared
                    // only on this path, so a failed request keeps the typed values for another
                    // try.
                    if (resultModel != null) {
                        getUserAccount();
                        showToast(resultModel.getResult());
                        et_ali_account.setText("");
                        et_ali_name.setText("");
                        et_money_num.setText("");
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
     * 获取用户账户数据
     */
    private void getUserAccount() {
        if (NetUtils.isOnline()) {
            DialogUtils.showProgressDialogWithMessage(mContext, "加载中...");
            GetApi mGetApi = new GetApi();
            // The account is looked up by userBean.getId, while the withdrawal itself uses
            // getCurrentUserId. AppAplication.userBean must be set before this screen opens.
            String userId = AppAplication.userBean.getId();
            mGetApi.getUserAccount(userId, new DefaultHttpCallback<UserAccountResultModel>() {
                @Override
                public void onSuccess(String result, UserAccountResultModel resultModel, String url, boolean isCache) {
                    super.onSuccess(result, resultModel, url, isCache);
                    // Each figure is shown with a ￥ prefix, exactly as the server sent it. For
                    // example, a balance of 12.5 reads "￥12.5".
                    if (resultModel.getResult() != null) {
                        tv_balance.setText("￥" + resultModel.getResult().getBalance());
                        tv_amount.setText("￥" + resultModel.getResult().getAmount());
                        tv_mouth_amount.setText("￥" + resultModel.getResult().getMouthTeamAmount());
                        tv_freeze_amount.setText("￥" + resultModel.getResult().getFreezeAmount());
                    }
                }

                // A failed load shows no toast, unlike the withdrawal call, and the previous
                // figures stay on screen.
                @Override
                public void onFailure(Throwable ex, String message, String url) {
                    super.onFailure(ex, message, url);
                }

                @Override
                public void onFinish(String url) {
                    super.onFinish(url);
                    // Dismissing in onFinish closes the loading dialog on both success and
                    // failure.
                    DialogUtils.dismiss();
                }
            });
        } else {
            showToast(getString(R.string.error_network));
        }
    }
}
