/*
 * Shows a paged product list for a category id and header title passed in the intent.
 * Pull-to-refresh and sort taps reset minId to 1, while load-more keeps the current value. getData
 * sends sort, id, minId and back to the API, replaces the list for page 1 or appends to it for
 * later pages, and advances minId after each non-empty page. Three sort headers each cycle their
 * own codes, reset the other two arrows, and share a single sort field, so only one sort is active
 * at a time. Tapping an item opens its detail page when logged in, otherwise the login screen.
 */
package io.dcloud.TKD20180920.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.framework.base.BaseActivity;
import com.framework.http.impl.DefaultHttpCallback;
import com.framework.utils.DialogUtils;
import com.framework.utils.NetUtils;
import com.framework.utils.StatusBarUtil;
import com.framework.utils.Util;
import com.framework.view.HeaderLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.adapter.GoodsListAdapter;
import io.dcloud.TKD20180920.api.GetApi;
import io.dcloud.TKD20180920.bean.ProductBean;
import io.dcloud.TKD20180920.constant.CommonUtil;
import io.dcloud.TKD20180920.resultmodel.ProductResultModel;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_product_list)
public class ProductListActivity extends BaseActivity {

    @ViewInject(R.id.header_layout)
    HeaderLayout            headerLayout;

    @ViewInject(R.id.refreshlayout)
    TwinklingRefreshLayout  refreshlayout;

    @ViewInject(R.id.recyclerView)
    RecyclerView            recyclerView;

    @ViewInject(R.id.tv_price)
    TextView                tv_price;

    @ViewInject(R.id.tv_tuiguang)
    TextView                tv_tuiguang;

    @ViewInject(R.id.tv_xiaoliang)
    TextView                tv_xiaoliang;

    GoodsListAdapter        mAdapter;

    /**
     * Both values are overwritten in onCreate from the intent extras; they become null if the
     * activity starts without those extras.
     */
    private String          title = "商品列表";
    private String          id = "";
    /**
     * Sort code sent with every request; "" means no sort is selected.
     */
    private String          sort = "";

    /**
     * Page number to request next, starting at 1; back is passed unchanged with every request.
     */
    private int             minId = 1;
    private String          back = "20";

    /**
     * Starts this screen with the extras that onCreate reads.
     */
    public static void goPage(Context context, String id, String title) {
        Intent intent = new Intent(context, ProductListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);

            StatusBarUtil.setStatusBarColor(ProductListActivity.this, R.color.white);
        }

        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");

