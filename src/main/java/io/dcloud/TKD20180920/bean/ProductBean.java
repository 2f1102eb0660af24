/*
 * Parcelable product card of eleven strings, each with a getter and none with a setter.
 * writeToParcel and the Parcel constructor move the fields in one shared order, so every value
 * comes back in its own field after passing through a Parcel.
 */
package io.dcloud.TKD20180920.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.framework.viewmodel.ViewModel;

/**
 * A product card. Every field is a String; prices, volume and red-packet amounts are only shown.
 */
public class ProductBean extends ViewModel {

    private String numIid;
    private String pictUrl;
    private String userType;
    private String title;
    private String finalPrice;
    private String zkFinalPrice;
    private String volume;
    private String couponAmount;
    private String level1Amount;
    private String level3Amount;
    private String shopTitle;

    public ProductBean() {
    }

    /**
     * Fields are read in the order writeToParcel writes them.
     */
    public ProductBean(Parcel in) {
        // A null string written by writeString comes back as null, so missing fields stay null
        // after the round trip.
        numIid = in.readString();
        pictUrl = in.readString();
        userType = in.readString();
        title = in.readString();
        finalPrice = in.readString();
        zkFinalPrice = in.readString();
        volume = in.readString();
        couponAmount = in.readString();
        level1Amount = in.readString();
        level3Amount = in.readString();
        shopTitle = in.readString();
    }

    public String getNumIid() {
        return numIid;
    }

    public String getPictUrl() {
        return pictUrl;
    }

    public String getUserType() {
        return userType;
    }

    public String getTitle() {
        return title;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

    public String getZkFinalPrice() {
        return zkFinalPrice;
    }

    public String getVolume() {
        return volume;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public String getLevel1Amount() {
        return level1Amount;
    }

    public String getLevel3Amount() {
        return level3Amount;
    }

    public String getShopTitle() {
        return shopTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The eleven writes follow the field declarations from numIid to shopTitle, and
        // ProductBean(Parcel) reads them back in exactly this order. Dropping the pictUrl read
        // there, for example, would put userType's value into pictUrl and move every later field
        // one place early.
        parcel.writeString(numIid);
        parcel.writeString(pictUrl);
        parcel.writeString(userType);
        parcel.writeString(title);
        parcel.writeString(finalPrice);
        parcel.writeString(zkFinalPrice);
        parcel.writeString(volume);
        parcel.writeString(couponAmount);
        parcel.writeString(level1Amount);
        parcel.writeString(level3Amount);
        parcel.writeString(shopTitle);
    }

    /**
     * Used by Parcel for single products and by ProductListData's createTypedArrayList for pages
     * of them.
     */
    public static final Parcelable.Creator<ProductBean> CREATOR = new Parcelable.Creator<ProductBean>() {
        @Override
        public ProductBean createFromParcel(Parcel parcel) {
            return new ProductBean(parcel);
        }

        @Override
        public ProductBean[] newArray(int i) {
            return new ProductBean[i];
        }
    };
}
