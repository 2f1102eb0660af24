// Stands in for TwinklingRefreshLayout's LoadingView footer: a spinner and a "loading" text.
package com.lcodecore.tkrefreshlayout.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingView extends LinearLayout {

    public LoadingView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        addView(new ProgressBar(context), new LayoutParams(size, size));
        TextView title = new TextView(context);
        title.setText("正在加载...");
        title.setPadding(size / 2, 0, 0, 0);
        addView(title);
    }
}
