/*
 * A plain screen that shows the activity_default layout and closes when the header's left image is
 * tapped; it loads no data and makes no requests.
 */
package io.dcloud.TKD20180920.activity;

import android.os.Bundle;

import com.framework.base.BaseActivity;
import com.framework.view.HeaderLayout;

import io.dcloud.TKD20180920.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_default)
public class DefaultActivity extends BaseActivity {

    @ViewInject(R.id.header_layout)
    HeaderLayout header_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The header's left image is the screen's only control; it ends the activity.
        header_layout.setOnLeftImageViewClickListener(new HeaderLayout.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

}
