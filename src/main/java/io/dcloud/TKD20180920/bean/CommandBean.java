/*
 * Wraps one String, model, so it can be sent through a Parcel. The single value is written by
 * writeToParcel and read back by the Parcel constructor.
 */
package io.dcloud.TKD20180920.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.framework.viewmodel.ViewModel;

public class CommandBean extends ViewModel {

    private String model;

    public CommandBean() {
    }

    /**
     * With one field there is no order to get wrong, but any field added later must be read here
     * in the position writeToParcel writes it.
     */
    public CommandBean(Parcel in) {
        model = in.readString();
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(model);
    }

    public static final Parcelable.Creator<CommandBean> CREATOR = new Parcelable.Creator<CommandBean>() {
        @Override
        public CommandBean createFromParcel(Parcel parcel) {
            return new CommandBean(parcel);
        }

        @Override
        public CommandBean[] newArray(int i) {
            return new CommandBean[i];
        }
    };
}
