/*
 * Search screen with two category tabs, up to ten recommended tags from the server and a history
 * of past keywords. The history is stored in shared preferences under sp_search_history as a JSON
 * list of TagBean and is redrawn on each resume. Typed searches, recommended-tag taps and history
 * taps all open SearchResultActivity with the keyword and the current type, then record the
 * keyword through addSearchHistory. The tags list is shared state: showSearchRecord reloads it
 * from preferences, and addSearchHistory checks it for duplicates and saves it.
 */
package io.dcloud.TKD20180920.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.framework.base.BaseActivity;
import com.framework.http.impl.DefaultHttpCallback;
import com.framework.utils.MySharedPreferencesMgr;
import com.framework.utils.StatusBarUtil;
import com.framework.utils.Util;
import com.framework.view.flowlayout.FlowLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.api.GetApi;
import io.dcloud.TKD20180920.bean.TagBean;
import io.dcloud.TKD20180920.resultmodel.TagResultModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 搜索页面
 */
@ContentView(R.layout.activity_search)
public class SearchActivity extends BaseActivity {
    @ViewInject(R.id.tv_search_01)
    TextView tv_search_01;
    @ViewInject(R.id.tv_search_02)
    TextView tv_search_02;
    @ViewInject(R.id.view_tab_01)
    View view_tab_01;
    @ViewInject(R.id.view_tab_02)
    View view_tab_02;
    @ViewInject(R.id.flowLayout)
    FlowLayout flowLayout;
    @ViewInject(R.id.history_flowLayout)
    FlowLayout history_flowLayout;
    @ViewInject(R.id.et_search_cont)
    EditText et_search_cont;

