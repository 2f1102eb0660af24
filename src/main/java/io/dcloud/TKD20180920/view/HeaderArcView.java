package io.dcloud.TKD20180920.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * The home header background: a left-to-right gradient from startColor to endColor whose bottom
 * edge bows down in an arc.
 */
public class HeaderArcView extends View {

    private static final float ARC_HEIGHT_DP = 20f;

    private int startColor = Color.WHITE;
    private int endColor = Color.WHITE;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public HeaderArcView(Context context) {
        super(context);
    }

    public HeaderArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColor(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float arc = Math.min(ARC_HEIGHT_DP * getResources().getDisplayMetrics().density, height / 2f);
        paint.setShader(new LinearGradient(0, 0, width, 0, startColor, endColor, Shader.TileMode.CLAMP));
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(width, 0);
        path.lineTo(width, height - arc);
        // The control point lies one arc height below the bottom, so the curve's lowest point
        // touches the bottom edge in the middle.
        path.quadTo(width / 2f, height + arc, 0, height - arc);
        path.close();
        canvas.drawPath(path, paint);
    }
}
