/*
 * Contract for tracking selected feedback problems by id and description, with a mutable selection
 * count and optional access to the other-problem listener.
 */
package com.edu.classroom.feedback.ui

internal interface ProblemSelectListener {
    fun addSelectedItem(id: Int, description: String)
    fun removeSelectedItem(id: Int)
    val selectIds: List<Int>
    val otherProblemListener: FeedbackFragment.OtherProblemListener?
    var problemSelectCount: Int
    fun getTypeId(pair: Pair<*, *>?): Int?
}
