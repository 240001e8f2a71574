/*
 * Models one user answer entry that Gson reads and writes, holding the chosen answer ID and type
 * plus result strings. copy builds a new instance from the ID and type and gives it its own result
 * list.
 */
package com.edu.android.exam.api

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class UserAnswer {

    // <editor-fold defaultstate="collapsed" desc="Serializable">

    /**
     * 选项 ID
     */
    @SerializedName("option_id")
    var optionId: Int = 0

    /**
     * 作答结果
     */
    @SerializedName("answer_res")
    var answerRes: ArrayList<String>? = ArrayList(1)

    /**
     * 候选答案 ID
     */
    @SerializedName("answer_id")
    var answerId: Int = 0

    /**
     * 候选答案类型
     */
    @SerializedName("answer_type")
    var answerType: Int = 0

    constructor()

    constructor(id: Int, answerType: Int) {
        this.answerId = id
        this.answerType = answerType
    }

    fun copy(): UserAnswer {
        val o = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 18357)
        if (o.isSupported) {
            return o.result as UserAnswer
        }
        val ret = UserAnswer(answerId, answerType)
        // When answerRes is null or empty the copy keeps its own new empty list, so a null source
        // becomes an empty list and the two never share a list.
        if (!answerRes.isNullOrEmpty()) {
            ret.answerRes = ArrayList(answerRes!!)
        }
        return ret
    }

    // </editor-fold>

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
