/*
 * Holds one category, made of an int id, a String name and an int source type, and can be sent
 * through a Parcel. The Parcel constructor must read int, String, int in the same order that
 * writeToParcel writes them; otherwise it reads bytes meant for one type as another.
 */
package io.dcloud.TKD20180920.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.framework.viewmodel.ViewModel;

public class CategoryBean extends ViewModel {

    /**
     * The id is kept as an int, so it must be turned into a String before being passed to
     * findByCid in GetApi.
     */
    private int fqcatId;
    private String fqcatName;
    private int sourceType;

    public CategoryBean() {
    }

    /**
     * The read order is int, String, int, mirroring writeToParcel. Moving the readString would
     * make both ints take wrong values.
     */
    public CategoryBean(Parcel in) {
        fqcatId = in.readInt();
        fqcatName = in.readString();
        sourceType = in.readInt();
    }

    public int getFqcatId() {
        return fqcatId;
    }

    public void setFqcatId(int fqcatId) {
        this.fqcatId = fqcatId;
    }

    public String getFqcatName() {
        return fqcatName;
    }

    public void setFqcatName(String fqcatName) {
        this.fqcatName = fqcatName;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(fqcatId);
        parcel.writeString(fqcatName);
        parcel.writeInt(sourceType);
    }

    public static final Parcelable.Creator<CategoryBean> CREATOR = new Parcelable.Creator<CategoryBean>() {
        @Override
        public CategoryBean createFromParcel(Parcel parcel) {
            return new CategoryBean(parcel);
        }

        @Override
        public CategoryBean[] newArray(int i) {
            return new CategoryBean[i];
        }
    };
}
