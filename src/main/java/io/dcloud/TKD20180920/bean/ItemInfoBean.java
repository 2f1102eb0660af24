package io.dcloud.TKD20180920.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.framework.viewmodel.ViewModel;

/**
 * The Taobao item of a goods detail. couponUrl is the coupon link that /user/getUrl converts.
 */
public class ItemInfoBean extends ViewModel {

    private String title;
    private String zkFinalPrice;
    private String finalPrice;
    private String couponUrl;
    private String couponId;
    private String pictUrl;
    private String couponAmount;

    public ItemInfoBean() {
    }

    /**
     * Fields are read in the order writeToParcel writes them.
     */
    public ItemInfoBean(Parcel in) {
        title = in.readString();
        zkFinalPrice = in.readString();
        finalPrice = in.readString();
        couponUrl = in.readString();
        couponId = in.readString();
        pictUrl = in.readString();
        couponAmount = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public String getZkFinalPrice() {
        return zkFinalPrice;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getPictUrl() {
        return pictUrl;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(zkFinalPrice);
        parcel.writeString(finalPrice);
        parcel.writeString(couponUrl);
        parcel.writeString(couponId);
        parcel.writeString(pictUrl);
        parcel.writeString(couponAmount);
    }

    public static final Parcelable.Creator<ItemInfoBean> CREATOR = new Parcelable.Creator<ItemInfoBean>() {
        @Override
        public ItemInfoBean createFromParcel(Parcel parcel) {
            return new ItemInfoBean(parcel);
        }

        @Override
        public ItemInfoBean[] newArray(int i) {
            return new ItemInfoBean[i];
        }
    };
}
