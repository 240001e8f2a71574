/*
 * Parsed address-list reply: the addresses under address_list and a total_count, on top of the
 * fields BaseResponse carries.
 */
package com.edu.android.daliketang.goldmall.net.response;

import com.edu.android.daliketang.pay.bean.AddressInfo;
import com.edu.android.network.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddressListResponse2 extends BaseResponse {
    @SerializedName("address_list")
    private List<AddressInfo> addressList;

    @SerializedName("total_count")
    private int totalCount;

    public List<AddressInfo> getAddressList() {
        return addressList;
    }

    /**
     * totalCount has no getter, so this string is the only place in the class that exposes it.
     */
    @Override
    public String toString() {
        return "AddressListResponse{" +
                "addressInfos=" + addressList +
                ", totalCount=" + totalCount +
                '}';
    }
}
