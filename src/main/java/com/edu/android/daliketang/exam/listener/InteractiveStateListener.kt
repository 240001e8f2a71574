package com.edu.android.daliketang.exam.listener

import android.view.View

/**
 * Receives a rendered question's outcomes: answer correctness, page readiness, load failures and
 * the attached view.
 */
interface InteractiveStateListener {
    fun onAnswerChecked(isRight: Boolean)
    fun onPageReady()
    fun onFailed(status: String, type: String, point: String, reason: Int)
    fun onViewAttached(view: View)
}
