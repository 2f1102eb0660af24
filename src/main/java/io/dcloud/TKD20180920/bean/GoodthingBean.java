/*
 * Parcelable model of a shared post, made of a nested Userinfo, a nested Shareinfo and a list of
 * TKDPageImgBean. writeToParcel and the Parcel constructor handle the fields in the same order,
 * and each nested type carries its own CREATOR so the outer parcel can rebuild it. All three
 * classes have getters and no setters.
 */
package io.dcloud.TKD20180920.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.framework.viewmodel.ViewModel;

import java.util.List;

/**
 * A shared post: who posted it (userinfo), its words (shareinfo) and its pictures.
 */
public class GoodthingBean extends ViewModel {

    private Userinfo userinfo;
    private Shareinfo shareinfo;
    private List<TKDPageImgBean> tkdPageImgList;

    public GoodthingBean() {
    }

    /**
     * Fields are read in the order writeToParcel writes them.
     */
    public GoodthingBean(Parcel in) {
        // readParcelable uses the class loader to find the class name that writeParcelable stored,
        // so a null userinfo or shareinfo comes back as null.
        userinfo = in.readParcelable(Userinfo.class.getClassLoader());
        shareinfo = in.readParcelable(Shareinfo.class.getClassLoader());
        // Pairs with writeTypedList: a null list is written as length -1 and read back as null,
        // and each element is rebuilt through TKDPageImgBean.CREATOR.
        tkdPageImgList = in.createTypedArrayList(TKDPageImgBean.CREATOR);
    }

    public Userinfo getUserinfo() {
        return userinfo;
    }

    public Shareinfo getShareinfo() {
        return shareinfo;
    }

    public List<TKDPageImgBean> getTkdPageImgList() {
        return tkdPageImgList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The flags i are passed on to the nested parcelables; reordering these writes requires
        // the same change in the Parcel constructor.
        parcel.writeParcelable(userinfo, i);
        parcel.writeParcelable(shareinfo, i);
        parcel.writeTypedList(tkdPageImgList);
    }

    /**
     * Used by Parcel and by ShareGoodthingBean's createTypedArrayList to rebuild posts.
     */
    public static final Parcelable.Creator<GoodthingBean> CREATOR = new Parcelable.Creator<GoodthingBean>() {
        @Override
        public GoodthingBean createFromParcel(Parcel parcel) {
            return new GoodthingBean(parcel);
        }

        @Override
        public GoodthingBean[] newArray(int i) {
            return new GoodthingBean[i];
        }
    };

    /**
     * The poster of a shared post.
     */
    public static class Userinfo extends ViewModel {

        private String avatarUrl;
        private String nickName;

        public Userinfo() {
        }

        /**
         * Reads avatarUrl then nickName, the order writeToParcel writes them; swapping one side
         * swaps the two values.
         */
        public Userinfo(Parcel in) {
            avatarUrl = in.readString();
            nickName = in.readString();
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getNickName() {
            return nickName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(avatarUrl);
            parcel.writeString(nickName);
        }

        public static final Parcelable.Creator<Userinfo> CREATOR = new Parcelable.Creator<Userinfo>() {
            @Override
            public Userinfo createFromParcel(Parcel parcel) {
                return new Userinfo(parcel);
            }

            @Override
            public Userinfo[] newArray(int i) {
                return new Userinfo[i];
            }
        };
    }

    /**
     * The words of a shared post.
     */
    public static class Shareinfo extends ViewModel {

        private String shareWord;

        public Shareinfo() {
        }

        /**
         * A single string, so there is no order to keep; a new field must be added at the same
         * place here and in writeToParcel.
         */
        public Shareinfo(Parcel in) {
            shareWord = in.readString();
        }

        public String getShareWord() {
            return shareWord;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(shareWord);
        }

        public static final Parcelable.Creator<Shareinfo> CREATOR = new Parcelable.Creator<Shareinfo>() {
            @Override
            public Shareinfo createFromParcel(Parcel parcel) {
                return new Shareinfo(parcel);
            }

            @Override
            public Shareinfo[] newArray(int i) {
                return new Shareinfo[i];
            }
        };
    }
}
