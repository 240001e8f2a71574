/*
 * Holds one delivery address, filled by Gson through the serialized names and passed between
 * screens as a Parcelable. The parcel constructor reads the fields in the order writeToParcel
 * writes them, with the default flag as one byte. The district getters join the region parts and
 * the detail line, reading null parts as empty, and equality and hashing leave the id out.
 */
package com.edu.android.daliketang.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * A delivery address as the address list, orders and the gold mall carry it. The field names follow the ones the
 * address API posts (contact_name, district, town, ...).
 */
public class AddressInfo implements Parcelable {

    @SerializedName("address_id")
    private String id;
    @SerializedName("contact_name")
    private String name;
    @SerializedName("contact_phone")
    private String phone;
    @SerializedName("province")
    private String province;
    @SerializedName("city")
    private String city;
    /**
     * The JSON keys district and town are stored in county and street, and the getters and setters
     * keep these Java names.
     */
    @SerializedName("district")
    private String county;
    @SerializedName("town")
    private String street;
    @SerializedName("address_detail")
    private String addressDetail;
    @SerializedName("is_default")
    private boolean isDefault;

    public AddressInfo() {
    }

    /**
     * Each read must match a write in writeToParcel at the same place. A field added to only one
     * side, or in a different order, shifts every later value.
     */
    protected AddressInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        phone = in.readString();
        province = in.readString();
        city = in.readString();
        county = in.readString();
        street = in.readString();
        addressDetail = in.readString();
        // Any non-zero byte reads as true; writeToParcel writes only 1 or 0.
        isDefault = in.readByte() != 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    /** The picked region, province down to street, as the district line shows it. */
    public String getPickDistrict() {
        // Parts are joined with no separator, and a null part adds nothing. For example, province
        // "A", city null, county "C" and street "D" give "ACD".
        return nonNull(province) + nonNull(city) + nonNull(county) + nonNull(street);
    }

    public String getFullAddress() {
        // The detail follows the district with no space. With every part null, the result is an
        // empty string, never null.
        return getPickDistrict() + nonNull(addressDetail);
    }

    /** An address can be sent when it names a receiver, a phone, a province, a city and the detail line. */
    public boolean isAddressValid() {
        // County and street are not required, so an address with no district or town still passes.
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(province)
                && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(addressDetail);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /** Compares what the user edits; the id is left out, since an edited copy is built without it. */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also lets subclasses through, and a null o fails here.
        if (!(o instanceof AddressInfo)) return false;
        AddressInfo that = (AddressInfo) o;
        return isDefault == that.isDefault && Objects.equals(name, that.name) && Objects.equals(phone, that.phone)
                && Objects.equals(province, that.province) && Objects.equals(city, that.city)
                && Objects.equals(county, that.county) && Objects.equals(street, that.street)
                && Objects.equals(addressDetail, that.addressDetail);
    }

    @Override
    public int hashCode() {
        // This hashes exactly the fields equals compares, id left out, so equal addresses land in
        // the same hash bucket of sets and maps.
        return Objects.hash(name, phone, province, city, county, street, addressDetail, isDefault);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are written as null and read back as null by the parcel constructor.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(county);
        dest.writeString(street);
        dest.writeString(addressDetail);
        dest.writeByte((byte) (isDefault ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * Parcelable reads need this static CREATOR. It rebuilds each object through the parcel
     * constructor and makes arrays for typed array reads.
     */
    public static final Creator<AddressInfo> CREATOR = new Creator<AddressInfo>() {
        @Override
        public AddressInfo createFromParcel(Parcel in) {
            return new AddressInfo(in);
        }

        @Override
        public AddressInfo[] newArray(int size) {
            return new AddressInfo[size];
        }
    };
}
