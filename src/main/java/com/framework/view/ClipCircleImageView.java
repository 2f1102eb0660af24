package com.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture clipped to the largest centred circle, e.g. an avatar.
 */
public class ClipCircleImageView extends ImageView {

    private final Path clipPath = new Path();

    public ClipCircleImageView(Context context) {
        super(context);
    }

    public ClipCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle's diameter is the shorter side, e.g. a 200×120 view gets radius 60 centred at
        // (100, 60), and the parts outside it are clipped off.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // save and restore limit the clip to the picture drawn by super.onDraw; nothing drawn
        // after restore is clipped.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
