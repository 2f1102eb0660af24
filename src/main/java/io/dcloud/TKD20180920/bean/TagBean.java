package io.dcloud.TKD20180920.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.framework.viewmodel.ViewModel;

/**
 * A search word: a hot word from /qtk/hot or an entry of the search history.
 */
public class TagBean extends ViewModel {

    private String word;

    public TagBean() {
    }

    /**
     * Fields are read in the order writeToParcel writes them.
     */
    public TagBean(Parcel in) {
        word = in.readString();
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(word);
    }

    public static final Parcelable.Creator<TagBean> CREATOR = new Parcelable.Creator<TagBean>() {
        @Override
        public TagBean createFromParcel(Parcel parcel) {
            return new TagBean(parcel);
        }

        @Override
        public TagBean[] newArray(int i) {
            return new TagBean[i];
        }
    };
}
