/*
 * One page of mall products together with a coin count and a has_more flag, parsed from the
 * product_list reply through SerializedName keys. It parcels the flag as a byte, then the coin
 * count, then the product list. The constructor must read them in that same order.
 */
package com.edu.android.daliketang.goldmall.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.edu.android.network.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MallV1ProductListResponse extends BaseResponse implements Parcelable {

    @SerializedName("has_more")
    private boolean hasMore;

    @SerializedName("coin_cnt")
    private int coinCount;

    @SerializedName("product_list")
    private List<ProductInfo> productList;


    public MallV1ProductListResponse(Parcel in) {
        // The flag was written as 1 or 0, so comparing with zero restores it.
        hasMore = in.readByte() != 0;
        coinCount = in.readInt();
        // Rebuilds each product through ProductInfo.CREATOR. A list written as null comes back as
        // null, and an empty list comes back as an empty ArrayList.
        productList = in.createTypedArrayList(ProductInfo.CREATOR);
    }

    public int getCoinCount() {
        return coinCount;
    }

    public List<ProductInfo> getProductList() {
        return productList;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (hasMore ? 1 : 0));
        dest.writeInt(coinCount);
        dest.writeTypedList(productList);
    }

    public static final Creator<MallV1ProductListResponse> CREATOR = new Creator<MallV1ProductListResponse>() {
        @Override
        public MallV1ProductListResponse createFromParcel(Parcel in) {
            return new MallV1ProductListResponse(in);
        }

        @Override
        public MallV1ProductListResponse[] newArray(int size) {
            return new MallV1ProductListResponse[size];
        }
    };

}
