/*
 * Holds one product entry: the title, two prices, coupon data, the main picture and a list of
 * small image URLs. It can be sent through a Parcel, and the Parcel constructor reads the fields
 * in exactly the order writeToParcel writes them. The list sits fourth in that order and uses the
 * string-list Parcel calls, so it must keep the same position in both methods.
 */
package io.dcloud.TKD20180920.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.framework.viewmodel.ViewModel;

import java.util.List;

public class DGMaterialOptional extends ViewModel {

    private String title;
    private String zkFinalPrice;//原价
    private String finalPrice;//券后价
    private List<String> smallImages;
    /**
     * The coupon amount is a String like the prices, so any arithmetic with finalPrice or
     * zkFinalPrice needs parsing first.
     */
    private String couponAmount;
    private String couponShareUrl;//推广链接
    private String couponId;
    private String pictUrl;//产品主图

    public DGMaterialOptional() {
    }

    /**
     * This mirrors writeToParcel field by field. The one non-scalar read is the image list in
     * fourth position.
     */
    public DGMaterialOptional(Parcel in) {
        title=in.readString();
        zkFinalPrice = in.readString();
        finalPrice = in.readString();
        // This pairs with writeStringList. A null list comes back as null, and an empty list comes
        // back as an empty list.
        smallImages = in.createStringArrayList();
        couponAmount = in.readString();
        couponShareUrl = in.readString();
        couponId = in.readString();
        pictUrl = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getZkFinalPrice() {
        return zkFinalPrice;
    }

    public void setZkFinalPrice(String zkFinalPrice) {
        this.zkFinalPrice = zkFinalPrice;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(String finalPrice) {
        this.finalPrice = finalPrice;
    }

    public List<String> getSmallImages() {
        return smallImages;
    }

    public void setSmallImages(List<String> smallImages) {
        this.smallImages = smallImages;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getCouponShareUrl() {
        return couponShareUrl;
    }

    public void setCouponShareUrl(String couponShareUrl) {
        this.couponShareUrl = couponShareUrl;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getPictUrl() {
        return pictUrl;
    }

    public void setPictUrl(String pictUrl) {
        this.pictUrl = pictUrl;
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
        // The list is written in place, between finalPrice and couponAmount. Moving this call
        // alone would shift every later string by one.
        parcel.writeStringList(smallImages);
        parcel.writeString(couponAmount);
        parcel.writeString(couponShareUrl);
        parcel.writeString(couponId);
        parcel.writeString(pictUrl);
    }

    public static final Parcelable.Creator<DGMaterialOptional> CREATOR = new Parcelable.Creator<DGMaterialOptional>() {
        @Override
        public DGMaterialOptional createFromParcel(Parcel parcel) {
            return new DGMaterialOptional(parcel);
        }

        @Override
        public DGMaterialOptional[] newArray(int i) {
            return new DGMaterialOptional[i];
        }
    };
}
