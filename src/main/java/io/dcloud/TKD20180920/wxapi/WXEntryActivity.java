/*
 * Receives WeChat's authorisation reply, finishes the OAuth exchange over HTTP, and then either
 * logs in to the app or passes on the WeChat profile. Control runs from onResp to getAccessToken
 * to getWechatUserInfo, each step starting the next from its HTTP callback. It ends in wechatLogin
 * or in a posted WechatEvent, chosen by CommonUtil.wechatType. Each shown path closes the activity
 * with finish, the login path only after its request ends.
 */
package io.dcloud.TKD20180920.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.framework.base.BaseActivity;
import com.framework.http.impl.DefaultHttpCallback;
import com.framework.utils.MySharedPreferencesMgr;
import com.framework.utils.ToastUtils;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import io.dcloud.TKD20180920.AppAplication;
import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.api.GetApi;
import io.dcloud.TKD20180920.constant.CommonUtil;
import io.dcloud.TKD20180920.event.LoginEvent;
import io.dcloud.TKD20180920.event.WechatEvent;
import io.dcloud.TKD20180920.resultmodel.UserInfoResultModel;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 *
 *  微信回调
 *
 *  WeChat answers the SendAuth request here. The code is exchanged for the openid and user info,
 *  then CommonUtil.wechatType decides: "login" logs in with the openid, "bindWechat" posts a
 *  WechatEvent for UserCenterActivity.
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * WeChat OAuth API base; set from R.string.wechat_api_url on first use.
     */
    public static String WECHAT_API_URL = null;

    IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from resources once and kept in the static field, so later instances reuse it.
        if (WECHAT_API_URL == null) {
            WECHAT_API_URL = getString(R.string.wechat_api_url);
        }
        // false turns off the signature check that the share helper turns on.
        api = WXAPIFactory.createWXAPI(this, CommonUtil.app_id, false);
        // handleIntent parses WeChat's reply from the intent and calls onReq or onResp on this
        // activity.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest reply when this activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // errCode 0 is WeChat's success code. A cancelled or denied authorisation, or any other
        // response type such as a share result, closes the screen at once.
        if (resp instanceof SendAuth.Resp && resp.errCode == 0) {
            getAccessToken(((SendAuth.Resp) resp).code);
        } else {
            finish();
        }
    }

    private void getAccessToken(String code) {
        // Exchanges the one-time authorisation code for an access token and an openid.
        RequestParams params = new RequestParams(WECHAT_API_URL + "/oauth2/access_token");
        params.addQueryStringParameter("appid", CommonUtil.app_id);
        params.addQueryStringParameter("secret", CommonUtil.app_secret);
        params.addQueryStringParameter("code", code);
        params.addQueryStringParameter("grant_type", "authorization_code");
        x.http().get(params, new WechatCallback() {
            @Override
            void onResult(Map map) {
                // The token and openid from this answer feed the user-info request; WechatCallback
                // has already checked that an openid is present.
                getWechatUserInfo((String) map.get("access_token"), (String) map.get("openid"));
            }
        });
    }

    private void getWechatUserInfo(String accessToken, String openid) {
        RequestParams params = new RequestParams(WECHAT_API_URL + "/userinfo");
        params.addQueryStringParameter("access_token", accessToken);
        params.addQueryStringParameter("openid", openid);
        x.http().get(params, new WechatCallback() {
            @Override
            void onResult(Map map) {
                String openid = (String) map.get("openid");
                // Any value other than "login" is treated as binding, including the empty default.
                if ("login".equals(CommonUtil.wechatType)) {
                    wechatLogin(openid);
                } else {
                    // nickname and headimgurl are keys of WeChat's user-info answer. The screen
                    // closes right after posting, so the subscriber must handle the event without
                    // this activity.
                    EventBus.getDefault().post(new WechatEvent(openid, (String) map.get("nickname"), (String) map.get("headimgurl")));
                    finish();
                }
            }
        });
    }

    private void wechatLogin(String openid) {
        GetApi getApi = new GetApi();
        getApi.wechatLogin(openid, new DefaultHttpCallback<UserInfoResultModel>() {
            @Override
            public void onSuccess(String url, UserInfoResultModel resultModel, String msg, boolean isCache) {
                super.onSuccess(url, resultModel, msg, isCache);
                //保存用户id到preference文件中
                MySharedPreferencesMgr.setString("sp_userid", resultModel.getResult().getId());
                //保存用户信息
                MySharedPreferencesMgr.setString("sp_usercontent", new Gson().toJson(resultModel.getResult()));
                ToastUtils.getInstance().showToast("登录成功！");
                // Login state is set in memory as well as stored, before the LoginEvent is posted,
                // so subscribers that read CommonUtil.isLogin or AppAplication.userBean already
                // see the user.
                CommonUtil.isLogin = true;
                AppAplication.userBean = resultModel.getResult();
                EventBus.getDefault().post(new LoginEvent("loginSuccess"));
            }

            @Override
            public void onFailure(Throwable ex, String _msg, String url) {
                super.onFailure(ex, _msg, url);
                // 该微信未注册：登录页提示注册或手机登录
                EventBus.getDefault().post(new LoginEvent("alertDialog"));
            }

            @Override
            public void onFinish(String s) {
                super.onFinish(s);
                // The screen closes here, after the login request ends, rather than in onSuccess
                // or onFailure.
                finish();
            }
        });
    }

    /**
     * A WeChat API answer without an openid (an error answer), a failed request or a cancelled one
     * closes the screen.
     */
    private abstract class WechatCallback implements Callback.CommonCallback<String> {
        abstract void onResult(Map map);

        @Override
        public void onSuccess(String result) {
            // Gson parses the JSON into a map. An answer that gives no map, or one with no openid
            // key such as WeChat's error answer, closes the screen instead of going on.
            Map map = new Gson().fromJson(result, Map.class);
            if (map == null || map.get("openid") == null) {
                finish();
            } else {
                onResult(map);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            finish();
        }

        @Override
        public void onCancelled(CancelledException cex) {
            finish();
        }

        /**
         * Nothing to do here, because the other callbacks each handle their own outcome.
         */
        @Override
        public void onFinished() {
        }
    }
}
