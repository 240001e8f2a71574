/*
 * Wraps the product_detail reply: a nested ProductDetail and an integer show_status. Parceling
 * writes the detail first and the status second, and the constructor reads them back in that
 * order.
 */
package com.edu.android.daliketang.goldmall.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.edu.android.network.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class MallV1ProductDetailResponse extends BaseResponse implements Parcelable {

    @SerializedName("product_detail")
    private ProductDetail productDetail;

    @SerializedName("show_status")
    private int showStatus;

    public int getShowStatus() {
        return showStatus;
    }

    public ProductDetail getProductDetail() {
        return productDetail;
    }

    public MallV1ProductDetailResponse(Parcel in) {
        // readParcelable uses ProductDetail's class loader to find the CREATOR for the class name
        // written alongside the object. A detail written as null reads back as null.
        productDetail = in.readParcelable(ProductDetail.class.getClassLoader());
        showStatus = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(productDetail, flags);
        dest.writeInt(showStatus);
    }

    public static final Creator<MallV1ProductDetailResponse> CREATOR = new Creator<MallV1ProductDetailResponse>() {
        @Override
        public MallV1ProductDetailResponse createFromParcel(Parcel in) {
            return new MallV1ProductDetailResponse(in);
        }

        @Override
        public MallV1ProductDetailResponse[] newArray(int size) {
            return new MallV1ProductDetailResponse[size];
        }
    };

}
