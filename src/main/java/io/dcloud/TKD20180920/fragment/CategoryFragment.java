/*
 * Shows one product category as a page: a grid of up to eight sub-categories, a sort bar, and a
 * paged two-column product grid with pull-to-refresh and load-more. The category id comes from the
 * arguments under "fqcat". onActivityCreated wires adapters and listeners, and lazyLoad starts the
 * first fetch of sub-categories and products once the view exists and is visible. Paging state
 * lives in page and sort. Refresh, retry and the sort headers reset page to 1 before calling
 * getProductList, and each non-empty response advances it. A floating button returns the scroll
 * view to the top once it has scrolled past three header heights.
 */
package io.dcloud.TKD20180920.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.framework.base.LazyFragment;
import com.framework.http.impl.DefaultHttpCallback;
import com.framework.utils.NetUtils;
import com.framework.utils.StatusBarUtil;
import com.framework.utils.Util;
import com.framework.view.loadinghelper.LoadingHelperLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.activity.GoodsDetailActivity;
import io.dcloud.TKD20180920.activity.LoginActivity;
import io.dcloud.TKD20180920.activity.ProductListActivity;
import io.dcloud.TKD20180920.adapter.MainAdapter;
import io.dcloud.TKD20180920.adapter.SubCategoryAdapter;
import io.dcloud.TKD20180920.api.GetApi;
import io.dcloud.TKD20180920.bean.ProductBean;
import io.dcloud.TKD20180920.bean.SubCategoryBean;
import io.dcloud.TKD20180920.constant.CommonUtil;
import io.dcloud.TKD20180920.resultmodel.ProductCategoryResultModel;
import io.dcloud.TKD20180920.resultmodel.SubCategoryResultModel;
import io.dcloud.TKD20180920.view.IScrollViewListener;
import io.dcloud.TKD20180920.view.ObservableScrollView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_home_two)
public class CategoryFragment extends LazyFragment {
    @ViewInject(R.id.loading_layout)
    LoadingHelperLayout loading_layout;
    @ViewInject(R.id.tv_zonghe)
    TextView tv_zonghe;
    @ViewInject(R.id.tv_xiaoliang)
    TextView tv_xiaoliang;
    @ViewInject(R.id.tv_price)
    TextView tv_price;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Sub-category grid adapter, filled by getClassifyList and capped at eight entries.
     */
    SubCategoryAdapter menuAdapter;
    @ViewInject(R.id.rlv)
    RecyclerView rlv;
    private MainAdapter mainAdapter;
    @ViewInject(R.id.refreshlayout)
    TwinklingRefreshLayout refreshlayout;
    @ViewInject(R.id.iv_zhiding)
    ImageView iv_zhiding;
    @ViewInject(R.id.scrollView)
    ObservableScrollView scrollView;
    @ViewInject(R.id.layout_screen)
    LinearLayout layout_screen;

    private List<ProductBean> mList = new ArrayList<>();
    /**
     * Sort code sent with every product request; "" means no sort is chosen, and onViewClicked
     * moves it among "0" to "4".
     */
    private String sort = "";
    /**
     * Zero means not yet read; lazyLoad reads it again from the arguments in that case.
     */
    private int fqcat = 0;//分类id
    /**
     * Next page to request, starting at 1; getProductList raises it only after a non-empty
     * response, so an empty or failed load asks for the same page again.
     */
    private int page = 1;
    /**
     * Number of products asked for per request.
     */
    private int size = 20;
    /**
     * Header height in pixels from R.dimen.head_height; the scroll listener shows the back-to-top
     * button beyond three times this, e.g. past 150 px for a 50 px header.
     */
    private float head_height = 0f;

    /**
     * Sets the bundle as arguments only when it is non-null; onActivityCreated reads "fqcat" from
     * those arguments, so callers pass a bundle that holds it.
     */
    public static CategoryFragment newInstance(Bundle bundle) {
        CategoryFragment fragment = new CategoryFragment();
        if(bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * On API 23 and up, lays content out under the status bar with dark status-bar icons and
     * paints the bar white; older versions are left as they are. It runs from both onResume and
     * onActivityCreated, so the tint is applied again each time the fragment resumes.
     */
    public void initBarTint() {
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            StatusBarUtil.setStatusBarColor(getActivity(), R.color.white);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initBarTint();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initBarTint();

        // Read once here; lazyLoad reads it again if it is still zero.
        fqcat = getArguments().getInt("fqcat");
        head_height = getActivity().getResources().getDimension(R.dimen.head_height);

        // Four-column grid for the sub-category shortcuts; a tap opens ProductListActivity with
        // that sub-category's id and name.
        GridLayoutManager menuLayoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(menuLayoutManager);
        menuAdapter = new SubCategoryAdapter(mContext);
        recyclerView.setAdapter(menuAdapter);
        menuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SubCategoryBean subCategoryBean = (SubCategoryBean) adapter.getItem(position);
                if(subCategoryBean != null) {
                    ProductListActivity.goPage(mContext, subCategoryBean.getId(),subCategoryBean.getSonName());
                }
            }
        });

