/*
 * City part of an Address, built from a name or empty.
 */
package com.edu.android.daliketang.address.bean;

/**
 * 所处城市
 */

public class City extends BaseAddressBean {
    public City(String name) {
        super(name);
    }

    public City() {
    }
}
