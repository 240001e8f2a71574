package com.edu.classroom.classvideo

/**
 * 播放日志参数
 *
 * @property vid 播放ID
 * @property success 是否成功
 * @property duration 耗时
 * @property code 播错信息
 */
data class PlayInfo(
        val vid: String,
        val success: Boolean?,
        val duration: Long?,
        val code: Int?
)
