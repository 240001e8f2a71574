package com.edu.android.daliketang.pay.bean.response;

import com.edu.android.network.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the transfer check: whether the target banke has a seat left, and the notes to show
 * before the transfer is confirmed.
 */
public class TransferCheckBankeResponse extends BaseResponse {
    @SerializedName("has_stock")
    private boolean hasStock;
    @SerializedName("msg_list")
    private List<String> msgList;

    public boolean isHasStock() {
        return hasStock;
    }

    public List<String> getMsgList() {
        return msgList;
    }
}
