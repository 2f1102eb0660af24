// Stands in for SmartRefreshLayout's BezierCircleHeader: a round spinner on a coloured band.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class BezierCircleHeader extends FrameLayout implements RefreshHeader {
    private final ProgressBar mProgress;

    public BezierCircleHeader(Context context) {
        super(context);
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        // This stub shows a plain platform ProgressBar, whereas SmartRefreshLayout's
        // BezierCircleHeader draws its own wave and circle.
        mProgress = new ProgressBar(context);
        addView(mProgress, new LayoutParams(size, size, Gravity.CENTER));
        setPrimaryColors(0xff2196f3, 0xffffffff);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        setBackgroundColor(colors[0]);
        if (colors.length > 1) {
            mProgress.setIndeterminateTintList(ColorStateList.valueOf(colors[1]));
        }
    }
}
