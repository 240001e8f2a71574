/*
 * Holds one address as province, city, county and street parts, and joins their names into one
 * display string.
 */
package com.edu.android.daliketang.address.bean;

/**
 * 详细地址
 */

public class Address {
    public Province province;//省
    public City city;//市
    public County county;//县/区
    public Street street;//街道
    public Address(Province province, City city, County county, Street street) {
        this.province = province;
        this.city = city;
        this.county = county;
        this.street = street;
    }
    /**
     * Wraps each string in its part type, so every part is non-null here even when a given string
     * is null.
     */
    public Address(String province, String city, String county, String street) {
        this.province = new Province(province);
        this.city = new City(city);
        this.county = new County(county);
        this.street = new Street(street);
    }
    public String getAddress() {

        // Names join with no separator and null parts add nothing, e.g. province "A", city null,
        // county "B", street "C" gives "ABC".
        return (this.province == null ? "" :this.province.name)
                + (this.city == null ? "" :this.city.name)
                + (this.county == null ? "" :this.county.name)
                + (this.street == null ? "" :this.street.name);
    }
    @Override
    public String toString() {
        return "Address{" +
                "province=" + province +
                ", city=" + city +
                ", county=" + county +
                ", street=" + street +
                '}';
    }
}
