/*
 * Callback for editing or selecting an AddressInfo, and for reporting which one is selected.
 */
package com.edu.android.daliketang.address.listener;

import com.edu.android.daliketang.pay.bean.AddressInfo;

public interface AddressSelectListener {
    void onAddressEdit(AddressInfo address);
    void onAddressSelect(AddressInfo addressInfo);
    AddressInfo getSelectAddress(); // 获取选中的地址
}