        // Two-column product grid backed by mList.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        rlv.setLayoutManager(layoutManager);
        mainAdapter = new MainAdapter(R.layout.item_choice_pro, mList);
        mainAdapter.openLoadAnimation();
        mainAdapter.setUpFetchEnable(true);
        refreshlayout.setEnableLoadmore(true);
        refreshlayout.setEnableRefresh(true);
        refreshlayout.setAutoLoadMore(true);
        // Load-more relies on page having been advanced by the previous successful load, while
        // refresh resets to page 1 and turns load-more back on.
        refreshlayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                getProductList();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);

                page = 1;
                getProductList();
                refreshLayout.setEnableLoadmore(true);
            }
        });
        rlv.setAdapter(mainAdapter);
        rlv.setItemAnimator(new DefaultItemAnimator());
        mainAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Product details need a signed-in user; otherwise the tap opens LoginActivity
                // instead.
                if(CommonUtil.isLogin) {
                    ProductBean productBean = (ProductBean) adapter.getItem(position);
                    if (productBean != null) {
                        Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                        intent.putExtra("itemId", productBean.getNumIid());
                        startActivity(intent);
                    }
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
        });

        // Retry reloads only the products from page 1, not the sub-category grid.
        loading_layout.setOnRetryClickListener(new LoadingHelperLayout.OnRetryClickListener() {
            @Override
            public void onRetryClicked(View v) {
                page = 1;
                loading_layout.showLoading("加载中...");
                getProductList();
            }
        });

        scrollView.setScrollViewListener(new IScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // y is the scroll offset in pixels; the button shows once y exceeds three header
                // heights and hides again below that.
                if(y > (head_height * 3)) {
                    iv_zhiding.setVisibility(View.VISIBLE);
                } else {
                    iv_zhiding.setVisibility(View.GONE);
                }
            }
        });

        iv_zhiding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_UP);// 滚动到顶部
                    }
                });
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // Runs only when the view exists and the fragment is visible; clearing both flags
        // afterwards keeps this guard false, so later visibility changes fetch nothing more.
        if(isViewCreated && isSupportVisible()) {
            loading_layout.showLoading("加载中...");
            if(fqcat == 0) {
                fqcat = getArguments().getInt("fqcat");
            }

            getClassifyList();
            getProductList();

            isViewCreated = false;
            currentVisibleState = false;
        }
    }

    /**
     * Fetches the sub-categories of fqcat; when offline, or if the request fails, the loading
     * layout shows an error instead.
     */
    private void getClassifyList() {
        if (NetUtils.isOnline()) {
            new GetApi().findByCid(fqcat+"", new DefaultHttpCallback<SubCategoryResultModel>() {
                @Override
                public void onSuccess(String response, SubCategoryResultModel model, String url, boolean isCache) {
                    super.onSuccess(response, model, url, isCache);

                    // The sort bar is revealed on any successful response, even one with no
                    // sub-categories.
                    layout_screen.setVisibility(View.VISIBLE);
                    if(model.getResult() != null && model.getResult().size() > 0) {
                        // More than seven entries are cut to the first eight, so a result of 12
                        // shows 8 and one of 7 shows all 7; a null or empty result leaves the grid
                        // unchanged.
                        if(model.getResult().size() > 7) {
                            menuAdapter.setNewData(model.getResult().subList(0, 8));
                        } else {
                            menuAdapter.setNewData(model.getResult());
                        }
                    }
                }

                @Override
                public void onFinish(String url) {
                    super.onFinish(url);
                }

                @Override
                public void onFailure(Throwable t, String message, String url) {
                    super.onFailure(t, message, url);
                    loading_layout.showError("错误，请刷新试试！");
                }
            });
        } else {
            loading_layout.showError(getString(R.string.error_network));
        }
    }

    /**
     * Requests page number page with size items, using fqcat and the current sort; the callback
     * decides whether the grid is replaced or extended.
     */
    private void getProductList() {
        if(NetUtils.isOnline()) {
            new GetApi().getProductList(fqcat,
                    page, size, sort,
                    new DefaultHttpCallback<ProductCategoryResultModel>() {
                        @Override
                        public void onSuccess(String response, ProductCategoryResultModel model, String url, boolean isCache) {
                            super.onSuccess(response, model, url, isCache);

                            // Stops both the refresh and the load-more indicator, whichever
                            // gesture started this request.
                            refreshlayout.finishRefreshing();
                            refreshlayout.finishLoadmore();

                            // An empty first page shows the no-data view.
                            if(page ==1 && Util.isEmpty(model.getResult())) {
                                loading_layout.showNoData(getString(R.string.error_nodata_normal));
                            }

                            // With an empty result the adapter is told that loading is done and
                            // nothing more is left, and page stays where it is.
                            if(Util.isEmpty(model.getResult())) {
                                mainAdapter.loadMoreComplete();
                                mainAdapter.loadMoreEnd();
                            } else {
                                // Page 1 replaces the grid (after a refresh, retry or sort change)
                                // and later pages append; page then advances, e.g. from 1 to 2
                                // after the first load.
                                if(page == 1) {
                                    mainAdapter.setNewData(model.getResult().getList());
                                } else {
                                    mainAdapter.addData(model.getResult().getList());
                                }
                                page++;
                                mainAdapter.loadMoreComplete();
                            }
                        }

                        @Override
                        public void onFinish(String url) {
                            super.onFinish(url);
                            loading_layout.showContent();
                        }

                        @Override
                        public void onFailure(Throwable t, String message, String url) {
                            super.onFailure(t, message, url);
                            // On failure only the indicators stop; page is unchanged, so the next
                            // load-more asks for the same page again.
                            refreshlayout.finishRefreshing();
                            refreshlayout.finishLoadmore();
                        }
                    });
        } else {
            loading_layout.showError(getString(R.string.error_network));
        }
    }

    /**
     * Handles taps on the three sort headers; each tap resets the other headers' arrows to
     * ic_style1 and, when the sort changes, requests products again from page 1.
     */
    @Event({R.id.layout_zonghe, R.id.layout_xiaoliang, R.id.layout_price})
    private void onViewClicked(View view) {
        Drawable drawableStyle1 = getResources().getDrawable(R.mipmap.ic_style1);
        Drawable drawableStyle2 = getResources().getDrawable(R.mipmap.ic_style2);
        Drawable drawableStyle3 = getResources().getDrawable(R.mipmap.ic_style3);
        switch (view.getId()) {
            // The default header sets sort to "0" and fetches again only when "0" is not already
            // set, so repeat taps just reset icons.
            case R.id.layout_zonghe:
                tv_xiaoliang.setCompoundDrawablesWithIntrinsicBounds( null, null, drawableStyle1, null);
                tv_price.setCompoundDrawablesWithIntrinsicBounds( null, null, drawableStyle1, null);
                if(!sort.equalsIgnoreCase("0")) {
                    sort = "0";
                    tv_zonghe.setTextColor(getResources().getColor(R.color.pink));
                    page = 1;
                    getProductList();
                }
                break;
            // Sales cycles from "3" (ic_style3) to "4" (ic_style2) and back to "" (ic_style1); any
            // other prior sort, including a price or default one, starts it at "3".
            case R.id.layout_xiaoliang:
                tv_price.setCompoundDrawablesWithIntrinsicBounds( null, null, drawableStyle1, null);
                tv_zonghe.setTextColor(0xFF151515);
                if(sort.equalsIgnoreCase("3")) {
                    sort = "4";
                    tv_xiaoliang.setCompoundDrawablesWithIntrinsicBounds( null, null, drawableStyle2, null);
                } else if(sort.equalsIgnoreCase("4")) {
                    sort = "";
                    tv_xiaoliang.setCompoundDrawablesWithIntrinsicBounds( null, null, drawableStyle1, null);
                } else {
                    sort = "3";
                    tv_xiaoliang.setCompoundDrawablesWithIntrinsicBounds( null, null, drawableStyle3, null);
                }
                // Each tap on this header fetches again from page 1, since the sort always
                // changes.
                page = 1;
                getProductList();
                break;
            // Price cycles the same way through "1", "2" and "", e.g. three taps starting from ""
            // give "1", then "2", then "".
            case R.id.layout_price:
                tv_xiaoliang.setCompoundDrawablesWithIntrinsicBounds( null, null, drawableStyle1, null);
                tv_zonghe.setTextColor(0xFF151515);
                if(sort.equalsIgnoreCase("1")) {
                    sort = "2";
                    tv_price.setCompoundDrawablesWithIntrinsicBounds( null, null, drawableStyle2, null);
                } else if(sort.equalsIgnoreCase("2")) {
                    sort = "";
                    tv_price.setCompoundDrawablesWithIntrinsicBounds( null, null, drawableStyle1, null);
                } else {
                    sort = "1";
                    tv_price.setCompoundDrawablesWithIntrinsicBounds( null, null, drawableStyle3, null);
                }
                page = 1;
                getProductList();
                break;
        }
    }
}
