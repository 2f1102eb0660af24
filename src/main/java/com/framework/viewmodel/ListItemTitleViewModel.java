/*
 * A list-row title model holding an id, a title and a show-more flag, which can be sent through a
 * Parcel. writeToParcel and the Parcel constructor handle the fields in the same order (title,
 * flag, id). CREATOR lets Android rebuild single instances and arrays from a Parcel.
 */
package com.framework.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

public class ListItemTitleViewModel extends ViewModel {
    public int id;
    public String title;
    public boolean isShowMore;

    public final static int ID_NUM1 = 1;

    public ListItemTitleViewModel(int id, String title, boolean isShowMore) {
        this.id = id;
        this.title = title;
        this.isShowMore = isShowMore;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        // The boolean is written as one byte, 1 for true and 0 for false. The reader treats any
        // nonzero byte as true.
        dest.writeByte(this.isShowMore ? (byte) 1 : (byte) 0);
        dest.writeInt(this.id);
    }

    /**
     * Reads the fields in exactly the order they were written above. Reordering either side would
     * misread the data; for example, reading the int first would consume the title's bytes.
     */
    protected ListItemTitleViewModel(Parcel in) {
        this.title = in.readString();
        this.isShowMore = in.readByte() != 0;
        this.id = in.readInt();
    }

    public static final Parcelable.Creator<ListItemTitleViewModel> CREATOR = new Parcelable.Creator<ListItemTitleViewModel>() {
        @Override
        public ListItemTitleViewModel createFromParcel(Parcel source) {
            return new ListItemTitleViewModel(source);
        }

        @Override
        public ListItemTitleViewModel[] newArray(int size) {
            return new ListItemTitleViewModel[size];
        }
    };
}
