/*
 * Binds each sub-category into a cell with its icon and name. It starts empty with the
 * item_sub_classify layout, and the context given to the constructor drives Glide.
 */
package io.dcloud.TKD20180920.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.bean.SubCategoryBean;

/**
 * 子分类适配器
 */

public class SubCategoryAdapter extends BaseQuickAdapter<SubCategoryBean, BaseViewHolder> {

    public SubCategoryAdapter(Context mContext) {
        super(R.layout.item_sub_classify, null);
        this.mContext = mContext;
    }

    /**
     * The icon is decoded at 60 by 60 pixels, and the default goods icon shows while loading, on
     * error or when the URL is null.
     */
    @Override
    protected void convert(BaseViewHolder helper, SubCategoryBean item) {
        //图标
        Glide.with(mContext)
                .load(item.getImgUrl())
                .placeholder(R.mipmap.icon_goods_default)
                .fallback(R.mipmap.icon_goods_default)
                .error(R.mipmap.icon_goods_default)
                .override(60, 60)
                .crossFade()
                .into((ImageView) helper.getView(R.id.iv_item_album));
        // The name is set on every bind so a reused cell never keeps another sub-category's label.
        helper.setText(R.id.tv_item_name, item.getSonName());
    }
}
