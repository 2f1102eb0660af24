/*
 * Inflates layout_load_progress and, while attached to a window, cycles its image through twelve
 * drawables on a Handler, with a caption that can be changed. Attaching posts the frame runnable.
 * Each run shows one frame and reposts itself until detach sets isDettach and removes pending
 * callbacks. The Handler is bound to the looper of the thread that constructs the view.
 */
package com.framework.view.loadinghelper;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.R;

public class NormalLoadingLayout extends FrameLayout {
    private static final LayoutParams LAYOUT_PARAMS_MM = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    /**
     * Delay between frames in milliseconds. One full 12-frame cycle takes 12 × 41 = 492 ms.
     */
    private static final int TIME_DELAY = 41;
    private static final int[] IMAGES = new int[] { R.drawable.loading1, R.drawable.loading2, R.drawable.loading3,
            R.drawable.loading4, R.drawable.loading5, R.drawable.loading6, R.drawable.loading7, R.drawable.loading8,
            R.drawable.loading9, R.drawable.loading10, R.drawable.loading11, R.drawable.loading12 };
    private int[] animationImages;
    /**
     * Index of the next frame. It is kept across detach, so reattaching resumes where the cycle
     * stopped.
     */
    private int currentPosition = 0;
    private boolean isDettach = false;
    ImageView iv_progress;
    TextView tv_text;

    public NormalLoadingLayout(Context context) {
        super(context);
        animationImages = IMAGES;
        init(context);
    }

    public NormalLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        animationImages = IMAGES;
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_load_progress, null);
        iv_progress = (ImageView) view.findViewById(R.id.iv_progress);
        tv_text = (TextView) view.findViewById(R.id.tv_text);
        addView(view, LAYOUT_PARAMS_MM);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cleared before posting so the runnable keeps rescheduling itself.
        isDettach = false;
        show();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending frame. The flag also stops a run already in progress from posting
        // again.
        handler.removeCallbacks(nextImageRunable);
        isDettach = true;
    }

    private Handler handler = new Handler();
    private Runnable nextImageRunable = new Runnable() {

        @Override
        public void run() {
            iv_progress.setImageResource(animationImages[currentPosition]);
            // Wraps around: after frame 11 is shown, the index returns to 0.
            if (currentPosition < animationImages.length - 1) {
                currentPosition++;
            } else {
                currentPosition = 0;
            }
            if (!isDettach) {
                handler.postDelayed(this, TIME_DELAY);
            }
        }
    };

    private void show() {
        // Posted rather than run directly, so the first frame is drawn on the next turn of the
        // message loop.
        handler.post(nextImageRunable);
    }

    public void setProgressText(String progressText) {
        tv_text.setText(progressText);
    }
}
