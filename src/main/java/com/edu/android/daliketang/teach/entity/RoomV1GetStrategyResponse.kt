/*
 * Holds a room strategy answer as a BaseResponse with eight properties that Gson fills from the
 * annotated keys. When a key is missing they keep empty strings, 0 or false. Several keys repeat
 * those of PreloadRoomInfo2 and of the keci_id and keshi_id sent by RoomV1GetStrategyRequest, but
 * no conversion between these types is shown. The local equals and hashCode cover the same eight
 * properties in the same order, and each override tries PatchProxy.proxy first, returning its
 * result when isSupported.
 */
package com.edu.android.daliketang.teach.entity

import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class RoomV1GetStrategyResponse : BaseResponse() {
    @SerializedName("room_id")
    var roomId : String = ""
    @SerializedName("enter_new")
    var enterNew: Boolean = false
    @SerializedName("keci_id")
    var keciId : String = ""
    @SerializedName("keshi_id")
    var keshiId : String = ""
    @SerializedName("banke_id")
    var bankeId : String = ""
    /**
     * Defaults to 0, unlike the -1 that PreloadRoomInfo2 uses for keshi_type and teach_type, so 0
     * here cannot be told apart from an absent key.
     */
    @SerializedName("keshi_type")
    var keshiType: Int = 0
    @SerializedName("keshi_name")
    var keshiName : String = ""
    @SerializedName("teach_type")
    var teachType: Int = 0
    override fun toString(): String {
        val outRet: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 15511)
        if (outRet.isSupported) {
            return outRet.result as String
        }
        return "RoomV1GetStrategyResponse(roomId=$roomId, enterNew=$enterNew, keciId=$keciId, keshiId=$keshiId, bankeId=$bankeId, " +
                "keshiType=$keshiType, keshiName=$keshiName, teachType=$teachType)"
    }

    override fun hashCode(): Int {
        val outRet: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 15512)
        if (outRet.isSupported) {
            return (outRet.result as Int)
        }
        var result = roomId.hashCode()
        // enterNew comes second here, so its 1 or 0 is multiplied by 31 six more times. With
        // roomId hash r, the running value is 31*r + 1 when true and 31*r when false.
        result = 31 * result + (if (enterNew) 1 else 0)
        result = 31 * result + keciId.hashCode()
        result = 31 * result + keshiId.hashCode()
        result = 31 * result + bankeId.hashCode()
        result = 31 * result + keshiType.hashCode()
        result = 31 * result + keshiName.hashCode()
        result = 31 * result + teachType.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        val outRet: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, patchRedirect, false, 15513)
        if (outRet.isSupported) {
            return (outRet.result as Boolean)
        }
        if (this === other) return true
        // Fields from BaseResponse play no part in this comparison.
        if (other !is RoomV1GetStrategyResponse) return false

        if (roomId != other.roomId) return false
        if (enterNew != other.enterNew) return false
        if (keciId != other.keciId) return false
        if (keshiId != other.keshiId) return false
        if (bankeId != other.bankeId) return false
        if (keshiType != other.keshiType) return false
        if (keshiName != other.keshiName) return false
        if (teachType != other.teachType) return false

        return true
    }
    companion object {
        @kotlin.jvm.JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
