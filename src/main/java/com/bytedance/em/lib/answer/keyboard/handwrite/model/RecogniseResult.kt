package com.bytedance.em.lib.answer.keyboard.handwrite.model

/**
 * 识别结果
 */
data class RecogniseResult(
    val status_code: Int,
    val status_message: String,
    val text: String?,
    val trace_id: String
)
