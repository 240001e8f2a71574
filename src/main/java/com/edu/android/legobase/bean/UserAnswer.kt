/*
 * Gson-mapped answer state and step; built in Kotlin without arguments, the state defaults to
 * AnswerStateUnknown's value and the step to 0.
 */
package com.edu.android.legobase.bean

import com.google.gson.annotations.SerializedName
import edu.drariza.quiz.AnswerState

data class UserAnswer(
    @SerializedName(value = "answer_state")
    private var answerState: Int? = AnswerState.AnswerStateUnknown.value,
    /*答题状态*/
    @SerializedName(value = "step")
    private val step: Int? = 0 /*答案步骤*/
) {


    fun getAnswerState(): Int? {
        return answerState
    }

}
