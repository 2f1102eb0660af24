/*
 * Shows the signed-in user's share posters in an auto-playing banner and lets a tapped poster be
 * shared through a bottom dialog. onCreate wires the banner's click and image loading, then calls
 * getData. getData requests poster image URLs for the user's invitation code and refills mList
 * before handing it to the banner. The banner's image loader reads mList by position, so mList
 * must hold the same items as the banner data. Three help buttons open WebViewActivity with a
 * title and a link.
 */
package io.dcloud.TKD20180920.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.framework.base.BaseActivity;
import com.framework.http.impl.DefaultHttpCallback;
import com.framework.utils.DialogUtils;
import com.framework.utils.NetUtils;
import com.framework.utils.StatusBarUtil;
import com.framework.view.HeaderLayout;
import com.stx.xhb.xbanner.XBanner;

import io.dcloud.TKD20180920.AppAplication;
import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.api.GetApi;
import io.dcloud.TKD20180920.bean.ImageBean;
import io.dcloud.TKD20180920.constant.ShareUtils;
import io.dcloud.TKD20180920.resultmodel.PosterResultModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_share)
public class ShareActivity extends BaseActivity {

    @ViewInject(R.id.header_layout)
    HeaderLayout header_layout;
    @ViewInject(R.id.xbanner)
    XBanner xbanner;

    List<ImageBean> mList=new ArrayList<>();
    Dialog dialog=null;
    ShareUtils shareUtils=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            //沉浸式状态栏
            StatusBarUtil.setStatusBarColor(this, R.color.white);
        }

        header_layout.setOnLeftImageViewClickListener(new HeaderLayout.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        // The tapped page's view is passed on, and the share dialog builds its ShareUtils from
        // that view.
        xbanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                showShareDialog(view);
            }
        });
        // Loads each page's image with Glide from mList at the same position. This relies on
        // getData passing mList itself to setBannerData, so the positions match.
        xbanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                Glide.with(mContext).load(mList.get(position).getImgUrl()).crossFade().into((ImageView) view);
            }
        });
        getData();
    }

    private void getData(){
        // The invitation code is read from the user stored on the application object before the
        // network check, so it is read whether or not the device is online.
        String code=AppAplication.getInstance().getUserBean().getInvitationCode();
        if (NetUtils.isOnline()) {
            DialogUtils.showProgressDialogWithMessage(mContext, "加载中");
            new GetApi().getSharePoster(code,new DefaultHttpCallback<PosterResultModel>() {
                @Override
                public void onSuccess(String response, PosterResultModel result, String url, boolean isCache) {
                    super.onSuccess(response, result, url, isCache);
                    Log.e("BB","size=>"+result.getResult().size());
                    // Clears before refilling so a repeated load replaces the posters instead of
                    // appending; each returned URL string becomes one ImageBean.
                    mList.clear();
                    for(int i=0;i<result.getResult().size();i++){
                        ImageBean bean=new ImageBean();
                        bean.setImgUrl(result.getResult().get(i));
                        mList.add(bean);
                    }
                    xbanner.setBannerData(mList);
                    // Autoplay starts once data exists; onResume also starts it, so autoplay runs
                    // whether the data arrives before or after the screen resumes.
                    xbanner.startAutoPlay();
                }

                @Override
                public void onFailure(Throwable e, String msg, String url) {
                    super.onFailure(e, msg, url);
                    // Failures only show a toast, and the banner keeps whatever it showed before.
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
    protected void onResume() {
        super.onResume();
        xbanner.startAutoPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping here and starting in onResume keeps the banner from cycling while the screen is
        // not visible.
        xbanner.stopAutoPlay();
    }

    @Event({R.id.iv_register_info,R.id.iv_ios_download,R.id.iv_android_download})
    private void onViewClicked(View v){
        // One Intent is built up front, and only the tapped button's title and link are added
        // before it is started.
        Intent intent=new Intent(mContext,WebViewActivity.class);
        switch (v.getId()){
            case R.id.iv_register_info://注册流程
                intent.putExtra("title","注册流程");
                intent.putExtra("link","http://help.example/H5/all/help.html?name=reset");
                startActivity(intent);
                break;
            case R.id.iv_ios_download://IOS
                intent.putExtra("title","IOS下载介绍");
                intent.putExtra("link","http://help.example/H5/all/help.html?name=iosdown");
                startActivity(intent);
                break;
            case R.id.iv_android_download://Android
                intent.putExtra("title","Android下载介绍");
                intent.putExtra("link","http://help.example/H5/all/help.html?name=androiddown");
                startActivity(intent);
                break;
        }
    }

    // 分享按钮代码
    private void showShareDialog(View view) {
        // Every tap builds a new dialog and a new ShareUtils and stores them in the fields,
        // replacing the previous ones; the click listeners read these fields.
        View outerView = LayoutInflater.from(this).inflate(R.layout.dialog_share_button, null);
        dialog = new Dialog(this, R.style.Theme_Light_FullScreenDialogAct);
        dialog.setContentView(outerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window win = dialog.getWindow();
        win.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.x = 0;
        // Setting y to the display height, with full width, wrap-content height and the window
        // animation, pushes the dialog to the bottom of the screen.
        lp.y = getWindowManager().getDefaultDisplay().getHeight();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(lp);
        // Touching outside the dialog closes it without sharing.
        dialog.setCanceledOnTouchOutside(true);
        LinearLayout lin_share_weixin = outerView.findViewById(R.id.lin_share_weixin);
        LinearLayout lin_share_pengyouquan = outerView.findViewById(R.id.lin_share_pengyouquan);

        shareUtils=new ShareUtils(mContext,"",view);

        lin_share_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option shares through ShareUtils and then closes the dialog.
                shareUtils.weixinShare();
                dialog.dismiss();
            }
        });
        lin_share_pengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareUtils.weixinShareZone();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
