/*
 * Turns the playback's stream of teaching messages into two LiveData values for the quiz UI. One
 * is a QuizState that says whether to show the quiz, its answer or nothing; the other is the quiz
 * that matches the current keynote page. Both streams combine message emissions with
 * quizRepo.quizChanges(), switch to the main thread and drop repeated results before writing
 * LiveData. The Completable from onPlaybackLoaded must be subscribed before either stream emits,
 * because both read roomId. onProgress keeps the playback position that buildState compares with
 * the message timestamp.
 */
package com.edu.classroom.teach.playback.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.rx.subscribeBy
import com.edu.classroom.base.ui.viewmodel.DisposableViewModel
import com.edu.classroom.playback.PlaybackListener
import com.edu.classroom.playback.message.Message
import com.edu.classroom.playback.model.Playback
import com.edu.classroom.quiz.api.QuizLogger
import com.edu.classroom.quiz.api.QuizRepository
import com.edu.classroom.quiz.api.model.QuizInfo
import com.edu.classroom.quiz.api.model.QuizQuestionInfo
import com.edu.classroom.quiz.api.model.QuizShowType
import com.edu.classroom.teach.api.model.TeachMessage
import com.edu.classroom.teach.playback.repository.MessageRepository
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import javax.inject.Inject
import kotlin.math.abs

class QuizViewModel @Inject constructor(messageRepo: MessageRepository, private val quizRepo: QuizRepository) : DisposableViewModel(), PlaybackListener {
    
    /**
     * patchRedirect starts as null and is passed to every PatchProxy check in this class.
     */
    companion object {
        var patchRedirect: ChangeQuickRedirect? = null
    }
    
    /**
     * Set only in onPlaybackLoaded. Both streams read it while mapping, so an emission before
     * onPlaybackLoaded has run would throw.
     */
    private lateinit var roomId: String
    
    /**
     * Written by onProgress and read only inside buildState, so a progress change alone does not
     * rebuild the state; the value is only picked up on the next message emission.
     */
    private var currentProgress: Int = 0
    
    /**
     * Set in onPlaybackLoaded and subtracted from the message timestamp in buildState.
     */
    private var recordStartTime: Long = 0
    
    /**
     * Read-only view of mutableState, assigned in init; values arrive only on the main thread.
     */
    val state: LiveData<QuizState>
    
    private val mutableState: MutableLiveData<QuizState> = MutableLiveData()
    
    /**
     * Holds roomId, quiz info and question for the current page, or null when no enabled, matching
     * quiz exists.
     */
    val quiz: LiveData<Triple<String, QuizInfo, QuizQuestionInfo>>
    
    private val mutableQuiz: MutableLiveData<Triple<String, QuizInfo, QuizQuestionInfo>> = MutableLiveData()
    
    /**
     * Created once and reused, so every failure Result carries the same exception instance.
     */
    private val nullExceptionLazy = lazy { Exception() }
    
