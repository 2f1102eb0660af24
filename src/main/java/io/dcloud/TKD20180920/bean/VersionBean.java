package io.dcloud.TKD20180920.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.framework.viewmodel.ViewModel;

/**
 * The answer of /version/check: code "1" means a newer version exists at url, with describe as
 * its release notes.
 */
public class VersionBean extends ViewModel {

    private String code;
    private String url;
    private String describe;

    public VersionBean() {
    }

    /**
     * Fields are read in the order writeToParcel writes them.
     */
    public VersionBean(Parcel in) {
        code = in.readString();
        url = in.readString();
        describe = in.readString();
    }

    public String getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }

    public String getDescribe() {
        return describe;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(code);
        parcel.writeString(url);
        parcel.writeString(describe);
    }

    public static final Parcelable.Creator<VersionBean> CREATOR = new Parcelable.Creator<VersionBean>() {
        @Override
        public VersionBean createFromParcel(Parcel parcel) {
            return new VersionBean(parcel);
        }

        @Override
        public VersionBean[] newArray(int i) {
            return new VersionBean[i];
        }
    };
}
