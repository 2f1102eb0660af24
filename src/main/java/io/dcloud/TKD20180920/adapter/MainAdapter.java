/*
 * Binds product rows for a RecyclerView: thumbnail, title with an icon_tianmao badge when userType
 * is "1" and icon_taobao otherwise, post-coupon price, struck-through discounted price, sales
 * count, optional coupon tag and two reward amounts. Unlike GoodsListAdapter it shows no shop name
 * and takes its layout and list from the caller.
 */
package io.dcloud.TKD20180920.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.framework.utils.Util;

import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.bean.ProductBean;

import java.util.List;

/**
 * recyclerView 适配器
 */

public class MainAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {

    public MainAdapter(int layoutResId, List<ProductBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductBean item) {
        // "_310x310.jpg" is appended to the picture URL, the image is decoded at 310 by 310
        // pixels, and the default goods icon shows while loading or on error.
        Glide.with(mContext)
                .load(item.getPictUrl() + "_310x310.jpg")
                .placeholder(R.mipmap.icon_goods_default)
                .fallback(R.mipmap.icon_goods_default)
                .error(R.mipmap.icon_goods_default)
                .override(310, 310)
                .crossFade()
                .into((ImageView) helper.getView(R.id.item_home_pro_image));

        //商品名称
        helper.setText(R.id.item_home_pro_title,
                Util.addImageLabel(mContext,
                        item.getUserType().equals("1") ? R.mipmap.icon_tianmao : R.mipmap.icon_taobao,
                        item.getTitle()));
        //商品价格----券后价格
        helper.setText(R.id.tv_market_price, "¥" + item.getFinalPrice());
        // 省钱---折扣价格
        helper.setText(R.id.tv_cost_price, "¥" + item.getZkFinalPrice());
        //出中划线
        ((TextView) helper.getView(R.id.tv_cost_price)).getPaint().setStrikeThruText(true);
        //销量
        helper.setText(R.id.tv_product_num, "已售 " + item.getVolume());
        //优惠券
        TextView quan = helper.getView(R.id.tv_quan);
        // The tag is visible only for a non-empty amount other than "0"; for example "10" gives
        // "10元券", while empty or "0" sets GONE.
        if (!Util.isEmpty(item.getCouponAmount()) && !item.getCouponAmount().equals("0")) {
            quan.setVisibility(View.VISIBLE);
            quan.setText(item.getCouponAmount() + "元券");
        } else {
            quan.setVisibility(View.GONE);
        }
        //更多价格
        helper.setText(R.id.tv_show_hb, "红包¥" + item.getLevel1Amount());
        //vip红包
        helper.setText(R.id.tv_vip_hb, "VIP红包¥" + item.getLevel3Amount());
    }

}
