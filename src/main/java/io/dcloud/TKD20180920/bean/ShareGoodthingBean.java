/*
 * Parcelable page of GoodthingBean posts, written as one typed list and rebuilt through
 * GoodthingBean.CREATOR.
 */
package io.dcloud.TKD20180920.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.framework.viewmodel.ViewModel;

import java.util.List;

/**
 * One page of shared posts.
 */
public class ShareGoodthingBean extends ViewModel {

    private List<GoodthingBean> list;

    public ShareGoodthingBean() {
    }

    /**
     * Fields are read in the order writeToParcel writes them.
     */
    public ShareGoodthingBean(Parcel in) {
        // Each post is rebuilt by GoodthingBean(Parcel), which in turn reads its Userinfo,
        // Shareinfo and picture list; a null list stays null.
        list = in.createTypedArrayList(GoodthingBean.CREATOR);
    }

    public List<GoodthingBean> getList() {
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the count, then each post through GoodthingBean.writeToParcel.
        parcel.writeTypedList(list);
    }

    public static final Parcelable.Creator<ShareGoodthingBean> CREATOR = new Parcelable.Creator<ShareGoodthingBean>() {
        @Override
        public ShareGoodthingBean createFromParcel(Parcel parcel) {
            return new ShareGoodthingBean(parcel);
        }

        @Override
        public ShareGoodthingBean[] newArray(int i) {
            return new ShareGoodthingBean[i];
        }
    };
}
