// Stands in for TwinklingRefreshLayout: pull-to-refresh and load-more around one content view.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

/**
 * The first child is the content. Pulling it down at its top past the header height refreshes,
 * pulling it up at its bottom loads more; with auto load-more, scrolling it to the bottom also
 * loads more. The header or footer shows until finishRefreshing / finishLoadmore.
 */
public class TwinklingRefreshLayout extends FrameLayout {
    private static String sHeaderClass = SinaRefreshView.class.getName();
    private static String sFooterClass = LoadingView.class.getName();

    private final int mEdgeHeight;
    private final int mTouchSlop;
    private View mContent;
    private View mHeader;
    private View mFooter;
    private RefreshListenerAdapter mListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private boolean mAutoLoadMore;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mCouldScrollDown;
    private float mDownY;

    private final OnScrollChangeListener mScrollListener = new OnScrollChangeListener() {
        @Override
        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // Loads more when the content has just reached its bottom.
            boolean couldScrollDown = mContent.canScrollVertically(1);
            if (mCouldScrollDown && !couldScrollDown && mAutoLoadMore) {
                startLoadMore();
            }
            mCouldScrollDown = couldScrollDown;
        }
    };

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEdgeHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Class name of the header view (a View with a (Context) constructor) every layout shows. */
    public static void setDefaultHeader(String className) {
        sHeaderClass = className;
    }

    /** Class name of the footer view (a View with a (Context) constructor) every layout shows. */
    public static void setDefaultFooter(String className) {
        sFooterClass = className;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = getChildAt(0);
        mContent.setOnScrollChangeListener(mScrollListener);
        mHeader = addEdgeView(sHeaderClass, Gravity.TOP);
        mFooter = addEdgeView(sFooterClass, Gravity.BOTTOM);
    }

    /** Header and footer lie under the content and show when it is moved aside. */
    private View addEdgeView(String className, int gravity) {
        View view;
        try {
            view = (View) Class.forName(className).getConstructor(Context.class).newInstance(getContext());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + className, e);
        }
        view.setVisibility(INVISIBLE);
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, mEdgeHeight, gravity));
        return view;
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        mListener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    public void startRefresh() {
        if (mRefreshing || mLoading || !mEnableRefresh) {
            return;
        }
        mRefreshing = true;
        moveContent(mEdgeHeight);
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        if (mRefreshing || mLoading || !mEnableLoadmore) {
            return;
        }
        mLoading = true;
        moveContent(-mEdgeHeight);
        if (mListener != null) {
            mListener.onLoadMore(this);
        }
    }

    public void finishRefreshing() {
        if (mRefreshing) {
            mRefreshing = false;
            moveContent(0);
        }
    }

    public void finishLoadmore() {
        if (mLoading) {
            mLoading = false;
            moveContent(0);
        }
    }

    private void moveContent(float offset) {
        mContent.setTranslationY(offset);
        mHeader.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        mFooter.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mRefreshing && !mLoading) {
            float dy = ev.getY() - mDownY;
            return dy > mTouchSlop && mEnableRefresh && !mContent.canScrollVertically(-1)
                    || dy < -mTouchSlop && mEnableLoadmore && !mContent.canScrollVertically(1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshing || mLoading) {
            return false;
        }
        float dy = ev.getY() - mDownY;
        // The content follows half the finger distance, in the enabled directions only.
        float offset = dy > 0 && !mEnableRefresh || dy < 0 && !mEnableLoadmore ? 0 : dy / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveContent(offset);
                break;
            case MotionEvent.ACTION_UP:
                moveContent(0);
                if (offset >= mEdgeHeight) {
                    startRefresh();
                } else if (offset <= -mEdgeHeight) {
                    startLoadMore();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                moveContent(0);
                break;
        }
        return true;
    }
}
