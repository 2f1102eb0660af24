/*
 * Parcelable page of ProductBean; its single list is written as a typed list and read back through
 * ProductBean.CREATOR.
 */
package io.dcloud.TKD20180920.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.framework.viewmodel.ViewModel;

import java.util.List;

/**
 * One page of products of a category.
 */
public class ProductListData extends ViewModel {

    private List<ProductBean> list;

    public ProductListData() {
    }

    /**
     * Fields are read in the order writeToParcel writes them.
     */
    public ProductListData(Parcel in) {
        // createTypedArrayList returns null when writeTypedList was given null, so getList can
        // return null after a round trip.
        list = in.createTypedArrayList(ProductBean.CREATOR);
    }

    public List<ProductBean> getList() {
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the element count first, then each element with ProductBean.writeToParcel.
        parcel.writeTypedList(list);
    }

    public static final Parcelable.Creator<ProductListData> CREATOR = new Parcelable.Creator<ProductListData>() {
        @Override
        public ProductListData createFromParcel(Parcel parcel) {
            return new ProductListData(parcel);
        }

        @Override
        public ProductListData[] newArray(int i) {
            return new ProductListData[i];
        }
    };
}
