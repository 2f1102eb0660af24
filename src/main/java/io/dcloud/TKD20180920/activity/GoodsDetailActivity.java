package io.dcloud.TKD20180920.activity;

import android.os.Bundle;

import io.dcloud.TKD20180920.AppAplication;

/**
 *
 *  商品详情
 *
 *  The H5 detail page in WebViewActivity: the "itemId" extra becomes its goodsDetails.html link.
 */
public class GoodsDetailActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String itemId = getIntent().getStringExtra("itemId");
        getIntent().putExtra("title", "商品详情");
        getIntent().putExtra("link", "http://shop.example/H5/all/goodsDetails.html?userId=" + AppAplication.getInstance().getCurrentUserId() + "&&itemId=" + itemId);
        super.onCreate(savedInstanceState);
    }
}
