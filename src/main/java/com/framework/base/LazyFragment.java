/*
 * Calls lazyLoad once both the view exists and the page is visible, whichever comes last:
 * onViewCreated covers a page shown before its view existed, and setUserVisibleHint covers one
 * that becomes visible afterwards.
 */
package com.framework.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * A ViewPager page that loads its data only when its view exists and the page is shown.
 */
public abstract class LazyFragment extends BaseFragment {

    protected boolean isViewCreated = false;

    protected boolean currentVisibleState = false;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        if (getUserVisibleHint()) {
            currentVisibleState = true;
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        currentVisibleState = isVisibleToUser;
        // Each time the page becomes visible with a live view, lazyLoad runs again, so a subclass
        // that should load only once must track that itself.
        if (isVisibleToUser && isViewCreated) {
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
    }

    public boolean isSupportVisible() {
        return currentVisibleState;
    }

    protected abstract void lazyLoad();
}
