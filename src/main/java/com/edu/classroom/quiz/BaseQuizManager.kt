package com.edu.classroom.quiz

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.utils.GsonProvider
import com.edu.classroom.courseware.api.CoursewareService
import com.edu.classroom.courseware.api.interactive.InteractiveEventListener
import com.edu.classroom.courseware.api.provider.entity.QuizAnswer
import com.edu.classroom.courseware.api.provider.keynote.lego.quiz.LegoQuizMode
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.FsmEventHub
import com.edu.classroom.page.api.PageManager
import com.edu.classroom.quiz.api.QuizLogger
import com.edu.classroom.quiz.api.QuizService2
import com.edu.classroom.quiz.api.QuizStateListener
import com.edu.classroom.quiz.api.QuizStatus
import com.edu.classroom.quiz.api.model.QuizInfo
import com.edu.classroom.quiz.api.model.QuizQuestionInfo
import com.edu.classroom.quiz.repo.QuizRepository
import com.edu.classroom.stimulate.control.StimulateEntitySubscriber
import com.edu.ev.latex.android.HtmlParser
import edu.drariza.common.FsmField
import edu.drariza.common.GroupInfo
import edu.drariza.common.GroupType
import edu.drariza.page.GetGroupInteractiveStatusResponse
import edu.drariza.page.GroupInteractiveEvent
import edu.drariza.page.GroupInteractiveStatusInfo
import edu.drariza.page.InteractiveStatusInfo
import edu.drariza.page.SubmitGroupInteractiveEventResponse
import edu.drariza.page.SyncDataType
import edu.drariza.page.UpdateGroupInteractiveStatusResponse
import edu.drariza.quiz.GetUserFullQuizRecordResponse
import edu.drariza.quiz.QuestionMode
import edu.drariza.quiz.Quiz
import edu.drariza.quiz.QuizData
import edu.drariza.quiz.QuizQuestion
import edu.drariza.quiz.QuizRecord
import edu.drariza.quiz.SubmitOptionResponse
import edu.drariza.quiz.SubmitQuizResponse
import edu.drariza.quiz.UserOptionAnswer
import edu.drariza.quiz.UserQuizAnswer
import edu.drariza.quiz.UserQuizRecord
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.CompletableSubject
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import javax.inject.Inject
import kotlin.jvm.internal.Ref

/**
 * The classroom's quiz manager, live or playback: it loads the room's quizzes with the student's records, follows
 * the room state's quiz field (the teacher opens and closes a quiz), shows the open quiz through its live data and
 * submits the student's answers. Subclasses build the quiz model from the quiz and its records.
 */
