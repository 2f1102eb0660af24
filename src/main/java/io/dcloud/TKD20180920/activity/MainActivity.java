/*
 * Hosts the four-tab home screen, restores a saved user session from preferences, and runs startup
 * checks for updates and server availability. onCreate registers with EventBus, builds the tabs
 * with initTab, then checks the version. onResume moves guests off tabs 2 and 3, refreshes the
 * profile when logged in, and probes the server. Login state is shared through CommonUtil.isLogin
 * and AppAplication.userBean, which PasswordLoginActivity sets before posting loginSuccess; that
 * event makes this screen rebuild its tabs. The shown tab is kept in index and saved across
 * recreation.
 */
package io.dcloud.TKD20180920.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.framework.base.BaseActivity;
import com.framework.http.Http;
import com.framework.http.impl.DefaultHttpCallback;
import com.framework.utils.DialogUtils;
import com.framework.utils.MySharedPreferencesMgr;
import com.framework.utils.NetUtils;
import com.framework.utils.SystemUtil;
import com.framework.utils.Util;
import com.framework.view.HomeTabAdapter;
import com.framework.view.HomeTabGroup;
import com.google.gson.Gson;

import io.dcloud.TKD20180920.AppAplication;
import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.api.GetApi;
import io.dcloud.TKD20180920.bean.UserBean;
import io.dcloud.TKD20180920.constant.AppExitHelper;
import io.dcloud.TKD20180920.constant.BaseDialog;
import io.dcloud.TKD20180920.constant.CommonUtil;
import io.dcloud.TKD20180920.event.ChangeHomeTabEvent;
import io.dcloud.TKD20180920.event.LoginEvent;
import io.dcloud.TKD20180920.fragment.ClassifyFragment;
import io.dcloud.TKD20180920.fragment.GoodthingFragment;
import io.dcloud.TKD20180920.fragment.HomeFragment;
import io.dcloud.TKD20180920.fragment.MineFragment;
import io.dcloud.TKD20180920.resultmodel.UserInfoResultModel;
import io.dcloud.TKD20180920.resultmodel.VersionResultModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 *
 *  主页面
 *
 */

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {

    @ViewInject(R.id.tab_group_layout)
    HomeTabGroup tab_group_layout;
    private HomeTabAdapter tabAdapter;
    /**
     * The four tab fragments in order home, classify, goodthing, mine; rebuilt on each initTab.
     */
    private List<Fragment> fragments;
    private AppExitHelper mAppExitHelper;
    private DownloadBuilder builder;

    /**
     * Index of the shown tab, 0 to 3, updated by the tab listener and saved in
     * onSaveInstanceState.
     */
    int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registEventBus();

        mAppExitHelper = new AppExitHelper(this);

        initTab();
        checkVersion();
    }

    private void initTab() {

        // The flag starts false and turns true only if a stored user parses, so a login that set
        // the flag without writing sp_usercontent would be reset to logged out here.
        CommonUtil.isLogin = false;
        String spUserContent = MySharedPreferencesMgr.getString("sp_usercontent", "");
        UserBean bean = new Gson().fromJson(spUserContent, UserBean.class);
        // Both a non-empty stored string and a parsed bean are required before the session is
        // restored into AppAplication.userBean.
        if (Util.isNotEmpty(spUserContent) && bean != null) {
            CommonUtil.isLogin = true;
            AppAplication.userBean = bean;//用户数据结构体
            //1.第一次进入时调用
            //登陆后进入fragment
            initMainFragments();
        }
        // Guests get the same four fragments, so fragments is filled on either path before the
        // adapter below reads it.
        if (!CommonUtil.isLogin) {
            initMainFragments();
        }

        //2.创建Tab适配器
        tabAdapter = new HomeTabAdapter(this, fragments, R.id.frame_content, tab_group_layout, 0);
        //3.设置切换监听
        tabAdapter.setOnRgsExtraCheckedChangedListener(new HomeTabAdapter.OnRgsExtraCheckedChangedListener() {
            @Override
            public void OnRgsExtraCheckedChanged(ViewGroup view, int checkedId, int index) {
                super.OnRgsExtraCheckedChanged(view, checkedId, index);
                // Each switch broadcasts the tab's name as a LoginEvent. Tabs 2 and 3 also open
                // LoginActivity for guests; the tab stays selected until onResume moves it back.
                MainActivity.this.index = index;//Tab切换
                switch (index) {
                    case 0:
                        EventBus.getDefault().post(new LoginEvent("main"));
                        break;
                    case 1:
                        EventBus.getDefault().post(new LoginEvent("classify"));
                        break;
                    case 2:
                        EventBus.getDefault().post(new LoginEvent("goodthing"));
                        if (!CommonUtil.isLogin) {
                            startActivity(new Intent(mContext, LoginActivity.class));
                        }
                        break;
                    case 3:
                        EventBus.getDefault().post(new LoginEvent("mine"));
                        if (!CommonUtil.isLogin) {
                            startActivity(new Intent(mContext, LoginActivity.class));
                        }
                        break;
                }
            }
        });
        // After a rebuild, a guest is put back on tab 0 if the new adapter shows another tab.
        if (!CommonUtil.isLogin) {
            if (tabAdapter.getCurrentTab() != 0) {
                index = 0;
                tabAdapter.setShowTab(index);
            }

        }
    }

    //获取用户资料信息
    private void getUserInfo() {
        // Offline, nothing is requested and the cached bean stays. It reads the invitation code
        // from AppAplication.userBean, so onResume calls it only while isLogin is true.
        if (NetUtils.isOnline()) {
            GetApi getApi = new GetApi();
            String invitationCode = AppAplication.userBean.getInvitationCode();
            getApi.getUserInfo(invitationCode, new DefaultHttpCallback<UserInfoResultModel>() {
                @Override
                public void onSuccess(String result, UserInfoResultModel resultModel, String url, boolean isCache) {
                    super.onSuccess(result, resultModel, url, isCache);
                    // The fresh profile replaces both the in-memory bean and the sp_usercontent
                    // copy, so the next initTab restores the updated data.
                    UserBean userBean = resultModel.getResult();
                    AppAplication.userBean = userBean;
                    MySharedPreferencesMgr.setString("sp_usercontent", new Gson().toJson(userBean));
                }

                @Override
                public void onFailure(Throwable ex, String _msg, String url) {
                    super.onFailure(ex, _msg, url);
                    showToast(_msg);
                }

                @Override
                public void onFinish(String url) {
                    super.onFinish(url);
                    DialogUtils.dismiss();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tabs 2 and 3 open LoginActivity for guests. If the user comes back still logged out, the
        // screen returns to tab 0 instead of staying on those tabs.
        if (!CommonUtil.isLogin) {
            if (tabAdapter.getCurrentTab() == 3) {
                index = 0;
                tabAdapter.setShowTab(index);
            }

        }
        if (!CommonUtil.isLogin) {
            if (tabAdapter.getCurrentTab() == 2) {
                index = 0;
                tabAdapter.setShowTab(index);
            }

        }

        if (CommonUtil.isLogin) {
            getUserInfo();
        }
        // Runs on every resume, logged in or not.
        getAppInfo();
    }

    /*
        获取APP信息，返回404时跳转到默认页面
     */
    private void getAppInfo(){
        String url=Http.HTTP_URL + "/home/index/getJson";
        RequestParams params=new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Only a body of exactly 404 acts: DefaultActivity is started and this screen
                // finishes. Any other body, error or cancellation leaves the screen as it is.
                if(result.equals("404")){
                    Intent intent=new Intent(mContext, DefaultActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void initMainFragments() {
        // For each tab, a fragment the FragmentManager already holds under the tag is reused, and
        // a new one is created only when none is found. The order of the four blocks fixes the tab
        // indexes 0 to 3.
        fragments = new ArrayList<>();
        {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("homeFragment");
            if (fragment == null) {
                fragment = new HomeFragment();
            }
            fragments.add(fragment);
        }
        {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("classifyFragment");
            if (fragment == null) {
                fragment = new ClassifyFragment();
            }
            fragments.add(fragment);
        }
        {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("goodthingFragment");
            if (fragment == null) {
                fragment = new GoodthingFragment();
            }
            fragments.add(fragment);
        }
        {

            Fragment fragment = getSupportFragmentManager().findFragmentByTag("mineFragment");
            if (fragment == null) {
                fragment = new MineFragment();
            }
            fragments.add(fragment);
        }
    }

    /**
     * Posted by PasswordLoginActivity after it has written sp_usercontent. initTab then re-reads
     * that preference and rebuilds the fragments and the adapter. No thread mode is given, so the
     * event is delivered on the posting thread.
     */
    @Subscribe
    public void onLoginSuccessRefresh(LoginEvent eventMsg) {
        LogUtil.i("MainActivity 138 onLoginSuccessRefresh");
        if (eventMsg.getData().equalsIgnoreCase("loginSuccess")) {
            CommonUtil.isLogin = true;
            initTab();
        }
    }

    @Subscribe
    public void onTabChangedEvent(ChangeHomeTabEvent event) {
        // Lets other code choose the shown tab by posting ChangeHomeTabEvent with its index.
        tabAdapter.setShowTab(event.index);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The helper's return value decides whether the key is consumed; the superclass never sees
        // the key.
        return mAppExitHelper.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("index", index);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this after onCreate, so tabAdapter already exists when the saved tab is
        // shown again.
        index = savedInstanceState.getInt("index");
        tabAdapter.setShowTab(index);
    }

    //下载最新版本
    private void sendRequest(String downloadUrl, String msg) {

        // Builds a download-only mission with a fixed title; the URL and text come from the
        // version check.
        UIData uiData = UIData.create();
        uiData.setTitle("版本升级");
        uiData.setDownloadUrl(downloadUrl);
        uiData.setContent(msg);
        builder = AllenVersionChecker
                .getInstance()
                .downloadOnly(uiData);

        builder.setShowDownloadFailDialog(false);//不显示下载失败提示
        builder.setForceRedownload(true);//强制重新下载
        builder.setSilentDownload(true);//静默下载（无进度条）
        // Replaces the library's update dialog with the layout from createCustomDialogOne.
        builder.setCustomVersionDialogListener(createCustomDialogOne());

        builder.executeMission(mContext);
    }

    private CustomVersionDialogListener createCustomDialogOne() {
        // The dialog text is the content set on the UIData in sendRequest, which is the server's
        // describe text.
        return (context, versionBundle) -> {
            BaseDialog baseDialog = new BaseDialog(context, R.style.Theme_Light_FullScreenDialogAct, R.layout.view_down_app);
            TextView textView = baseDialog.findViewById(R.id.tv_msg);
            textView.setText(versionBundle.getContent());
            return baseDialog;
        };
    }

    //版本升级检测
    private void checkVersion() {
        if (NetUtils.isOnline()) {
            GetApi getApi = new GetApi();
            // Sends the installed version name. Only a result with code "1" starts sendRequest
            // with its url and describe; a null result or any other code does nothing.
            getApi.checkVersion(SystemUtil.getVersionMame(mContext), new DefaultHttpCallback<VersionResultModel>() {
                @Override
                public void onSuccess(String result, VersionResultModel resultModel, String url, boolean isCache) {
                    super.onSuccess(result, resultModel, url, isCache);
                    Log.e("TAG", "检测版本=>" + new Gson().toJson(resultModel));
                    if (resultModel.getResult() != null) {
                        if (resultModel.getResult().getCode().equals("1")) {
                            sendRequest(resultModel.getResult().getUrl(), resultModel.getResult().getDescribe());
                        }
                    }
                }

                @Override
                public void onFailure(Throwable ex, String _msg, String url) {
                    super.onFailure(ex, _msg, url);
                }

                @Override
                public void onFinish(String url) {
                    super.onFinish(url);
                }
            });
        }

    }
}
