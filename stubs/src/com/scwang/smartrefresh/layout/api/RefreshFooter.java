// Stands in for SmartRefreshLayout's RefreshFooter: the view shown below the content when pulled up.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {

    View getView();

    /** Colours: the first is the background, the second the text colour. */
    void setPrimaryColors(int... colors);
}
