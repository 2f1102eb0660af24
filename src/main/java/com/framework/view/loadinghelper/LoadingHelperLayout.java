/*
 * Wraps at most one content child in a FrameLayout and lays a single full-size overlay over it for
 * the loading, error, empty or no-data state. Each show method removes the overlay now attached,
 * builds the requested one the first time it is needed, sets its text and adds it on top.
 * showContent only removes the overlay. The showingView field records which overlay is attached,
 * so repeating the same call does nothing. Overlays get a background color and are clickable, so
 * touches never reach the content underneath.
 */
package com.framework.view.loadinghelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.R;
import com.framework.utils.Util;

/**
 * 包括加载中,加载失败,没有数据等状态
 */
public class LoadingHelperLayout extends FrameLayout implements LoadingHelperUIManager {

    /**
     * Receives the clicked retry button of the error overlay.
     */
    public interface OnRetryClickListener {
        void onRetryClicked(View v);
    }

    /**
     * Each overlay covers the whole layout.
     */
    private static final LayoutParams LAYOUT_PARAMS_MM = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    /**
     * 显示真实的主页面
     */
    private View contentView;
    /**
     * 显示加载中的效果
     */
    private View loadingView;
    /**
     * 显示加载失败界面
     */
    private View errorView;
    /**
     * 显示空的页面
     */
    private View emptyView;
    /**
     * 显示无数据页面
     */
    private View noDataView;
    /**
     * 正在展示的View
     */
    private View showingView;

    /**
     * Created in init and used to inflate layout_load_error for the error, empty and no-data
     * overlays.
     */
    private LayoutInflater mInflate;
    private OnRetryClickListener onRetryClickListener;

    public LoadingHelperLayout(Context context) {
        super(context);
        init(context, null);
    }