        initView();
        initData();
    }

    private void initView() {

        headerLayout.setLeftCenter(new HeaderLayout.OnLeftClickListener() {
            @Override
            public void onClick() {
                ProductListActivity.this.finish();
            }
        }, title);

        // The adapter is created only once, and the layout manager is attached at the same time.
        if (mAdapter == null) {
            mAdapter = new GoodsListAdapter(mContext);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
        }

        refreshlayout.setEnableLoadmore(true);
        refreshlayout.setEnableRefresh(true);
        refreshlayout.setAutoLoadMore(true);
        refreshlayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);

                // Refresh restarts at page 1 so the reply replaces the list, and it turns
                // load-more back on for the refresh layout.
                minId = 1;
                getData();
                refreshLayout.setEnableLoadmore(true);

            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);

                // Requests the page held in minId, which the last non-empty reply advanced.
                getData();
            }
        });

        recyclerView.setAdapter(mAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The login check runs on each tap, so logging in elsewhere takes effect without
                // rebuilding the list.
                if (CommonUtil.isLogin) {
                    final ProductBean productBean = (ProductBean) adapter.getItem(position);

                    if (productBean != null) {
                        Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                        intent.putExtra("itemId", productBean.getNumIid());
                        startActivity(intent);
                    }
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });
    }

    @Event(value = { R.id.layout_xiaoliang, R.id.layout_tuiguang, R.id.layout_price })
    private void onViewClicked(View view) {

        // Default, up and down arrow drawables for the three sort headers.
        Drawable drawableDef = getResources().getDrawable(R.mipmap.ic_style1);
        Drawable drawableUp = getResources().getDrawable(R.mipmap.ic_style2);
        Drawable drawableDown = getResources().getDrawable(R.mipmap.ic_style3);

        switch (view.getId()){
            case R.id.layout_price:

                tv_xiaoliang.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDef, null);
                tv_tuiguang.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDef, null);
                // Price cycles "" to "4" to "5" to "". If another column's code is active, for
                // example "0", the else branch starts price at "4".
                if (sort.equalsIgnoreCase("4")) {
                    sort = "5";
                    tv_price.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableUp, null);
                } else if (sort.equalsIgnoreCase("5")) {
                    sort = "";
                    tv_price.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDef, null);
                } else {
                    sort = "4";
                    tv_price.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDown, null);
                }

                // A new sort restarts at page 1 so the sorted reply replaces the current list.
                minId = 1;
                getData();
                break;

            case R.id.layout_tuiguang:

                tv_price.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDef, null);
                tv_xiaoliang.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDef, null);
                // This header cycles "" to "3" to "2" to "".
                if (sort.equalsIgnoreCase("3")) {
                    sort = "2";
                    tv_tuiguang.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableUp, null);
                } else if (sort.equalsIgnoreCase("2")) {
                    sort = "";
                    tv_tuiguang.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDef, null);
                } else {
                    sort = "3";
                    tv_tuiguang.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDown, null);
                }

                minId = 1;
                getData();
                break;

            case R.id.layout_xiaoliang:

                tv_price.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDef, null);
                tv_tuiguang.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDef, null);
                // This header cycles "" to "0" to "6" to "", and any other header's code leads to
                // "0".
                if (sort.equalsIgnoreCase("0")) {
                    sort = "6";
                    tv_xiaoliang.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableUp, null);
                } else if (sort.equalsIgnoreCase("6")) {
                    sort = "";
                    tv_xiaoliang.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDef, null);
                } else {
                    sort = "0";
                    tv_xiaoliang.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDown, null);
                }

                minId = 1;
                getData();
                break;
        }
    }

    private void initData() {
        getData();
    }

    private void getData() {

        if (NetUtils.isOnline()) {
            // The blocking dialog also appears for pull-to-refresh and load-more requests.
            DialogUtils.showProgressDialogWithMessage(mContext, "加载中");

            GetApi getApi = new GetApi();
            getApi.getSearchBySecondFqcat(sort, id, minId, back, new DefaultHttpCallback<ProductResultModel>() {
                @Override
                public void onSuccess(String result, ProductResultModel model, String url, boolean isCache) {
                    super.onSuccess(result, model, url, isCache);
                    // Both spinners are stopped whichever gesture, or none, started the request.
                    refreshlayout.finishRefreshing();
                    refreshlayout.finishLoadmore();

                    // An empty page ends load-more and leaves minId unchanged. An empty reply on
                    // page 1 empties the list.
                    if(Util.isEmpty(model.getResult())){
                        if (minId == 1) {
                            mAdapter.setNewData(null);
                        }
                        mAdapter.loadMoreComplete();
                        mAdapter.loadMoreEnd();
                    }else{
                        // Page 1 replaces the list and later pages append. With minId 3, the reply
                        // is appended and minId becomes 4.
                        if (minId == 1) {
                            mAdapter.setNewData(model.getResult());
                        } else {
                            mAdapter.addData(model.getResult());
                        }

                        // Advances only after a non-empty page, so a later retry asks for the same
                        // page again.
                        minId++;
                        mAdapter.loadMoreComplete();
                    }
                }

                @Override
                public void onFailure(Throwable t, String msg, String url) {
                    super.onFailure(t, msg, url);
                    // minId is left unchanged, so the next load-more repeats the failed page.
                    refreshlayout.finishRefreshing();
                    refreshlayout.finishLoadmore();
                    showToast(msg);
                }

                @Override
                public void onFinish(String url) {
                    super.onFinish(url);
                    DialogUtils.dismiss();
                }
            });

        } else {
            // Offline, the spinners are stopped here because no callback will run to stop them.
            refreshlayout.finishRefreshing();
            refreshlayout.finishLoadmore();
            showToast(getString(R.string.error_network));
        }
    }
}
