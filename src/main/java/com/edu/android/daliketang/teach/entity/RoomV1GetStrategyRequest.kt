/*
 * Builds the parameters of a room strategy request as three private constructor values, annotated
 * with the keys keci_id, keshi_id and scene that Gson writes them under. Only keciId must be
 * supplied; keshiId defaults to empty and scene defaults to 1. The overrides follow the same
 * PatchProxy-first pattern as the other entities.
 */
package com.edu.android.daliketang.teach.entity

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

/**
 * The values are private with no getters, so outside code sees them only through serialization,
 * toString or equality.
 */
class RoomV1GetStrategyRequest(@SerializedName("keci_id") private val keciId: String,
                               @SerializedName("keshi_id") private val keshiId: String = "",
                               @SerializedName("scene")    private val scene: Int = 1) {
    override fun toString(): String {
        val outRet: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 15506)
        if (outRet.isSupported) {
            return outRet.result as String
        }
        return "RoomV1GetStrategyRequest(keciId=$keciId, keshiId=$keshiId, scene=$scene)"
    }

    override fun hashCode(): Int {
        val outRet: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 15507)
        if (outRet.isSupported) {
            return (outRet.result as Int)
        }
        // Worked example: with keciId "a" (hash 97), keshiId "b" (hash 98) and scene 1, the result
        // is 97, then 31*97+98 = 3105, then 31*3105+1 = 96256.
        var result = keciId.hashCode()
        result = 31 * result + keshiId.hashCode()
        result = 31 * result + scene.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        val outRet: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, patchRedirect, false, 15508)
        if (outRet.isSupported) {
            return (outRet.result as Boolean)
        }
        if (this === other) return true
        if (other !is RoomV1GetStrategyRequest) return false

        // Compares the same three values the local hashCode mixes, so equal requests hash alike.
        if (keciId != other.keciId) return false
        if (keshiId != other.keshiId) return false
        if (scene != other.scene) return false

        return true
    }
    companion object {
        @kotlin.jvm.JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
