// Stands in for SmartRefreshLayout's ClassicsHeader: a spinner and a "refreshing" text.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {
    private final TextView mTitle;

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        addView(new ProgressBar(context), new LayoutParams(size, size));
        mTitle = new TextView(context);
        // The text here is fixed, whereas SmartRefreshLayout's ClassicsHeader changes it with the
        // pull state and shows an arrow and the last update time.
        mTitle.setText("正在刷新...");
        mTitle.setPadding(size / 2, 0, 0, 0);
        addView(mTitle);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        setBackgroundColor(colors[0]);
        if (colors.length > 1) {
            mTitle.setTextColor(colors[1]);
        }
    }
}
