package com.edu.classroom.teach.playback

import android.graphics.Rect
import android.os.SystemClock
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.TextureView
import android.view.ViewStub
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.bytedance.common.utility.NetworkUtils
import com.edu.android.daliketang.R
import com.edu.classroom.base.BuilderProvider
import com.edu.classroom.base.ClassroomConfig
import com.edu.classroom.base.monitor.EventLogger
import com.edu.classroom.base.network.NetworkHelper
import com.edu.classroom.base.ui.UiComponentHolder
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.base.ui.widget.CommonDialog
import com.edu.classroom.base.utils.EventReporter
import com.edu.classroom.classgame.ui.GameView
import com.edu.classroom.classvideo.ui.VideoView
import com.edu.classroom.follow.ui.AudioFollowFragment
import com.edu.classroom.follow.ui.contract.FollowOwner
import com.edu.classroom.quiz.api.model.QuizInfo
import com.edu.classroom.quiz.ui.provider.QuizSubmitResult
import com.edu.classroom.quiz.ui.widget.AbsQuizView
import com.edu.classroom.quiz.ui.widget.FloatingQuizAnswerView
import com.edu.classroom.quiz.ui.widget.listener.QuizAnswerInfo
import com.edu.classroom.quiz.ui.widget.listener.QuizViewListener
import com.edu.classroom.rtc.ui.LinkMicView
import com.edu.classroom.signin.contract.SignInOwner
import com.edu.classroom.signin.api.model.SignInResult
import com.edu.classroom.signin.ui.SignInFragment
import com.edu.classroom.teach.playback.viewmodel.ChatViewModel
import com.edu.classroom.teach.playback.viewmodel.ClassVideoViewModel
import com.edu.classroom.teach.playback.viewmodel.DoodleViewModel
import com.edu.classroom.teach.playback.viewmodel.KeynoteViewModel
import com.edu.classroom.teach.playback.viewmodel.PlaybackFollowViewModel
import com.edu.classroom.teach.playback.viewmodel.PlaybackGameViewModel
import com.edu.classroom.teach.playback.viewmodel.PlaybackPkViewModel
import com.edu.classroom.teach.playback.viewmodel.PlaybackViewModel
import com.edu.classroom.teach.playback.viewmodel.QuizViewModel
import com.edu.classroom.teach.playback.viewmodel.RingViewModel
import com.edu.classroom.teach.playback.viewmodel.RtcViewModel
import com.edu.classroom.teach.playback.viewmodel.VoteViewModel
import com.edu.classroom.vote.ui.VoteView
import javax.inject.Inject
import org.json.JSONException
import org.json.JSONObject

class PlaybackFragment : Fragment(), BuilderProvider, FollowOwner, SignInOwner {

    companion object {
        private const val EXTRA_KESHI_ID = "keshi_id"
        private const val EXTRA_KECI_ID = "keci_id"
        private const val EXTRA_BANKE_ID = "banke_id"
        private const val EXTRA_ENTER_FROM = "enter_from"
        private const val EXTRA_KESHI_TYPE = "keshi_type"

        /**
         * Fragment arguments take priority over the host activity's intent extras. If neither has
         * the key, the result is default, which is null unless a caller passes one.
         */
        private fun extraNotNull(fragment: Fragment, key: String, default: String? = null) =
            (fragment.arguments?.getString(key) ?: fragment.activity?.intent?.getStringExtra(key)) ?: default
    }

    @Inject
    lateinit var playbackVMFactory: ViewModelFactory<PlaybackViewModel>

    @Inject
    lateinit var keynoteVMFactory: ViewModelFactory<KeynoteViewModel>

    @Inject
    lateinit var gameVMFactory: ViewModelFactory<PlaybackGameViewModel>

    @Inject
    lateinit var pkVMFactory: ViewModelFactory<PlaybackPkViewModel>

    @Inject
    lateinit var voteVMFactory: ViewModelFactory<VoteViewModel>

    @Inject
    lateinit var followVMFactory: ViewModelFactory<PlaybackFollowViewModel>

    @Inject
    lateinit var chatVMFactory: ViewModelFactory<ChatViewModel>

    @Inject
    lateinit var doodleVMFactory: ViewModelFactory<DoodleViewModel>

    @Inject
    lateinit var quizVMFactory: ViewModelFactory<QuizViewModel>

    @Inject
    lateinit var ringVMFactory: ViewModelFactory<RingViewModel>

    @Inject
    lateinit var rtcVMFactory: ViewModelFactory<RtcViewModel>

