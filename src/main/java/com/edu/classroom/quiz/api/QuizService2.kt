/*
 * Defines the quiz service contract on top of ResourceLifecycle. Quiz state is observed through
 * LiveData, and the current ids can also be read directly. Submissions and group interactive
 * status requests return Single, while the interactive status query for a Lego quiz mode reports
 * through a callback. Interactive event listeners are registered in add and remove pairs.
 */
package com.edu.classroom.quiz.api

import androidx.lifecycle.LiveData
import com.edu.classroom.base.preload.resource.lifecycle.ResourceLifecycle
import com.edu.classroom.courseware.api.interactive.InteractiveEventListener
import com.edu.classroom.courseware.api.provider.keynote.lego.quiz.LegoQuizMode
import com.edu.classroom.quiz.api.model.QuizInfo
import edu.drariza.common.GroupInfo
import edu.drariza.page.GetGroupInteractiveStatusResponse
import edu.drariza.page.GroupInteractiveEvent
import edu.drariza.page.GroupInteractiveStatusInfo
import edu.drariza.page.InteractiveStatusInfo
import edu.drariza.page.SubmitGroupInteractiveEventResponse
import edu.drariza.page.SyncDataType
import edu.drariza.page.UpdateGroupInteractiveStatusResponse
import edu.drariza.quiz.SubmitOptionResponse
import edu.drariza.quiz.SubmitQuizResponse
import edu.drariza.quiz.UserOptionAnswer
import edu.drariza.quiz.UserQuizAnswer
import io.reactivex.Single

interface QuizService2 : ResourceLifecycle {

    /**
     * Holds one of the QuizStatus values, which QuizLogger reduces to on or off.
     */
    val quizStatus: LiveData<QuizStatus>
    val quiz: LiveData<QuizInfo?>

    val quizId: LiveData<String?>

    val currentQuiz: LiveData<QuizInfo?>

    val isQuizActive: LiveData<Boolean>

    val isAnswerShown: LiveData<Boolean>

    /**
     * A direct read of the current quiz id that needs no LiveData observer.
     */
    val currentQuizId: String?

    val currentQuestionId: String?

    fun stop()

    /**
     * groupInfos may be null here, while submitOption requires a non-null list.
     */
    fun submitQuiz2(
        userQuizAnswer: UserQuizAnswer, groupInfos: List<GroupInfo>?, forceSubmit: Boolean,
        costTime: Long
    ): Single<SubmitQuizResponse>

    fun submitGroupInteractiveEvent(
        quizId: String,
        event: GroupInteractiveEvent
    ): Single<SubmitGroupInteractiveEventResponse>

    fun updateGroupInteractiveStatus(
        quizId: String,
        statusInfo: GroupInteractiveStatusInfo
    ): Single<UpdateGroupInteractiveStatusResponse>

    fun getGroupInteractiveStatus(
        quizId: String,
        syncDataType: SyncDataType
    ): Single<GetGroupInteractiveStatusResponse>

    /**
     * The answers are keyed by String, one UserOptionAnswer per key.
     */
    fun submitOption(
        quizId: String,
        questionId: String,
        answers: Map<String, UserOptionAnswer>,
        groupInfos: List<GroupInfo>,
    ): Single<SubmitOptionResponse>

    fun addInteractiveObserver(listener: InteractiveEventListener)

    fun removeInteractiveObserver(listener: InteractiveEventListener)

    /**
     * Reports through a callback instead of a Single. Both the response and the error parameters
     * are nullable, so callers must check which one is set.
     */
    fun getInteractiveStatus(
        quizMode: LegoQuizMode,
        count: Int?,
        callback: (response: InteractiveStatusInfo?, error: Throwable?) -> Unit
    )

    fun addQuizListener(listener: QuizStateListener)
}
