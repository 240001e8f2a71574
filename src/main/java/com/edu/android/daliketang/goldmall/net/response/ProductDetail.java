/*
 * Full description of one product: id, title, price, inventory, tag groups, image URLs and a
 * detail text, parsed from JSON by SerializedName keys. It is Parcelable, so the detail response
 * can nest it. It is also a TypedItem, so the same object can appear as a row of type 0 in an
 * adapter list. Parcel order is id, price, inventory, tags, image URLs, title, detail, and the
 * constructor and writeToParcel must keep agreeing on it.
 */
package com.edu.android.daliketang.goldmall.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.edu.android.common.adapter.TypedItem;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductDetail implements Parcelable, TypedItem {

    @SerializedName("product_id")
    private String productId;

    @SerializedName("title")
    private String title;

    @SerializedName("price")
    private int price;

    @SerializedName("inventory")
    private int inventory;

    @SerializedName("tags")
    private List<ProductDetailTags> tags;

    @SerializedName("image_urls")
    private List<String> imageUrls;

    @SerializedName("detail")
    private String detail;


    public ProductDetail(Parcel in) {
        productId = in.readString();
        price = in.readInt();
        inventory = in.readInt();
        // Tags are rebuilt through ProductDetailTags.CREATOR and image URLs through
        // createStringArrayList. These match writeTypedList and writeStringList in writeToParcel.
        tags = in.createTypedArrayList(ProductDetailTags.CREATOR);
        imageUrls = in.createStringArrayList();
        // title is read after the lists because it was written after them. Reading it in its
        // declaration position would misalign every later field.
        title = in.readString();
        detail = in.readString();
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    public int getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public int getInventory() {
        return inventory;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public List<ProductDetailTags> getTags() {
        return tags;
    }

    public String getDetail() {
        return detail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeInt(price);
        dest.writeInt(inventory);
        dest.writeTypedList(tags);
        dest.writeStringList(imageUrls);
        dest.writeString(title);
        dest.writeString(detail);
    }

    public static final Creator<ProductDetail> CREATOR = new Creator<ProductDetail>() {
        @Override
        public ProductDetail createFromParcel(Parcel in) {
            return new ProductDetail(in);
        }

        @Override
        public ProductDetail[] newArray(int size) {
            return new ProductDetail[size];
        }
    };

}
