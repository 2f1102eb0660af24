/*
 * Parcelable wrapper around one list of image URL strings, written with writeStringList and read
 * with createStringArrayList.
 */
package io.dcloud.TKD20180920.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.framework.viewmodel.ViewModel;

import java.util.List;

/**
 * The small pictures of a goods detail, as image URLs.
 */
public class Smallimages extends ViewModel {

    private List<String> smallImages;

    public Smallimages() {
    }

    /**
     * Fields are read in the order writeToParcel writes them.
     */
    public Smallimages(Parcel in) {
        // Reads the count and then each string; a null list written by writeStringList comes back
        // as null, and null entries stay null.
        smallImages = in.createStringArrayList();
    }

    public List<String> getSmallImages() {
        return smallImages;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Must stay the only write, since the constructor reads exactly one string list.
        parcel.writeStringList(smallImages);
    }

    public static final Parcelable.Creator<Smallimages> CREATOR = new Parcelable.Creator<Smallimages>() {
        @Override
        public Smallimages createFromParcel(Parcel parcel) {
            return new Smallimages(parcel);
        }

        @Override
        public Smallimages[] newArray(int i) {
            return new Smallimages[i];
        }
    };
}
