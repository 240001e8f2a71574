/*
 * Carries a user's oral-calculation answers to the server. The four constructor values are private
 * and are only written out by Gson under their serialized keys. equals, hashCode and toString
 * compare and print all four, after first letting the Robust PatchProxy return a patched result.
 */
package com.edu.android.photosearch.base.model

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 口算提交
 * */
class SubmitOralCalRequest(
        @SerializedName("search_id") private val searchId: String,
        @SerializedName("oral_cal_id") private val oralcalId: String,
        @SerializedName("user_answer_list") private val userAnswers: List<OralCalUserAnswer>,
        @SerializedName("cost_time") private val costTime: Int
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val patch = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 19313)
        if (patch.isSupported) {
            return patch.result as Boolean
        }
        if (this === other) return true
        if (other !is SubmitOralCalRequest) return false
        // Two requests are equal only when both ids, the whole answer list in order and costTime
        // all match.
        return searchId == other.searchId && oralcalId == other.oralcalId && userAnswers == other.userAnswers && costTime == other.costTime
    }

    override fun hashCode(): Int {
        val patch = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 19312)
        if (patch.isSupported) {
            return patch.result as Int
        }
        var result = searchId.hashCode()
        result = 31 * result + oralcalId.hashCode()
        result = 31 * result + userAnswers.hashCode()
        // Int.hashCode() is the value itself, so a costTime of 5 adds 5 after the multiply.
        result = 31 * result + costTime.hashCode()
        return result
    }

    override fun toString(): String {
        val patch = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 19311)
        if (patch.isSupported) {
            return patch.result as String
        }
        return "SubmitOralCalRequest(searchId=$searchId, oralcalId=$oralcalId, userAnswers=$userAnswers, costTime=$costTime)"
    }
}
