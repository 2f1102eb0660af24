/*
 * Shows a server-chosen splash image for three seconds, then opens the guide page on first start
 * or the main screen, and finishes itself. onCreate asks for storage and phone-state permissions,
 * but continues into afterOnCreate whether they are granted or denied. afterOnCreate finishes
 * early when a launcher start lands on top of an existing task; otherwise it requests the splash
 * images, binds one and posts delayed message 0 to handler. A failed request goes straight to
 * MainActivity. onDestroy clears pending messages so a finished splash starts nothing.
 */
package io.dcloud.TKD20180920.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.framework.base.BaseActivity;
import com.framework.http.impl.DefaultHttpCallback;
import com.framework.utils.MySharedPreferencesMgr;
import com.framework.utils.Util;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;

import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.api.GetApi;
import io.dcloud.TKD20180920.resultmodel.ImageResultModel;

import org.xutils.common.util.LogUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.activity_splash)
public class SplashActivity extends BaseActivity {

    /**
     * hasPermission and requestPermission take this whole set together.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
    }; // 具体 Permission

    ImageOptions options = new ImageOptions.Builder()
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setConfig(Bitmap.Config.ARGB_8888)
            .setUseMemCache(true)
            .build();

    /**
     * Stays empty when the result list is empty.
     */
    String imgUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!PermissionsUtil.hasPermission(this, PERMISSIONS)) {
            PermissionsUtil.requestPermission(this, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    //用户给予了所需权限
                    afterOnCreate();
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                    //用户拒绝了所需权限
                    for (int i = 0; i < permissions.length; i++) {
                        LogUtil.i("StartPermission:" + i + " >" + permissions[i]);
                    }
                    afterOnCreate();
                }
            }, PERMISSIONS, false, null);
        } else {
            //用户已经拥有所需权限
            afterOnCreate();
        }
    }

    private void afterOnCreate() {

        // A launcher MAIN intent on an activity that is not the task root means the app is already
        // running below, so the splash finishes and the existing task is shown.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        new GetApi().getSplashImage("1",
                new DefaultHttpCallback<ImageResultModel>() {

                    @Override
                    public void onSuccess(String result, ImageResultModel model, String url, boolean isCache) {
                        super.onSuccess(result, model,url, isCache);

                        // Takes the first entry, in list order, whose imgSize starts with "720" or
                        // "1080"; for ["1080x1920", "720x1280"] the 1080 entry wins.
                        for(int i=0; i<model.getResult().size(); i++){
                            if(model.getResult().get(i).getImgSize().startsWith("720")){
                                imgUrl = model.getResult().get(i).getImgUrl();
                                break;
                            }else if(model.getResult().get(i).getImgSize().startsWith("1080")){
                                imgUrl = model.getResult().get(i).getImgUrl();
                                break;
                            }
                        }
                        // 没有匹配尺寸时使用第一张图
                        if(Util.isEmpty(imgUrl) && model.getResult().size() > 0)
                            imgUrl = model.getResult().get(0).getImgUrl();

                        x.image().bind((ImageView) findViewById(R.id.iv_splash), imgUrl, options);
                        // The three-second delay starts once the bind is requested, whether or not
                        // the image has loaded.
                        handler.sendEmptyMessageDelayed(0, 3000);
                    }

                    @Override
                    public void onFinish(String url) {
                        super.onFinish(url);
                    }

                    @Override
                    public void onFailure(Throwable ex, String msg, String url) {
                        super.onFailure(ex, msg, url);
                        startActivity(new Intent(mContext, MainActivity.class));
                        finish();
                    }
                });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The "first_appstart" flag defaults to true, so the guide opens until a
                    // stored false exists.
                    boolean isAppFirstStart = MySharedPreferencesMgr.getBoolean("first_appstart", true);
                    if (isAppFirstStart) {// 初次启动该app 进入引导页
                        startActivity(new Intent(mContext, AppGuidePageActivity.class));
                    } else {
                        // 进入主页面
                        startActivity(new Intent(mContext, MainActivity.class));
                    }
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending message 0 so a destroyed splash does not start another activity.
        handler.removeCallbacksAndMessages(null);
    }
}
