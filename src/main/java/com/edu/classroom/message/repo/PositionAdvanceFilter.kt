/*
 * Accepts a two-position window only when the first is strictly below the second.
 */
package com.edu.classroom.message.repo

import io.reactivex.functions.Predicate

internal  object PositionAdvanceFilter : Predicate<List<Long>> {
    override fun test(t: List<Long>): Boolean {
        return isPositionAdvancing(t)
    }

    fun isPositionAdvancing(t: List<Long>): Boolean {
        return t[0] < t[1]
    }
}
