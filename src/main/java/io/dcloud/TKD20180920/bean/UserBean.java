/*
 * Holds one user record and makes it Parcelable, so it can travel in an Intent or a Bundle between
 * Android components. A Parcel stores values by position, not by name, so the Parcel constructor
 * and writeToParcel must handle the twelve fields in the same order. CREATOR is what the platform
 * calls to rebuild a bean from a parcel. The only setters are for nickName and sex.
 */
package io.dcloud.TKD20180920.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.framework.viewmodel.ViewModel;

/**
 * The user as the server sends it. The whole bean is kept as JSON in sp_usercontent and posted
 * back as the JSON body of /userModify, so it declares every user field the server sends, also
 * those no screen reads (taoBaoId, taoBaoName, specialId).
 */
public class UserBean extends ViewModel {

    private String id;
    private String nickName;
    private String mobile;
    private String avatarUrl;
    private String sex;
    private String invitationCode;
    private String level;
    private String openid;
    private String relationId;
    private String specialId;
    private String taoBaoId;
    private String taoBaoName;

    /**
     * Leaves every field null until something fills it, such as a JSON parser.
     */
    public UserBean() {
    }

    /**
     * Fields are read in the order writeToParcel writes them.
     */
    public UserBean(Parcel in) {
        // readString gives back null for a field that was written as null, so nulls survive the
        // round trip. A new field must go at the same position here and in writeToParcel;
        // otherwise every later field is read shifted by one.
        id = in.readString();
        nickName = in.readString();
        mobile = in.readString();
        avatarUrl = in.readString();
        sex = in.readString();
        invitationCode = in.readString();
        level = in.readString();
        openid = in.readString();
        relationId = in.readString();
        specialId = in.readString();
        taoBaoId = in.readString();
        taoBaoName = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getSex() {
        return sex;
    }

    public String getOpenid() {
        return openid;
    }

    public String getRelationId() {
        return relationId;
    }

    public String getLevel() {
        return level;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(nickName);
        parcel.writeString(mobile);
        parcel.writeString(avatarUrl);
        parcel.writeString(sex);
        parcel.writeString(invitationCode);
        parcel.writeString(level);
        parcel.writeString(openid);
        parcel.writeString(relationId);
        parcel.writeString(specialId);
        parcel.writeString(taoBaoId);
        parcel.writeString(taoBaoName);
    }

    /**
     * Parcelable needs a public static field named CREATOR; the platform finds it by that name
     * when it unparcels a bean or an array of beans.
     */
    public static final Parcelable.Creator<UserBean> CREATOR = new Parcelable.Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel parcel) {
            return new UserBean(parcel);
        }

        @Override
        public UserBean[] newArray(int i) {
            // Only allocates the array; its slots stay null until createFromParcel fills them.
            return new UserBean[i];
        }
    };
}
