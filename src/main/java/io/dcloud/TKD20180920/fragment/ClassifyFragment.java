/*
 * Shows a two-pane category browser: a list of top-level categories on the left and a three-column
 * grid of the selected category's sub-categories on the right. onCreate registers for EventBus
 * events and tints the status bar, and onActivityCreated wires the views and then loads data.
 * getClassifyList fetches all categories and then calls findByCid for the id held in cid. The
 * first load, a tap on a category and a retry each end in findByCid, which refills the grid.
 */
package io.dcloud.TKD20180920.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.framework.base.BaseFragment;
import com.framework.http.impl.DefaultHttpCallback;
import com.framework.utils.NetUtils;
import com.framework.utils.StatusBarUtil;
import com.framework.view.loadinghelper.LoadingHelperLayout;

import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.activity.ProductListActivity;
import io.dcloud.TKD20180920.activity.SearchActivity;
import io.dcloud.TKD20180920.adapter.ClassifyMenuAdapter;
import io.dcloud.TKD20180920.adapter.SubCategoryAdapter;
import io.dcloud.TKD20180920.api.GetApi;
import io.dcloud.TKD20180920.bean.CategoryBean;
import io.dcloud.TKD20180920.bean.SubCategoryBean;
import io.dcloud.TKD20180920.event.LoginEvent;
import io.dcloud.TKD20180920.resultmodel.CategoryResultModel;
import io.dcloud.TKD20180920.resultmodel.SubCategoryResultModel;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_classify)
public class ClassifyFragment extends BaseFragment {
    @ViewInject(R.id.list_menu)
    ListView list_menu;
    @ViewInject(R.id.sub_rlv)
    RecyclerView sub_rlv;
    @ViewInject(R.id.loading_layout)
    LoadingHelperLayout loading_layout;

    /**
     * Built on the first successful category load and kept after that.
     */
    ClassifyMenuAdapter menuAdapter;
    SubCategoryAdapter subAdapter = null;
    /**
     * Id of the selected top-level category; "" means none is chosen yet.
     */
    String cid = "";
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets onRefreshBarTint receive posted LoginEvents.
        registEventBus();

        initBarTint();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView();
        initData();
    }

    /**
     * Opens SearchActivity when the search bar is tapped.
     */
    @Event({R.id.layout_search})
    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
        }
    }

    /**
     * EventBus calls this for each posted LoginEvent; only events whose data equals "classify",
     * ignoring case, apply the status-bar tint again.
     */
    @Subscribe
    public void onRefreshBarTint(LoginEvent event) {
        LogUtil.i("ClassifyFragment => onRefreshBarTint");
        if(event.getData().equalsIgnoreCase("classify")) {
            initBarTint();
        }
    }

    /**
     * On API 23 and up, lays content under the status bar with dark icons on a white bar; older
     * versions are left as they are.
     */
    public void initBarTint() {
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            StatusBarUtil.setStatusBarColor(getActivity(), R.color.white);
        }
    }

    private void initView() {
        // Three-column grid; a tapped sub-category opens ProductListActivity with its id and name.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        sub_rlv.setLayoutManager(layoutManager);
        subAdapter = new SubCategoryAdapter(mContext);
        sub_rlv.setAdapter(subAdapter);

        list_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the row as selected and invalidates the list so the highlight is redrawn,
                // then loads that category's sub-categories.
                menuAdapter.setSelectItem(position);
                menuAdapter.notifyDataSetInvalidated();

                cid = ((CategoryBean) menuAdapter.getItem(position)).getFqcatId() + "";
                findByCid();
            }
        });

        subAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SubCategoryBean subCategoryBean = (SubCategoryBean) adapter.getItem(position);
                if(subCategoryBean != null) {
                    ProductListActivity.goPage(mContext, subCategoryBean.getId(),subCategoryBean.getSonName());
                }
            }
        });

        // Retry runs the whole chain again, starting from the category list.
        loading_layout.setOnRetryClickListener(new LoadingHelperLayout.OnRetryClickListener() {
            @Override
            public void onRetryClicked(View v) {
                initData();
            }
        });
    }

    /**
     * When offline, no request is sent and the network error shows; online, the loading view stays
     * until findByCid finishes, the list comes back empty, or a request fails.
     */
    private void initData() {
        if (NetUtils.isOnline()) {
            loading_layout.showLoading("加载中...");

            getClassifyList();
        } else {
            loading_layout.showError(getString(R.string.error_network));
        }
    }

    private void getClassifyList() {
        new GetApi().findAll(new DefaultHttpCallback<CategoryResultModel>() {
            @Override
            public void onSuccess(String response, CategoryResultModel model, String url, boolean isCache) {
                super.onSuccess(response, model, url, isCache);
                // On a retry after a category was chosen, the existing adapter and its selection
                // are kept rather than rebuilt.
                if(cid == "" || menuAdapter == null) {
                    menuAdapter = new ClassifyMenuAdapter(getActivity(), model.getResult());
                    list_menu.setAdapter(menuAdapter);
                }

                // The first category is auto-selected only while none is chosen; the chosen one's
                // sub-categories are asked for again. An empty list with none chosen shows no data.
                if(cid == "" && model.getResult().size() >0) {
                    cid = model.getResult().get(0).getFqcatId() + "";
                }
                if(cid == "") {
                    loading_layout.showNoData(getString(R.string.error_nodata_normal));
                } else {
                    findByCid();
                }
            }

            @Override
            public void onFailure(Throwable t, String message, String url) {
                super.onFailure(t, message, url);
                loading_layout.showError("错误，请刷新试试！");
            }

            @Override
            public void onFinish(String url) {
                super.onFinish(url);
            }
        });
    }

    /**
     * Requests the sub-categories of cid; when the request finishes the content is shown, and on
     * failure the error view is shown.
     */
    private void findByCid() {
        new GetApi().findByCid(cid, new DefaultHttpCallback<SubCategoryResultModel>() {
            @Override
            public void onSuccess(String response, SubCategoryResultModel model, String url, boolean isCache) {
                super.onSuccess(response, model, url, isCache);
                // A null or empty result empties the grid.
                subAdapter.setNewData(model.getResult());
            }

            @Override
            public void onFinish(String url) {
                super.onFinish(url);
                loading_layout.showContent();
            }

            @Override
            public void onFailure(Throwable t, String message, String url) {
                super.onFailure(t, message, url);
                loading_layout.showError("错误，请刷新试试！");
            }
        });
    }
}
