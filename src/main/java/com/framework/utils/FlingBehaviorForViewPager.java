package com.framework.utils;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ScrollingView;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 解决AppBarLayout在嵌套ViewPager时的fling问题
 */
public final class FlingBehaviorForViewPager extends AppBarLayout.Behavior {

  public FlingBehaviorForViewPager() {
    super();
  }

  public FlingBehaviorForViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * The fling counts as consumed for any downward fling (velocityY > 0), or for an upward fling
   * while the list is not yet at its top. Only an upward fling at offset 0 stays unconsumed, which
   * lets AppBarLayout expand.
   */
  @Override
  public boolean onNestedFling(final CoordinatorLayout coordinatorLayout,
                               final AppBarLayout child, final View target, final float velocityX,
                               final float velocityY, final boolean consumed) {
    boolean flag = consumed;
    final ScrollingView scrollTargetView = findScrollingTarget(target);
    // When no scrolling view is found, the incoming consumed flag is passed on unchanged.
    if (scrollTargetView != null) {
      boolean down = velocityY > 0;
      flag = down || (scrollTargetView.computeVerticalScrollOffset() > 0);
    }
    return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, flag);
  }
  /**
   * Finds a nested scrolling child that is a scrolling target
   *
   * @param target
   * @return nested scrolling child
   */
  private ScrollingView findScrollingTarget(View target) {
    if (target instanceof ScrollingView) {
      return (ScrollingView) target;
    }
    // Takes the page laid out at the pager's scroll position, which is the current page; the
    // pager's children are not ordered by page.
    if (target instanceof ViewPager) {
      final ViewPager viewpager = (ViewPager) target;
      target = null;
      for (int i = 0; i < viewpager.getChildCount(); i++) {
        final View page = viewpager.getChildAt(i);
        if (!((ViewPager.LayoutParams) page.getLayoutParams()).isDecor
            && page.getLeft() - viewpager.getPaddingLeft() == viewpager.getScrollX()) {
          target = page;
        }
      }
    }
    if (target instanceof ViewGroup) {
      final ViewGroup parent = (ViewGroup) target;
      // Only the first child is searched
      if (parent.getChildCount() > 0) {
        return findScrollingTarget(parent.getChildAt(0));
      }
    }
    return null;
  }
}
