/*
 * Draws the switch itself in onDraw from isChecked alone, without image resources.
 * CompoundButton's click handling flips the state, and setChecked repaints.
 */
package com.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.framework.R;
import com.framework.utils.DisplayUtils;

/**
 * An on/off switch drawn as a rounded track with a round knob; a click toggles it.
 */
public class ToggleButton extends CompoundButton {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 44×24dp; resolveSize keeps that unless the parent's spec is exact or smaller,
        // e.g. an AT_MOST limit of 30dp caps the width at 30dp.
        int width = DisplayUtils.convertDip2Px(getContext(), 44);
        int height = DisplayUtils.convertDip2Px(getContext(), 24);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        // Half the height makes the track ends fully round.
        float radius = height / 2f;
        track.set(0, 0, getWidth(), height);
        paint.setColor(isChecked() ? ContextCompat.getColor(getContext(), R.color.pink) : 0xFFDDDDDD);
        canvas.drawRoundRect(track, radius, radius, paint);

        // The knob is inset by a sixth of the track radius, e.g. a 72px-tall switch has radius 36
        // and knob radius 30, leaving a 6px rim.
        float knobRadius = radius - height / 12f;
        // The knob's centre sits one radius from the right end when on and from the left end when
        // off.
        float knobX = isChecked() ? getWidth() - radius : radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(knobX, radius, knobRadius, paint);
    }
}
