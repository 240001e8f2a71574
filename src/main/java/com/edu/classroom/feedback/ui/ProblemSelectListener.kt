package com.edu.classroom.feedback.ui

/**
 * Items are added and removed by id, and the count has its own setter.
 */
internal interface ProblemSelectListener {
    fun addSelectedItem(id: Int, description: String)
    fun removeSelectedItem(id: Int)
    fun getOtherProblemListener(): FeedbackFragment.OtherProblemListener?
    fun getProblemSelectCount(): Int
    fun setProblemSelectCount(count: Int)
    fun getTypeId(pair: Pair<*, *>?): Int?
}
