// Stands in for SmartRefreshLayout: a pull-to-refresh layout around one content view.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * The first child is the content. Pulling it down past the header height (or autoRefresh) shows
 * the header and calls the listener; finishRefresh hides it again. Pulling up only reveals the
 * footer while the finger is down, since the app sets no load-more listener.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private final int mHeaderHeight;
    private final int mTouchSlop;
    private View mContent;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private int[] mPrimaryColors;
    private OnRefreshListener mListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mRefreshing;
    private float mDownY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = getChildAt(0);
        if (mHeader == null) {
            // With no creator set, this stub throws a NullPointerException here, whereas
            // SmartRefreshLayout falls back to a built-in default header.
            RefreshHeader header = sHeaderCreator.createRefreshHeader(getContext(), this);
            if (mPrimaryColors != null) {
                header.setPrimaryColors(mPrimaryColors);
            }
            setRefreshHeader(header);
        }
        if (mFooter == null) {
            // Likewise, a missing footer creator throws here, where SmartRefreshLayout would use
            // its own default footer.
            mFooter = sFooterCreator.createRefreshFooter(getContext(), this);
            if (mPrimaryColors != null) {
                mFooter.setPrimaryColors(mPrimaryColors);
            }
            addEdgeView(mFooter.getView(), Gravity.BOTTOM);
        }
    }

    public void setRefreshHeader(RefreshHeader header) {
        if (mHeader != null) {
            removeView(mHeader.getView());
        }
        mHeader = header;
        addEdgeView(header.getView(), Gravity.TOP);
    }

    /** Header and footer lie under the content and show when it is moved aside. */
    private void addEdgeView(View view, int gravity) {
        view.setVisibility(INVISIBLE);
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight, gravity));
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorId) {
        mPrimaryColors = new int[primaryColorId.length];
        for (int i = 0; i < primaryColorId.length; i++) {
            mPrimaryColors[i] = getResources().getColor(primaryColorId[i]);
        }
        if (mHeader != null) {
            mHeader.setPrimaryColors(mPrimaryColors);
        }
        if (mFooter != null) {
            mFooter.setPrimaryColors(mPrimaryColors);
        }
        return this;
    }

    public void setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /** Refreshes as soon as the caller's setup has returned, so a listener set afterwards is called. */
    public void autoRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
    }

    /** Ends the refresh after the given delay in milliseconds. */
    public void finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshing = false;
                // The content jumps straight back to rest, whereas SmartRefreshLayout animates the
                // header closing.
                moveContent(0);
            }
        }, delayed);
    }

    private void startRefresh() {
        if (mRefreshing || !mEnableRefresh) {
            return;
        }
        mRefreshing = true;
        moveContent(mHeaderHeight);
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    private void moveContent(float offset) {
        mContent.setTranslationY(offset);
        mHeader.getView().setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        mFooter.getView().setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mRefreshing) {
            float dy = ev.getY() - mDownY;
            return dy > mTouchSlop && mEnableRefresh && !mContent.canScrollVertically(-1)
                    || dy < -mTouchSlop && mEnableLoadMore && !mContent.canScrollVertically(1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshing) {
            return false;
        }
        float dy = ev.getY() - mDownY;
        // The content follows half the finger distance, in the enabled directions only.
        float offset = dy > 0 && !mEnableRefresh || dy < 0 && !mEnableLoadMore ? 0 : dy / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveContent(offset);
                break;
            case MotionEvent.ACTION_UP:
                if (offset >= mHeaderHeight) {
                    startRefresh();
                } else {
                    moveContent(0);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                moveContent(0);
                break;
        }
        return true;
    }
}
