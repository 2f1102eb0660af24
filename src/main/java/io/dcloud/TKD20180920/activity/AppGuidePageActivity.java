/*
 * Guide screen that pages through images fetched from the server. onCreate wires the listeners and
 * then requests the splash images. When they arrive, each URL gets an ImageView bound by xUtils,
 * and only then is the adapter set. Reaching the last page swaps the skip link for the start
 * button; both paths end in pass(), which records that the first start is done and opens
 * MainActivity.
 */
package io.dcloud.TKD20180920.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.base.BaseActivity;
import com.framework.http.impl.DefaultHttpCallback;
import com.framework.utils.MySharedPreferencesMgr;

import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.api.GetApi;
import io.dcloud.TKD20180920.bean.ImageBean;
import io.dcloud.TKD20180920.resultmodel.ImageResultModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**引导页*/
@ContentView(R.layout.activity_app_guidepage)
public class AppGuidePageActivity extends BaseActivity {
	@ViewInject(R.id.vpAdvertise)
	ViewPager vpAdvertise;
	private List<ImageView> imageContainer = new ArrayList<ImageView>();
	@ViewInject(R.id.btn_start_app)
	Button btn_start;
	@ViewInject(R.id.tv_pass)
	TextView tv_pass;
	/**
	 * Static, so it is shared across instances of this screen. Each successful load replaces it
	 * with the server's list, and the listeners compare the current page against its size.
	 */
	private static List<ImageBean> imgsList = new ArrayList<>();
	ImageOptions options = new ImageOptions.Builder()
			.setImageScaleType(ImageView.ScaleType.CENTER_CROP)// 设置图片显示形式
			.setConfig(Bitmap.Config.ARGB_8888)
			.setUseMemCache(true)
			.build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initListener();
		initData();
	}

	/**
	 * Clears the first_appstart flag, opens the main screen, and finishes this one so Back does
	 * not return to the guide.
	 */
	private void pass() {
		MySharedPreferencesMgr.setBoolean("first_appstart", false);
		Intent intent = new Intent(AppGuidePageActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	private void initListener() {
		btn_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Acts only on the last page; with 3 images, for example, only when the current
				// item is 2. Taps on other pages are ignored.
				if (vpAdvertise.getCurrentItem() == imgsList.size() - 1) {
					pass();
				}
			}
		});
		tv_pass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pass();
			}
		});
		vpAdvertise.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				if (position == imgsList.size() - 1) {
					tv_pass.setVisibility(View.GONE);
					btn_start.setVisibility(View.VISIBLE);
				} else {
					tv_pass.setVisibility(View.VISIBLE);
					btn_start.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private void initData() {
		GetApi getApi = new GetApi();
		getApi.getSplashImage("2", new DefaultHttpCallback<ImageResultModel>() {
			@Override
			public void onSuccess(String response, ImageResultModel result, String url, boolean isCached) {
				super.onSuccess(response, result, url, isCached);
				// Clears the old list before swapping in the new one. imageContainer gets one view
				// per image in the same order, so pager position i shows image i.
				imgsList.clear();
				imgsList = result.getResult();
				for (int i = 0; i <imgsList.size(); i++) {
					ImageView imageView = new ImageView(AppGuidePageActivity.this);
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					x.image().bind(imageView, imgsList.get(i).getImgUrl(), options);
					imageContainer.add(imageView);
				}
				vpAdvertise.setAdapter(new GuidePageAdapter());
			}

			@Override
			public void onFinish(String url) {
				super.onFinish(url);
			}

			@Override
			public void onFailure(Throwable ex, String msg, String url) {
				super.onFailure(ex, msg, url);

			}
		});
	}

	@Override
	protected boolean translucentStatusBar() {
		return true;
	}

	/**
	 * Hands out the prebuilt ImageViews: each position adds, and later removes, its own view, and
	 * the identity check in isViewFromObject ties a page to that view. getCount reads imgsList
	 * while the items come from imageContainer, so the two lists must stay the same length.
	 */
	class GuidePageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imgsList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(imageContainer.get(position));
			return imageContainer.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(imageContainer.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

}
