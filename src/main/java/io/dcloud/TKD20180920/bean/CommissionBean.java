/*
 * Holds four commission figures as Strings and can be sent through a Parcel. writeToParcel and the
 * Parcel constructor handle the fields in the same order (monAmount, preMonSettleAccount,
 * dayAmount, preMonAmount). Because all four are strings, a mismatch in that order would silently
 * swap values.
 */
package io.dcloud.TKD20180920.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.framework.viewmodel.ViewModel;

public class CommissionBean extends ViewModel {

    private String monAmount;
    private String preMonSettleAccount;
    private String dayAmount;
    private String preMonAmount;

    public CommissionBean() {
    }

    /**
     * The order must match writeToParcel. For example, reading dayAmount second would give it
     * preMonSettleAccount's value, with no error.
     */
    public CommissionBean(Parcel in) {
        monAmount = in.readString();
        preMonSettleAccount = in.readString();
        dayAmount = in.readString();
        preMonAmount = in.readString();
    }

    public String getMonAmount() {
        return monAmount;
    }

    public void setMonAmount(String monAmount) {
        this.monAmount = monAmount;
    }

    public String getPreMonSettleAccount() {
        return preMonSettleAccount;
    }

    public void setPreMonSettleAccount(String preMonSettleAccount) {
        this.preMonSettleAccount = preMonSettleAccount;
    }

    public String getDayAmount() {
        return dayAmount;
    }

    public void setDayAmount(String dayAmount) {
        this.dayAmount = dayAmount;
    }

    public String getPreMonAmount() {
        return preMonAmount;
    }

    public void setPreMonAmount(String preMonAmount) {
        this.preMonAmount = preMonAmount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(monAmount);
        parcel.writeString(preMonSettleAccount);
        parcel.writeString(dayAmount);
        parcel.writeString(preMonAmount);
    }

    public static final Parcelable.Creator<CommissionBean> CREATOR = new Parcelable.Creator<CommissionBean>() {
        @Override
        public CommissionBean createFromParcel(Parcel parcel) {
            return new CommissionBean(parcel);
        }

        @Override
        public CommissionBean[] newArray(int i) {
            return new CommissionBean[i];
        }
    };
}