    /**
     * Category passed to the results screen; the tab clicks set it to "0" for the first tab and
     * "1" for the second.
     */
    String type = "0";
    /**
     * In-memory copy of the saved history; addSearchHistory compares against it and writes it back
     * whole, so it must match what preferences hold.
     */
    List<TagBean> tags = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            StatusBarUtil.setStatusBarColor(this, R.color.bg_gray);
        }

        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on every resume makes keywords saved just before opening the results screen
        // appear when the user comes back.
        showSearchRecord();
    }

    private void showSearchRecord() {
        String record = MySharedPreferencesMgr.getString("sp_search_history", "");
        // Clearing the list and the chips first prevents duplicates on repeated resumes; with an
        // empty record both stay empty.
        tags.clear();
        history_flowLayout.removeAllViews();
        if (Util.isNotEmpty(record)) {
            tags = new Gson().fromJson(record, new TypeToken<List<TagBean>>() {
            }.getType());
            for (int i = 0; i < tags.size(); i++) {
                final View view = LayoutInflater.from(mContext).inflate(R.layout.item_tag_layout, null);
                final TextView textView = view.findViewById(R.id.tv_show_tag);
                final TagBean bean = tags.get(i);
                textView.setText(bean.getWord());
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Puts the history word into the search box and searches with it;
                        // addSearchHistory then finds it already in tags, so no duplicate is
                        // stored.
                        String keyword = bean.getWord().trim();
                        et_search_cont.setText(keyword);
                        if (!Util.isEmpty(keyword)) {
                            Intent intent = new Intent(mContext, SearchResultActivity.class);
                            intent.putExtra("keyword", keyword);
                            intent.putExtra("type", type);
                            startActivity(intent);
                            /**
                             * 存储一条历史记录
                             */
                            addSearchHistory(keyword);
                        } else {
                            showToast("搜索内容不能为空");
                        }
                    }
                });
                history_flowLayout.addView(view);
            }
        }
    }

    /**
     * Called once from onCreate; a failed request adds nothing, so the recommended area stays
     * empty.
     */
    private void getData() {
        new GetApi().getKDRecommendTag(new DefaultHttpCallback<TagResultModel>() {
            @Override
            public void onSuccess(String result, TagResultModel resultModel, String url, boolean isCache) {
                super.onSuccess(result, resultModel, url, isCache);
                if (resultModel != null) {
                    // Shows at most ten tags: 15 results give 10 chips, and 7 results give 7.
                    int count = 10;
                    if (resultModel.getResult().size() <= 10) {
                        count = resultModel.getResult().size();
                    }
                    for (int j = 0; j < count; j++) {
                        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_tag_layout, null);
                        final TextView textView = view.findViewById(R.id.tv_show_tag);
                        textView.setText(resultModel.getResult().get(j).getWord());
                        // A final copy of the index for the listener, which reads the word again
                        // from the result list when tapped.
                        final int position = j;
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String keyword = resultModel.getResult().get(position).getWord().trim();
                                et_search_cont.setText(keyword);
                                if (!Util.isEmpty(keyword)) {
                                    Intent intent = new Intent(mContext, SearchResultActivity.class);
                                    intent.putExtra("keyword", keyword);
                                    intent.putExtra("type", type);
                                    startActivity(intent);
                                    /**
                                     * 存储一条历史记录
                                     */
                                    addSearchHistory(keyword);
                                } else {
                                    showToast("搜索内容不能为空");
                                }
                            }
                        });
                        flowLayout.addView(view);
                    }

                }

            }

            @Override
            public void onFailure(Throwable ex, String strMsg, String url) {
                super.onFailure(ex, strMsg, url);

            }

            @Override
            public void onFinish(String url) {
                super.onFinish(url);
            }
        });
    }


    /**
     * xUtils routes clicks on these five views to this method, which branches on the view id.
     */
    @Event(value = {R.id.tv_btn_back, R.id.layout_search_01, R.id.layout_search_02, R.id.tv_btn_search, R.id.tv_clear})
    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_btn_back:
                finish();
                break;
            case R.id.layout_search_01:
                // Switching tabs sets the enabled state of both labels, moves the pink underline
                // and changes type; it does not re-run a search.
                tv_search_01.setEnabled(true);
                tv_search_02.setEnabled(false);
                view_tab_01.setBackgroundColor(getResources().getColor(R.color.pink));
                view_tab_02.setBackgroundColor(getResources().getColor(R.color.transparent));
                type = "0";
                break;
            case R.id.layout_search_02:
                tv_search_01.setEnabled(false);
                tv_search_02.setEnabled(true);
                view_tab_01.setBackgroundColor(getResources().getColor(R.color.transparent));
                view_tab_02.setBackgroundColor(getResources().getColor(R.color.pink));
                type = "1";
                break;
            case R.id.tv_btn_search:
                String keyword = et_search_cont.getText().toString().trim();
                if (!Util.isEmpty(keyword)) {
                    Intent intent = new Intent(mContext, SearchResultActivity.class);
                    intent.putExtra("keyword", keyword);
                    intent.putExtra("type", type);
                    startActivity(intent);
                    /**
                     * 保存一条搜索记录
                     */
                    addSearchHistory(keyword);
                } else {
                    showToast("搜索内容不能为空");
                }
                break;
            // Writes an empty history and then calls showSearchRecord, which also empties tags, so
            // later searches start a fresh list.
            case R.id.tv_clear:
                history_flowLayout.removeAllViews();
                MySharedPreferencesMgr.setString("sp_search_history", "");
                showSearchRecord();
                showToast("清空成功！");
                break;
        }
    }

    /**
     * An exact, case-sensitive match against the saved words returns early; otherwise the word is
     * appended and the whole list is saved. For example, with [a, b], adding "a" changes nothing
     * and adding "c" saves [a, b, c]. Entries stay oldest first, and the list has no size cap.
     */
    private void addSearchHistory(String text) {
        for (int i = 0; i < tags.size(); i++) {
            if (tags.get(i).getWord().equals(text)) {
                return;
            }
        }
        TagBean bean = new TagBean();
        bean.setWord(text);
        tags.add(bean);
        MySharedPreferencesMgr.setString("sp_search_history", new Gson().toJson(tags));
    }
}
