/*
 * Describes one room entry of a RoomListResponse, with ten properties that Gson reads from the
 * annotated keys. When a key is missing, strings stay empty, keshiType and teachType stay -1, and
 * enterNew stays false. The local equals compares all ten properties in declaration order, and
 * hashCode folds the same ten with a factor of 31, so the two stay consistent. Every override
 * first defers to PatchProxy.proxy with the shared patchRedirect, and uses its result only when
 * isSupported.
 */
package com.edu.android.daliketang.teach.entity

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class PreloadRoomInfo2 {
    @SerializedName("room_id")
    var roomId : String = ""
    @SerializedName("keci_id")
    var keciId : String = ""
    @SerializedName("rtc_app_id")
    var rtcAppId : String = ""
    @SerializedName("banke_id")
    var bankeId : String = ""
    @SerializedName("courseware_id")
    var coursewareId : String = ""
    @SerializedName("keshi_id")
    var keshiId: String = ""
    @SerializedName("keshi_name")
    var keshiName : String = ""
    @SerializedName("keshi_type")
    var keshiType: Int = -1
    @SerializedName("teach_type")
    var teachType: Int = -1
    @SerializedName("enter_new")
    var enterNew: Boolean = false

    override fun toString(): String {
        val outRet: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 15501)
        if (outRet.isSupported) {
            return outRet.result as String
        }
        // The printed name is PreloadRoomInfo without the 2, which matters when searching logs for
        // this type.
        return "PreloadRoomInfo(roomId=$roomId, keciId=$keciId, rtcAppId=$rtcAppId, bankeId=$bankeId, coursewareId=$coursewareId, " +
                "keshiId=$keshiId, keshiName=$keshiName, keshiType=$keshiType, teachType=$teachType, enterNew=$enterNew)"
    }

    override fun hashCode(): Int {
        val outRet: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 15502)
        if (outRet.isSupported) {
            return (outRet.result as Int)
        }
        var result = roomId.hashCode()
        result = 31 * result + keciId.hashCode()
        result = 31 * result + rtcAppId.hashCode()
        result = 31 * result + bankeId.hashCode()
        result = 31 * result + coursewareId.hashCode()
        result = 31 * result + keshiId.hashCode()
        result = 31 * result + keshiName.hashCode()
        result = 31 * result + keshiType.hashCode()
        result = 31 * result + teachType.hashCode()
        // The Boolean folds in as 1 or 0. If the running value before this step is h, enterNew
        // true gives 31*h + 1 and false gives 31*h.
        result = 31 * result + (if (enterNew) 1 else 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        val outRet: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, patchRedirect, false, 15503)
        if (outRet.isSupported) {
            return (outRet.result as Boolean)
        }
        if (this === other) return true
        // Anything that is not a PreloadRoomInfo2, including null, compares unequal.
        if (other !is PreloadRoomInfo2) return false

        if (roomId != other.roomId) return false
        if (keciId != other.keciId) return false
        if (rtcAppId != other.rtcAppId) return false
        if (bankeId != other.bankeId) return false
        if (coursewareId != other.coursewareId) return false
        if (keshiId != other.keshiId) return false
        if (keshiName != other.keshiName) return false
        if (keshiType != other.keshiType) return false
        if (teachType != other.teachType) return false
        if (enterNew != other.enterNew) return false

        return true
    }
    companion object {
        @kotlin.jvm.JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
