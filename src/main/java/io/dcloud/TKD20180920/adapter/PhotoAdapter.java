/*
 * Loads each image of a shared post into a small cell decoded at 91 by 91 pixels;
 * DryingListAdapter and ShareGoodthingAdapter each build one per bound post.
 */
package io.dcloud.TKD20180920.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.bean.TKDPageImgBean;

import java.util.List;

/**
 * 晒一晒列表中的图片列表
 *
 */

public class PhotoAdapter extends BaseQuickAdapter<TKDPageImgBean, BaseViewHolder> {

    public PhotoAdapter(int layoutResId, List<TKDPageImgBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TKDPageImgBean item) {
        // A null entry leaves the cell untouched, so a reused cell can keep the image it showed
        // before.
        if (item != null) {
            Glide.with(mContext)
                    .load(item.getImgUrl())
                    .override(91, 91)
                    .crossFade()
                    .into((ImageView) helper.getView(R.id.iv_share_img));
        }
    }
}
