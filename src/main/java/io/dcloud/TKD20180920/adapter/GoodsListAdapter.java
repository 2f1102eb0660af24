/*
 * Fills each product search result row with a thumbnail, a title prefixed by a store badge, the
 * post-coupon and discounted prices, sales volume, an optional coupon tag, two reward amounts and
 * the shop name. The badge is icon_tianmao when userType is exactly "1" and icon_taobao otherwise,
 * and getUserType must not return null or the equals call throws. All values come straight from
 * the ProductBean passed to convert.
 */
package io.dcloud.TKD20180920.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.framework.utils.Util;

import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.bean.ProductBean;

/**
 * 商品搜索list
 */

public class GoodsListAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {

    /**
     * Starts with no data and the item_search_goods layout; the context is kept for Glide and the
     * title badge.
     */
    public GoodsListAdapter(Context mContext) {
        super(R.layout.item_search_goods, null);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductBean item) {
        // The picture URL gets "_310x310.jpg" appended and is decoded at 310 by 310 pixels, with
        // the default goods icon shown while loading and on error.
        Glide.with(mContext)
                .load(item.getPictUrl() + "_310x310.jpg")
                .placeholder(R.mipmap.icon_goods_default)
                .error(R.mipmap.icon_goods_default)
                .fallback(R.mipmap.icon_goods_default)
                .override(310, 310)
                .crossFade()
                .into((ImageView) helper.getView(R.id.iv_goods_img));

        //商品名称
        helper.setText(R.id.item_home_pro_title,
                Util.addImageLabel(mContext,
                        item.getUserType().equals("1") ? R.mipmap.icon_tianmao : R.mipmap.icon_taobao,
                        item.getTitle()));
        //商品价格----券后价格
        helper.setText(R.id.tv_market_price, "¥" + item.getFinalPrice());
        // 省钱---折扣价格
        helper.setText(R.id.tv_cost_price, "¥" + item.getZkFinalPrice());
        //销量
        helper.setText(R.id.tv_product_num, "已售 " + item.getVolume());
        //优惠券
        TextView quan = helper.getView(R.id.tv_quan);
        // The tag shows only when couponAmount is non-empty and not exactly "0": "5" becomes
        // "5元券", while "0" or an empty value hides the tag with GONE so it takes no space.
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
        //店铺类型
        if (Util.isNotEmpty(item.getShopTitle())) {
            // Without a shop title the row shows its layout text, not a previously bound row's.
            helper.setText(R.id.tv_shop_type, item.getShopTitle());
        } else {
            // An empty shop title falls back to the fixed label 淘宝店铺.
            helper.setText(R.id.tv_shop_type, "淘宝店铺");
        }
    }
}
