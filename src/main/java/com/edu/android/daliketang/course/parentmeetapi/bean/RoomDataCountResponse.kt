/*
 * Gson maps the result of a room data count call into this class: an error number, tips, a message
 * and a BaseResponse.Extra. It reuses BaseResponse's nested Extra type without extending
 * BaseResponse. All four fields are private with no getters, so outside code sees them only
 * through toString. Each overridden method consults PatchProxy first.
 */
package com.edu.android.daliketang.course.parentmeetapi.bean

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.edu.android.network.BaseResponse

class RoomDataCountResponse {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Stays 0 when the err_no key is absent; the string fields and extra stay null.
     */
    @SerializedName("err_no")
    private var errNo: Int = 0

    @SerializedName("err_tips")
    private var errTips: String? = null

    @SerializedName("message")
    private var message: String? = null

    @SerializedName("extra")
    private var extra: BaseResponse.Extra? = null

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 5079)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is RoomDataCountResponse) return false
        if (errNo != other.errNo) return false
        if (errTips != other.errTips) return false
        if (message != other.message) return false
        return extra == other.extra
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5078)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // errNo seeds the hash directly; e.g. errNo 1, errTips "a" (hash 97), rest null give 128,
        // 3968, then 123008.
        var result = errNo
        result = 31 * result + (errTips?.hashCode() ?: 0)
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + (extra?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 5077)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "RoomDataCountResponse(errNo=$errNo, errTips=$errTips, message=$message, extra=$extra)"
    }

}
