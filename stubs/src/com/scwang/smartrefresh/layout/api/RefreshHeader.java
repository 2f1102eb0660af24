// Stands in for SmartRefreshLayout's RefreshHeader: the view shown above the content while refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {

    View getView();

    /** Colours: the first is the background, the second the text/spinner colour. */
    void setPrimaryColors(int... colors);
}
