// Stands in for TwinklingRefreshLayout's SinaRefreshView header: a spinner and a "refreshing" text.
package com.lcodecore.tkrefreshlayout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SinaRefreshView extends LinearLayout {

    public SinaRefreshView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        addView(new ProgressBar(context), new LayoutParams(size, size));
        TextView title = new TextView(context);
        title.setText("正在刷新...");
        title.setPadding(size / 2, 0, 0, 0);
        addView(title);
    }
}