abstract class BaseQuizManager(
    private val roomId: String,
    private val stimulateManager: StimulateEntitySubscriber
) : QuizService2, CoroutineScope by MainScope() {

    @Inject
    lateinit var fsmEventHub: FsmEventHub

    @Inject
    lateinit var quizRepository: QuizRepository

    @Inject
    lateinit var coursewareService: CoursewareService

    @Inject
    lateinit var messageDispatcher: MessageDispatcher

    @Inject
    lateinit var pageManager: PageManager

    /** A quiz the room's state asks for: open or closed, pending while the quiz is not in the loaded list. */
    data class Request2(val quizId: String, val isOn: Boolean, val isPending: Boolean)

    val quizList: MutableList<QuizInfo> = QuestionListFactory()
    protected val quizRecords: MutableMap<String, QuizRecord> = QuizRecordMapFactory()
    protected val userQuizRecords: MutableMap<String, UserQuizRecord> = UserQuizRecordMapFactory()

    /** 0 before release() (the start), 1 while running, 2 once stopped. */
    var managerState = 0
        private set
    var traceId = 0L
        private set
    val statusLiveData = MutableLiveData<Int>()
    private var submitTime = 0L

    private val disposables = CompositeDisposableFactory()
    private val requests = PublishSubject.create<Request2>()
    private val requested = LinkedHashSetFactory()
    private val listeners = mutableListOf<QuizStateListener>()
    private val ready = CompletableSubject.create()
    private var loading = false

    override val quizStatus = MutableLiveData(QuizStatus.QuizUnInit)
    override val quiz = MutableLiveData<QuizInfo?>()
    override val currentQuiz: MutableLiveData<QuizInfo?> get() = quiz
    override val quizId = MutableLiveData<String?>()
    override val isQuizActive = MutableLiveData(false)
    override val isAnswerShown = MutableLiveData(false)
    override val currentQuizId: String? get() = quizId.value
    override val currentQuestionId: String? get() = quiz.value?.questionList?.firstOrNull()?.questionId
    override val readyCompletable: Completable get() = ready

    abstract fun buildQuizInfo(
        quizRecord: QuizRecord?,
        userQuizRecord: UserQuizRecord?,
        quiz: Quiz?,
        cdnPrefix: String,
        quizKey: String?
    ): QuizInfo

    /**
     * A question of the quiz: the answer tag of its content names the answer key, its audio tag the audio key; the
     * answers give the expected options, and each option gets the answer that choosing it makes. Its pages are its
     * content URL infos (each page's image and PDF addresses), one pager page each on the plain quiz's screen.
     */
    fun buildQuestionInfo(question: QuizQuestion, cdnPrefix: String): QuizQuestionInfo? {
        val source = question.question ?: return null
        val gson = GsonProvider.gson
        return QuizQuestionInfo().apply {
            questionId = source.question_id
            questionType = source.question_type
            interactiveQuestionType = source.interactive_question_type
            interactiveCount = source.interactive_index ?: 0
            interactiveStrategy = source.strategy
            content = source.content
            setOptions(source.options)
            setAnswers(source.answers)
            contentUrlInfos = source.content_url_infos?.map { url ->
                QuizQuestionInfo.ContentUrlInfo().apply { imgUrls = url.img_urls; pdfUrls = url.pdf_urls }
            }
            if (cdnPrefix.isNotEmpty()) ossBaseUrl = cdnPrefix
            imageUrls = mutableListOf("")
            runCatching { HtmlParser.fromHtml(source.content ?: "", LatexAnswerHandler(this)) }
            val key = getImageUrl(0, "0")
            val answers = runCatching {
                gson.fromJson<HashMap<String, QuizAnswer>>(source.answers, HashMapCourseTypeToken().type)
            }.getOrNull()
            expectedAnswers = answers?.get(key)?.answerResult?.toSet() ?: emptySet()
            val options = runCatching {
                gson.fromJson<HashMap<String, LinkedHashMap<String, String>>>(source.options, NestedHashMapTypeToken().type)
            }.getOrNull()
            optionTexts = options?.get(key) ?: mutableMapOf()
            questionJsonMap = optionTexts.keys.associateWith { option ->
                gson.toJson(mapOf(key to QuizAnswer().apply {
                    answerType = answers?.get(key)?.answerType
                    answerResult = mutableListOf(option)
                }))
            }.toMutableMap()
        }
    }

    /** Starts the manager: loads the quizzes and follows the room state's quiz field. */
    override fun release() {
        if (managerState == 1) return
        managerState = 1
        disposables.add(requests
            .distinctUntilChanged(QuestionEqualityPredicate)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onRequest(it) })
        disposables.add(fsmEventHub.subscribe<CommonFieldData<QuizData>>(TAG, "quiz") { field ->
            val quizId = field?.data?.quiz_id
            if (field != null && !quizId.isNullOrEmpty()) {
                val isOn = field.status == FsmField.FieldStatus.QuizOn
                requests.onNext(Request2(quizId, isOn, quizList.none { it.quizId == quizId }))
            }
        })
        loadQuizList()
    }

    private fun loadQuizList() {
        if (loading) return
        loading = true
        QuizLogger.logGetQuizList()
        disposables.add(quizRepository.getFullQuizRecord2(roomId)
            .subscribeOn(Schedulers.io())
            .map { it to buildQuizInfos(it) }
            .map(PairToResultMapper)
            .onErrorReturn(ErrorToResultMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess(SubmitResultConsumer)
            .subscribe { result ->
                loading = false
                result.onSuccess { (_, infos) ->
                    quizList.clear()
                    quizList.addAll(infos)
                    // A request that waited for the list is handled again once its quiz is in it.
                    val last = requested.lastOrNull()
                    if (last != null && last.isPending && quizList.any { it.quizId == last.quizId }) {
                        requests.onNext(last.copy(isPending = false))
                    }
                }
                ready.onComplete()
            })
    }

    private fun buildQuizInfos(response: GetUserFullQuizRecordResponse): List<QuizInfo> {
        quizRecords.putAll(response.quiz_record_map)
        userQuizRecords.putAll(response.user_quiz_record_map)
        return response.quiz_list.map { quiz ->
            buildQuizInfo(quizRecords[quiz.quiz_id], userQuizRecords[quiz.quiz_id], quiz, response.cdn_prefix ?: "", quiz.quiz_id).apply {
                // A question is shown in its quiz's mode (its page count is read by that mode).
                quiz.question_mode?.let { mode -> questionList?.forEach { it?.questionMode = mode } }
            }
        }
    }

    private fun onRequest(request: Request2) {
        requested.remove(request)
        requested.add(request)
        val info = quizList.firstOrNull { it.quizId == request.quizId }
        if (info == null) {
            // The teacher opened a quiz that was added after the list was loaded.
            if (request.isOn) loadQuizList()
            return
        }
        val status = if (request.isOn) QuizStatus.QuizBegin else QuizStatus.QuizEnded
        info.quizStatus = status
        quizId.value = info.quizId
        quiz.value = info
        isQuizActive.value = request.isOn
        isAnswerShown.value = !request.isOn
        quizStatus.value = status
        QuizLogger.logQuizStatusChanged(status)
        listeners.forEach { it.onQuizStateChanged() }
    }

    /** Forgets the requests seen, so that the room state's next quiz field is handled even when it repeats. */
    fun reset() {
        requested.clear()
        isQuizActive.value = false
    }

    /** Puts the open quiz back to its start, as after a seek. */
    fun resetState() {
        quiz.value?.quizStatus = QuizStatus.QuizSeek
        quizStatus.value = QuizStatus.QuizSeek
    }

    override fun stop() {
        if (managerState != 1) return
        managerState = 2
        disposables.clear()
        loading = false
        requested.clear()
        listeners.clear()
        quiz.value = null
        quizId.value = null
        isQuizActive.value = false
        quizStatus.value = QuizStatus.QuizUnInit
    }

    fun setSubmitTime(time: Long) {
        submitTime = time
    }

    fun quizTypeOf(isDynamic: Boolean): String = if (isDynamic) "dynamic" else "static"

    fun fileTypeOf(questionMode: Int): String = QuestionMode.fromValue(questionMode)?.name ?: "unknown"

    override fun submitQuiz2(
        userQuizAnswer: UserQuizAnswer, groupInfos: List<GroupInfo>?, forceSubmit: Boolean,
        costTime: Long
    ): Single<SubmitQuizResponse> {
        val quizId = userQuizAnswer.quiz_id ?: ""
        val isDynamic = quizList.firstOrNull { it.quizId == quizId }?.isInteractive == true
        val startTime = Ref.LongRef().apply { element = System.currentTimeMillis() }
        traceId = startTime.element
        setSubmitTime(startTime.element)
        return quizRepository.submitQuiz3(roomId, quizId, userQuizAnswer, groupInfos, forceSubmit, costTime)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { response ->
                QuizLogger.logSubmitQuizAnswerSuccess(quizId)
                statusLiveData.value = 0
                response.user_quiz_record?.let { record ->
                    userQuizRecords[quizId] = record
                    quizList.firstOrNull { it.quizId == quizId }?.userQuizRecord = record
                }
                quizList.firstOrNull { it.quizId == quizId }?.apply {
                    // taken by the server: the quiz counts as answered (its started flag, as the quiz screens read it)
                    isStarted = true
                    // each question sent now has the server's record, so it is done, as the builders mark a recorded one
                    // (parseUserAnswer): the quiz screens review a quiz with done records (QuizStaticState.isInfoValid)
                    questionList?.filter { it != null && userQuizAnswer.user_question_answer_map.containsKey(it.questionId) }
                        ?.forEach { it.answerRecord?.isDone = true }
                }
            }
            .doOnError(SubmitErrorConsumer(this, quizId, isDynamic, startTime))
    }

    override fun submitOption(
        quizId: String,
        questionId: String,
        answers: Map<String, UserOptionAnswer>,
        groupInfos: List<GroupInfo>,
    ): Single<SubmitOptionResponse> {
        return quizRepository.submitQuizOption2(roomId, quizId, questionId, answers, groupInfos)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { QuizLogger.logSubmitQuizOptionSuccess(quizId, questionId) }
            .doOnError(OptionErrorConsumer(quizId))
    }

    // The interactive quiz hands its mini group's id in the first place (LiveInteractiveQuizViewModel).
    override fun submitGroupInteractiveEvent(
        quizId: String,
        event: GroupInteractiveEvent
    ): Single<SubmitGroupInteractiveEventResponse> =
        quizRepository.submitGroupInteractiveEvent2(roomId, event, miniGroup(quizId)).subscribeOn(Schedulers.io())

    override fun updateGroupInteractiveStatus(
        quizId: String,
        statusInfo: GroupInteractiveStatusInfo
    ): Single<UpdateGroupInteractiveStatusResponse> =
        quizRepository.updateGroupInteractiveStatus2(roomId, statusInfo, miniGroup(quizId)).subscribeOn(Schedulers.io())

    override fun getGroupInteractiveStatus(
        quizId: String,
        syncDataType: SyncDataType
    ): Single<GetGroupInteractiveStatusResponse> =
        quizRepository.getGroupInteractiveStatus2(roomId, syncDataType, miniGroup(quizId)).subscribeOn(Schedulers.io())

    private fun miniGroup(groupId: String) =
        listOf(GroupInfo.Builder().group_id(groupId).group_type(GroupType.GroupTypeMiniGroup).build())

    override fun addInteractiveObserver(listener: InteractiveEventListener) {
        coursewareService.registerListener(listener)
    }

    override fun removeInteractiveObserver(listener: InteractiveEventListener) {
        coursewareService.unregisterListener(listener)
    }

    override fun getInteractiveStatus(
        quizMode: LegoQuizMode,
        count: Int?,
        callback: (response: InteractiveStatusInfo?, error: Throwable?) -> Unit
    ) {
        // The status is the room's current page's (the quiz's page), under that page's courseware.
        disposables.add(pageManager.observePageData().take(1).subscribe { page ->
            coursewareService.queryInteractiveStatus(page.courseware_id ?: "", page.page_id ?: "", (count ?: 0).toLong(), callback)
        })
    }

    override fun addQuizListener(listener: QuizStateListener) {
        listeners.add(listener)
    }

    companion object {
        private const val TAG = "BaseQuizManager"
    }
}