    public LoadingHelperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A layout declared in XML may hold at most one child, which becomes contentView. With no
        // child, contentView stays null until setContentView is called.
        if (getChildCount() > 1) {
            throw new IllegalArgumentException();
        } else if (getChildCount() == 1) {
            contentView = getChildAt(0);
        }

    }

    private void init(Context context, AttributeSet attrset) {
        mInflate = LayoutInflater.from(context);
    }

    /**
     * 让内容不显示
     *
     * @param view
     */
    private void hideContent(View view) {
        // The background hides the content below, and setClickable(true) makes the overlay consume
        // taps meant for it.
        view.setBackgroundResource(R.color.white_gray5);
        view.setClickable(true);
    }

    public void showContent() {
        // The content child is never removed, so dropping the overlay is enough to reveal it.
        // Built overlays stay cached in their fields for reuse.
        if (showingView != null) {
            removeView(showingView);
            showingView = null;
        }
    }

    public void showEmpty() {
        // Skipping when this overlay is already attached keeps repeated calls from adding it
        // twice, which would throw because the view already has a parent.
        if (null == showingView || showingView != emptyView) {
            // The previous overlay goes first, so at most one overlay is ever attached.
            if (null != showingView) {
                removeView(showingView);
            }
            checkEmptyViewInstance();
            addView(emptyView, LAYOUT_PARAMS_MM);
            showingView = emptyView;
        }
    }

    public void showError(String message) {
        if (null == showingView || showingView != errorView) {
            if (null != showingView) {
                removeView(showingView);
            }

            checkErrorViewInstance();
            // Text is set on every call, not only on creation, so a later call with an empty
            // message resets the text to error_normal.
            if (!Util.isEmpty(message)) {
                getViewHodlder(errorView).tvText.setText(message);
            } else {
                getViewHodlder(errorView).tvText.setText(getResources().getString(R.string.error_normal));
            }
            addView(errorView, LAYOUT_PARAMS_MM);
            showingView = errorView;
        }
    }

    public void showLoading(String message) {
        if (null == showingView || showingView != loadingView) {
            if (null != showingView) {
                removeView(showingView);
            }
            checkLoadingViewInstance();
            // Only the built-in loading layout takes the message, and an empty one keeps the old
            // text. For example, showLoading("Saving"), then showContent, then showLoading(null)
            // still shows "Saving".
            if (loadingView instanceof NormalLoadingLayout) {
                NormalLoadingLayout nml = (NormalLoadingLayout) loadingView;
                if (!Util.isEmpty(message)) {
                    nml.setProgressText(message);
                }
            }
            // Attaching starts NormalLoadingLayout's frame animation, and removing the overlay
            // stops it.
            addView(loadingView, LAYOUT_PARAMS_MM);
            showingView = loadingView;
        }
    }

    public void showNoData(String message) {
        if (null == showingView || showingView != noDataView) {
            if (null != showingView) {
                removeView(showingView);
            }
            checkNoDataViewInstance();
            if (!Util.isEmpty(message)) {
                getViewHodlder(noDataView).tvText.setText(message);
            } else {
                getViewHodlder(noDataView).tvText.setText(getResources().getString(R.string.error_nodata_normal));
            }
            addView(noDataView, LAYOUT_PARAMS_MM);
            showingView = noDataView;
        }
    }

    private void checkEmptyViewInstance() {
        if (null == emptyView) {
            // Inflated with no parent, so its size comes from LAYOUT_PARAMS_MM when it is added.
            emptyView = mInflate.inflate(R.layout.layout_load_error, null);
            hideContent(emptyView);
            emptyView.setTag(new ViewHolder(emptyView, false));
            getViewHodlder(emptyView).ivIcon.setImageResource(R.mipmap.img_loading_circle_01);
        }
    }

    private void checkErrorViewInstance() {
        if (null == errorView) {
            errorView = mInflate.inflate(R.layout.layout_load_error, null);
            hideContent(errorView);
            // Only the error overlay shows the retry button.
            errorView.setTag(new ViewHolder(errorView, true));
            getViewHodlder(errorView).ivIcon.setImageResource(R.mipmap.icon_error_net);
            getViewHodlder(errorView).btnRetry.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after the overlay exists
                    // still works. With no listener, the click does nothing.
                    if (onRetryClickListener != null) {
                        onRetryClickListener.onRetryClicked(v);
                    }
                }
            });
        }
    }

    private void checkLoadingViewInstance() {
        if (null == loadingView) {
            // Built in code and given no ViewHolder tag, which is why showLoading never calls
            // getViewHodlder.
            loadingView = new NormalLoadingLayout(getContext());
            hideContent(loadingView);
        }
    }

    private void checkNoDataViewInstance() {
        if (null == noDataView) {
            noDataView = mInflate.inflate(R.layout.layout_load_error, null);
            hideContent(noDataView);
            noDataView.setTag(new ViewHolder(noDataView, false));
            getViewHodlder(noDataView).ivIcon.setImageResource(R.mipmap.icon_error_nodata);
            // showNoData sets the text again on every call, so this is only the first value.
            getViewHodlder(noDataView).tvText.setText(R.string.error_nodata_normal);
        }
    }

    private ViewHolder getViewHodlder(View v) {
        return (ViewHolder) v.getTag();
    }

    /**
     * Caches the three widgets of layout_load_error so later updates skip findViewById.
     */
    static class ViewHolder {
        ImageView ivIcon;
        TextView tvText;
        TextView btnRetry;

        ViewHolder(View v, boolean hasRty) {
            ivIcon = (ImageView) v.findViewById(R.id.iv_icon);
            tvText = (TextView) v.findViewById(R.id.tv_text);
            btnRetry = (TextView) v.findViewById(R.id.btn_retry);
            // GONE also removes the button from the layout, not just from sight.
            btnRetry.setVisibility(hasRty ? VISIBLE : GONE);
        }
    }

    public void setContentView(View contentView) {
        // Only stores the reference. The view is not added as a child.
        this.contentView = contentView;
    }

    public void setLoadingView(View loadingView) {
        // If the old loading overlay is showing, the next showLoading sees showingView differ from
        // this view, removes the old one and adds this one.
        this.loadingView = loadingView;
    }

    public View getContentView() {
        return contentView;
    }

    public View getLoadingView() {
        return loadingView;
    }

    public View getErrorView() {
        return errorView;
    }

    public void setErrorView(View errorView) {
        this.errorView = errorView;
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public View getNoDataView() {
        return noDataView;
    }

    public void setNoDataView(View noDataView) {
        this.noDataView = noDataView;
    }

    public void setOnRetryClickListener(OnRetryClickListener onRetryClickListener) {
        // Can be set before or after the error overlay is built.
        this.onRetryClickListener = onRetryClickListener;
    }
}
