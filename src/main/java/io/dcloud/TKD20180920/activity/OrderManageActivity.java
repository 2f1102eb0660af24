/*
 * Order list screen that shows one UserOrderListFragment per order filter in a ViewPager linked to
 * a tab strip. onCreate reads the userId extra, sets the header's back arrow and title, and then
 * builds the pages in setPager.
 */
package io.dcloud.TKD20180920.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.androidkun.xtablayout.XTabLayout;
import com.framework.adapter.MyFragmentPageAdapter;
import com.framework.base.BaseActivity;
import com.framework.utils.StatusBarUtil;
import com.framework.view.HeaderLayout;

import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.fragment.UserOrderListFragment;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_order_manage)
public class OrderManageActivity extends BaseActivity {
    @ViewInject(R.id.header_layout)
    HeaderLayout headerLayout;
    @ViewInject(R.id.tablayout)
    XTabLayout tablayout;
    @ViewInject(R.id.viewPager)
    ViewPager viewPager;

    String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            StatusBarUtil.setStatusBarColor(OrderManageActivity.this, R.color.white);
        }

        // getStringExtra returns null when the caller sent no userId, and that value is passed to
        // every page as is.
        userId = getIntent().getStringExtra("userId");

        headerLayout.setLeftImage(R.mipmap.ic_back);
        headerLayout.setLeftCenter(new HeaderLayout.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        }, "我的订单");
        setPager();
    }

    private void setPager() {
        ArrayList<String> headers = new ArrayList<>();
        headers.add("全部");
        headers.add("已付款");
        headers.add("已收货");
        headers.add("已失效");
        ArrayList<Fragment> list = new ArrayList<>();
        // Page i gets filter code i and title i. The first page uses an empty code, so headers and
        // this list must keep the same length and order.
        list.add(new UserOrderListFragment("", userId));
        list.add(new UserOrderListFragment("12", userId));
        list.add(new UserOrderListFragment("3", userId));
        list.add(new UserOrderListFragment("13", userId));
        MyFragmentPageAdapter myFragmentPageAdapter = new MyFragmentPageAdapter(getSupportFragmentManager(), list);
        myFragmentPageAdapter.setTitleList(headers);
        viewPager.setAdapter(myFragmentPageAdapter);
        // A limit equal to the page count, here 4, keeps every created page attached, so switching
        // tabs does not destroy their views.
        viewPager.setOffscreenPageLimit(list.size());
        // The tab labels come from the title list set on the adapter.
        tablayout.setupWithViewPager(viewPager);
    }
}
