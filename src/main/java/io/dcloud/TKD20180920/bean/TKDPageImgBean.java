/*
 * Parcelable wrapper for one image URL; GoodthingBean writes a list of these and rebuilds it
 * through CREATOR.
 */
package io.dcloud.TKD20180920.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.framework.viewmodel.ViewModel;

/**
 * A picture of a shared post.
 */
public class TKDPageImgBean extends ViewModel {

    private String imgUrl;

    public TKDPageImgBean() {
    }

    /**
     * Fields are read in the order writeToParcel writes them.
     */
    public TKDPageImgBean(Parcel in) {
        // Reads the single string that writeToParcel writes; a null URL round-trips as null.
        imgUrl = in.readString();
    }

    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(imgUrl);
    }

    /**
     * Passed to createTypedArrayList in GoodthingBean(Parcel) to rebuild each picture.
     */
    public static final Parcelable.Creator<TKDPageImgBean> CREATOR = new Parcelable.Creator<TKDPageImgBean>() {
        @Override
        public TKDPageImgBean createFromParcel(Parcel parcel) {
            return new TKDPageImgBean(parcel);
        }

        @Override
        public TKDPageImgBean[] newArray(int i) {
            return new TKDPageImgBean[i];
        }
    };
}
