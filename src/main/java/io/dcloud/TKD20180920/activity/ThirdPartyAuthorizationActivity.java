/*
 * Shows whether the current user has authorised Taobao and starts the authorisation if not.
 * onResume recomputes the authorized flag from the user's relationId and sets the status text. A
 * tap on the Taobao row, only while unauthorised, opens the Alibaba login and then
 * TaoBaoAuthorActivity. Because the flag is recomputed on every resume, the status updates when
 * that activity finishes.
 */
package io.dcloud.TKD20180920.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ali.auth.third.ui.context.CallbackContext;
import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin;
import com.alibaba.baichuan.android.trade.callback.AlibcLoginCallback;
import com.framework.base.BaseActivity;
import com.framework.utils.Util;
import com.framework.view.HeaderLayout;

import io.dcloud.TKD20180920.AppAplication;
import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.bean.UserBean;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 *
 *  第三方授权
 *
 */
@ContentView(R.layout.activity_third_party_authorization)
public class ThirdPartyAuthorizationActivity extends BaseActivity {

    @ViewInject(R.id.header_layout)
    HeaderLayout header_layout;
    @ViewInject(R.id.tv_taobao_status)
    TextView tv_taobao_status;

    /**
     * Set only in onResume and read by the click handler, so it reflects the user as of the last
     * resume.
     */
    boolean authorized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBarTint();
        header_layout.setOnLeftImageViewClickListener(new HeaderLayout.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same rule as ShareGoodsActivity: an empty relationId or "0" is not authorised.
        UserBean userBean = AppAplication.getInstance().getUserBean();
        // Example: a relationId of "5678" gives authorized and "已授权". The equals check runs only
        // after isNotEmpty has passed.
        authorized = userBean != null && Util.isNotEmpty(userBean.getRelationId()) && !userBean.getRelationId().equals("0");
        tv_taobao_status.setText(authorized ? "已授权" : "未授权");
    }

    @Event(value = {R.id.rl_taobao_author}, type = View.OnClickListener.class)
    private void onViewClicked(View view) {
        if (!authorized) {
            AlibcLogin.getInstance().showLogin(this, new AlibcLoginCallback() {
                @Override
                public void onSuccess() {
                    // TaoBaoAuthorActivity reads the Alibaba login session, so it is started only
                    // from this success callback.
                    Intent intent = new Intent(mContext, TaoBaoAuthorActivity.class);
                    intent.putExtra("title", "授权登录");
                    intent.putExtra("link", getString(R.string.taobao_author_url));
                    startActivity(intent);
                }

                @Override
                public void onFailure(int code, String msg) {
                    showToast(msg);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to CallbackContext, which the Alibaba login uses; nothing else here handles
        // activity results.
        CallbackContext.onActivityResult(requestCode, resultCode, data);
    }
}
