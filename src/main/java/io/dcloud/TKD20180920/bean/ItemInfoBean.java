package io.dcloud.TKD20180920.bean;

/**
 * The Taobao item of a goods detail: the fields of DGMaterialOptional, and couponUrl, the coupon
 * link that /user/getUrl converts.
 */
public class ItemInfoBean extends DGMaterialOptional {

    private String couponUrl;

    public String getCouponUrl() {
        return couponUrl;
    }
}
