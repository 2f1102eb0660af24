/*
 * Parcelable image entry of six strings. writeToParcel and the Parcel constructor handle them in
 * the same fixed order. setImgUrl is the only setter, so after construction only the image URL can
 * be changed through the class.
 */
package io.dcloud.TKD20180920.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.framework.viewmodel.ViewModel;

/**
 * An image of a column of /img/getImgList (splash, banners, channels, modules) or a poster.
 * jumpType and jumpLink say where a tap leads; imgColor is the banner background "#RRGGBB".
 */
public class ImageBean extends ViewModel {

    private String imgUrl;
    private String imgSize;
    private String imgName;
    private String imgColor;
    private String jumpType;
    private String jumpLink;

    public ImageBean() {
    }

    /**
     * Fields are read in the order writeToParcel writes them.
     */
    public ImageBean(Parcel in) {
        imgUrl = in.readString();
        imgSize = in.readString();
        imgName = in.readString();
        imgColor = in.readString();
        jumpType = in.readString();
        jumpLink = in.readString();
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getImgSize() {
        return imgSize;
    }

    public String getImgName() {
        return imgName;
    }

    public String getImgColor() {
        return imgColor;
    }

    public String getJumpType() {
        return jumpType;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    /**
     * Changes only the URL; the jump and colour fields are kept.
     */
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Six strings in this order; a field added or moved here must be matched in
        // ImageBean(Parcel), or every later value lands in the wrong field.
        parcel.writeString(imgUrl);
        parcel.writeString(imgSize);
        parcel.writeString(imgName);
        parcel.writeString(imgColor);
        parcel.writeString(jumpType);
        parcel.writeString(jumpLink);
    }

    /**
     * Lets Parcel rebuild single ImageBeans and arrays of them.
     */
    public static final Parcelable.Creator<ImageBean> CREATOR = new Parcelable.Creator<ImageBean>() {
        @Override
        public ImageBean createFromParcel(Parcel parcel) {
            return new ImageBean(parcel);
        }

        @Override
        public ImageBean[] newArray(int i) {
            return new ImageBean[i];
        }
    };
}
