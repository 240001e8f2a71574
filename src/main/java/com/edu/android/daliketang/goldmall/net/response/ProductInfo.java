/*
 * Summary of one product for the mall list: title, id, image URL, price and a status code, parsed
 * from JSON through SerializedName keys. The Parcel constructor reads in the order writeToParcel
 * writes (id, image URL, title, price, status), which differs from the declaration order.
 * MallV1ProductListResponse rebuilds its list through CREATOR.
 */
package com.edu.android.daliketang.goldmall.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ProductInfo implements Parcelable {
    @SerializedName("title")
    private String title;

    @SerializedName("product_id")
    private String productId;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("price")
    private int price;

    @SerializedName("status")
    private int status;

    public ProductInfo(Parcel in) {
        productId = in.readString();
        imageUrl = in.readString();
        title = in.readString();
        // price and status are both ints, so swapping these two reads would not fail but would
        // exchange the values. Keep the order matched with writeToParcel.
        price = in.readInt();
        status = in.readInt();
    }

    public int getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(imageUrl);
        dest.writeString(title);
        dest.writeInt(price);
        dest.writeInt(status);
    }

    public static final Creator<ProductInfo> CREATOR = new Creator<ProductInfo>() {
        @Override
        public ProductInfo createFromParcel(Parcel in) {
            return new ProductInfo(in);
        }

        @Override
        public ProductInfo[] newArray(int size) {
            return new ProductInfo[size];
        }
    };
}
