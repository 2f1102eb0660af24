/*
 * Screen for editing the current user's nickname. onCreate fills the field from the in-memory user
 * or, failing that, the stored user JSON. The confirm click trims the input, writes it into the
 * user object, and posts the whole user as JSON to the userModify endpoint behind a progress
 * dialog. Success posts a LoginEvent and closes the screen; a failed or cancelled request restores
 * the old name.
 */
package io.dcloud.TKD20180920.activity;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.framework.base.BaseActivity;
import com.framework.http.Http;
import com.framework.utils.DialogUtils;
import com.framework.utils.MySharedPreferencesMgr;
import com.framework.utils.NetUtils;
import com.framework.utils.StatusBarUtil;
import com.framework.utils.Util;
import com.framework.view.HeaderLayout;
import com.google.gson.Gson;

import io.dcloud.TKD20180920.AppAplication;
import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.bean.UserBean;
import io.dcloud.TKD20180920.event.LoginEvent;
import io.dcloud.TKD20180920.resultmodel.UserInfoResultModel;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 功能描述： 修改昵称
 */
@ContentView(R.layout.activity_change_name)
public class ChangeNameActivity extends BaseActivity {

    @ViewInject(R.id.header_layout)
    HeaderLayout header_layout;
    @ViewInject(R.id.et_change_name)
    EditText et_change_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 23, the layout extends under a white status bar drawn with dark icons; the
        // light-status-bar flag exists only from that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            StatusBarUtil.setStatusBarColor(this, R.color.white);
        }

        // The same in-memory-then-stored lookup as in changeUserName; the stored JSON is read only
        // when no user is held in memory.
        UserBean ub = AppAplication.userBean;
        if (ub == null) {
            String usercontent = MySharedPreferencesMgr.getString("sp_usercontent", "");
            ub = new Gson().fromJson(usercontent, UserBean.class);
        }
        et_change_name.setText(ub.getNickName());

        header_layout.setOnLeftImageViewClickListener(new HeaderLayout.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    @Event(value = {R.id.tv_sure_change})
    private void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.tv_sure_change:
                changeUserName();
                break;
        }
    }

    /**
     * 修改用户昵称
     */
    private void changeUserName() {
        // The input is trimmed first, so a name made only of spaces counts as empty and is
        // rejected with a toast before any request.
        final String name = et_change_name.getText().toString().trim();
        if (Util.isEmpty(name)) {
            showToast("用户名称不能为空");
            return;
        }

        UserBean ub = AppAplication.userBean;
        if (ub == null) {
            String usercontent = MySharedPreferencesMgr.getString("sp_usercontent", "");
            ub = new Gson().fromJson(usercontent, UserBean.class);
        }
        // Edits the user object in place. For the in-memory user, the new name takes effect before
        // the server replies; a failed change puts the old name back.
        final UserBean user = ub;
        final String oldName = ub.getNickName();
        ub.setNickName(name);

        Log.e("TAG", "JSON=>");
        Log.e("TAG", new Gson().toJson(ub));
        // Serialized after setNickName, so the body carries the new name along with the other user
        // fields.
        final String json = new Gson().toJson(ub);
        if (NetUtils.isOnline()) {
            DialogUtils.showProgressDialogWithMessage(mContext, "提交中");
            // Posts to Http.HTTP_URL plus "/userModify", with the JSON as the raw request body.
            RequestParams requestParams = new RequestParams(Http.HTTP_URL + "/" + "userModify");
            requestParams.setAsJsonContent(true);
            requestParams.setBodyContent(json);

            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // Only code 200 in the body counts as success; any other shows the server's
                    // message. LoginEvent "changeUserInfo" is posted to EventBus subscribers
                    // before the screen closes.
                    UserInfoResultModel model = new Gson().fromJson(result, UserInfoResultModel.class);
                    if (model.code != 200) {
                        user.setNickName(oldName);
                        showToast(model.message);
                        return;
                    }
                    EventBus.getDefault().post(new LoginEvent("changeUserInfo"));
                    showToast("修改成功");
                    finish();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Errors and cancels both dismiss the dialog and restore the old name; onError
                    // also shows the exception's message.
                    DialogUtils.dismiss();
                    user.setNickName(oldName);
                    showToast(ex.getMessage());
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    DialogUtils.dismiss();
                    user.setNickName(oldName);
                }

                @Override
                public void onFinished() {
                    // xUtils calls onFinished after the success, error or cancel callback, which
                    // is how the dialog is dismissed on the success path.
                    DialogUtils.dismiss();
                }
            });
        }
    }
}
