/*
 * Holds game details returned as a BaseResponse, which Gson fills from the snake_case keys in the
 * annotations, and gives value-style equality over the five properties declared here. Each of
 * toString, hashCode and equals first calls PatchProxy.proxy with the companion's patchRedirect
 * and a constant that differs for each method. It returns the proxy's result when that result
 * reports isSupported, and otherwise runs the Kotlin body below.
 */
package com.edu.android.daliketang.teach.entity

import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class GameInfo : BaseResponse() {
    @SerializedName("game_app_id")
    var gameAppId: String = ""
    @SerializedName("remain_time")
    var remainTime : Int = 0
    @SerializedName("room_list")
    var roomList : List<Any> = emptyList()
    @SerializedName("join_type")
    var joinType: Int = -1
    @SerializedName("game_version_settings")
    var gameVersionSettings : GameVersionSettings? = null

    override fun toString(): String {
        val outRet: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 15476)
        if (outRet.isSupported) {
            return outRet.result as String
        }
        // Labels remainTime as gameCountDownTime and roomList as gameRooms, so logged text does
        // not match the property names.
        return "GameInfo(gameAppId=$gameAppId, gameCountDownTime=$remainTime, gameRooms=$roomList, joinType=$joinType, gameVersionSetting=$gameVersionSettings)"
    }

    override fun hashCode(): Int {
        val outRet: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 15477)
        if (outRet.isSupported) {
            return (outRet.result as Int)
        }
        // Folds the fields in the same order equals checks them, multiplying by 31 at each step.
        // An Int adds its own value, so joinType -1 adds -1, and a null gameVersionSettings adds
        // 0.
        var result = gameAppId.hashCode()
        result = 31 * result + remainTime.hashCode()
        result = 31 * result + roomList.hashCode()
        result = 31 * result + joinType.hashCode()
        result = 31 * result + (gameVersionSettings?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        val outRet: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, patchRedirect, false, 15478)
        if (outRet.isSupported) {
            return (outRet.result as Boolean)
        }
        if (this === other) return true
        if (other !is GameInfo) return false
        // Only the five properties declared here are compared, and nothing from BaseResponse is
        // consulted.
        if (gameAppId != other.gameAppId) return false
        if (remainTime != other.remainTime) return false
        if (roomList != other.roomList) return false
        if (joinType != other.joinType) return false
        if (gameVersionSettings != other.gameVersionSettings) return false

        return true
    }
    companion object {
        @kotlin.jvm.JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
