package io.dcloud.TKD20180920.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.framework.viewmodel.ViewModel;

/**
 * The shop of a goods detail. No screen reads it yet; it travels in the GoodsDetailBean parcel.
 */
public class Shopinfo extends ViewModel {

    private String shopTitle;
    private String shopUrl;
    private String pictUrl;

    public Shopinfo() {
    }

    /**
     * Fields are read in the order writeToParcel writes them.
     */
    public Shopinfo(Parcel in) {
        shopTitle = in.readString();
        shopUrl = in.readString();
        pictUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(shopTitle);
        parcel.writeString(shopUrl);
        parcel.writeString(pictUrl);
    }

    public static final Parcelable.Creator<Shopinfo> CREATOR = new Parcelable.Creator<Shopinfo>() {
        @Override
        public Shopinfo createFromParcel(Parcel parcel) {
            return new Shopinfo(parcel);
        }

        @Override
        public Shopinfo[] newArray(int i) {
            return new Shopinfo[i];
        }
    };
}
