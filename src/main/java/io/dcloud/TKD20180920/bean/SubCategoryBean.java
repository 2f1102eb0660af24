/*
 * Parcelable second-level category of three strings with getters only; id, sonName and imgUrl
 * cross a Parcel in that order.
 */
package io.dcloud.TKD20180920.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.framework.viewmodel.ViewModel;

/**
 * A second-level category: its id, name and picture.
 */
public class SubCategoryBean extends ViewModel {

    private String id;
    private String sonName;
    private String imgUrl;

    public SubCategoryBean() {
    }

    /**
     * Fields are read in the order writeToParcel writes them.
     */
    public SubCategoryBean(Parcel in) {
        // Reads id, sonName, imgUrl in turn; if writeToParcel's order changed, the name would be
        // read into id and so on.
        id = in.readString();
        sonName = in.readString();
        imgUrl = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getSonName() {
        return sonName;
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
        // Any added field must go at the same position here and in SubCategoryBean(Parcel); null
        // strings round-trip as null.
        parcel.writeString(id);
        parcel.writeString(sonName);
        parcel.writeString(imgUrl);
    }

    public static final Parcelable.Creator<SubCategoryBean> CREATOR = new Parcelable.Creator<SubCategoryBean>() {
        @Override
        public SubCategoryBean createFromParcel(Parcel parcel) {
            return new SubCategoryBean(parcel);
        }

        @Override
        public SubCategoryBean[] newArray(int i) {
            return new SubCategoryBean[i];
        }
    };
}
