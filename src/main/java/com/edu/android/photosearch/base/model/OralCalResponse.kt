/*
 * Models one page of oral-calculation questions: Gson fills the id, the question list and the
 * cursor from the reply, and the private setters keep them read-only elsewhere. equals, hashCode
 * and toString each check the Robust PatchProxy first and otherwise use all three fields.
 */
package com.edu.android.photosearch.base.model

import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 口算
 * */
class OralCalResponse : BaseResponse() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }


    @SerializedName("oral_cal_id")
    var oralCalId: Long = 0
        private set

    /**
     * Declared lateinit, so equals, hashCode and toString throw if Gson never set it.
     */
    @SerializedName("question_list")
    lateinit var questionList: List<ItemDetail>
        private set

    /**
     * Stays 0 if the key is absent from the reply.
     */
    @SerializedName("next_cursor")
    var nextCursor: Int = 0
        private set

    override fun equals(other: Any?): Boolean {
        val patch = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 19242)
        if (patch.isSupported) {
            return patch.result as Boolean
        }
        if (this === other) return true
        if (other !is OralCalResponse) return false

        return oralCalId == other.oralCalId &&
                questionList == other.questionList &&
                nextCursor == other.nextCursor
    }

    override fun hashCode(): Int {
        val patch = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 19241)
        if (patch.isSupported) {
            return patch.result as Int
        }
        // Combines the fields with the 31 multiplier. For id 1, an empty list (hash 1) and cursor
        // 2, the result goes 1, then 31*1+1=32, then 31*32+2=994.
        var result = oralCalId.hashCode()
        result = 31 * result + questionList.hashCode()
        result = 31 * result + nextCursor
        return result
    }

    override fun toString(): String {
        val patch = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 19240)
        if (patch.isSupported) {
            return patch.result as String
        }
        return "MineV1GetOralCalResponse(oralCalcId=$oralCalId, questions=$questionList, nextCursor=$nextCursor)"
    }
}
