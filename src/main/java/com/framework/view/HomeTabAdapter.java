package com.framework.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

/**
 * Joins a HomeTabGroup to its fragments: the checked tab's fragment is shown in the container and
 * the others are hidden. Each fragment is added on first use under the tag of its class's simple
 * name with a lower-case first letter, e.g. "homeFragment".
 */
public class HomeTabAdapter implements RadioGroup.OnCheckedChangeListener {

    private FragmentActivity activity;
    private List<Fragment> fragments;
    private int containerViewId;
    private HomeTabGroup tabGroup;
    private int currentTab = -1;
    private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

    public HomeTabAdapter(FragmentActivity activity, List<Fragment> fragments, int containerViewId, HomeTabGroup tabGroup, int defaultIndex) {
        this.activity = activity;
        this.fragments = fragments;
        this.containerViewId = containerViewId;
        this.tabGroup = tabGroup;
        tabGroup.setOnCheckedChangeListener(this);
        setShowTab(defaultIndex);
    }

    /**
     * Checks the tab at the index, which shows its fragment and tells the listener.
     */
    public void setShowTab(int index) {
        RadioButton tab = tabGroup.getTabAt(index);
        if (tab == null) {
            return;
        }
        if (tab.isChecked()) {
            // Already checked (e.g. from the layout), so no change event comes; show it here.
            if (currentTab != index) {
                showFragment(index);
            }
        } else {
            tabGroup.check(tab.getId());
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener listener) {
        this.onRgsExtraCheckedChangedListener = listener;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int index = tabGroup.indexOfTab(checkedId);
        // clearCheck() reports -1; a tab that is already current needs no switch.
        if (index < 0 || index == currentTab) {
            return;
        }
        showFragment(index);
        if (onRgsExtraCheckedChangedListener != null) {
            onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(group, checkedId, index);
        }
    }

    private void showFragment(int index) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == index) {
                if (!fragment.isAdded()) {
                    ft.add(containerViewId, fragment, tagOf(fragment));
                }
                ft.show(fragment);
            } else if (fragment.isAdded()) {
                ft.hide(fragment);
            }
        }
        // Run at once, so isAdded() is up to date for the next switch.
        ft.commitNowAllowingStateLoss();
        currentTab = index;
    }

    private static String tagOf(Fragment fragment) {
        String name = fragment.getClass().getSimpleName();
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    /**
     * Told of every tab change with the group, the checked tab's id and its index.
     */
    public static class OnRgsExtraCheckedChangedListener {
        public void OnRgsExtraCheckedChanged(ViewGroup view, int checkedId, int index) {
        }
    }
}
