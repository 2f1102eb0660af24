/*
 * Runs a home screen: a two-column product list whose header holds a main banner, an activity
 * banner, a five-column channel grid and a two-column image grid, all inside an outer scroll view.
 * initeData sends five separate requests: four image lists through getSplashImage with types "3"
 * to "6", and one page of products. Each callback fills its own header part or the list adapter.
 * Scrolling the outer view shows or hides a back-to-top button and posts AlphaEvent. Paging the
 * main banner posts ColorEvent with a blended background color. Header taps go through jumpTo, and
 * product taps open a detail or login screen.
 */
package io.dcloud.TKD20180920.fragment;

import android.animation.ArgbEvaluator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.model.TradeResult;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.framework.base.BaseFragment;
import com.framework.eventbus.BaseEvent;
import com.framework.http.impl.DefaultHttpCallback;
import com.framework.utils.Util;
import com.framework.view.FixedGridView;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import io.dcloud.TKD20180920.AppAplication;
import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.activity.GoodsDetailActivity;
import io.dcloud.TKD20180920.activity.LoginActivity;
import io.dcloud.TKD20180920.activity.WebViewActivity;
import io.dcloud.TKD20180920.adapter.HeaderChannelAdapter;
import io.dcloud.TKD20180920.adapter.HeaderModuleAdapter;
import io.dcloud.TKD20180920.adapter.MainAdapter;
import io.dcloud.TKD20180920.api.GetApi;
import io.dcloud.TKD20180920.bean.ImageBean;
import io.dcloud.TKD20180920.bean.ProductBean;
import io.dcloud.TKD20180920.constant.CommonUtil;
import io.dcloud.TKD20180920.event.AlphaEvent;
import io.dcloud.TKD20180920.event.ColorEvent;
import io.dcloud.TKD20180920.resultmodel.ImageResultModel;
import io.dcloud.TKD20180920.resultmodel.ProductResultModel;
import io.dcloud.TKD20180920.view.GlideImageLoader;
import io.dcloud.TKD20180920.view.IScrollViewListener;
import io.dcloud.TKD20180920.view.ObservableScrollView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_main)
public class MainFragment extends BaseFragment {

    /**
     * mList is only the empty list the adapter starts with; product pages arrive later through
     * setNewData and addData.
     */
    private MainAdapter mainAdapter;
    private List<ProductBean> mList = new ArrayList<>();

    /**
     * bannerData and bannerBgData are parallel: index i of each comes from the same result item,
     * its image URL and its color string. actBanner holds the activity banner URLs.
     */
    Banner mainBanner,activityBanner;
    List<String> bannerData = new ArrayList<>();
    List<String> bannerBgData = new ArrayList<>();
    List<String> actBanner = new ArrayList<>();
    FixedGridView gv_channel,gv_img;
    /**
     * page is the next page to request: it goes up only after a nonempty answer, and onRefresh
     * sets it back to 1.
     */
    int page = 1;
    int pageSize = 20;
    GridLayoutManager gridLayoutManager = null;
    @ViewInject(R.id.iv_zhiding)
    ImageView iv_zhiding;

