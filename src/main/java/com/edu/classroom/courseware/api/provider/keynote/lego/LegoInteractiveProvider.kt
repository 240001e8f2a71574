/*
 * Declares the contract for a source of interactive page state. It covers loading page or quiz
 * status through a callback, reading and pushing per-page status, and sending single and group
 * events as RxJava Singles. Every member has a default that does nothing or yields null, empty or
 * false, so an implementation overrides only what it supports.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego

import com.edu.classroom.courseware.api.provider.entity.KeynotePage
import com.edu.classroom.courseware.api.provider.keynote.lego.quiz.GroupInteractiveStatusSnapshot
import com.edu.classroom.courseware.api.provider.keynote.lego.quiz.LegoQuizMode

import edu.drariza.page.GroupInteractiveEvent
import edu.drariza.page.GroupInteractiveStatusInfo
import edu.drariza.page.InteractiveEvent
import edu.drariza.page.InteractiveStatusInfo
import edu.drariza.page.SubmitGroupInteractiveEventResponse
import edu.drariza.page.SubmitInteractiveEventResponse
import edu.drariza.page.SyncDataType
import edu.drariza.page.UpdateGroupInteractiveStatusResponse
import edu.drariza.page.UpdateInteractiveStatusResponse

import io.reactivex.Single

interface LegoInteractiveProvider {
    /**
     * The status or the Throwable arrives through onLoad. The default body never calls onLoad, so
     * a caller must not rely on the callback always firing.
     */
    fun loadPage(courseId: String, pageId: String, timeout: Long, onLoad: (InteractiveStatusInfo?, Throwable?) -> Unit) {}

    fun loadQuiz(quizMode: LegoQuizMode, timeout: Int?, onLoad: (InteractiveStatusInfo?, Throwable?) -> Unit) {}

    fun updateStatusByPageId(pageId: String = "", info: InteractiveStatusInfo? = null, needWrap: Boolean = false) {}

    fun getPageStatus(pageId: String): InteractiveStatusInfo? = null

    /**
     * A null Single means the call is not handled, so callers check for null before subscribing.
     * This holds for each Single-returning member here.
     */
    fun submitEvent(courseId: String, event: InteractiveEvent): Single<SubmitInteractiveEventResponse>? = null

    fun updateStatus(courseId: String, status: InteractiveStatusInfo): Single<UpdateInteractiveStatusResponse>? = null

    fun syncData(type: SyncDataType): Single<GroupInteractiveStatusSnapshot>? = null

    fun updateGroupStatus(status: GroupInteractiveStatusInfo): Single<UpdateGroupInteractiveStatusResponse>? = null

    fun submitGroupEvent(event: GroupInteractiveEvent): Single<SubmitGroupInteractiveEventResponse>? = null

    val courseId: String
        get() = ""

    val templateUrl: String?
        get() = null

    val dataUrl: String?
        get() = null

    val keynotePage: KeynotePage?
        get() = null

    /**
     * Defaults to false, so an implementation that does not override it reports interaction as
     * off.
     */
    val isInteractiveEnabled: Boolean
        get() = false
}
