package com.edu.classroom.courseware.api.provider.entity

import com.google.gson.annotations.SerializedName

/**
 * 用户答案快照，描述答题状态、步骤与详细内容。
 */
data class UserAnswer(
    @SerializedName("answer_state")
    val answerState: Int? = 0,
    @SerializedName("step")
    val step: Int? = 0,
    @SerializedName("answer_page_index")
    val answerPageIndex: Int = -1,
    @SerializedName("answer_detail")
    val answerDetail: List<String> = listOf(""),
    @SerializedName("answer_image")
    val answerImage: List<String> = listOf("")
)
