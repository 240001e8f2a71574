/*
 * One named group of tag strings within a product detail, keyed tag_name and contents in JSON. It
 * parcels the name and then the string list, and ProductDetail rebuilds its list of these through
 * CREATOR.
 */
package com.edu.android.daliketang.goldmall.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductDetailTags implements Parcelable {

    @SerializedName("tag_name")
    private String tagName;

    @SerializedName("contents")
    private List<String> contents;

    public String getTagName() {
        return tagName;
    }

    public List<String> getContents() {
        return contents;
    }

    public ProductDetailTags(Parcel in) {
        tagName = in.readString();
        // createStringArrayList pairs with writeStringList: the count is stored first, and a null
        // list written as -1 is read back as null.
        contents = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tagName);
        dest.writeStringList(contents);
    }

    public static final Creator<ProductDetailTags> CREATOR = new Creator<ProductDetailTags>() {
        @Override
        public ProductDetailTags createFromParcel(Parcel in) {
            return new ProductDetailTags(in);
        }

        @Override
        public ProductDetailTags[] newArray(int size) {
            return new ProductDetailTags[size];
        }
    };

}
