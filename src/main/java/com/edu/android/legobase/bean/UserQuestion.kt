/*
 * Gson-mapped question with a zero-based page index and the user's answer; questionId, lacking
 * SerializedName, maps under its own field name.
 */
package com.edu.android.legobase.bean

import com.google.gson.annotations.SerializedName

data class UserQuestion(
    @SerializedName(value = "page_index")
    private var pageIndex: Int,
    /*
        该答题内容的页码;
        例如：index=0,则为第一题
        index=1，则为第二题；
     */
    private var questionId: String?,
    /*
        页面信息唯一ID;（题目的唯一id）
     */
    @SerializedName(value = "user_answer")
    private var userAnswer: UserAnswerResult?,
    ) {
    /**
     * Filled later through setQuestionContent and left out of equals and hashCode.
     */
    private var questionContent: String? = null

    fun getPageIndex(): Int {
        return pageIndex
    }

    fun setQuestionContent(questionContent: String?) {
        this.questionContent = questionContent
    }
}
