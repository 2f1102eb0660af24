/*
 * Shows a paged, vertically scrolling list fetched through GetApi.getGoodthingList, with
 * pull-to-refresh and load-more gestures from a TwinklingRefreshLayout. onActivityCreated sets up
 * the adapter and listeners and then requests the first page. Both gestures call back into
 * getData, which shares the pageNum counter with the refresh listener. Each non-empty success
 * either replaces the adapter rows or appends to them, then advances pageNum.
 */
package io.dcloud.TKD20180920.fragment.goodthing;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.framework.base.BaseFragment;
import com.framework.http.impl.DefaultHttpCallback;
import com.framework.utils.NetUtils;
import com.framework.utils.Util;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.adapter.DryingListAdapter;
import io.dcloud.TKD20180920.api.GetApi;
import io.dcloud.TKD20180920.resultmodel.ShareGoodthingResultModel;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_drying_list)
public class DryingListFragment extends BaseFragment {
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;

    @ViewInject(R.id.refreshlayout)
    TwinklingRefreshLayout refreshlayout;

        /**
         * Created only when null, so a second onActivityCreated on the same fragment instance
         * reuses it and keeps its rows.
         */
        DryingListAdapter listAdapter = null;
    /**
     * Next page to request: it starts at 1, pull-to-refresh resets it to 1, and only a non-empty
     * successful response increments it.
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
        if (listAdapter == null) {
            listAdapter = new DryingListAdapter(getActivity());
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
                // Resetting before getData makes the next success call setNewData instead of
                // addData, so the refreshed page replaces the old rows.
                pageNum = 1;
                getData();
                refreshLayout.setEnableLoadmore(true);
            }
        });

        recyclerView.setAdapter(listAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        getData();
    }


    private void getData() {
        // A request is sent only when NetUtils reports the device online; otherwise this call does
        // nothing.
        if (NetUtils.isOnline()) {
            // Passes 1 as the first argument, where ShareGoodthingFragment2 passes 0, together
            // with the current pageNum and a page size of 10.
            new GetApi().getGoodthingList(1, pageNum, pageSize, new DefaultHttpCallback<ShareGoodthingResultModel>() {
                @Override
                public void onSuccess(String response, ShareGoodthingResultModel model, String url, boolean isCache) {
                    super.onSuccess(response, model, url, isCache);
                    Log.e("TAG", "接口返回=>");
                    Log.e("TAG", response);

                    refreshlayout.finishRefreshing();
                    refreshlayout.finishLoadmore();

                    // An empty result ends the adapter's load-more and leaves pageNum and the
                    // shown rows unchanged.
                    if (Util.isEmpty(model.getResult())) {
                        listAdapter.loadMoreComplete();
                        listAdapter.loadMoreEnd();
                    } else {
                        // Example: the first load sends page 1 and replaces the rows, and pageNum
                        // becomes 2. A load-more then sends page 2 and appends, and pageNum
                        // becomes 3.
                        if (pageNum == 1) {
                            listAdapter.setNewData(model.getResult().getList());
                        } else {
                            listAdapter.addData(model.getResult().getList());
                        }
                        pageNum++;
                        listAdapter.loadMoreComplete();
                    }
                }
            });
        }

    }
}
