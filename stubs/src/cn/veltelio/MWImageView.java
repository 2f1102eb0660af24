// Stand-in for the ad SDK's image view: it loads the ad image from its URL.
package cn.veltelio;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class MWImageView extends ImageView {

    public MWImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void imageRequest(String adKey, String url) {
        Glide.with(getContext()).load(url).into(this);
    }
}