    @Inject
    lateinit var classVideoVMFactory: ViewModelFactory<ClassVideoViewModel>

    /**
     * View models are created on first access. The matching factory must already be injected, or
     * the lateinit read throws.
     */
    protected val playbackViewModel: PlaybackViewModel by lazy {
        ViewModelProviders.of(this, playbackVMFactory)
            .get(PlaybackViewModel::class.java)
    }
    private val voteViewModel: VoteViewModel by lazy {
        ViewModelProviders.of(this, voteVMFactory)
            .get(VoteViewModel::class.java)
    }
    /**
     * A ViewStub can be inflated only once, so the Lazy ensures the vote view is inflated on first
     * use and reused after that.
     */
    private var voteView = lazy {
        (requireView().findViewById<ViewStub>(R.id.voteViewStub).inflate() as VoteView)
            .apply {
                setPlaybackMode(true)
                setVoteListener(voteListener)
            }
    }
    /**
     * The stub is chosen from the LaTeX setting at first access and inflated once. requireView()
     * throws if this is first read before the view exists or after it is destroyed.
     */
    private var quizView = lazy {
        (requireView().findViewById<ViewStub>(if (ClassroomConfig.instance.settings().quizConfig().isLatexEnabled()) R.id.latexQuizViewStub else R.id.keynoteQuizViewstub).inflate() as AbsQuizView)
            .apply {
                // Registering as an observer lets the quiz view follow the fragment's lifecycle
                // events from the moment it is inflated.
                this@PlaybackFragment.lifecycle.addObserver(this)
                setPlaybackMode(true)
                setGestureListener(gestureListener)
                setQuizViewListener(quizListener)
            }
    }
    private var quizAnswerView = lazy {
        requireView().findViewById<ViewStub>(R.id.quizAnswerViewStub).inflate() as FloatingQuizAnswerView
    }
    private val gameViewModel: PlaybackGameViewModel by lazy {
        ViewModelProviders.of(this, gameVMFactory)
            .get(PlaybackGameViewModel::class.java)
    }
    private val pkViewModel: PlaybackPkViewModel by lazy {
        ViewModelProviders.of(this, pkVMFactory)
            .get(PlaybackPkViewModel::class.java)
    }
    protected val keynoteViewModel: KeynoteViewModel by lazy {
        ViewModelProviders.of(this, keynoteVMFactory)
            .get(KeynoteViewModel::class.java)
    }
    protected val playbackFollowViewModel: PlaybackFollowViewModel by lazy {
        ViewModelProviders.of(this, followVMFactory)
            .get(PlaybackFollowViewModel::class.java)
    }
    protected val chatViewModel: ChatViewModel by lazy {
        ViewModelProviders.of(this, chatVMFactory)
            .get(ChatViewModel::class.java)
    }
    protected val doodleViewModel: DoodleViewModel by lazy {
        ViewModelProviders.of(this, doodleVMFactory)
            .get(DoodleViewModel::class.java)
    }
    protected val quizViewModel: QuizViewModel by lazy {
        ViewModelProviders.of(this, quizVMFactory)
            .get(QuizViewModel::class.java)
    }
    private val rtcViewModel: RtcViewModel by lazy {
        ViewModelProviders.of(this, rtcVMFactory)
            .get(RtcViewModel::class.java)
    }
    private val ringViewModel: RingViewModel by lazy {
        ViewModelProviders.of(this, ringVMFactory)
            .get(RingViewModel::class.java)
    }

    protected val classVideoModel: ClassVideoViewModel by lazy {
        ViewModelProviders.of(this, classVideoVMFactory)
            .get(ClassVideoViewModel::class.java)
    }


    private val keciId by lazy { extraNotNull(this, EXTRA_KECI_ID) }

    /** 课时ID */
    protected val keshiId by lazy { extraNotNull(this, EXTRA_KESHI_ID) }
    private val bankeId by lazy { extraNotNull(this, EXTRA_BANKE_ID) }
    private val keshiType by lazy { extraNotNull(this, EXTRA_KESHI_TYPE) }
    /**
     * This falls back to "other" when neither the arguments nor the intent supply a value.
     */
    private val enterFrom by lazy { extraNotNull(this, EXTRA_ENTER_FROM, "other") }

