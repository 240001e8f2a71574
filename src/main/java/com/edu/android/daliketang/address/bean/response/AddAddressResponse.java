package com.edu.android.daliketang.address.bean.response;

import com.edu.android.network.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of add_address: the id the server gave the new address.
 */
public class AddAddressResponse extends BaseResponse {
    @SerializedName("address_id")
    private String addressId;

    public String getAddressId() {
        return addressId;
    }
}
