package com.edu.classroom.quiz.api

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.utils.GsonProvider
import com.edu.classroom.quiz.api.model.QuizInfo
import com.edu.classroom.quiz.api.model.QuizQuestionInfo
import com.edu.classroom.quiz.repo.datasource.fetcher.QuizListFetcher
import com.edu.classroom.quiz.repo.model.QuizRecordList
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject

/**
 * The older playback screen's quizzes: a courseware's quiz list is fetched once, when a page of it is
 * first asked about (in playback mode the room's full record, with the user's answers), and the quiz and
 * question whose pages hold a page, or a quiz by its id, are then read from it; quizChanges emits at
 * once and then the courseware id each time a list has been loaded, so a page asked about before its
 * list arrived is looked up again.
 */
class QuizRepository @Inject constructor() {

    var isPlaybackMode = false

    private var roomId = ""

    private val fetcher: QuizListFetcher by lazy {
        ClassroomConfig2.get().networkExecutor.create(QuizListFetcher::class.java)
    }

    /** Quizzes by courseware id; a courseware is present once its load has begun. */
    private val quizzes = HashMap<String, List<QuizInfo>>()

    private val changes = BehaviorSubject.createDefault("")

    fun setRoomId(roomId: String) {
        this.roomId = roomId
    }

    fun quizChanges(): Observable<String> = changes.hide()

    /** The keynote shows a courseware: its quiz list starts loading, before a page of it is asked about. */
    fun onCourseWareChanged(courseWareId: String) {
        quizList(courseWareId)
    }

    /** The keynote shows a page: the list of its courseware loads as above, if it has not yet. */
    fun onPageChanged(courseWareId: String, pageId: String) {
        onCourseWareChanged(courseWareId)
    }

    fun quizInfo(courseWareId: String, quizId: String): QuizInfo? =
        quizList(courseWareId).firstOrNull { it.quizId == quizId }

    fun quizInfoByPage(courseWareId: String, pageId: String): QuizInfo? =
        quizList(courseWareId).firstOrNull { quiz -> quiz.questionList.orEmpty().any { it.containsPage(pageId) } }

    fun questionByPage(courseWareId: String, pageId: String): QuizQuestionInfo? =
        quizList(courseWareId).flatMap { it.questionList.orEmpty() }.firstOrNull { it.containsPage(pageId) }

    private fun quizList(courseWareId: String): List<QuizInfo> {
        synchronized(quizzes) {
            quizzes[courseWareId]?.let { return it }
            quizzes[courseWareId] = emptyList()
        }
        QuizLogger.logGetQuizList()
        fetchQuizList(courseWareId)
            .subscribeOn(Schedulers.io())
            .subscribe({ list ->
                QuizLogger.logGetQuizListSuccess()
                synchronized(quizzes) { quizzes[courseWareId] = list.quizList.orEmpty() }
                changes.onNext(courseWareId)
            }, {
                QuizLogger.logGetQuizListFailed(it)
                // the next look-up of this courseware fetches it again
                synchronized(quizzes) { quizzes.remove(courseWareId) }
            })
        return emptyList()
    }

    private fun fetchQuizList(courseWareId: String): Single<QuizRecordList> =
        if (isPlaybackMode) {
            fetcher.getQuizListWithUserRecord(roomId, courseWareId)
        } else {
            fetcher.getQuizList(courseWareId).map { body ->
                GsonProvider.gson.fromJson(GsonProvider.gson.toJsonTree(body), QuizRecordList::class.java)
            }
        }
}
