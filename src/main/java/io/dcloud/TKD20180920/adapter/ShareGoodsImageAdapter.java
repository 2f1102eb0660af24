/*
 * Shows a list of image URLs for sharing a product, loading each one with Glide into a square
 * cell.
 */
package io.dcloud.TKD20180920.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.framework.utils.DisplayUtils;

import io.dcloud.TKD20180920.R;

import java.util.List;

/**
 * 分享商品图片列表
 *
 */

public class ShareGoodsImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ShareGoodsImageAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    /**
     * Width and height are 80dp converted to pixels, so the decoded image size follows the screen
     * density instead of a fixed pixel count.
     */
    @Override
    protected void convert(BaseViewHolder helper, String item) {
        //标题图设置
        Glide.with(mContext)
                .load(item)
                .override(DisplayUtils.convertDip2Px(mContext, 80.0F), DisplayUtils.convertDip2Px(mContext, 80.0F))
                .crossFade()
                .into((ImageView) helper.getView(R.id.iv_share_img));
    }
}
