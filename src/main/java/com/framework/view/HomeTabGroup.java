package com.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * The bottom tab bar: a horizontal RadioGroup whose RadioButton children are the tabs, in order.
 */
public class HomeTabGroup extends RadioGroup {

    public HomeTabGroup(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public HomeTabGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * The tab at the index, or null.
     */
    RadioButton getTabAt(int index) {
        int tab = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RadioButton) {
                if (tab == index) {
                    return (RadioButton) child;
                }
                tab++;
            }
        }
        return null;
    }

    /**
     * The index of the tab with this id, or -1.
     */
    int indexOfTab(int id) {
        int tab = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RadioButton) {
                if (child.getId() == id) {
                    return tab;
                }
                tab++;
            }
        }
        return -1;
    }
}
