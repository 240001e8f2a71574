/*
 * Province part of an Address, built from a name or empty.
 */
package com.edu.android.daliketang.address.bean;

/**
 * 所处省份
 */

public class Province extends BaseAddressBean {
    public Province(String name) {
        super(name);
    }
    public Province() {
        super();
    }
}
