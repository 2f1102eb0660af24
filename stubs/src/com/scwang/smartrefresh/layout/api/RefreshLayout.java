// Stands in for SmartRefreshLayout's RefreshLayout interface (the members the app calls).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** Colour resource ids: the first paints the header/footer background, the second its text. */
    RefreshLayout setPrimaryColorsId(int... primaryColorId);
}
