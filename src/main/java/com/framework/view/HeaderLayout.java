/*
 * Builds the title bar in code, without a layout file: a fixed-size back icon at the left edge and
 * a single-line title centred in the bar. A click on the icon goes to whichever
 * OnLeftClickListener is set at that moment, so the listener can be set or replaced after
 * construction.
 */
package com.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.R;
import com.framework.utils.DisplayUtils;

/**
 * Title bar: a back button on the left and a centred title. The title comes from the layout
 * attribute headerTitle or from setLeftCenter.
 */
public class HeaderLayout extends RelativeLayout {

    private ImageView leftImageView;
    private TextView titleView;
    private OnLeftClickListener onLeftClickListener;

    public HeaderLayout(Context context) {
        this(context, null);
    }

    public HeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48dp is the back button's square size and 12dp its padding on each side, leaving 24dp
        // for the icon; at density 3 these are 144px and 36px.
        int buttonSize = DisplayUtils.convertDip2Px(context, 48);
        int padding = DisplayUtils.convertDip2Px(context, 12);

        leftImageView = new ImageView(context);
        leftImageView.setPadding(padding, padding, padding, padding);
        leftImageView.setImageResource(R.mipmap.ic_back);
        leftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click does nothing until a listener is set.
                if (onLeftClickListener != null) {
                    onLeftClickListener.onClick();
                }
            }
        });
        LayoutParams leftParams = new LayoutParams(buttonSize, buttonSize);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftImageView, leftParams);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(0xFF333333);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        // Margins as wide as the button on both sides keep a long centred title from running under
        // the back icon; it ends in an ellipsis instead.
        titleParams.leftMargin = buttonSize;
        titleParams.rightMargin = buttonSize;
        addView(titleView, titleParams);

        // A missing headerTitle, or the null attrs of the one-argument constructor, gives a null
        // string and an empty title; recycle frees the TypedArray for reuse.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeaderLayout);
        titleView.setText(a.getString(R.styleable.HeaderLayout_headerTitle));
        a.recycle();
    }

    public void setOnLeftImageViewClickListener(OnLeftClickListener listener) {
        this.onLeftClickListener = listener;
    }

    /**
     * Back action and title in one call; a null title leaves the bar untitled.
     */
    public void setLeftCenter(OnLeftClickListener listener, String title) {
        this.onLeftClickListener = listener;
        titleView.setText(title);
    }

    public void setLeftImage(int resId) {
        leftImageView.setImageResource(resId);
    }

    public interface OnLeftClickListener {
        void onClick();
    }
}
