/*
 * Shows a paged, sortable product list for a search keyword taken from the launching Intent. The
 * "type" extra picks the request method: "0" uses getHdkSuperSearch and anything else uses
 * getMaterialOptionalRequest, and every trigger repeats that same branch (first open, coupon
 * toggle, sort tap, pull to refresh, load more). All requests read the shared fields pageNum,
 * size, sort and isCoupon. A trigger that starts a new query first sets pageNum back to 1, while
 * load more leaves it alone so the next page is fetched.
 */
package io.dcloud.TKD20180920.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.framework.base.BaseActivity;
import com.framework.http.impl.DefaultHttpCallback;
import com.framework.utils.DialogUtils;
import com.framework.utils.NetUtils;
import com.framework.utils.StatusBarUtil;
import com.framework.utils.Util;
import com.framework.view.HeaderLayout;
import com.framework.view.ToggleButton;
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

@ContentView(R.layout.activity_search_result)
public class SearchResultActivity extends BaseActivity {

    @ViewInject(R.id.header_layout)
    HeaderLayout headerLayout;

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.layout_nodata)
    RelativeLayout layout_nodata;
    @ViewInject(R.id.refreshlayout)
    TwinklingRefreshLayout refreshlayout;

    //销量 tv_xiaoliang
//价格：tv_price
//综合：tv_zonghe
//优惠券：tb_coupon
    @ViewInject(R.id.tv_xiaoliang)
    TextView tv_xiaoliang;
    @ViewInject(R.id.tv_price)
    TextView tv_price;
    @ViewInject(R.id.tv_zonghe)
    TextView tv_zonghe;
    @ViewInject(R.id.tb_coupon)
    ToggleButton tb_coupon;

    /**
     * Next page to request. It starts at 1, goes back to 1 whenever the query changes, and grows
     * by 1 only after a success with at least one item. Example: page 1 returns 10 items, so
     * pageNum becomes 2 and the next load more asks for page 2.
     */
    int pageNum = 1;
    /**
     * Page size sent with every request.
     */
    int size = 10;
    GoodsListAdapter mAdapter;
    boolean isCoupon = false;//是否有优惠券
    /**
     * The empty string is the unsorted state, reached again by a third tap on price or sales; "0"
     * is only set by the overall tab.
     */
    String sort = "";//排序方式：price_asc / price_des 价格；total_sales_asc / total_sales_des 销量；"0" 综合
    String keyWord="";
    String materialId="";
    /**
     * Overwritten in onCreate by the Intent's "type" extra.
     */
    String type="0";//跳转类型，"0" 走超级搜索，其它走物料搜索

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 23 and up, lays the content out under the status bar and asks for dark status bar
        // icons, which only that level supports, before the bar is tinted white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            //沉浸式状态栏
            StatusBarUtil.setStatusBarColor(this, R.color.white);
        }
        // The keyword becomes the header title in initView and is sent as the search term; type
        // must be read before the first request below.
        keyWord=getIntent().getStringExtra("keyword");
        type=getIntent().getStringExtra("type");
        // Must run before the first request, because the request callbacks use mAdapter and
        // refreshlayout.
        initView();
        if(type.equalsIgnoreCase("0")){
            getHdkSuperSearch();
        }else{
            getMaterialOptionalRequest();
        }
    }

    private void initView(){
        headerLayout.setLeftCenter(new HeaderLayout.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        },keyWord);
        // initView is only called from onCreate, so the adapter and its vertical layout manager
        // are created once.
        if(mAdapter==null){
            mAdapter=new GoodsListAdapter(mContext);
            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
            recyclerView.setLayoutManager(linearLayoutManager);
        }
        // Toggling coupons restarts the query at page 1 with the new filter and keeps the current
        // sort.
        tb_coupon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCoupon=isChecked;
                pageNum=1;
                if(type.equalsIgnoreCase("0")){
                    getHdkSuperSearch();
                }else{
                    getMaterialOptionalRequest();
                }
            }
        });
        //TwinklingRefreshLayout
        refreshlayout.setEnableLoadmore(true);
        // Both pull gestures start enabled; a failed first page later switches them off, and any
        // successful response switches them back on.
        refreshlayout.setEnableRefresh(true);
        // Auto load more calls onLoadMore when the list is scrolled near its end, without the user
        // pulling.
        refreshlayout.setAutoLoadMore(true);
        //设置监听器
        refreshlayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Load more keeps pageNum, which the last non-empty success already advanced, so
                // it requests the following page.
                if(type.equalsIgnoreCase("0")){
                    getHdkSuperSearch();
                }else{
                    getMaterialOptionalRequest();
                }
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Refresh restarts from page 1, so the success handler replaces the list with
                // setNewData instead of appending.
                pageNum=1;
                if(type.equalsIgnoreCase("0")){
                    getHdkSuperSearch();
                }else{
                    getMaterialOptionalRequest();
                }
                // Load more is re-enabled as soon as the request is sent, without waiting for its
                // result.
                refreshLayout.setEnableLoadmore(true);
            }
        });
        recyclerView.setAdapter(mAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Item taps need CommonUtil.isLogin. A logged-in tap passes the product's getNumIid value
        // as the "itemId" extra to the detail screen; otherwise the login screen opens instead and
        // the tapped item is not kept.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(CommonUtil.isLogin){
                    ProductBean bean=(ProductBean) adapter.getItem(position);
                    if(bean!=null){
                        Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                        intent.putExtra("itemId", bean.getNumIid());
                        startActivity(intent);
                    }
                }else {
                    startActivity(new Intent(mContext,LoginActivity.class));
                }
            }
        });
    }
    @Event({R.id.layout_price, R.id.layout_xiaoliang, R.id.layout_zonghe})
    private void onViewClicked(View view) {
        Drawable drawableDefault = getResources().getDrawable(R.mipmap.ic_style1);//默认
        Drawable drawableDesc = getResources().getDrawable(R.mipmap.ic_style2);//降序
        Drawable drawableAsc = getResources().getDrawable(R.mipmap.ic_style3);//升序
        switch (view.getId()) {
            case R.id.layout_price://价格排序
                // Only one of price and sales can be active, so the sales arrow goes back to
                // default and the overall label back to dark.
                tv_xiaoliang.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDefault, null);
                tv_zonghe.setTextColor(Color.parseColor("#151515"));
                // Price cycles on each tap: any other state gives price_asc (up icon), price_asc
                // gives price_des (down icon), and price_des gives "" (default icon). Example:
                // from total_sales_des, the first price tap gives price_asc.
                if (sort.equalsIgnoreCase("price_asc")) {
                    sort = "price_des";
                    tv_price.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDesc, null);
                } else if (sort.equalsIgnoreCase("price_des")) {
                    sort = "";
                    tv_price.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDefault, null);
                } else {
                    sort = "price_asc";
                    tv_price.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableAsc, null);
                }
                // Each sort change restarts from page 1 so the new order replaces the list.
                pageNum = 1;
                if (type.equalsIgnoreCase("0")) {
                    getHdkSuperSearch();
                } else {
                    getMaterialOptionalRequest();
                }
                break;
            case R.id.layout_xiaoliang://销量排序
                tv_price.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDefault, null);
                tv_zonghe.setTextColor(Color.parseColor("#151515"));
                // Sales follows the same three-step cycle as price, using total_sales_asc and
                // total_sales_des.
                if (sort.equalsIgnoreCase("total_sales_asc")) {
                    sort = "total_sales_des";
                    tv_xiaoliang.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDesc, null);
                } else if (sort.equalsIgnoreCase("total_sales_des")) {
                    sort = "";
                    tv_xiaoliang.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDefault, null);
                } else {
                    sort = "total_sales_asc";
                    tv_xiaoliang.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableAsc, null);
                }
                pageNum = 1;
                if (type.equalsIgnoreCase("0")) {
                    getHdkSuperSearch();
                } else {
                    getMaterialOptionalRequest();
                }
                break;
            case R.id.layout_zonghe://综合排序
                tv_xiaoliang.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDefault, null);
                tv_price.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDefault, null);
                // Tapping the overall tab while it is already active changes nothing and sends no
                // request. From any other state it sets "0", colours the label pink and reloads
                // from page 1.
                if(!sort.equalsIgnoreCase("0")){
                    sort="0";
                    tv_zonghe.setTextColor(getResources().getColor(R.color.pink));
                    pageNum = 1;
                    if (type.equalsIgnoreCase("0")) {
                        getHdkSuperSearch();
                    } else {
                        getMaterialOptionalRequest();
                    }
                }
                break;
        }
    }

    /**
     * When offline, no request is sent; the pull gestures are finished and a toast is shown.
     */
    private void getHdkSuperSearch() {
        if (NetUtils.isOnline()) {
            DialogUtils.showProgressDialogWithMessage(mContext, "加载中");
            // Sends pageNum, size, sort, isCoupon and keyWord; the progress dialog shown just
            // before is closed in onFinish.
            new GetApi().getHdkSuperSearch(pageNum, size,sort,isCoupon,keyWord, new DefaultHttpCallback<ProductResultModel>() {
                @Override
                public void onSuccess(String response, ProductResultModel result, String url, boolean isCache) {
                    super.onSuccess(response, result, url, isCache);
                    // Both pull spinners are stopped here and again in onFinish.
                    refreshlayout.finishRefreshing();
                    refreshlayout.finishLoadmore();
                    recyclerView.setVisibility(View.VISIBLE);
                    layout_nodata.setVisibility(View.GONE);
                    // A success re-enables the gestures that a failed first page turned off.
                    refreshlayout.setEnableRefresh(true);
                    refreshlayout.setEnableLoadmore(true);
                    // An empty result empties the list on page 1 and leaves the shown items as
                    // they are on later pages, marks loading as ended and does not advance
                    // pageNum, so the next load-more asks for the same page again.
                    if(Util.isEmpty(result.getResult())){
                        if(pageNum==1){
                            mAdapter.setNewData(null);
                        }
                        mAdapter.loadMoreComplete();
                        mAdapter.loadMoreEnd();
                    }else {
                        if(pageNum==1){
                            mAdapter.setNewData(result.getResult());
                        }else {
                            mAdapter.addData(result.getResult());
                        }
                        // Only a non-empty page advances pageNum.
                        pageNum++;
                        mAdapter.loadMoreComplete();
                    }
                }

                @Override
                public void onFailure(Throwable e, String msg, String url) {
                    super.onFailure(e, msg, url);
                    // A failed first page swaps the list for the no-data view and turns off both
                    // pull gestures until a request succeeds; any failure toasts its message.
                    if(pageNum==1){
                        recyclerView.setVisibility(View.GONE);
                        layout_nodata.setVisibility(View.VISIBLE);
                        refreshlayout.setEnableRefresh(false);
                        refreshlayout.setEnableLoadmore(false);
                    }
                    // On a later page the list stays as it was and pageNum is unchanged, so the
                    // next load more retries the same page.
                    showToast(msg);
                }
                @Override
                public void onFinish(String url) {
                    super.onFinish(url);
                    // Repeats the finish calls and closes the progress dialog that was opened
                    // before the request.
                    refreshlayout.finishRefreshing();
                    refreshlayout.finishLoadmore();
                    DialogUtils.dismiss();
                }

            });
        } else {
            refreshlayout.finishRefreshing();
            refreshlayout.finishLoadmore();
            showToast(getString(R.string.error_network));
        }
    }

    /**
     * Same flow as getHdkSuperSearch, including the offline branch, but calls the material
     * request, which also receives materialId.
     */
    private void getMaterialOptionalRequest() {
        if (NetUtils.isOnline()) {
            DialogUtils.showProgressDialogWithMessage(mContext, "加载中...");
            new GetApi().getMaterialOptionalRequest(pageNum, size,sort,isCoupon,keyWord,materialId, new DefaultHttpCallback<ProductResultModel>() {
                @Override
                public void onSuccess(String response, ProductResultModel result, String url, boolean isCache) {
                    super.onSuccess(response, result, url, isCache);
                    refreshlayout.finishRefreshing();
                    refreshlayout.finishLoadmore();
                    recyclerView.setVisibility(View.VISIBLE);
                    layout_nodata.setVisibility(View.GONE);
                    refreshlayout.setEnableRefresh(true);
                    refreshlayout.setEnableLoadmore(true);
                    // Empty results clear the list only on page 1, and they end load more without
                    // advancing pageNum.
                    if(Util.isEmpty(result.getResult())){
                        if(pageNum==1){
                            mAdapter.setNewData(null);
                        }
                        mAdapter.loadMoreComplete();
                        mAdapter.loadMoreEnd();
                    }else {
                        if(pageNum==1){
                            mAdapter.setNewData(result.getResult());
                        }else {
                            mAdapter.addData(result.getResult());
                        }
                        pageNum++;
                        mAdapter.loadMoreComplete();
                    }
                }

                @Override
                public void onFailure(Throwable e, String msg, String url) {
                    super.onFailure(e, msg, url);
                    // As in the other request method, only a failed first page hides the list and
                    // disables both gestures.
                    if(pageNum==1){
                        recyclerView.setVisibility(View.GONE);
                        layout_nodata.setVisibility(View.VISIBLE);
                        refreshlayout.setEnableRefresh(false);
                        refreshlayout.setEnableLoadmore(false);
                    }
                    showToast(msg);
                }

                @Override
                public void onFinish(String url) {
                    super.onFinish(url);
                    refreshlayout.finishRefreshing();
                    refreshlayout.finishLoadmore();
                    DialogUtils.dismiss();
                }
            });
        } else {
            refreshlayout.finishRefreshing();
            refreshlayout.finishLoadmore();
            showToast(getString(R.string.error_network));
        }
    }
}