    init {
        state = mutableState
        quiz = mutableQuiz
        
        // Re-evaluated when the message's quiz mode or quizData changes, or when quizRepo reports a
        // change. The String from quizChanges is ignored and serves only as a trigger.
        Observable.combineLatest(messageRepo.fsmMessageObservable()
                .filter { it.keynotePage != null }
                .distinctUntilChanged { t1, t2 -> t1.quizMode == t2.quizMode && t1.quizData == t2.quizData },
                quizRepo.quizChanges(),
                BiFunction<TeachMessage, String, TeachMessage> { teachMsg, _ ->
                    teachMsg
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map<QuizState> { buildState(it) }
                .distinctUntilChanged()
                .subscribeBy(disposables, { mutableState.value = it })
        
        // Keyed only on pageId, so a change in quiz mode on the same page does not re-trigger this
        // stream; a quizRepo change still does. keynotePage!! cannot fail here because of the
        // filter above it.
        Observable.combineLatest(messageRepo.fsmMessageObservable()
                .filter { it.keynotePage != null }
                .distinctUntilChanged { t1, t2 -> t1.keynotePage!!.pageId == t2.keynotePage!!.pageId },
                quizRepo.quizChanges(),
                BiFunction<TeachMessage, String, TeachMessage> { teachMsg, _ ->
                    teachMsg
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    /**
                     *  根据当前页面查找对应的题目
                     */
                    val quiz = findQuiz(roomId, it.keynotePage!!.coursewareId, it.keynotePage!!.pageId)
                    
                    // A page quiz is published only if it exists, is enabled, has a status other
                    // than 1, and its quizId equals the message's quizData.quizId. Any failed
                    // check yields a failure.
                    if (!(quiz != null && quiz.second.isEnabled
                            && quiz.second.status != 1 && it.quizData != null && quiz.second.quizId == it.quizData!!.quizId)) {
                        // Because nullException is one shared instance, consecutive failures
                        // compare equal, and the distinctUntilChanged below suppresses them
                        // instead of writing null again.
                        Result.failure<Triple<String, QuizInfo, QuizQuestionInfo>>(nullException)
                    } else {
                        Result.success(quiz)
                    }
                }
                .distinctUntilChanged()
                .subscribeBy(disposables, { mutableQuiz.value = it.getOrNull() })
    }
    
    private fun findQuiz(roomId: String, coursewareId: String, pageId: String): Triple<String, QuizInfo, QuizQuestionInfo>? {
        // When PatchProxy reports support for this method, the dispatched result is returned and
        // the body below is skipped; the other methods follow the same pattern.
        if (PatchProxy.isSupport(arrayOf<Any>(roomId, coursewareId, pageId), this, patchRedirect, false, 17850, arrayOf<Class<*>>(String::class.java, String::class.java, String::class.java), Triple::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(roomId, coursewareId, pageId), this, patchRedirect, false, 17850, arrayOf<Class<*>>(String::class.java, String::class.java, String::class.java), Triple::class.java) as Triple<String, QuizInfo, QuizQuestionInfo>?
        }
        val quizInfo = quizRepo.quizInfoByPage(coursewareId, pageId)
        val question = quizRepo.questionByPage(coursewareId, pageId)
        // Both lookups must succeed; a page with quiz info but no question (or the reverse) gives
        // null.
        return if (quizInfo != null && question != null) {
            Triple(roomId, quizInfo, question)
        } else {
            null
        }
    }
    
    override fun onPlaybackLoaded(playback: Playback): Completable {
        if (PatchProxy.isSupport(arrayOf<Any>(playback), this, patchRedirect, false, 17851, arrayOf<Class<*>>(Playback::class.java), Completable::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(playback), this, patchRedirect, false, 17851, arrayOf<Class<*>>(Playback::class.java), Completable::class.java) as Completable
        }
        // The fields are assigned only when the returned Completable is subscribed, not when
        // onPlaybackLoaded is called.
        return Completable.fromAction {
            roomId = playback.roomId
            recordStartTime = playback.recordStartTime
            // The repository is told the room and switched to playback mode in the same deferred
            // action as the fields.
            quizRepo.setRoomId(playback.roomId)
            quizRepo.isPlaybackMode = true
        }
    }
    
    override fun onProgress(progress: Int) {
        if (PatchProxy.isSupport(arrayOf<Any>(progress), this, patchRedirect, false, 17852, arrayOf(Integer.TYPE), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(progress), this, patchRedirect, false, 17852, arrayOf(Integer.TYPE), Void.TYPE)
        } else {
            // The inherited handler runs before the position is stored.
            super.onProgress(progress)
            currentProgress = progress
        }
    }
    
    private fun buildState(teachMsg: TeachMessage): QuizState {
        if (PatchProxy.isSupport(arrayOf<Any>(teachMsg), this, patchRedirect, false, 17853, arrayOf<Class<*>>(TeachMessage::class.java), QuizState::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(teachMsg), this, patchRedirect, false, 17853, arrayOf<Class<*>>(TeachMessage::class.java), QuizState::class.java) as QuizState
        }
        val quizData = teachMsg.quizData
        // keynotePage!! relies on the upstream filter; a message without quizData gives no quiz
        // info, which leads to TYPE_SHOW_NOTHING.
        val quizInfo = if (quizData != null) quizRepo.quizInfo(teachMsg.keynotePage!!.coursewareId, quizData.quizId) else null
        val quizQuestion = if (quizInfo != null) {
            
            /**
             * 更新测验关联的 page
             */
            quizInfo.keynotePage = teachMsg.keynotePage
            
            // Takes the first question whose pages include the current page, or null if none does.
            quizInfo.questionList.find { it.containsPage(teachMsg.keynotePage!!.pageId) }
        } else {
            null
        }
        
        val mode: QuizShowType = when {
            // Showing the quiz needs quiz mode 2, a known quizInfo and a non-empty questionList.
            teachMsg.quizMode == 2 && quizInfo != null && (quizInfo.questionList != null && quizInfo.questionList.size > 0) -> {
                /**
                 * 如果是开始发测，有数据，那么直接显示答题状态
                 */
                var showType = QuizShowType.TYPE_SHOW_QUIZ
    
                // Offset between the message time and the playback position. Example: timestamp
                // 10000, recordStartTime 4000, currentProgress 5000 gives 1000, which is within
                // 2000, so the quiz stays visible.
                val relativeCurrentOfFsmTime = teachMsg.timestamp - recordStartTime - currentProgress
    
                QuizLogger.logDebug("relative = $relativeCurrentOfFsmTime , fsm.currentTime = ${teachMsg.timestamp}, recordStartTime = $recordStartTime , currentProgress = $currentProgress")
                
                // Only a quiz with status 1 is hidden by the time check. For example, timestamp
                // 10000, recordStartTime 4000 and currentProgress 2000 give an offset of 4000,
                // which exceeds 2000, so nothing is shown. A negative offset of the same size is
                // treated the same way because of abs.
                if (quizInfo.status == 1 && abs(relativeCurrentOfFsmTime) > 2000) {
                    showType = QuizShowType.TYPE_SHOW_NOTHING
                }
                showType
            }
            /**
             * 如果是结束发测，且只有当前 Page 有题目，那么显示正确答案
             */
            teachMsg.quizMode == 1 && quizQuestion != null -> {
                
                // quizInfo!! holds here because quizQuestion can only be non-null when quizInfo
                // was found.
                when (quizInfo!!.status) {
                    /**
                     * 如果后台已标记为停止发送，那么什么都不显示
                     */
                    1 -> {
                        QuizShowType.TYPE_SHOW_NOTHING
                    }
                    else -> {
                        QuizShowType.TYPE_SHOW_ANSWER
                    }
                }
            }
            else -> {
                // Covers every other quiz mode, as well as mode 2 without quiz data and mode 1
                // without a question for this page.
                QuizShowType.TYPE_SHOW_NOTHING
            }
        }
        
        // The returned state's equality decides whether distinctUntilChanged lets it reach
        // mutableState.
        return QuizState(mode, quizInfo, quizQuestion, roomId)
    }
    
    override fun onSeek(playback: Playback, time: Long): Completable {
        if (PatchProxy.isSupport(arrayOf<Any>(playback, java.lang.Long.valueOf(time)), this, patchRedirect, false, 17862, arrayOf<Class<*>>(Playback::class.java, java.lang.Long.TYPE), Completable::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(playback, java.lang.Long.valueOf(time)), this, patchRedirect, false, 17862, arrayOf<Class<*>>(Playback::class.java, java.lang.Long.TYPE), Completable::class.java) as Completable
        }
        // No quiz-specific handling on seek; the state is only re-evaluated when the message
        // stream emits next.
        return super.onSeek(playback, time)
    }
    
    override fun onSpeedChanged(speed: Float) {
        if (PatchProxy.isSupport(arrayOf<Any>(java.lang.Float.valueOf(speed)), this, patchRedirect, false, 17859, arrayOf(java.lang.Float.TYPE), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(java.lang.Float.valueOf(speed)), this, patchRedirect, false, 17859, arrayOf(java.lang.Float.TYPE), Void.TYPE)
        } else {
            // Speed changes do not affect the quiz state here.
            super.onSpeedChanged(speed)
        }
    }
    
    override fun onMessage(message: Message) {
        if (PatchProxy.isSupport(arrayOf<Any>(message), this, patchRedirect, false, 17855, arrayOf<Class<*>>(Message::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(message), this, patchRedirect, false, 17855, arrayOf<Class<*>>(Message::class.java), Void.TYPE)
        } else {
            // Messages arriving through this callback are not used for quiz state; both streams
            // come from messageRepo instead.
            super.onMessage(message)
        }
    }
    
    override fun onPlayback(playback: Playback) {
        if (PatchProxy.isSupport(arrayOf<Any>(playback), this, patchRedirect, false, 17856, arrayOf<Class<*>>(Playback::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(playback), this, patchRedirect, false, 17856, arrayOf<Class<*>>(Playback::class.java), Void.TYPE)
        } else {
            // Only the inherited behaviour runs; room data is taken in onPlaybackLoaded.
            super.onPlayback(playback)
        }
    }
    
    override fun onPlay() {
        if (PatchProxy.isSupport(arrayOf(), this, patchRedirect, false, 17860, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, patchRedirect, false, 17860, arrayOf<Class<*>>(), Void.TYPE)
        } else {
            // Play, pause, resume and stop change nothing in this class.
            super.onPlay()
        }
    }
    
    override fun onPause() {
        if (PatchProxy.isSupport(arrayOf(), this, patchRedirect, false, 17861, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, patchRedirect, false, 17861, arrayOf<Class<*>>(), Void.TYPE)
        } else {
            super.onPause()
        }
    }
    
    override fun onResume() {
        if (PatchProxy.isSupport(arrayOf(), this, patchRedirect, false, 17857, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, patchRedirect, false, 17857, arrayOf<Class<*>>(), Void.TYPE)
        } else {
            super.onResume()
        }
    }
    
    override fun onStop() {
        if (PatchProxy.isSupport(arrayOf(), this, patchRedirect, false, 17858, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, patchRedirect, false, 17858, arrayOf<Class<*>>(), Void.TYPE)
        } else {
            super.onStop()
        }
    }
    
    override fun onRelease() {
        if (PatchProxy.isSupport(arrayOf(), this, patchRedirect, false, 17854, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, patchRedirect, false, 17854, arrayOf<Class<*>>(), Void.TYPE)
        } else {
            // Stream subscriptions are collected in disposables rather than released here.
            super.onRelease()
        }
    }
    
    private val nullException: Exception
        get() = if (PatchProxy.isSupport(arrayOf(), this, patchRedirect, false, 17849, arrayOf<Class<*>>(), Exception::class.java)) {
            PatchProxy.accessDispatch(arrayOf(), this, patchRedirect, false, 17849, arrayOf<Class<*>>(), Exception::class.java) as Exception
        } else {
            // Returns the lazily created exception, always the same instance for this view model.
            nullExceptionLazy.value
        }
}
