/*
 * Parcelable shop entry with no fields: writeToParcel writes nothing and the Parcel constructor
 * reads nothing, so the two stay in step.
 */
package io.dcloud.TKD20180920.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.framework.viewmodel.ViewModel;

/**
 * The shop of a goods detail, as it travels in the GoodsDetailBean parcel.
 */
public class Shopinfo extends ViewModel {

    public Shopinfo() {
    }

    /**
     * Reads nothing, matching the empty writeToParcel; a field added to one side must be added to
     * the other.
     */
    public Shopinfo(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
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
