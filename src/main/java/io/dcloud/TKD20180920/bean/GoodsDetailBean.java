/*
 * Groups the parts of a product detail: a list of Shopinfo entries, a DGMaterialOptional product,
 * an ItemInfoBean and a list of Smallimages. Only shopinfo and dgMaterialOptional are written to
 * and read from a Parcel, in that order. A copy rebuilt through CREATOR therefore has iteminfo and
 * smallimages null, whatever they held before.
 */
package io.dcloud.TKD20180920.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.framework.viewmodel.ViewModel;

import java.util.List;

public class GoodsDetailBean extends ViewModel {
    public GoodsDetailBean() {
    }

    /**
     * The field initializers declared below run before this body, so their = null values do not
     * overwrite what is read here.
     */
    public GoodsDetailBean(Parcel in) {
        // This must pair with writeTypedList in the same position. Shopinfo.CREATOR rebuilds each
        // element.
        shopinfo = in.createTypedArrayList(Shopinfo.CREATOR);
        // The class loader lets the Parcel find DGMaterialOptional's CREATOR. A null written by
        // writeParcelable is read back as null.
        dgMaterialOptional = in.readParcelable(DGMaterialOptional.class.getClassLoader());
    }

    private List<Shopinfo> shopinfo = null;
    private DGMaterialOptional dgMaterialOptional = null;
    /**
     * This field and smallimages are left out of writeToParcel and the Parcel constructor. They
     * survive only while the same object is used directly, not after a Parcel round trip.
     */
    private ItemInfoBean iteminfo = null;


    private List<Smallimages> smallimages = null;



    public ItemInfoBean getIteminfo() {
        return iteminfo;
    }

    public void setIteminfo(ItemInfoBean iteminfo) {
        this.iteminfo = iteminfo;
    }




    public List<Smallimages> getSmallimages() {
        return smallimages;
    }

    public void setSmallimages(List<Smallimages> smallimages) {
        this.smallimages = smallimages;
    }

    public List<Shopinfo> getShopinfo() {
        return shopinfo;
    }

    public void setShopinfo(List<Shopinfo> shopinfo) {
        this.shopinfo = shopinfo;
    }

    public DGMaterialOptional getDgMaterialOptional() {
        return dgMaterialOptional;
    }

    public void setDgMaterialOptional(DGMaterialOptional dgMaterialOptional) {
        this.dgMaterialOptional = dgMaterialOptional;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the two parcelled fields, list first and then the product. The flags argument i
     * is passed through to the nested writeParcelable.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(shopinfo);
        parcel.writeParcelable(dgMaterialOptional, i);
    }

    public static final Parcelable.Creator<GoodsDetailBean> CREATOR = new Parcelable.Creator<GoodsDetailBean>() {
        @Override
        public GoodsDetailBean createFromParcel(Parcel parcel) {
            return new GoodsDetailBean(parcel);
        }

        @Override
        public GoodsDetailBean[] newArray(int i) {
            return new GoodsDetailBean[i];
        }
    };
}
