/*
 * Holds one shipment record: Gson fills it from JSON by the SerializedName keys, and Parcelable
 * lets it be written to and rebuilt from a Parcel. writeToParcel and the Parcel constructor must
 * keep the same field order, and CREATOR routes unparceling through that constructor. Only getters
 * are exposed, and getFullAddress builds one address string from the five address parts.
 */
package com.edu.android.daliketang.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 物流详情: the carrier, its tracking number and state, and the receiver's address.
 */
public class Express implements Parcelable {
    @SerializedName("name")
    private String name;
    @SerializedName("order_no")
    private String orderNo;
    @SerializedName("status")
    private int status;
    @SerializedName("contact_name")
    private String userName;
    @SerializedName("contact_phone")
    private String userPhone;
    @SerializedName("province")
    private String province;
    @SerializedName("city")
    private String city;
    /**
     * The key district fills county and the key town fills street, so these field names differ
     * from their JSON keys.
     */
    @SerializedName("district")
    private String county;
    @SerializedName("town")
    private String street;
    @SerializedName("address_detail")
    private String addressDetail;

    /**
     * Leaves every string null and status 0; any key missing from the JSON keeps that default.
     */
    public Express() {
    }

    /**
     * Reads in the order writeToParcel writes: name, orderNo, status, then the seven contact and
     * address strings. A field added or moved on only one side shifts every later read into the
     * wrong slot.
     */
    public Express(Parcel in) {
        name = in.readString();
        orderNo = in.readString();
        status = in.readInt();
        userName = in.readString();
        userPhone = in.readString();
        province = in.readString();
        city = in.readString();
        county = in.readString();
        street = in.readString();
        addressDetail = in.readString();
    }

    public static final Creator<Express> CREATOR = new Creator<Express>() {
        @Override
        public Express createFromParcel(Parcel in) {
            return new Express(in);
        }

        @Override
        public Express[] newArray(int size) {
            return new Express[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(orderNo);
        dest.writeInt(status);
        dest.writeString(userName);
        dest.writeString(userPhone);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(county);
        dest.writeString(street);
        dest.writeString(addressDetail);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getStatus() {
        return status;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public String getStreet() {
        return street;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    /** Province, city, district, town and the detail line, joined as AddressInfo joins them. */
    public String getFullAddress() {
        // Null parts become empty and no separator goes between parts: province A, city null,
        // county B, street null, detail C gives ABC.
        return nonNull(province) + nonNull(city) + nonNull(county) + nonNull(street) + nonNull(addressDetail);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
