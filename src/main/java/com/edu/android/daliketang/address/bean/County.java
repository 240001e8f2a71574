/*
 * County part of an Address, built from a name or empty.
 */
package com.edu.android.daliketang.address.bean;

/**
 * 所处区县
 */

public class County extends BaseAddressBean {
    public County(String name) {
        super(name);
    }
    public County() {
        super();
    }
}
