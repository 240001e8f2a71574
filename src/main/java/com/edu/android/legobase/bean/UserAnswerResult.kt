/*
 * Gson-mapped answer payload: the answer strings, a results map of arbitrary values and the
 * question type, with no accessors.
 */
package com.edu.android.legobase.bean

import com.google.gson.annotations.SerializedName

data class UserAnswerResult(
    @SerializedName(value = "result")
    private var result: List<String>?,
    /* 答案 */
    @SerializedName(value = "results")
    private var results: HashMap<String, Any?>?,
    /* 本次答案的结果 */
    @SerializedName(value = "type")
    private var type: String?
    /* 本次答案对应的题目类型 */
) {

}
