/*
 * This class has the same private error fields as RoomDataCountResponse plus a public saleData
 * read from "sale_data". Callers reach only saleData, which is null when the key is missing.
 * equals compares the five fields in declaration order, and hashCode folds them with 31 in that
 * same order. Each method defers first to PatchProxy when it reports isSupported.
 */
package com.edu.android.daliketang.course.parentmeetapi.bean

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.edu.android.network.BaseResponse

class RoomSaleDataResponse {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * errNo is Int and defaults to 0 when absent; errTips and message are String and null when absent.
     */
    @SerializedName("err_no")
    private var errNo: Int = 0

    @SerializedName("err_tips")
    private var errTips: String? = null

    @SerializedName("message")
    private var message: String? = null

    @SerializedName("extra")
    private var extra: BaseResponse.Extra? = null

    /**
     * Its equality and hash come from RoomSaleData's own equals and hashCode, so any change there
     * shifts results here.
     */
    @SerializedName("sale_data")
    val saleData: RoomSaleData? = null
    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 5089)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is RoomSaleDataResponse) return false
        if (errNo != other.errNo) return false
        if (errTips != other.errTips) return false
        if (message != other.message) return false
        if (extra != other.extra) return false
        return saleData == other.saleData
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5088)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // errNo is added in directly and the strings by hash. For example, errNo 0 with all
        // other fields null gives 0.
        var result = errNo
        result = 31 * result + (errTips?.hashCode() ?: 0)
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + (extra?.hashCode() ?: 0)
        // A non-null saleData adds its hash last; e.g. errNo 1, the rest null and a saleData
        // hashing to 9672 give 31, 961, 29791, then 933193.
        result = 31 * result + (saleData?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5087)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        // saleData prints through RoomSaleData.toString, so its counts appear nested inside this
        // string.
        return "RoomSaleDataResponse(errNo=$errNo, errTips=$errTips, message=$message, extra=$extra, saleData=$saleData)"
    }

}
