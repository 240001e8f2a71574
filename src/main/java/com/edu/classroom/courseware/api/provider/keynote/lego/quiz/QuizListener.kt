/*
 * Callbacks a host receives from a Lego quiz view: readiness, status and page changes, page
 * events, answer submission, dialogs, and finish, reset and release. In the controller shown,
 * onEvent carries bridge logs and onAnswerSubmit carries submitted answers.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.quiz

import com.edu.classroom.courseware.api.provider.entity.LegoAnswerResult
import com.edu.classroom.courseware.api.provider.entity.LegoOptionAnswerResult
import org.json.JSONObject

interface QuizListener {
    fun onQuizReady()
    fun onStatusChanged(status: String)
    fun onEvent(event: String, data: JSONObject?)
    /**
     * callback defaults to null, so callers such as the V1 controller may leave it out.
     */
    fun onAnswerSubmit(isAutoSubmit: Boolean, isForce: Boolean, answers: LegoAnswerResult?, callback: ((Boolean) -> Unit)? = null)
    fun showDialog(dialog: LegoOptionAnswerResult, callback: ((Boolean) -> Unit)?)
    fun onPageChanged(index: Int)
    fun onPageStatus(index: Int, status: String)
    fun onPageSwipe(index: Int, status: String, type: String)
    fun onFinish()
    fun onReset()
    fun onRelease()
}
