/*
 * Gson-mapped result for one answered question: the question, its score, the per-answer results,
 * and merged strings of the user answer, right answer and hint with their titles. Every property
 * has a private setter, so values come only from deserialization or the defaults here.
 */
package com.edu.android.exam.api

import com.google.gson.annotations.SerializedName

class AnswerResult2 {
    /**
     * 题
     */
    @SerializedName("ques")
    lateinit var question: Question
        /**
         * lateinit, so reading it before Gson has filled "ques" throws
         * UninitializedPropertyAccessException.
         */
        private set

    /**
     * 得分
     */
    @SerializedName("score")
    var score: Int = 0
        private set

    /**
     * 答案结果列表
     */
    @SerializedName("answer_results")
    var answerResults: ArrayList<AnswerResult>? = null
        private set

    /**
     * Raw state code; 0 is what callers see when the key is absent.
     */
    @SerializedName("answer_state")
    var answerState: Int = 0
        private set

    /**
     * 合并的用户答案
     */
    @SerializedName("merged_user_answer")
    var mergedUserAnswer: String = ""
        private set

    /**
     * 合并的正确答案
     */
    @SerializedName("merged_right_answer")
    var mergedRightAnswer: String = ""
        private set

    /**
     * 合并的提示
     */
    @SerializedName("merged_hint")
    var mergedHint: String = ""
        private set

    /**
     * 用户答案的标题
     */
    @SerializedName("answer_title")
    var answerTitle: String = ""
        private set

    /**
     * 提示的标题
     */
    @SerializedName("hint_title")
    var hintTitle: String = ""
        private set

    /**
     * 正确答案的标题
     */
    @SerializedName("right_answer_title")
    var rightAnswerTitle: String = ""
        private set
}
