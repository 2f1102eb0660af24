package io.dcloud.TKD20180920.view;

/**
 * Told each scroll of an ObservableScrollView.
 */
public interface IScrollViewListener {

    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
