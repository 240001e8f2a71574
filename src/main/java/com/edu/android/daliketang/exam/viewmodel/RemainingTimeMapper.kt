/*
 * Subtracts the tick from totalMillis, so 60000 and 1500 give 58500, then narrows to Int.
 */
package com.edu.android.daliketang.exam.viewmodel

import io.reactivex.functions.Function

/**
 * 把 tick 映射为剩余时间（totalMillis - tick）。
 */
class RemainingTimeMapper internal constructor(
    private val totalMillis: Long,
) : Function<Long, Int> {
    override fun apply(tick: Long): Int {
        return (totalMillis - tick).toInt()
    }
}
