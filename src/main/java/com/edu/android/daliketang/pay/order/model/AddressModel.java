package com.edu.android.daliketang.pay.order.model;

import com.edu.android.common.recylcerview.Item;
import com.edu.android.daliketang.pay.bean.AddressInfo;

import java.io.Serializable;

/**
 * 地址列表项: one delivery address row of the choose-address list.
 */
public class AddressModel implements Item, Serializable {

    private AddressInfo addressInfo;

    public AddressModel(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    @Override
    public int getType() {
        // The view type ChooseAddressFragment registers AddressEditAdapter for.
        return 1025;
    }
}
