/*
 * Shows a paged list from GetApi.getGoodthingList with pull-to-refresh and load-more, requesting
 * with a first argument of 0. onActivityCreated attaches the adapter and refresh listener, then
 * fetches page 1. Both gestures call getData, which reads the pageNum counter shared with the
 * refresh listener. Each non-empty reply sets or appends adapter rows depending on whether it was
 * page 1, then moves pageNum forward.
 */
package io.dcloud.TKD20180920.fragment.goodthing;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.framework.base.BaseFragment;
import com.framework.http.impl.DefaultHttpCallback;
import com.framework.utils.NetUtils;
import com.framework.utils.Util;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.adapter.ShareGoodthingAdapter;
import io.dcloud.TKD20180920.api.GetApi;
import io.dcloud.TKD20180920.bean.GoodthingBean;
import io.dcloud.TKD20180920.resultmodel.ShareGoodthingResultModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_share_goodthing)
public class ShareGoodthingFragment2 extends BaseFragment {

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;

    @ViewInject(R.id.refreshlayout)
    TwinklingRefreshLayout refreshlayout;


    List<GoodthingBean> mList = new ArrayList<>();

    /**
     * The null check keeps one adapter, and its rows, across repeated onActivityCreated calls on
     * this instance.
     */
    ShareGoodthingAdapter goodthingAdapter = null;
    /**
     * Page number sent with the next request. It is reset to 1 on pull-to-refresh and incremented
     * only after a non-empty reply.
     */
    int pageNum = 1;
    int pageSize = 10;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (goodthingAdapter == null) {
            goodthingAdapter = new ShareGoodthingAdapter(getActivity());
        }
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);


        refreshlayout.setEnableLoadmore(true);//是否启用上拉加载功能
        refreshlayout.setEnableRefresh(true);//是否启用下拉刷新功能
        refreshlayout.setAutoLoadMore(true);//是否允许在列表滚动到底部时自动加载更多

        refreshlayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                getData();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Setting page 1 before the request makes its reply replace the rows rather than
                // append to them; load-more is then enabled again.
                pageNum = 1;
                getData();
                refreshLayout.setEnableLoadmore(true);
            }
        });

        recyclerView.setAdapter(goodthingAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        getData();
    }


    private void getData() {
        // When NetUtils reports no connection, nothing is requested and this method returns
        // without effect.
        if (NetUtils.isOnline()) {
            new GetApi().getGoodthingList(0, pageNum, pageSize, new DefaultHttpCallback<ShareGoodthingResultModel>() {
                @Override
                public void onSuccess(String response, ShareGoodthingResultModel model, String url, boolean isCache) {
                    super.onSuccess(response, model, url, isCache);

                    // Stops both indicators on every success, whichever gesture started the
                    // request.
                    refreshlayout.finishRefreshing();
                    refreshlayout.finishLoadmore();

                    // An empty result ends load-more on the adapter without changing pageNum or
                    // the list.
                    if (Util.isEmpty(model.getResult())) {
                        goodthingAdapter.loadMoreComplete();
                        goodthingAdapter.loadMoreEnd();
                    } else {
                        // Example: with pageNum 1 the reply replaces the rows and pageNum becomes
                        // 2. The next load-more requests page 2, appends it, and pageNum becomes
                        // 3.
                        if (pageNum == 1) {
                            goodthingAdapter.setNewData(model.getResult().getList());
                        } else {
                            goodthingAdapter.addData(model.getResult().getList());
                        }
                        pageNum++;
                        goodthingAdapter.loadMoreComplete();
                    }
                }
            });
        }

    }
}
