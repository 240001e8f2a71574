/*
 * Holds a single spu id, sent under the "spu_id" key and set only through the constructor, with no
 * getter or setter.
 */
package com.edu.android.daliketang.pay.net.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TradeV2GetRepurchaseRequest implements Serializable {

    @SerializedName("spu_id")
    private String spuId;

    public TradeV2GetRepurchaseRequest(String spuId) {
        this.spuId = spuId;
    }

}
