/*
 * One redeemed item in the exchange history. It is parsed from JSON through its SerializedName
 * keys and is Parcelable, so it can pass between Android components. writeToParcel and the Parcel
 * constructor use one field order, which differs from the declaration order: image URL, title,
 * price, express id, order id, sub-order id, express status, express content.
 * MallV1ExchangeRecordsResponse rebuilds its list of records through CREATOR.
 */
package com.edu.android.daliketang.goldmall.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ExchangeRecord implements Parcelable {
    @SerializedName("title")
    private String title;

    @SerializedName("price")
    private int price;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("express_id")
    private String expressId;

    @SerializedName("sub_order_id")
    private String subOrderId;

    @SerializedName("order_id")
    private String orderId;

    @SerializedName("express_status")
    private int expressStatus;

    @SerializedName("express_content")
    private String expressContent;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Swapping two reads of the same
     * type, such as orderId and subOrderId, would not fail; it would silently exchange their
     * values.
     */
    public ExchangeRecord(Parcel in) {
        imageUrl = in.readString();
        title = in.readString();
        price = in.readInt();
        expressId = in.readString();
        orderId = in.readString();
        subOrderId = in.readString();
        expressStatus = in.readInt();
        expressContent = in.readString();
    }

    public static final Creator<ExchangeRecord> CREATOR = new Creator<ExchangeRecord>() {
        @Override
        public ExchangeRecord createFromParcel(Parcel in) {
            return new ExchangeRecord(in);
        }

        @Override
        public ExchangeRecord[] newArray(int size) {
            return new ExchangeRecord[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public int getPrice() {
        return price;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSubOrderId() {
        return subOrderId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
        dest.writeString(title);
        dest.writeInt(price);
        dest.writeString(expressId);
        dest.writeString(orderId);
        dest.writeString(subOrderId);
        dest.writeInt(expressStatus);
        dest.writeString(expressContent);
    }

    public String getExpressId() {
        return expressId;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getExpressStatus() {
        return expressStatus;
    }

    public String getExpressContent() {
        return expressContent;
    }
}
