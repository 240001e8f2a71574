/*
 * Task type, count and display text nested under task_info of a period report, with hand-written
 * value equality so PeriodReport2 can compare it.
 */
package com.edu.android.common.zlinkscheme

import com.google.gson.annotations.SerializedName

class TaskCntDetail2 {

    @SerializedName("task_type")
    private var _taskType: Int = 0
    val taskType: Int
        get() = _taskType

    @SerializedName("count")
    private var _count: Int = 0
    val count: Int
        get() = _count

    @SerializedName("text")
    lateinit var text: String
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TaskCntDetail2) return false
        return _taskType == other._taskType && _count == other._count && text == other.text
    }

    override fun hashCode(): Int {
        // An Int hashes to its own value, so taskType 1 and count 2 give 1*31+2 = 33, then 33*31 =
        // 1023 plus the text hash.
        var result = _taskType.hashCode()
        result = result * 31 + _count.hashCode()
        result = result * 31 + text.hashCode()
        return result
    }

    override fun toString(): String {
        return "TaskCntDetail(taskType=" + _taskType + ", count=" + _count + ", text=" + text + ")"
    }
}
