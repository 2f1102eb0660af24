package io.dcloud.TKD20180920.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import io.dcloud.TKD20180920.bean.CategoryBean;

import java.util.List;

/**
 * The home pages, one per category. The title list given to setTitleList holds the CategoryBeans,
 * whose names are the page titles.
 */
public class MyFragmentPageAdapter extends com.framework.adapter.MyFragmentPageAdapter {

    public MyFragmentPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ((CategoryBean) titleList.get(position)).getFqcatName();
    }
}
