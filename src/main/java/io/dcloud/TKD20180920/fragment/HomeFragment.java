/*
 * Builds the home screen: a header, a search box, and a tab strip over a ViewPager whose pages
 * come from a category request. onViewCreated registers for EventBus events and calls
 * getCategories. On success it puts a fixed first tab backed by MainFragment in front, turns each
 * server category into a CategoryFragment, and hands both lists to setPager. The page listener and
 * the ColorEvent and AlphaEvent handlers share setViewBg, alpha, bgColor and isSetPagerTab to
 * choose between a colored header with white tabs and a white header with dark tabs. onResume also
 * offers newly copied clipboard text as a search and saves accepted terms to a history in shared
 * preferences.
 */
package io.dcloud.TKD20180920.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.base.BaseFragment;
import com.framework.eventbus.BaseEvent;
import com.framework.http.impl.DefaultHttpCallback;
import com.framework.utils.DisplayUtils;
import com.framework.utils.MySharedPreferencesMgr;
import com.framework.utils.StatusBarUtil;
import com.framework.utils.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.activity.SearchActivity;
import io.dcloud.TKD20180920.activity.SearchResultActivity;
import io.dcloud.TKD20180920.api.GetApi;
import io.dcloud.TKD20180920.bean.CategoryBean;
import io.dcloud.TKD20180920.bean.TagBean;
import io.dcloud.TKD20180920.event.AlphaEvent;
import io.dcloud.TKD20180920.event.AuthorEvent;
import io.dcloud.TKD20180920.event.ColorEvent;
import io.dcloud.TKD20180920.resultmodel.CategoryResultModel;
import io.dcloud.TKD20180920.view.HeaderArcView;
import io.dcloud.TKD20180920.view.MyFragmentPageAdapter;
import io.dcloud.TKD20180920.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.Event;

public class HomeFragment extends BaseFragment {

    PagerSlidingTabStrip pagerTabStrip;

    ViewPager vp_content;

    HeaderArcView header_view;

    /**
     * The search dialog that is open now; set to null when it is dismissed.
     */
    Dialog dialog = null;
    View view_search;

    /**
     * Shared with the adapter: index 0 is MainFragment, then one CategoryFragment for each
     * category, in the same order as the tab titles.
     */
    ArrayList<Fragment> fragmentlist = new ArrayList<Fragment>();
    MyFragmentPageAdapter pageAdapter = null;

    /**
     * Clipboard text that was offered last, so the same copy is not offered twice.
     */
    private String searchCont = "";

    /**
     * Last header alpha from an AlphaEvent. It starts at 1 (fully shown); at 0.2 or less the tabs
     * switch to the dark style.
     */
    private float alpha = 1.0f;

    /**
     * Start color from the latest ColorEvent; it is painted back onto the header when tab 0 is
     * selected again.
     */
    private String bgColor = "#FFFFFF";

    /**
     * True while the header alpha is above 0.2, so reselecting tab 0 knows whether to use white
     * tabs.
     */
    private boolean isSetPagerTab = true;
    /**
     * True while tab 0 is selected; it decides which status bar style onResume and ColorEvent
     * apply.
     */
    boolean setViewBg = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are looked up by hand from the inflated layout and held in the fields above.
        View view = inflater.inflate(R.layout.fragment_home_page, container, false);
        pagerTabStrip = view.findViewById(R.id.pagerTabStrip);
        vp_content = view.findViewById(R.id.vp_content);
        header_view = view.findViewById(R.id.header_view);
        view_search = view.findViewById(R.id.view_search);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tab 0 uses initSystemBarTint from the base class; the other tabs use the light white
        // status bar from initBarTint.
        if (setViewBg) {
            initSystemBarTint();
        } else {
            initBarTint();
        }

