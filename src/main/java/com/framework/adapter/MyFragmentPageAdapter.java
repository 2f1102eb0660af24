package com.framework.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The fragments of a ViewPager, one page each. The fragment list is read live, so fragments added
 * to it later become pages after notifyDataSetChanged or setAdapter. A page title is the
 * toString() of the matching title item; subclasses with other title items override getPageTitle.
 */
public class MyFragmentPageAdapter extends FragmentPagerAdapter {

    protected List<Fragment> fragments;
    protected List<?> titleList;

    public MyFragmentPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public void setTitleList(List<?> titleList) {
        this.titleList = titleList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (titleList == null || position >= titleList.size()) {
            return null;
        }
        return String.valueOf(titleList.get(position));
    }
}