    private val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
        // Returning false leaves the tap unconsumed, so the quiz view can still handle it after
        // the playback model is told.
        override fun onSingleTapUp(e: MotionEvent?) =
            false.also { playbackViewModel.onSingleTap() }
    }

    private val networkListener = object : NetworkHelper.NetworkListener {
        override fun onNetworkChanged(connected: Boolean, networkType: NetworkUtils.NetworkType?) {
            // The dialog is shown only for an available network that is not Wi-Fi. A null type or
            // an unavailable network is ignored.
            if (networkType?.isAvailable == true && !networkType.isWifi) {
                network4GDialog(this)
            }
        }
    }

    private val quizListener = object : QuizViewListener {

        override fun onQuizShow(quizInfo: QuizInfo, inactiveMethod: String) {
            val params = JSONObject(
                mutableMapOf(
                    "room_id" to playbackViewModel.roomId,
                    "quiz_type" to if (quizInfo.quizType == 1) "interact" else "quiz",
                    "keshi_id" to keshiId,
                    "quiz_id" to quizInfo.quizId,
                    "is_replay" to 1,
                    "banke_id" to bankeId,
                    "keci_id" to keciId
                )
            )
            // question_cnt is added only when the list is non-null. question_id is taken from the
            // first question only and is omitted for an empty list.
            if (quizInfo.questionList != null) {
                params.put("question_cnt", quizInfo.questionList.size)
                if (quizInfo.questionList.isNotEmpty()) {
                    val question = quizInfo.questionList[0]
                    params.put("question_id", question.getQuestionId())
                }
            }
            // interact_method is attached only when interactType is 1.
            if (quizInfo.interactType == 1) {
                params.put("interact_method", inactiveMethod)
            }
            monitor.appendCommonParams(params)
            EventReporter.onEvent("show_quiz", params)
        }

        override fun onQuizAnswer(quizId: String?, status: Boolean) = Unit

        override fun onQuizSubmit(
            baseResponse: QuizSubmitResult,
            passive: Boolean,
            costTime: Long,
            answerInfo: QuizAnswerInfo
        ) {
            // The playback model is notified before the event is built, so reporting does not
            // delay that notification.
            playbackViewModel.onQuizSubmitted()
            val params = mutableMapOf<String, Any?>()
            val submit_way = if (passive) "passive" else "initiative"
            params["is_replay"] = 1
            params["banke_id"] = bankeId
            params["keci_id"] = keciId
            params["keshi_id"] = keshiId
            params["submit_way"] = submit_way
            params["coin"] = answerInfo.coin
            params["quiz_id"] = answerInfo.quizId
            params["question_cnt"] = answerInfo.questionCount
            params["question_id"] = answerInfo.questionId
            params["answer_cnt"] = answerInfo.answerCount
            params["right_cnt"] = answerInfo.rightCount
            params["quiz_type"] = if (answerInfo.isQuiz) "quiz" else "interact"
            // interact_method applies only to interactive items, so it is left out for plain
            // quizzes.
            if (!answerInfo.isQuiz) {
                params["interact_method"] = answerInfo.interactMethod
            }
            val json = JSONObject(params)
            monitor.appendCommonParams(json)
            EventReporter.onEvent("submit_quiz", json)
        }

        override fun onQuizSubmitFailed(error: Throwable?) = Unit

        override fun onQuizLoadFailed(error: Throwable?) = Unit

        override fun onQuizClose() = Unit

        override fun onUnfinishedQuiz() {
            unfinishedQuizAlert()
        }

        override fun onQuizRefresh(
            type: Int,
            isSuccess: Boolean,
            quizId: String,
            interactive: Boolean,
            questionId: String
        ) {
            val params = mutableMapOf<String, Any?>()
            params["room_id"] = playbackViewModel.roomId
            params["quiz_type"] = if (interactive) "interact" else "quiz"
            params["keshi_id"] = keshiId
            params["quiz_id"] = quizId
            params["is_replay"] = 1
            params["question_id"] = questionId
            params["banke_id"] = bankeId
            params["keci_id"] = keciId
            // Types 1 to 3 map to method names. Any other value is reported as an empty string.
            val interactMethod = when (type) {
                1 -> "choose"
                2 -> "drag"
                3 -> "connect"
                else -> ""
            }
            params["interact_method"] = interactMethod
            params["status"] = if (isSuccess) "normal" else "error"
            EventReporter.onEvent("refresh_quiz", params)
        }

        override fun onQuizEvent(
            eventName: String,
            param: JSONObject,
            quizId: String,
            interactive: Boolean,
            questionId: String
        ) {
            val data = mutableMapOf<String, Any?>()
            data["room_id"] = playbackViewModel.roomId
            data["quiz_type"] = if (interactive) "interact" else "quiz"
            data["keshi_id"] = keshiId
            data["quiz_id"] = quizId
            data["is_replay"] = 1
            data["banke_id"] = bankeId
            data["question_id"] = questionId
            data["keci_id"] = keciId
            // Shared fields are written into the caller's param object and overwrite any keys it
            // already had. A JSONException on one key is only printed, so the remaining keys are
            // still added and the event is still reported.
            data.forEach {
                try {
                    param.put(it.key, it.value)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            EventReporter.onEvent(eventName, param)
        }
    }

    private val voteListener = object : VoteView.VoteListener {
        override fun onSubmitSuccess() = Unit

        override fun onSubmitFailed(e: Throwable?) = Unit

        override fun onOptionChosen(questionId: String?, option: Int, interactive: Boolean) {
            // Each chosen option is cached right away, before any submit happens.
            voteViewModel.cacheVote(questionId, option, interactive)
        }

        override fun onSubmitStart(questionId: String?) {
            val json = JSONObject(
                mapOf(
                    "course_id" to bankeId,
                    "lesson_id" to keshiId,
                    "question_id" to questionId,
                    "is_replay" to 1,
                    "submit_way" to "initiative"
                )
            )
            monitor.appendCommonParams(json)
            EventReporter.onEvent("submit_vote", json)
        }
    }

    private var unfinishedDialog = CommonDialog()
    protected val doubleBackPressChecker by lazy { DoubleBackPressChecker(this) }

    /**
     * This captures the view's bounds in its parent's coordinates at first access and never
     * updates them. If it is read before layout, every edge is 0.
     */
    protected var teacherRect = lazy {
        Rect(requireView().findViewById<TextureView>(R.id.teacherView).left,
            requireView().findViewById<TextureView>(R.id.teacherView).top,
            requireView().findViewById<TextureView>(R.id.teacherView).right,
            requireView().findViewById<TextureView>(R.id.teacherView).bottom)
    }

    private var videoViewRect = lazy {
        Rect(requireView().findViewById<VideoView>(R.id.classVideoView).left,
            requireView().findViewById<VideoView>(R.id.classVideoView).top,
            requireView().findViewById<VideoView>(R.id.classVideoView).right,
            requireView().findViewById<VideoView>(R.id.classVideoView).bottom)
    }

    protected var gameViewRect = lazy {
        Rect(requireView().findViewById<GameView>(R.id.gameView).left,
            requireView().findViewById<GameView>(R.id.gameView).top,
            requireView().findViewById<GameView>(R.id.gameView).right,
            requireView().findViewById<GameView>(R.id.gameView).bottom)
    }

    private val callback = object : AudioFollowFragment.Callback {
        override fun onClose() {

            hideFollowAudioView()

        }
    }


    private val dismissAnimRunnable = object : Runnable {
        override fun run() {
            // The safe call makes this a no-op if the runnable fires after the fragment's view is
            // gone.
            view?.findViewById<LinkMicView>(R.id.linkMicView)?.showRandomProcess(false)
        }
    }

    private val signinListener = object : SignInFragment.SignInListener {
        // This is set in onSignInStart. If success arrives without a start, the logged duration is
        // measured from 0, which is the whole uptime.
        private var startTime = 0L
        override fun onSignInClose() = Unit

        override fun onSignInStart() {
            // uptimeMillis is monotonic, so changing the wall clock cannot skew signin_cost_time.
            startTime = SystemClock.uptimeMillis()
            val json1 = JSONObject(
                mapOf(
                    "scene" to "playback"
                )
            )
            monitor.appendCommonParams(json1)
            EventReporter.onEvent("class_sign_in", json1)
        }

        override fun onSignInShow() {
            val json = JSONObject(
                mapOf(
                    "scene" to "playback"
                )
            )
            monitor.appendCommonParams(json)
            EventReporter.onEvent("class_sign_show", json)
        }

        override fun onSignInSuccess(result: SignInResult?) {
            EventLogger.logDuration("signin_cost_time", SystemClock.uptimeMillis() - startTime, null)
            EventReporter.onEvent("keshi_sign_in", mapOf("banke_id" to bankeId, "sign_in_time" to "playback"))
            context?.let { UiComponentHolder.instance.component().toastDisplayer().show(it, "签到成功") }
        }

        override fun onSignInFailed(e: Throwable) {
            // Only the error code is logged. The exception itself is not passed on.
            EventLogger.logError(201, null)
        }
    }

}
