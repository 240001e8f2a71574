package com.edu.android.daliketang.address.bean;

import com.edu.android.common.manager.adapter.entity.MultiItemEntity;
import com.edu.android.daliketang.pay.bean.AddressInfo;

/**
 * 地址行: one address row of the modify-address list.
 */
public class AddressItem implements MultiItemEntity {

    private AddressInfo addressInfo;

    public AddressItem(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    @Override
    public int getItemType() {
        // Type 1 is the row ModifyAddressItemView binds; the notice row is type 2.
        return 1;
    }
}
