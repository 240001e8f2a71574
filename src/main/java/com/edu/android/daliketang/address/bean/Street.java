/*
 * Street part of an Address, built from a name or empty.
 */
package com.edu.android.daliketang.address.bean;

/**
 * 所处街道
 */

public class Street extends BaseAddressBean {
    public Street(String name) {
        super(name);
    }
    public Street() {
        super();
    }
}
