/*
 * Shows a list of image URLs full screen, one per ViewPager page. startActivity packs the URLs and
 * a start index into the intent, and onCreate reads them back. It builds a PagerAdapter that
 * creates an ImageView per page and loads it with Glide, then jumps to the start index. Tapping
 * any image closes the screen.
 */
package io.dcloud.TKD20180920.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.framework.base.BaseActivity;

import io.dcloud.TKD20180920.R;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 *
 *  图片浏览
 *
 */
@ContentView(R.layout.activity_image_browse)
public class ImageBrowseActivity extends BaseActivity {

    @ViewInject(R.id.view_pager)
    ViewPager view_pager;

    /**
     * Read once from the intent in onCreate; it is null when the extra is missing, and the adapter
     * then reports zero pages.
     */
    ArrayList<String> images = null;

    public static void startActivity(Context context, ArrayList<String> images, int position) {
        Intent intent = new Intent(context, ImageBrowseActivity.class);
        intent.putStringArrayListExtra("images", images);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        images = getIntent().getStringArrayListExtra("images");
        view_pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images == null ? 0 : images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison is enough here, and destroyItem can remove that key directly.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                Glide.with(mContext).load(images.get(position)).crossFade().into(imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Runs after setAdapter so the page count is known; without a position extra the first
        // page shows.
        view_pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
