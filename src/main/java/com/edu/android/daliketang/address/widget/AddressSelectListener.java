/*
 * Callback that receives all four levels of a chosen address in one call: province, city, county
 * and street.
 */
package com.edu.android.daliketang.address.widget;

import com.edu.android.daliketang.address.bean.City;
import com.edu.android.daliketang.address.bean.County;
import com.edu.android.daliketang.address.bean.Province;
import com.edu.android.daliketang.address.bean.Street;

/**
 * 选择地址的回调
 */

public interface AddressSelectListener {
    void onAddressSelected(Province place, City city, County district, Street street);
}
