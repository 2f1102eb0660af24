/*
 * A RecyclerView subclass that adds no behaviour of its own. Its three constructors pass straight
 * to RecyclerView, so it can be built in code or inflated from XML, with or without a style.
 */
package io.dcloud.TKD20180920.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The picture grid of a shared post.
 */
public class GradientRecycleView extends RecyclerView {

    public GradientRecycleView(Context context) {
        super(context);
    }

    public GradientRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