    @ViewInject(R.id.scrollView)
    ObservableScrollView scrollView;
    /**
     * Read from a dimension resource: the header alpha fades over the first head_height pixels of
     * scroll, and the back-to-top button shows beyond three times that.
     */
    float head_height;
    @ViewInject(R.id.refreshLayout)
    TwinklingRefreshLayout refreshlayout;
    @ViewInject(R.id.rlv)
    RecyclerView rlv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registEventBus();
    }

    /**
     * Builds the header, wires the list, scroll, refresh and click listeners, and only then calls
     * initView, because the request callbacks it starts write into the banners, grids and adapter
     * set up here.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Inflated with no parent and not attached, because it is later added as the adapter's
        // header view rather than into this fragment's layout.
        View header_view = LayoutInflater.from(getActivity()).inflate(R.layout.header_home_pro,null,false);

        mainBanner = header_view.findViewById(R.id.fragment_main_banner);
        activityBanner = header_view.findViewById(R.id.activity_banner);
        gv_channel = header_view.findViewById(R.id.gv_channel);
        gv_channel.setNumColumns(5);
        gv_channel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getMerchantCat assigns channelAdapter when its request succeeds.
                ImageBean imageBean = channelAdapter.getItem(position);
                jumpTo(imageBean);
            }
        });

        gv_img = header_view.findViewById(R.id.gv_img);
        gv_img.setNumColumns(2);

        // Products are laid out two per row, matching the two-column item layout.
        gridLayoutManager = new GridLayoutManager(getActivity(),2);
        rlv.setLayoutManager(gridLayoutManager);

        mainAdapter = new MainAdapter(R.layout.item_choice_pro,mList);
        // The header becomes the first item of the RecyclerView, so banners and grids scroll
        // together with the products.
        mainAdapter.addHeaderView(header_view);
        mainAdapter.openLoadAnimation();
        mainAdapter.setUpFetchEnable(true);
        head_height = getActivity().getResources().getDimension(R.dimen.head_height);
        iv_zhiding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Scrolls the outer scroll view, not the RecyclerView; the scroll listener
                        // then sees a small y, hides the button and posts a higher alpha.
                        scrollView.fullScroll(ObservableScrollView.FOCUS_UP);
                    }
                });
            }
        });
        scrollView.setScrollViewListener(new IScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Example: with head_height 100 px the button shows once y passes 300 and hides
                // again at 300 or less.
                if(y > head_height*3){
                    iv_zhiding.setVisibility(View.VISIBLE);
                } else{
                    iv_zhiding.setVisibility(View.GONE);
                }
                if (y>head_height){
                    EventBus.getDefault().post(new AlphaEvent(0));
                }else{
                    // The cast applies to y before dividing, so this is float division: y 25 with
                    // head_height 100 gives alpha 0.75, and y 100 gives 0.
                    float alpha = 1-(float) y/head_height;
                    EventBus.getDefault().post(new AlphaEvent(alpha));
                }
            }
        });
        refreshlayout.setEnableLoadmore(true);
        refreshlayout.setEnableRefresh(true);
        // With auto load more, reaching the bottom calls onLoadMore, which asks for the page the
        // last success left in page.
        refreshlayout.setAutoLoadMore(true);
        refreshlayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                getHdkRealTimeList();
            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Resets paging before reloading. The banner callbacks append to their lists, so
                // these are emptied first: the activity list here, the main banner's two lists in
                // getBanner when its answer arrives, as its page listener reads them until then.
                page = 1;
                actBanner.clear();
                initeData();

                // Load more may have been switched off by an empty or failed later page, so a
                // refresh turns it back on.
                refreshLayout.setEnableLoadmore(true);
            }
        });
        rlv.setAdapter(mainAdapter);
        rlv.setItemAnimator(new DefaultItemAnimator());

        mainAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view,int position) {
                // CommonUtil.isLogin is a static flag; logged-out users are sent to LoginActivity
                // instead of the detail screen.
                if(CommonUtil.isLogin) {
                    ProductBean productBean = (ProductBean) adapter.getItem(position);
                    // The null check skips positions that have no product.
                    if (productBean != null) {
                        Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                        intent.putExtra("itemId", productBean.getNumIid());
                        startActivity(intent);
                    }
                }else{
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
        });
        initView();
    }

    /**
     * Code 200 restarts the main banner's autoplay and calls initSystemBarTint, code 400 stops
     * autoplay, and all other codes are ignored.
     */
    @Subscribe
    public void onEvent(BaseEvent event) {
        if (event.getCode() == 200) {
            mainBanner.startAutoPlay();
            initSystemBarTint();
        } else if (event.getCode() == 400) {
            mainBanner.stopAutoPlay();
        }
    }

    /**
     * Chooses a target by the bean's jump type string. "2" and "4" need a logged-in user and
     * otherwise open LoginActivity. "2" builds a detail page link, "3" opens the jump link as it
     * is, "4" adds the user id, and each of these opens WebViewActivity with the image name as
     * title. "6" opens the link through AlibcTrade when the package checked below is installed and
     * shows a toast otherwise.
     */
    private void jumpTo(ImageBean bean) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        if (bean.getJumpType().equals("2")) {//商品详情
            if(CommonUtil.isLogin) {
                // The user id goes into the query, and bean.getJumpLink() is appended after it as
                // the itemId value.
                String link = "http://shop.example/H5/all/goodsDetails.html?userId=" + AppAplication.userBean.getId() + "&&itemId=";
                intent.putExtra("title", bean.getImgName());
                intent.putExtra("link", link + bean.getJumpLink());
                startActivity(intent);
            }else{
                startActivity(new Intent(getActivity(),LoginActivity.class));
            }
        } else if (bean.getJumpType().equals("3")) {
            intent.putExtra("title", bean.getImgName());
            intent.putExtra("link", bean.getJumpLink());
            startActivity(intent);
        } else if (bean.getJumpType().equals("4")) {
            if(CommonUtil.isLogin) {
                intent.putExtra("title", bean.getImgName());
                // The jump link gets "?userId=" plus the logged-in user's id appended.
                intent.putExtra("link", bean.getJumpLink() + "?userId=" + AppAplication.userBean.getId());
                startActivity(intent);
            }else{
                startActivity(new Intent(getActivity(),LoginActivity.class));
            }
        } else if (bean.getJumpType().equals("5")) {

        } else if (bean.getJumpType().equals("6")) {//跳转淘宝
            if (checkPackage("com.taobao.taobao")) {
				 AlibcPage alibcPage = new AlibcPage(bean.getJumpLink());
				AlibcShowParams showParams = new AlibcShowParams();
				showParams.setTitle("   ");
				// Native open type asks AlibcTrade to show the page in the installed app; the
				// title of spaces above only fills the show parameters.
				showParams.setOpenType(OpenType.Native);
				AlibcTrade.show(getActivity(), alibcPage, showParams, null, null, new AlibcTradeCallback() {
					@Override
					public void onTradeSuccess(TradeResult tradeResult) {

					}

					@Override
					public void onFailure(int code, String msg) {
						// Only failures are logged; onTradeSuccess does nothing.
						Log.e("TAG","跳转淘宝失败=>"+msg);
					}
				});
			}else {
                showToast("请先下载淘宝");
            }
        } else if (bean.getJumpType().equals("7")) {

        } else {

        }
    }

    /**
     * 检查包是否存在
     */
    public boolean checkPackage(String packname)
    {
        // A null or empty name returns false without asking the PackageManager.
        if (packname == null || "".equals(packname))
        {
            return false;
        }
        try
        {
            // NameNotFoundException means the package is not installed.
            mContext.getPackageManager().getApplicationInfo(packname, 0);
            // Flag 0 requests no extra info; reaching this line only means the lookup found the
            // package.
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Shared by getBanner and the main banner's page listener: bannerColor is the current blend
     * start, and endColor is the next page's color.
     */
    int bannerColor = 0;
    int endColor = 0;

    /**
     * Starts the data requests, then configures both banners: the main one plays every 3000 ms,
     * the activity one every 5000 ms. The main banner's page listener turns swipe progress into a
     * background color.
     */
    private void initView() {
        initeData();

        mainBanner.setImageLoader(new GlideImageLoader());
        //设置是否轮播
        mainBanner.isAutoPlay(true);
        mainBanner.setDelayTime(3000);
        //设置指示器位置
        mainBanner.setIndicatorGravity(7);
        //添加viewpage滑动监听
        mainBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                ArgbEvaluator evaluator = new ArgbEvaluator();
                if (position == 0) {
                    // position indexes bannerBgData, so each page must have a parsable color
                    // string at the same index as its image.
                    bannerColor = Color.parseColor(bannerBgData.get(0));
                    if (position + 1 < bannerBgData.size()) {
                        endColor = Color.parseColor(bannerBgData.get(position + 1));
                    }
                } else {
                    bannerColor = Color.parseColor(bannerBgData.get(position));
                    if (position + 1 < bannerBgData.size()) {
                        endColor = Color.parseColor(bannerBgData.get(position + 1));
                    } else {
                        // On the last page the blend targets the first color, so swiping from the
                        // last page back to the first fades smoothly.
                        endColor = Color.parseColor(bannerBgData.get(0));
                    }
                }

                if(bannerBgData.size() == 1){
                    bannerColor = (int) evaluator.evaluate(positionOffset, bannerColor, bannerColor);
                }

                // Example: with three colors, position 2 and offset 0.5, the result is halfway
                // between color 2 and color 0.
                bannerColor = (int) evaluator.evaluate(positionOffset, bannerColor, endColor);
                // Masking keeps the low 24 bits and drops alpha, so 0xFF336699 becomes "#336699".
                String color = String.format("#%06X", 0xFFFFFF & bannerColor);
                EventBus.getDefault().post(new ColorEvent(color,color));

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        activityBanner.setImageLoader(new GlideImageLoader());
        //设置是否轮播
        activityBanner.isAutoPlay(true);
        activityBanner.setDelayTime(5000);
        //设置指示器位置
        activityBanner.setIndicatorGravity(6);
    }

    /**
     * Sends five requests whose answers return in any order, each handled in its own callback.
     * Called once from initView and again on every pull to refresh. The product request reads
     * page, so onRefresh resets it before calling this.
     */
    @SuppressLint("NewApi")
    private void initeData() {
        getBanner();

        getActivityBanner();
        getMerchantCat();
        getModuleImage();
        getHdkRealTimeList();
    }

    /**
     * Requests type "3". On success it clears and refills both parallel lists. Only a nonempty
     * answer replaces the images and posts the first page's color, but start is called either way.
     * Clicks map the banner position back to the same result list.
     */
    private void getBanner() {
        new GetApi().getSplashImage("3", new DefaultHttpCallback<ImageResultModel>() {
            @Override
            public void onSuccess(String response, final ImageResultModel t, String url, boolean isCache) {
                super.onSuccess(response, t, url, isCache);
                bannerData.clear();
                bannerBgData.clear();
                for (int i = 0; i < t.getResult().size(); i++) {
                    bannerData.add(t.getResult().get(i).getImgUrl());
                    bannerBgData.add(t.getResult().get(i).getImgColor());
                }
                if(bannerData != null && bannerData.size()>0) {
                    Log.e("TAG", "banner=>" + response);
                    mainBanner.setImages(bannerData);
                    // Posting the first color lets listeners match the first page before any swipe
                    // happens.
                    bannerColor = Color.parseColor(bannerBgData.get(0));
                    String color = String.format("#%06X", 0xFFFFFF & bannerColor);
                    EventBus.getDefault().post(new ColorEvent(color,color));
                }

                mainBanner.start();
                mainBanner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // Uses the same result list that filled bannerData, so click positions
                        // line up with the images shown.
                        ImageBean imageBean = t.getResult().get(position);
                        if (imageBean != null) {
                            jumpTo(imageBean);
                        }
                    }
                });
            }

            @Override
            public void onFinish(String url) {
                super.onFinish(url);

            }

            @Override
            public void onFailure(Throwable tr, String message, String url) {
                super.onFailure(tr, message, url);

            }
        });
    }

    /**
     * =4
     * 活动轮播
     */
    private void getActivityBanner() {
        // Requests type "4". It appends to actBanner, which onRefresh clears before calling
        // initeData. Images, start and the click listener are applied only when the list ends up
        // nonempty.
        new GetApi().getSplashImage("4", new DefaultHttpCallback<ImageResultModel>() {
            @Override
            public void onSuccess(String response, final ImageResultModel t, String url, boolean isCache) {
                super.onSuccess(response, t, url, isCache);
                for (int i = 0; i < t.getResult().size(); i++) {
                    Log.e("TAG", "banner=>" + t.getResult().get(i).getImgUrl());
                    // Removes every space from the URL, for example "a b.png" becomes "ab.png".
                    actBanner.add(t.getResult().get(i).getImgUrl().replace(" ",""));
                }
                if(actBanner != null && actBanner.size()>0) {
                    activityBanner.setImages(actBanner);
                    Log.e("TAG", "size=>" + actBanner.size());
                    activityBanner.start();
                    activityBanner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            ImageBean imageBean = t.getResult().get(position);
                            if(imageBean != null){
                                jumpTo(imageBean);
                            }
                        }
                    });
                }

            }

            @Override
            public void onFinish(String url) {
                super.onFinish(url);

            }

            @Override
            public void onFailure(Throwable tr, String message, String url) {
                super.onFailure(tr, message, url);

            }
        });
    }

    /**
     * Created on the first type "5" answer and reused afterwards, so gv_channel keeps one adapter
     * and its click listener reads it.
     */
    HeaderChannelAdapter channelAdapter = null;
    /**
     * =5
     */
    private void getMerchantCat() {
        new GetApi().getSplashImage("5", new DefaultHttpCallback<ImageResultModel>() {
            @Override
            public void onSuccess(String response, ImageResultModel t, String url, boolean isCache) {
                super.onSuccess(response, t, url, isCache);
                Log.e("TAG", new Gson().toJson(t.getResult()));
                // The first success creates and attaches the adapter; later answers, such as after
                // a refresh, clear it and set the new data.
                if(channelAdapter == null) {
                    channelAdapter = new HeaderChannelAdapter(getActivity(), t.getResult());
                    gv_channel.setAdapter(channelAdapter);
                }else{
                    channelAdapter.clearAll();
                    channelAdapter.setData(t.getResult());
                }
            }

            @Override
            public void onFinish(String url) {
                super.onFinish(url);

            }

            @Override
            public void onFailure(Throwable tr, String message, String url) {
                super.onFailure(tr, message, url);

            }
        });
    }
    /**
     * =6
     */
    private void getModuleImage() {
        // Requests type "6". Each success builds a new adapter and replaces the click listener
        // with one over the new result list, so positions always match the items shown.
        new GetApi().getSplashImage("6",new DefaultHttpCallback<ImageResultModel>() {
            @Override
            public void onSuccess(String response, final ImageResultModel t, String url, boolean isCache) {
                super.onSuccess(response, t, url, isCache);
                Log.e("TAG", new Gson().toJson(t.getResult()));
                HeaderModuleAdapter adapter = new HeaderModuleAdapter(getActivity(),t.getResult());
                gv_img.setAdapter(adapter);
                gv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        ImageBean imageBean = t.getResult().get(position);
                        if (imageBean != null) {
                            jumpTo(imageBean);
                        }
                    }
                });
            }

            @Override
            public void onFinish(String url) {
                super.onFinish(url);
            }

            @Override
            public void onFailure(Throwable tr, String message, String url) {
                super.onFailure(tr, message, url);
            }
        });
    }

    /**
     * 实时推荐
     */
    private void getHdkRealTimeList() {
        // Requests the current page with pageSize items. The same callback serves the first load,
        // pull to refresh and load more, and page tells them apart.
        new GetApi().getHdkRealTimeList(page, pageSize,0, new DefaultHttpCallback<ProductResultModel>() {
            @Override
            public void onSuccess(String response, final ProductResultModel t, String url, boolean isCache) {
                super.onSuccess(response, t, url, isCache);
                // Both indicators are finished whichever one started the request.
                refreshlayout.finishRefreshing();
                refreshlayout.finishLoadmore();
                if (Util.isEmpty(t.getResult())) {
                    // An empty page after the first ends paging: it shows a toast and disables
                    // load more. An empty first page leaves load more enabled.
                    if (page > 1) {
                        showToast("没有更多数据啦~");
                        refreshlayout.setEnableLoadmore(false);
                    }
                    mainAdapter.loadMoreComplete();
                    mainAdapter.loadMoreEnd();
                } else {
                    if (page == 1) {
                        refreshlayout.setEnableLoadmore(true);
                        // Page 1 replaces the adapter data, so a refresh drops earlier pages;
                        // later pages append.
                        mainAdapter.setNewData(t.getResult());
                    } else {
                        mainAdapter.addData(t.getResult());
                    }
                    // Example: the first load fetches page 1 and leaves 2; load more fetches 2 and
                    // leaves 3; a refresh resets to 1.
                    page++;
                    mainAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onFinish(String url) {
                super.onFinish(url);
            }

            @Override
            public void onFailure(Throwable tr, String message, String url) {
                super.onFailure(tr, message, url);
                // A failure past the first page is treated like the end of the data. Page is not
                // advanced, so the same page is asked for again once load more is re-enabled.
                if (page > 1) {
                    showToast("没有更多数据啦~");
                    refreshlayout.setEnableLoadmore(false);
                }

                refreshlayout.finishRefreshing();
                refreshlayout.finishLoadmore();
            }
        });
    }

}
