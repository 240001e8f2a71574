package com.edu.android.daliketang.address.bean.response;

import com.edu.android.daliketang.pay.bean.AddressInfo;
import com.edu.android.network.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's delivery addresses, the default one first as the server orders them.
 */
public class AddressListResponse extends BaseResponse {
    @SerializedName("address_list")
    private List<AddressInfo> addressModels;

    public List<AddressInfo> getAddressModels() {
        return addressModels;
    }
}
