package com.edu.classroom.courseware.api.provider.entity

/**
 * 选项答题结果协议载体。
 */
data class LegoOptionAnswerResult(
    val pageIndex: Int?,
    val optionKey: String?,
    val step: Int?,
    val optionState: Int?
)
