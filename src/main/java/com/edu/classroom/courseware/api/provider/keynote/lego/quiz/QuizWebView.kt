/*
 * Declares what a quiz page's web view offers its host: touch and interaction switches, readiness
 * checks, page navigation with swipe and page type, raw JSON pushes into the page, and submission
 * control. From the two interfaces it extends it also carries media playback control and
 * interactive event listening.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.quiz

import com.edu.classroom.courseware.api.interactive.InteractiveEventListener
import com.edu.classroom.courseware.api.provider.keynote.lego.KeynoteInteractive
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoWebPageType
import com.edu.classroom.courseware.api.provider.keynote.lego.MediaPlayerControl
import com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoStemControlMode
import org.json.JSONObject

/**
 * The quiz web view that the live quiz host shows a lego or cocos quiz in; the lego quiz views
 * (BaseLegoQuizView) implement it.
 */
interface QuizWebView : MediaPlayerControl, InteractiveEventListener {
    var canTouch: Boolean
    var enableInteract: Boolean
    val quizMode: LegoQuizMode
    fun isShown(): Boolean
    fun isPageReady(): Boolean
    fun setStemControlMode(mode: LegoStemControlMode)
    fun showIndex(index: Int, isSwipe: Boolean, pageType: LegoWebPageType?)
    fun setLegoDataSourceContext(legoDataSourceContext: KeynoteInteractive)
    fun sendJsonData(data: JSONObject)
    fun isQuizIdle(): Boolean
    fun forceSubmit()
    /**
     * Unlike forceSubmit, this takes the force flag and the page indexes to submit as arguments.
     */
    fun requestSubmit(isForce: Boolean, indexList: List<Int>)
    fun loadUrl2(target: String, type: Int)
    fun onBlankCheckResult(index: Int)
    fun setAutoSubmit(status: Boolean)
    fun startSwipeTimer(time: Long, isDisplay: Boolean)
}