        // getText() is null for clip items that are not text, and toString() then throws; that
        // exception and any other are caught and only printed.
        try {
            ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = cmb.getPrimaryClip();
            if (Util.isNotEmpty(clip) && Util.isNotEmpty(clip.getItemAt(0))) {
                String clipText = clip.getItemAt(0).getText().toString();
                // The last offered text is read from shared preferences, so a copy already offered
                // before a restart is not offered again.
                searchCont = MySharedPreferencesMgr.getString("sp_search_copy", "");
                //没有复制过 && 不是全数字 && 不为空
                if (!clipText.equals(searchCont) && !Util.isNumeric(clipText) && Util.isNotEmpty(clipText)) {
                    MySharedPreferencesMgr.setString("sp_search_copy", clipText);
                    searchCont = clipText;
                    showSearchDialog(searchCont);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showSearchDialog(final String content) {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_search_content, null);

        // A new dialog replaces the field on each call. Its width is 80% of the window, so a 1080
        // px window gives 864 px.
        dialog = new Dialog(getActivity(), R.style.Theme_Light_FullScreenDialogAct);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        layoutParams.width = (int) (0.8 * DisplayUtils.getWindowWidth(getActivity()));
        dialog.setContentView(dialogView, layoutParams);

        TextView tv_search_cont = dialogView.findViewById(R.id.tv_search_cont);
        TextView tv_sure_search = dialogView.findViewById(R.id.tv_sure_search);
        TextView tv_cancel_search = dialogView.findViewById(R.id.tv_cancel_search);

        tv_search_cont.setText(content);
        tv_sure_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field may already be cleared, so it is checked before dismissing.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                // The term is saved to history before SearchResultActivity opens with the keyword
                // and type "1".
                addSearchHistory(content);
                Intent intent = new Intent(mContext, SearchResultActivity.class);
                intent.putExtra("keyword", content);
                intent.putExtra("type", "1");

                startActivity(intent);
            }
        });
        tv_cancel_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });

        // A dialog created just above is not yet showing, so in practice show() always runs.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Reads the history as a JSON list of TagBean, parsed through a Gson TypeToken. An empty
     * preference or an empty parsed list starts a new list. A word that is already there returns
     * without writing; otherwise the word is added at the end and the whole list is written back.
     * Example: with "shoes" stored, adding "shoes" changes nothing, and adding "bags" stores two
     * entries.
     */
    private void addSearchHistory(String wordStr) {
        String followHistory = MySharedPreferencesMgr.getString("sp_search_history", "");
        List<TagBean> beanList = null;
        if (Util.isNotEmpty(followHistory)) {
            Gson gson = new Gson();
            beanList = gson.fromJson(followHistory, new TypeToken<List<TagBean>>() {
            }.getType());
        }

        if (Util.isEmpty(beanList)) {
            beanList = new ArrayList<>();
        }
        for (int i = 0; i < beanList.size(); i++) {
            if (beanList.get(i).getWord().equals(wordStr)) {
                return;
            }
        }
        TagBean tagBean = new TagBean();
        tagBean.setWord(wordStr);
        beanList.add(tagBean);
        MySharedPreferencesMgr.setString("sp_search_history", new Gson().toJson(beanList));
    }

    @Event({R.id.view_search})
    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.view_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        registEventBus();
        initeData();
    }

    @Subscribe
    public void onEvent(BaseEvent baseEvent) {
        if (baseEvent instanceof ColorEvent) {
            ColorEvent colorEvent = (ColorEvent) baseEvent;
            // The start color is kept even when the header is not repainted, so tab 0 can use it
            // later; both colors must be strings that Color.parseColor accepts, such as "#RRGGBB".
            bgColor = colorEvent.startColor;
            if (setViewBg) {
                initSystemBarTint();
                header_view.setColor(Color.parseColor(colorEvent.startColor), Color.parseColor(colorEvent.endColor));
                // When the header is fully transparent, the light status bar is applied again
                // after the colored tint.
                if (alpha == 0f) {
                    initBarTint();
                }
            } else {
                initBarTint();
            }
        } else if (baseEvent instanceof AlphaEvent) {
            AlphaEvent alphaEvent = (AlphaEvent) baseEvent;
            float newAlpha = alphaEvent.alpha;
            // An alpha equal to the stored one is ignored, so repeated scroll events do not
            // restyle anything.
            if (newAlpha == alpha)
                return;
            alpha = newAlpha;
            header_view.setAlpha(newAlpha);

            // Example: 0.15 gives dark tabs, a gray search box and a white status bar; 0.5 gives
            // white tabs and the colored style. The alpha == 0 test is already covered by <= 0.2.
            if (alpha == 0f || alpha <= 0.2) {
                isSetPagerTab = false;
                pagerTabStrip.setDividerColorResource(R.color.mainColor);
                pagerTabStrip.setIndicatorColorResource(R.color.mainColor);
                pagerTabStrip.setSelectedTextColorResource(R.color.black);
                pagerTabStrip.setUnSelectedTabTextColor(R.color.black);
                view_search.setBackgroundResource(R.drawable.bg_corner_search_gray);
                initBarTint();
            } else {
                isSetPagerTab = true;
                pagerTabStrip.setDividerColorResource(R.color.white);
                pagerTabStrip.setIndicatorColorResource(R.color.white);
                pagerTabStrip.setSelectedTextColor(Color.WHITE);
                pagerTabStrip.setUnSelectedTabTextColor(R.color.white);
                view_search.setBackgroundResource(R.drawable.bg_corner_search_white);
                initSystemBarTint();
            }
        } else {
            // Any other event whose data is "main" puts back the status bar style that fits the
            // current alpha.
            if (Util.isNotEmpty(baseEvent.getData())) {
                if (baseEvent.getData().equals("main")) {
                    if (alpha == 0f) {
                        initBarTint();
                    } else {
                        initSystemBarTint();
                    }
                }
            }
        }
    }

    public void initBarTint() {
        // The light status bar flag needs API 23; below that nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            StatusBarUtil.setStatusBarColor(getActivity(), R.color.white);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registEventBus call in onViewCreated.
        unRegistEventBus();
    }

    private void setPager(List<CategoryBean> listTitle) {
        // One adapter is created and reused; it holds the shared fragmentlist, so a later call
        // shows the rebuilt list with new titles.
        if (pageAdapter == null) {
            pageAdapter = new MyFragmentPageAdapter(getChildFragmentManager(), fragmentlist);
        }
        pageAdapter.setTitleList(listTitle);
        vp_content.setAdapter(pageAdapter);
        Log.e("TAG", "size=>" + listTitle.size());
        // Keeps two pages on each side of the current one alive instead of recreating them on
        // swipe.
        vp_content.setOffscreenPageLimit(2);
        pagerTabStrip.setDividerColorResource(R.color.white);
        pagerTabStrip.setIndicatorColorResource(R.color.white);
        pagerTabStrip.setSelectedTextColor(Color.WHITE);
        pagerTabStrip.setViewPager(vp_content);
        vp_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tab 0 posts AuthorEvent(200), which makes GoodthingFragment reload its page
                // without cache; the other tabs post 400, which it ignores.
                if (position == 0) {
                    setViewBg = true;
                    EventBus.getDefault().post(new AuthorEvent(200));
                    // Start and end are both bgColor, so the header is painted in one flat color.
                    header_view.setColor(Color.parseColor(bgColor), Color.parseColor(bgColor));
                    if (isSetPagerTab) {
                        pagerTabStrip.setDividerColorResource(R.color.white);
                        pagerTabStrip.setIndicatorColorResource(R.color.white);
                        pagerTabStrip.setSelectedTextColor(Color.WHITE);
                        pagerTabStrip.setUnSelectedTabTextColor(R.color.white);
                        view_search.setBackgroundResource(R.drawable.bg_corner_search_white);

                        initSystemBarTint();
                    } else {
                        initBarTint();
                    }
                } else {
                    // Every tab other than 0 gets a white header, dark tabs, a gray search box and
                    // the light status bar, whatever the alpha.
                    setViewBg = false;
                    EventBus.getDefault().post(new AuthorEvent(400));
                    header_view.setColor(getResources().getColor(R.color.white), getResources().getColor(R.color.white));
                    pagerTabStrip.setDividerColorResource(R.color.mainColor);
                    pagerTabStrip.setIndicatorColorResource(R.color.mainColor);
                    pagerTabStrip.setSelectedTextColorResource(R.color.black);
                    pagerTabStrip.setUnSelectedTabTextColor(R.color.black);
                    view_search.setBackgroundResource(R.drawable.bg_corner_search_gray);
                    initBarTint();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @SuppressLint("NewApi")
    private void initeData() {
        // Loading data comes down to fetching the categories.
        getCategories();
    }

    /**
     * 获取分类列表
     */
    public void getCategories() {

        new GetApi().getCategories(new DefaultHttpCallback<CategoryResultModel>() {
            @Override
            public void onSuccess(String response, CategoryResultModel categoryResultModel, String url, boolean isCache) {
                // An answer that comes after the screen was rebuilt finds this fragment detached.
                if (!isAdded()) {
                    return;
                }
                // listTitle is the same list the model returns, so the entry put in front below
                // also becomes the first tab title.
                List<CategoryBean> listTitle = categoryResultModel.getResult();
                CategoryBean categoryBean = new CategoryBean();
                categoryBean.setFqcatName("精选");
                categoryBean.setFqcatId(1001);
                // The fixed first entry with id 1001 goes in front, so titles and fragments line
                // up: 5 server categories give 6 titles and fragments, with CategoryFragments at
                // indices 1 to 5.
                categoryResultModel.getResult().add(0, categoryBean);

                MainFragment mainFragment = new MainFragment();
                // Cleared so that a second response replaces the pages instead of adding them
                // after the old ones.
                fragmentlist.clear();
                fragmentlist.add(0, mainFragment);
                for (int i = 1; i < categoryResultModel.getResult().size(); i++) {
                    Bundle bundle = new Bundle();
                    // Each CategoryFragment gets its category id under "fqcat".
                    bundle.putInt("fqcat", categoryResultModel.getResult().get(i).getFqcatId());
                    CategoryFragment categoryFragment = CategoryFragment.newInstance(bundle);
                    fragmentlist.add(categoryFragment);
                }
                // The tabs and pager are built only after the fragment list is complete.
                setPager(categoryResultModel.getResult());
            }

            @Override
            public void onFinish(String url) {
                super.onFinish(url);
            }

            @Override
            public void onFailure(Throwable t, String message, String url) {
                super.onFailure(t, message, url);
            }
        });
    }

}
