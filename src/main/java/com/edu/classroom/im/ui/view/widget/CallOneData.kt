/*
 * Holds a key and a mutable count, and orders instances only by count, so equal counts compare as
 * 0.
 */
package com.edu.classroom.im.ui.view.widget

data class CallOneData(
    val key: String,
    var count: Int
) : RankedData<CallOneData> {

    override fun compareTo(other: CallOneData) = compareByCount(other)

    fun compareByCount(other: CallOneData): Int {
        return if (count > other.count) {
            1
        } else if (count < other.count) {
            -1
        } else 0
    }
}
