/*
 * Holds one address level's name; the empty constructor leaves name null until it is set.
 */
package com.edu.android.daliketang.address.bean;

/**
 * 地址中的一级（省、市、县/区、街道）：只有名称
 */

public class BaseAddressBean {
    public String name;

    public BaseAddressBean(String name) {
        this.name = name;
    }

    public BaseAddressBean() {
    }
}
