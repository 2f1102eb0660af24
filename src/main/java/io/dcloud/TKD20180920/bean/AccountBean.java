/*
 * Holds one account record as thirteen String fields with getters and setters, and can be sent
 * through an Android Parcel. writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in the same order. Parcel values carry no
 * names, so the two lists must stay identical; a field added to one but not the other shifts every
 * later value.
 */
package io.dcloud.TKD20180920.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.framework.viewmodel.ViewModel;

public class AccountBean extends ViewModel {

    /**
     * Every field is a String, including amounts, balances and times. Any numeric parsing or
     * formatting is left to whoever reads them.
     */
    private String aliPay;
    private String amount;
    private String balance;
    private String cTime;
    private String freezeAmount;
    private String id;
    private String mTime;
    private String mouthAmount;
    private String mouthTeamAmount;
    private String realName;
    private String status;
    private String userId;
    private String userName;


    /**
     * Leaves every field null. This constructor is used when values are set through the setters
     * rather than read from a Parcel.
     */
    public AccountBean() {
    }

    /**
     * The reads must follow the write order exactly. Swapping two reads, such as amount and
     * balance, raises no error because both are strings; each value just lands in the other field.
     */
    public AccountBean(Parcel in) {
        aliPay = in.readString();
        amount = in.readString();
        balance = in.readString();
        cTime = in.readString();
        freezeAmount = in.readString();
        id = in.readString();
        mTime = in.readString();
        mouthAmount = in.readString();
        mouthTeamAmount = in.readString();
        realName = in.readString();
        status = in.readString();
        userId = in.readString();
        userName = in.readString();
    }

    public String getAliPay() {
        return aliPay;
    }

    public void setAliPay(String aliPay) {
        this.aliPay = aliPay;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * The getter and setter keep the field's lower-case c directly after get and set, as getmTime
     * and setmTime do for mTime.
     */
    public String getcTime() {
        return cTime;
    }

    public void setcTime(String cTime) {
        this.cTime = cTime;
    }

    public String getFreezeAmount() {
        return freezeAmount;
    }

    public void setFreezeAmount(String freezeAmount) {
        this.freezeAmount = freezeAmount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getmTime() {
        return mTime;
    }

    public void setmTime(String mTime) {
        this.mTime = mTime;
    }

    public String getMouthAmount() {
        return mouthAmount;
    }

    public void setMouthAmount(String mouthAmount) {
        this.mouthAmount = mouthAmount;
    }

    public String getMouthTeamAmount() {
        return mouthTeamAmount;
    }

    public void setMouthTeamAmount(String mouthTeamAmount) {
        this.mouthTeamAmount = mouthTeamAmount;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns 0 because only strings are written and no file descriptors are included.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeString accepts null, and readString returns null for it. A field that was never set
     * therefore comes back null after a round trip.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(aliPay);
        parcel.writeString(amount);
        parcel.writeString(balance);
        parcel.writeString(cTime);
        parcel.writeString(freezeAmount);
        parcel.writeString(id);
        parcel.writeString(mTime);
        parcel.writeString(mouthAmount);
        parcel.writeString(mouthTeamAmount);
        parcel.writeString(realName);
        parcel.writeString(status);
        parcel.writeString(userId);
        parcel.writeString(userName);
    }

    /**
     * Android uses this to rebuild instances: createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of i null slots.
     */
    public static final Parcelable.Creator<AccountBean> CREATOR = new Parcelable.Creator<AccountBean>() {
        @Override
        public AccountBean createFromParcel(Parcel parcel) {
            return new AccountBean(parcel);
        }

        @Override
        public AccountBean[] newArray(int i) {
            return new AccountBean[i];
        }
    };
}
