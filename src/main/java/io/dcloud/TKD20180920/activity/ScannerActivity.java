/*
 * Shows a QR-code scanner fragment, using the custom my_camera layout, inside the fl_my_container
 * view. When a code decodes, the text after its first "=" is returned as result_string with
 * RESULT_OK and the screen closes. A failed analysis does nothing and leaves the screen open.
 */
package io.dcloud.TKD20180920.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.framework.base.BaseActivity;
import com.framework.view.HeaderLayout;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import io.dcloud.TKD20180920.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_scanner)
public class ScannerActivity extends BaseActivity {
    @ViewInject(R.id.header_layout)
    HeaderLayout headerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headerLayout.setOnLeftImageViewClickListener(new HeaderLayout.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        /**
         * 执行扫面Fragment的初始化操作
         */
        CaptureFragment captureFragment = new CaptureFragment();
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);
        captureFragment.setAnalyzeCallback(analyzeCallback);
        /**
         * 替换我们的扫描控件
         */
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
    }

    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            // Keeps the text after the first "="; for example "x?code=AB12" yields "AB12", and a
            // result with no "=" makes indexOf return -1, so the whole string is kept.
            String id = result.substring(result.indexOf("=")+1);
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 1);
            bundle.putString("result_string", id);
            resultIntent.putExtras(bundle);
            ScannerActivity.this.setResult(RESULT_OK, resultIntent);
            ScannerActivity.this.finish();

        }

        @Override
        public void onAnalyzeFailed() {


        }
    };

}
