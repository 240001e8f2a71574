/*
 * Plays back a recorded class. On attach the fragment builds its dependency graph and injects
 * itself. onCreateView wires the widgets that need no playback state. onActivityCreated observes
 * PlaybackViewModel and the keynote, follow, chat, doodle, vote, quiz, link-mic, pk, game and
 * class-video view models, registers each one as a playback listener, and only then calls
 * startInit. Data moves from those LiveData values into views and child fragments. The read-aloud
 * and plain-quiz states this screen replays go back out on the room message bus, each with a
 * rising sequence id. User input (play and pause, seek tags, speed, screenshots and marks, volume
 * keys, settings) calls back into PlaybackViewModel or the mark provider, and onDestroyView and
 * onDestroy release keynote callbacks, dialogs, disposables, the game and the network listener.
 */
package com.edu.classroom.teach.playback

import android.animation.ValueAnimator
import android.graphics.Rect
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.edu.basecommon.plugincommon.game.GamePlugin
import com.edu.classroom.base.BuilderProvider
import com.edu.classroom.base.monitor.ClassroomMonitor
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.base.ui.widget.CommonDialog
import com.edu.classroom.follow.ui.AudioFollowFragment
import com.edu.classroom.quiz.ui.widget.FloatingQuizAnswerView
import com.edu.classroom.teach.di.PlaybackComponent
import com.edu.classroom.teach.playback.userwatch.UserWatchMonitor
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
import com.edu.classroom.base.ui.utils.DoubleBackPressChecker
import com.edu.classroom.vote.ui.VoteView
import com.meituan.robust.ChangeQuickRedirect
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import android.os.SystemClock
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.TextureView
import android.view.ViewStub
import androidx.lifecycle.ViewModelProviders
import com.bytedance.common.utility.NetworkUtils
import com.edu.android.daliketang.R
import com.edu.classroom.base.log.EventLogger
import com.edu.classroom.base.network.NetworkMonitor2
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.utils.EventReporter
import com.edu.classroom.classgame.ui.GameView
import com.edu.classroom.classvideo.ui.VideoView
import com.edu.classroom.quiz.api.model.QuizInfo
import com.edu.classroom.quiz.ui.widget.QuizActionAdapter
import edu.drariza.common.RoomUserBaseInfo
import edu.drariza.quiz.AnswerState
import edu.drariza.quiz.SubmitOptionResponse
import edu.drariza.quiz.SubmitQuizResponse
import edu.drariza.quiz.UserOptionAnswer
import edu.drariza.quiz.UserQuizAnswer
import io.reactivex.Single
import com.edu.classroom.rtc.ui.LinkMicView
import com.edu.classroom.signin.state.SignInResult
import com.edu.classroom.signin.ui.SignInFragment
import org.json.JSONException
import org.json.JSONObject
import android.animation.Animator
import android.content.Context
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.AppComponent
import com.edu.classroom.base.ui.utils.TouchFeedback
import com.edu.classroom.courseware.ui.KeynoteListener
import com.edu.classroom.playback.model.TagData
import com.edu.classroom.teach.di.PlaybackComponentFactory
import com.edu.classroom.teach.widget.TagSeekBar
import kotlinx.android.synthetic.main.teach_fragment_playback.view.*
import android.animation.AnimatorListenerAdapter
import android.graphics.Bitmap
import android.view.animation.DecelerateInterpolator
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.bytedance.common.utility.m
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.ui.eyeprotect.EyeProtectController
import com.edu.classroom.base.utils.ScreenShotUtils
import com.edu.classroom.tools.api.provider.MarkProvider
import android.graphics.BitmapFactory
import com.edu.classroom.playback.logger.PlaybackLogger
import com.edu.classroom.teach.ClassroomSettingFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_playback.*
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import com.edu.classroom.base.ui.widget.LoadingView
import com.edu.classroom.classvideo.ui.ClassVideoController
import com.edu.classroom.courseware.api.provider.entity.CourseWare
import com.edu.classroom.courseware.api.provider.entity.KeynotePage
import com.edu.classroom.courseware.api.provider.keynote.KeynoteManager
import com.edu.classroom.courseware.ui.InteractiveViewFactory
import com.edu.classroom.courseware.ui.KeynoteView
import com.edu.classroom.follow.control.FollowLogger
import com.edu.android.im.entity.ImChatInfo
import com.edu.classroom.im.ui.ImSectionView
import com.edu.classroom.pk.api.bean.PkMessage
import com.edu.classroom.pk.ui.widget.PkMatchView
import com.edu.classroom.playback.model.Playback
import com.edu.classroom.quiz.api.model.QuizQuestionInfo
import com.edu.classroom.quiz.api.model.QuizShowType
import com.edu.classroom.rtc.api.entity.ServerLinkMicBean
import com.edu.classroom.rtc.ui.VideoLinkMicView
import com.edu.classroom.teach.api.model.TeacherStateData
import com.edu.classroom.teach.playback.viewmodel.LiveContent
import com.edu.classroom.teach.playback.viewmodel.QuizState
import com.edu.classroom.teach.widget.PlaybackProgressView
import com.edu.classroom.teach.widget.VolumeBarView
import com.edu.classroom.vote.api.model.VoteHistory
import com.meituan.robust.PatchProxy
import android.view.animation.TranslateAnimation
import com.edu.basecommon.plugincommon.game.IGame
import com.edu.classroom.base.ui.widget.ClassRoomLayout
import com.edu.classroom.base.utils.SoundPlayer
import com.edu.classroom.quiz.ui.widget.QuizView
import com.edu.classroom.quiz.ui.widget.WebViewDynamicQuizView
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import io.reactivex.functions.Action
import androidx.fragment.app.viewModels
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.ui.TouchGestureDispatcher
import com.edu.classroom.follow.ui.di.AudioFollowComponent
import com.edu.classroom.signin.di.PlaybackSignInInjector
import com.edu.classroom.signin.ui.PlaybackSignInFragment
import com.edu.classroom.stimulate.common.inject.GoldAnimFragmentInjector
import com.edu.classroom.stimulate.common.ui.GoldAnimFragment
import com.edu.classroom.teach.api.model.FollowData
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.quiz.ui.normal.QuizStaticFragment
import com.edu.classroom.quiz.ui.normal.inject.QuizStaticFragmentInjector
import edu.drariza.common.Fsm
import edu.drariza.common.FsmField
import edu.drariza.page.FollowPageInfo
import edu.drariza.page.PageData
import edu.drariza.page.PageWidgetData
import edu.drariza.quiz.QuizData
import edu.drariza.follow.FollowData as FollowFieldData
import com.edu.classroom.teach.widget.LiveCoverView
import kotlin.Lazy
import com.google.gson.Gson

/**
 * 回放页面
 */
class PlaybackFragment : Fragment(), BuilderProvider, AudioFollowComponent, PlaybackSignInInjector, GoldAnimFragmentInjector,
    QuizStaticFragmentInjector {

    /**
     * The interactive quiz view now on screen. showQuizView sets it for an interactive quiz and
     * hideQuizView clears it. Both first call refreshWebViewSettings on the previous view, so the
     * view that was showing gets that call before a new quiz opens or when the quiz hides.
     */
    private var absQuiz: WebViewDynamicQuizView? = null

    /**
     * The factories are filled by playbackComponent.inject in onAttach and handed to
     * ViewModelProvider by the lazy view-model properties below. None of those properties may be
     * read before onAttach has run.
     */
    @Inject
    lateinit var playbackVMFactory: ViewModelFactory<PlaybackViewModel>


    @Inject
    lateinit var gameVMFactory: ViewModelFactory<PlaybackGameViewModel>


    @Inject
    lateinit var doodleVMFactory: ViewModelFactory<DoodleViewModel>


    @Inject
    lateinit var quizVMFactory: ViewModelFactory<QuizViewModel>


    @Inject
    lateinit var pkVMFactory: ViewModelFactory<PlaybackPkViewModel>


    @Inject
    lateinit var keynoteVMFactory: ViewModelFactory<KeynoteViewModel>


    @Inject
    lateinit var followVMFactory: ViewModelFactory<PlaybackFollowViewModel>


    @Inject
    lateinit var chatVMFactory: ViewModelFactory<ChatViewModel>


    @Inject
    lateinit var voteVMFactory: ViewModelFactory<VoteViewModel>


    @Inject
    lateinit var rtcVMFactory: ViewModelFactory<RtcViewModel>


    @Inject
    lateinit var ringVMFactory: ViewModelFactory<RingViewModel>


    /**
     * Added as a lifecycle observer in onCreateView and as a playback listener in
     * onActivityCreated. The playing observer also calls onPlayerPause on it directly each time
     * the replay pauses.
     */
    @Inject
    lateinit var userWatchMonitor: UserWatchMonitor


    @Inject
    lateinit var classVideoVMFactory: ViewModelFactory<ClassVideoViewModel>


    /**
     * onActivityCreated sets the banke, keci and keshi ids and the scene on its common params.
     * appendCommonParams copies them into several of the analytics events sent from this screen,
     * such as show_quiz, submit_quiz, submit_vote and show_vote.
     */
    @Inject
    lateinit var monitor: ClassroomMonitor


    /**
     * Adds and deletes marks for this room. Results of additions arrive asynchronously through
     * addMarkResults, which onActivityCreated turns into tags on the seek bar.
     */
    @Inject
    lateinit var markProvider: MarkProvider


    /**
     * Wall-clock time at which playbackReady last fired. onDestroy reports stay_time as the time
     * elapsed since then, and only when inited is true.
     */
    private var enterTimestamp: Long = 0


    /**
     * elapsedRealtime taken just before startInit. hideLoadingView measures the resume cost from
     * this value on the same clock.
     */
    private var playbackStartTime: Long = 0


    /**
     * Recording start time taken from playbackViewModel.startTime; seek bar positions are offsets
     * from it. A new mark's absolute time is the bar progress plus this value, and a returned mark
     * is placed back on the bar at its time minus this value.
     */
    private var recordStartTime = 0L


    var videoLinkMicRect: Rect? = null


    /**
     * Checked by showTitleContainer and hideTitleContainer, so neither starts its animator while
     * this flag marks an animation as running.
     */
    internal var titleAnimateRunning = false


    /**
     * Set the first time network4GDialog runs. Nothing here clears it, so the mobile-network
     * dialog appears at most once per fragment instance.
     */
    private var isNetworkChangedShow = false


    /**
     * Read by classroomScreenshot together with gameViewModel.gameDisplayed. When a game is
     * displayed and this flag is set, marking is refused with a toast.
     */
    var gameNotSupport = false


    /**
     * Keeps classroomScreenshot captures from overlapping. It is set before the delayed capture
     * and cleared in the completion callback, which both the success and the error path of the
     * capture call.
     */
    private var isInScreenshot = false


    /**
     * Time of the last accepted mark. A new mark within 5000 ms of it is refused, and a refused
     * mark does not move this time.
     */
    private var lastCaptureTime: Long = 0


    /**
     * Game instance whose pause and resume follow the replay's playing state. onDestroy destroys
     * it.
     */
    var gameImpl: GamePlugin? = null


    /**
     * Disposed in onDestroy. A disposed CompositeDisposable disposes at once anything added to it
     * later.
     */
    val compositeDisposable = CompositeDisposable()

    /**
     * Inflated from its ViewStub on first access, set to playback mode and given voteListener. A
     * ViewStub can be inflated only once, and the lazy keeps it to a single call. The first access
     * needs the fragment view to exist.
     */
    private var voteView = lazy {
        (requireView().findViewById<ViewStub>(R.id.voteViewStub).inflate() as VoteView)
            .apply {
                setPlaybackMode(true)
                setVoteListener(voteListener)
            }
    }

    /**
     * The quiz view, set up on first access: the screen's quiz view (WebViewDynamicQuizView, which shows the
     * interactive quizzes). requireView() throws if this is first read before the view exists or after it is
     * destroyed.
     */
    private var quizView: Lazy<WebViewDynamicQuizView> = lazy {
        requireView().findViewById<WebViewDynamicQuizView>(R.id.webDynamicQuizView)
            .apply {
                playbackMode = true
                setGestureHelper(TouchGestureDispatcher().apply { addGestureListener(context, gestureListener) })
                quizViewListener = quizListener
                // the quiz view's events (its refresh, the quiz page's own) go out with the screen's fields
                appLog = object : EventSink {
                    override fun onEvent(event: String, bundle: Bundle?) {
                        // Copies every bundle entry into a JSON object. A null bundle gives an
                        // empty object and empty quiz and question ids, and only a quiz_type of
                        // "interact" marks the event as interactive.
                        val param = JSONObject(bundle?.keySet().orEmpty().associateWith { bundle?.get(it) })
                        quizListener.onQuizEvent(event, param, bundle?.getString("quiz_id").orEmpty(),
                            bundle?.getString("quiz_type") == "interact", bundle?.getString("question_id").orEmpty())
                    }
                }
            }
    }

    /**
     * Floating quiz-answer view, inflated from its stub on first access. hideQuizAnswerView also
     * reads it, so the first hide of a new page inflates the stub as well.
     */
    private var quizAnswerView = lazy {
        requireView().findViewById<ViewStub>(R.id.quizAnswerViewStub).inflate() as FloatingQuizAnswerView
    }


    internal val playbackViewModel by lazy {
        // The factory only runs when this fragment's store has no PlaybackViewModel yet, so after
        // recreation the existing instance is returned.
        ViewModelProviders.of(this, playbackVMFactory).get(PlaybackViewModel::class.java)
    }


    /**
     * Scoped to this fragment like the other view models here. onActivityCreated gives it the
     * banke id and its game listener, and onDestroy clears that listener again.
     */
    internal val gameViewModel: PlaybackGameViewModel by lazy {
        ViewModelProvider(this, gameVMFactory).get(PlaybackGameViewModel::class.java)
    }


    private val pkViewModel by lazy {
        ViewModelProviders.of(this, pkVMFactory).get(PlaybackPkViewModel::class.java)
    }


    private val keynoteViewModel by lazy {
        ViewModelProviders.of(this, keynoteVMFactory).get(KeynoteViewModel::class.java)
    }


    private val playbackFollowViewModel by lazy {
        val followViewModel = ViewModelProviders.of(this, followVMFactory).get(PlaybackFollowViewModel::class.java)
        followViewModel
    }


    private val chatViewModel: ChatViewModel by lazy {
        ViewModelProvider(this, chatVMFactory).get(ChatViewModel::class.java)
    }


    private val doodleViewModel: DoodleViewModel by lazy {
        ViewModelProvider(this, doodleVMFactory).get(DoodleViewModel::class.java)
    }


    private val voteViewModel by lazy {
        ViewModelProviders.of(this, voteVMFactory).get(VoteViewModel::class.java)
    }


    private val quizViewModel by lazy {
        ViewModelProviders.of(this, quizVMFactory).get(QuizViewModel::class.java)
    }


    private val rtcViewModel by lazy {
        ViewModelProviders.of(this, rtcVMFactory).get(RtcViewModel::class.java)
    }


    private val ringViewModel by lazy {
        ViewModelProviders.of(this, ringVMFactory).get(RingViewModel::class.java)
    }


    protected val classVideoModel: ClassVideoViewModel by lazy {
        ViewModelProviders.of(this, classVideoVMFactory)
            .get(ClassVideoViewModel::class.java)
    }


    /**
     * The lesson ids are read once from the fragment arguments and cached. A missing bundle, a
     * missing key or a null value all give an empty string.
     */
    private val keciId: String by lazy { arguments?.getString("keci_id") ?: "" }


    internal val keshiId by lazy {
        arguments?.getString("keshi_id", "").orEmpty()
    }


    private val bankeId: String by lazy { arguments?.getString("banke_id") ?: "" }


    private val keshiType by lazy {
        arguments?.getString("keshi_type", "").orEmpty()
    }

    /**
     * Looks in the arguments first, then in the activity intent, and falls back to "other" last.
     * newInstance always stores enter_from, so a fragment built there with the default value gets
     * an empty string, not "other".
     */
    private val enterFrom by lazy { extraNotNull(this, EXTRA_ENTER_FROM, "other") }


    /**
     * A single tap toggles the floating views and returns false, which reports the tap as not
     * consumed. The quiz view, the chat container and the sign-in fragment all share this one
     * listener.
     */
    private val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent?) =
            false.also { playbackViewModel.showOrHideFloatingViews() }
    }


    /**
     * Calls network4GDialog only when a network is available and it is not Wi-Fi. The listener
     * passes itself, so the dialog's continue button can unregister it.
     */
    private val networkListener = object : NetworkMonitor2.NetworkChangeListener {
        override fun onNetworkChanged(connected: Boolean, networkType: NetworkUtils.NetworkType?) {
            if (networkType?.isAvailable == true && !networkType.isWifi) {
                network4GDialog(this)
            }
        }
    }


    /**
     * Quiz callbacks for the web quiz view and for showQuizView's plain-quiz branch. Each event
     * built in here carries is_replay 1 together with the banke, keci and keshi ids.
     */
    private val quizListener = object : QuizActionAdapter() {

        // No room user info is offered during playback.
        override fun getRoomUserBaseInfo(): RoomUserBaseInfo? = null

        // A replayed quiz's answers go to the room's quiz service, as the present playback quiz sends them;
        // per-option answers are not sent in a playback.
        override fun submitQuizAnswer(answer: UserQuizAnswer, fromPaused: Boolean, fromSubmitAll: Boolean, duration: Long): Single<SubmitQuizResponse>? =
            playbackComponent!!.quizService().submitQuiz2(answer, null, fromSubmitAll, duration)

        override fun submitOptionAnswer(quizId: String, questionId: String, answerMap: Map<String, UserOptionAnswer>): Single<SubmitOptionResponse>? = null

        // Reports show_quiz when a quiz appears, and a null quizInfo sends nothing. For a quiz
        // with three questions, question_cnt is 3 and question_id is the first question's id. An
        // empty list gives a count of 0 and no question_id, and a null list adds neither.
        override fun onInactiveMethod(quizInfo: QuizInfo?, inactiveMethod: String) {
            quizInfo ?: return
            val params = JSONObject(
                mutableMapOf(
                    "room_id" to playbackViewModel.roomId,
                    "quiz_type" to if (quizInfo.isInteractive) "interact" else "quiz",
                    "keshi_id" to keshiId,
                    "quiz_id" to quizInfo.quizId,
                    "is_replay" to 1,
                    "banke_id" to bankeId,
                    "keci_id" to keciId
                )
            )
            if (quizInfo.questionList != null) {
                params.put("question_cnt", quizInfo.questionList.size)
                if (quizInfo.questionList.isNotEmpty()) {
                    val question = quizInfo.questionList[0]
                    params.put("question_id", question.getQuestionId())
                }
            }
            // interact_method is attached only to an interactive quiz.
            if (quizInfo.isInteractive) {
                params.put("interact_method", inactiveMethod)
            }
            // Adds the monitor's common ids and scene to the event before it is sent.
            monitor.appendCommonParams(params)
            EventReporter.onEvent("show_quiz", params)
        }

        override fun onQuizSubmitted(quizInfo: QuizInfo?, baseResponse: SubmitQuizResponse, passive: Boolean) {
            // As the present playback quiz does: a count-down, then the playback skips past the
            // quiz. It starts before the event is built, so reporting does not delay it.
            quizView.value.showCountDown { playbackViewModel.seekToCurrentQuizEnd() }
            val params = mutableMapOf<String, Any?>()
            val submit_way = if (passive) "passive" else "initiative"
            params["is_replay"] = 1
            params["banke_id"] = bankeId
            params["keci_id"] = keciId
            params["keshi_id"] = keshiId
            params["submit_way"] = submit_way
            // the counts as the quiz reporter reads them from the submitted record
            val record = baseResponse.user_quiz_record
            params["quiz_id"] = quizInfo?.quizId
            params["question_cnt"] = quizInfo?.questionList?.size ?: 0
            params["question_id"] = quizInfo?.questionList?.firstOrNull()?.questionId
            // answer_cnt counts question records whose state is not AnswerStateEmpty, so three
            // questions with two answered give 2. A missing record gives 0 for both answer_cnt and
            // right_cnt.
            params["answer_cnt"] = record?.user_question_record_map?.values?.count { it.answer_state != AnswerState.AnswerStateEmpty } ?: 0
            params["right_cnt"] = record?.right_cnt ?: 0
            params["quiz_type"] = if (quizInfo?.isInteractive == true) "interact" else "quiz"
            if (quizInfo?.isInteractive == true) {
                // interact_method is read from the lazy quizView, so reporting an interactive
                // submission reads that view.
                params["interact_method"] = quizView.value.inactiveMethod
            }
            val json = JSONObject(params)
            monitor.appendCommonParams(json)
            EventReporter.onEvent("submit_quiz", json)
        }

        // Opens the unfinished-quiz dialog. A call while the dialog is showing does nothing.
        fun onUnfinishedQuiz() {
            unfinishedQuizAlert()
        }

        // Reports refresh_quiz. type 1 maps to choose, 2 to drag, 3 to connect, and any other
        // value to an empty method. isSuccess picks a status of normal or error.
        fun onQuizRefresh(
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

        // Merges the screen's ids into the caller's JSON object in place, overwriting any keys of
        // the same name. A key that throws JSONException is printed and skipped, the remaining
        // keys are still added, and the event is then sent under the caller's name.
        fun onQuizEvent(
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


    /**
     * Success and failure of a vote submission need no action here. A chosen option is cached
     * through voteViewModel, and the start of a submission reports submit_vote with submit_way
     * "initiative".
     */
    private val voteListener = object : VoteView.VoteListener {
        override fun onSubmitSuccess() = Unit

        override fun onSubmitFailed(e: Throwable?) = Unit

        override fun onOptionChosen(questionId: String?, option: Int, interactive: Boolean) {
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


    /**
     * A single dialog instance is reused for every unfinished-quiz alert. Its isShowing state
     * decides both whether it is shown and whether it is dismissed.
     */
    private val unfinishedDialog: CommonDialog by lazy { CommonDialog() }


    /**
     * Created on first use by DoubleBackCheckerInitializer. The back callback added in onAttach
     * forwards each back press to it, and onDetach releases it.
     */
    private val doubleBackPressChecker: DoubleBackPressChecker by lazy(DoubleBackCheckerInitializer(this))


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


    internal var gameCountDownDisposable: Disposable? = null


    /**
     * Speed labels, loaded from resources the first time speedIndex changes. The speed index
     * selects an entry from this array.
     */
    internal lateinit var playSpeedStr: Array<String>


    /**
     * While true, the play/pause button refuses to pause or play and shows a toast instead, and
     * classroomScreenshot refuses to mark.
     */
    internal var gameRunning: Boolean = false


    /**
     * Set from playbackReady. onDestroy reports leave_replay only when this is true.
     */
    private var inited: Boolean = false


    /**
     * Built once in onCreateView. The show animator runs from 0 to 1 and the hide animator from 1
     * to 0, each over 400 ms.
     */
    private var showAnimator: ValueAnimator? = null


    private var hideAnimator: ValueAnimator? = null


    /**
     * Ends the random-pick display on the audio link-mic view. Because it uses view?., it does
     * nothing once the fragment view is gone.
     */
    private val dismissAnimRunnable = object : Runnable {
        override fun run() {
            view?.findViewById<LinkMicView>(R.id.linkMicView)?.showRandomProcess(false)
        }
    }


    /**
     * startTime is set in onSignInStart, so the success log's duration is the uptime since then. A
     * start at 10000 and a success at 12500 log a duration of 2500.
     */
    private val signinListener = object : SignInFragment.SignInListener {
        private var startTime = 0L
        override fun onSignInClose() = Unit

        override fun onSignInStart() {
            startTime = SystemClock.uptimeMillis()
            val eventParams = JSONObject(
                mapOf(
                    "scene" to "playback"
                )
            )
            monitor.appendCommonParams(eventParams)
            EventReporter.onEvent("class_sign_in", eventParams)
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
            EventLogger.logEvent("classroom", "signin_cost_time", null, JSONObject().put("duration", SystemClock.uptimeMillis() - startTime), null, null)
            EventReporter.onEvent("keshi_sign_in", mapOf("banke_id" to bankeId, "sign_in_time" to "playback"))
            context?.let { UiConfig.get().toast.showToast(it, "签到成功") }
        }

        override fun onSignInFailed(e: Throwable) {
            EventLogger.logEvent("classroom", "signin_error", JSONObject().put("status", 201), null, null, null)
        }
    }


    /**
     * Built in onAttach. inject, sendRoomState and the quiz submission use it with !!, so they
     * throw if called before onAttach.
     */
    private var playbackComponent: PlaybackComponent? = null


    /**
     * Builds and injects the component before super.onAttach, so the injected factories exist
     * before any lazy view model is read. The back callback is registered with this fragment as
     * its lifecycle owner, so it is removed when the fragment is destroyed.
     */
    override fun onAttach(context: Context) {
        playbackComponent = PlaybackComponentFactory.builder().fragment(this).baseComponent(AppComponent.Component).build()
        playbackComponent!!.inject(this)
        super.onAttach(context)
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                doubleBackPressChecker.onBackPressed()
            }
        })
    }


    /**
     * Releases the back-press checker after the fragment detaches.
     */
    override fun onDetach() {
        super.onDetach()
        doubleBackPressChecker.release()
    }


    /**
     * Hands the injected monitor to callers that use this fragment as a BuilderProvider.
     */
    override fun provideMonitor(): ClassroomMonitor = monitor


    /**
     * Inflates the layout and wires the views that need no view-model state. userWatchMonitor
     * joins the lifecycle first, and most LiveData observers are attached later in
     * onActivityCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        lifecycle.addObserver(userWatchMonitor)
        val view = inflater.inflate(R.layout.teach_fragment_playback, container,
                false)
        view.backIv.setOnClickListener {
            activity!!.finish()
        }
        // A tap on the root view itself hides the floating views.
        view.setOnClickListener {
            playbackViewModel.hideFloatingViews()
        }
        // The chat view gets the current account id and the room id. Reading playbackViewModel
        // here creates that view model already during onCreateView.
        view.chatContainer.setCallOneContainer(view.callOneContainer)
        view.chatContainer.setGestureListener(gestureListener)
        view.chatContainer.setIsPlayback(true)
        view.chatContainer.setCurrentIds(ClassroomConfig2.get().accountInfo.userId(), playbackViewModel.roomId)
        // The link-mic video surface is handed to rtcViewModel when it becomes available and
        // cleared when it is destroyed. Returning true lets the TextureView release the
        // SurfaceTexture itself.
        view.linkMicVideoView.showSurfaceMask(true, object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {
            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
                rtcViewModel.setSurfaceTexture(null)
                return true
            }

            override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
                rtcViewModel.setSurfaceTexture(surface!!)
            }
        })
        TouchFeedback.attach(view.playSpeedTv)
        //视频区域监听
        view.teacherView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {
            }

            // The teacher video surface is only handed to playbackViewModel when it becomes
            // available. Returning true on destroy lets the TextureView release it.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
                return true
            }

            override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
                playbackViewModel.setSurfaceTexture(surface!!)
            }
        }
        view.tagSeekBar.setOnSeekBarChangeListener(PlaybackSeekBarListener(view, this@PlaybackFragment))
        // The label showing whether the video is dash or mp4 appears only when the network config
        // is in debug mode.
        if (ClassroomConfig2.get().networkConfig.debug) {
            view.videoTypeView.visibility = View.VISIBLE
        }

        val titleContentTop: ConstraintLayout = view.titleContentTop
        //显示动画
        val showAnimator = ValueAnimator.ofFloat(0f, 1f)
        // The title starts fully opaque, and the two animators below move its alpha from there.
        titleContentTop.alpha = 1f
        showAnimator
                .apply {
                    addUpdateListener(TitleShowUpdateListener(view, this@PlaybackFragment))
                    addListener(TitleShowAnimatorListener(view, this@PlaybackFragment))
                    duration = 400
                }
        this@PlaybackFragment.showAnimator = showAnimator
        //隐藏动画
        val hideAnimator = ValueAnimator.ofFloat(1f, 0f)
        hideAnimator
                .apply {
                    addUpdateListener(TitleHideUpdateListener(view, this@PlaybackFragment))
                    addListener(TitleHideAnimatorListener(view, this@PlaybackFragment))
                    duration = 400
                }
        this@PlaybackFragment.hideAnimator = hideAnimator

        // The speed, screenshot and mark buttons are handled by listener classes, each given the
        // root view and this fragment.
        view.playSpeedTv.setOnClickListener(SpeedClickListener(view, this))
        view.screenshotIv.setOnClickListener(ScreenshotClickListener(view, this))
        view.tagPptIv.setOnClickListener(ProgressScreenshotClickListener(view, this))
        view.tagSeekBar.setTagSeekBarListener(object : TagSeekBar.TagSeekBarListener {
            // A null tag does nothing. Deleting a tag reports delete_mark and deletes the mark by
            // its id. Selecting a tag pauses the replay, and a play request seeks to the tag's
            // playbackStartTime truncated to Int.
            override fun onTagDeleted(tag: TagData?) {
                tag ?: return
                EventReporter.report("delete_mark", mapOf("type" to "replay"))
                markProvider.deleteMark(playbackViewModel.roomId, listOf(tag.tagId))
            }

            override fun onTagSelected(tag: TagData?) {
                playbackViewModel.pause()
            }

            override fun onTagPlayRequested(tag: TagData?) {
                tag ?: return
                playbackViewModel.seekTo(tag.playbackStartTime.toInt())
            }
        })
        // Opening settings hides the title bar first. A tap on the hideFragmentView overlay closes
        // the settings again.
        view.playbackSetting.setOnClickListener { hideTitleContainer(); showSettingFragment() }
        view.hideFragmentView.setOnClickListener { hideSettingFragment() }



        // Hides the eye-protection animation view once the animation ends.
        view.eyeProtectionAnim.addAnimatorListener(EyeProtectionAnimListener(view))
        view.keynoteView.setKeynoteViewListener(object : KeynoteListener {
            override fun getExtraParams(): Map<String, String> {
                return mapOf("scene" to "playback", "room_id" to playbackViewModel.roomId)
            }

            // Each finished keynote render also calls hideLoadingView, so the resume cost can be
            // reported here as well as when loading ends.
            override fun onRenderFinished(keynoteNum: String?, loadCost: Long, renderCost: Long, fileType: Int) {
                super.onRenderFinished(keynoteNum, loadCost, renderCost, fileType)
                hideLoadingView()
            }

        })
        // Each new view gets one fresh gold-animation fragment, and any settings fragment left in
        // the child manager is removed.
        initGoldAnimFragment()
        initSettingFragment()
        return view
    }


    /**
     * Pauses a playing replay and asks, in a dialog that cannot be cancelled, whether to go on
     * over a mobile network. The left button finishes the activity. The right button unregisters
     * callback, plays and dismisses the dialog. Both callers pass networkListener, so choosing to
     * continue also stops further network prompts.
     */
    fun network4GDialog(callback: NetworkMonitor2.NetworkChangeListener) {
        if (isNetworkChangedShow) {
            return
        }
        isNetworkChangedShow = true
        if (playbackViewModel.playing.value == true) {
            playbackViewModel.pause()
        }
        val dialog = CommonDialog()
        dialog.setCancelable(false)
        dialog.setTitle("正在使用移动网络，是否继续播放？")
        dialog.setLeftBtnText("暂不播放")
        dialog.setRightBtnText("继续播放")
        dialog.setOnClickAdapter(object : CommonDialog.OnClickAdapter() {
            override fun onLeftClick() {
                activity!!.finish()
            }

            override fun onRightClick() {
                NetworkMonitor2.removeListener(callback)
                playbackViewModel.play()
                dialog.dismissAllowingStateLoss()
            }
        })
        // The isAdded check keeps a dialog that is already in the child manager from being shown a
        // second time.
        if (!dialog.isAdded) {
            dialog.show(childFragmentManager, null)
        }


    }


    /**
     * Hides the eye-protection animation view when its animation ends; the other callbacks do
     * nothing.
     */
    class EyeProtectionAnimListener(private val view: View) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {
        }

        override fun onAnimationEnd(animation: Animator?) {
            view.eyeProtectionAnim.visibility = View.GONE
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

        override fun onAnimationStart(animation: Animator?) {
        }
    }


    /**
     * If a settings fragment is already in the child manager, it is shown again with the slide
     * animation. Otherwise a new one is built whose switch listener controls eye protection, the
     * overlay is made visible, and the fragment is added with the same animation.
     */
    private fun showSettingFragment() {
        val fm = childFragmentManager
        var fragment = fm.findFragmentByTag("setting_fragment")
        if (fragment != null) {
            fm.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
                .show(fragment)
                .commitAllowingStateLoss()
            return
        }
        fragment = ClassroomSettingFragment()
        fragment.onSettingSwitchChangeListener = (object :
            ClassroomSettingFragment.OnSettingSwitchChangeListener {
            override fun onSettingSwitchChanged(isEyeProtectionModeOpen: Boolean) {
                // Turning eye protection on shows and plays the animation and switches the mode
                // 500 ms later. Turning it off hides the animation and switches the mode at once.
                // Either way, eyes_protect_outside is reported with status on or off.
                if (isEyeProtectionModeOpen) {
                    eyeProtectionAnim.isVisible = true
                    eyeProtectionAnim.postDelayed({ EyeProtectController.setMode(true, false) }, 500L)
                    eyeProtectionAnim.playAnimation()
                } else {
                    eyeProtectionAnim.isVisible = false
                    EyeProtectController.setMode(false, false)
                }
                EventReporter.report("eyes_protect_outside", hashMapOf("lesson_id" to keshiId, "status" to if (isEyeProtectionModeOpen) "on" else "off"))
            }

        })
        hideFragmentView.isVisible = true
        fm.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
            .add(R.id.fragmentContainer, fragment, "setting_fragment")
            .commitAllowingStateLoss()
    }


    /**
     * Removes any settings fragment found under its tag, such as one the fragment manager has
     * restored, so a new view never opens with an old panel.
     */
    private fun initSettingFragment() {
        val fragment = childFragmentManager.findFragmentByTag("setting_fragment")
        if (fragment != null) {
            childFragmentManager.beginTransaction()
                .remove(fragment)
                .commitAllowingStateLoss()
        }
    }


    /**
     * Hides the overlay and removes the settings fragment rather than hiding it, so the next open
     * builds a new one.
     */
    private fun hideSettingFragment() {
        hideFragmentView.isInvisible = true
        val fm = childFragmentManager
        val fragment = fm.findFragmentByTag("setting_fragment")
        if (fragment != null) {
            fm.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
                .remove(fragment)
                .commitAllowingStateLoss()
        }
    }



    /**
     * Captures the screen, either to save a screenshot (isMark false) or to add a mark at the
     * current position (isMark true). A call is refused while a capture is running. A mark is also
     * refused while a game runs, while a displayed game has gameNotSupport set, or within 5000 ms
     * of the last accepted mark: marks at 0 ms and 3000 ms keep only the first, and one at 5000 ms
     * is accepted.
     */
    internal fun classroomScreenshot(view: View, isMark: Boolean) {
        if (isInScreenshot) {
            return
        }
        if (isMark) {
            if (gameRunning || (gameViewModel.gameDisplayed && gameNotSupport)) {
                UiConfig.get().toast.showToast(context!!, getString(R.string.forbid_tagppt_when_game))
                return
            } else if (System.currentTimeMillis() - lastCaptureTime < 5000) {
                m.a(activity, "不能太频繁标记哦")
                return
            } else {
                lastCaptureTime = System.currentTimeMillis()
            }
        }
        isInScreenshot = true

        // The event is reported only after the refusal checks pass, so refused calls report
        // nothing. An accepted call reports even if the capture later fails.
        EventReporter.report(if (isMark) "ppt_mark" else "ppt_screenshot", hashMapOf("lesson_id" to keshiId, "position" to "replay"))

        hideTitleContainer()

        // The view is captured only after 420 ms on the main thread, once hideTitleContainer has
        // been called; the capture draws the screen's video, link-mic and game textures itself.
        Observable.timer(420L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Handles the capture result on the main thread, and every outcome clears
                // isInScreenshot first. For a mark, a failure or missing file shows an error
                // message. An existing file is decoded and added as a mark at the current
                // recording time.
                val screenshotCallback = object {
                    fun onComplete(result: Pair<Boolean, File?>) {
                        isInScreenshot = false
                        if (isMark) {
                            if (!result.first || result.second == null) {
                                m.a(activity, "出错了，请重试")
                                return
                            }
                            try {
                                val file = result.second
                                if (file?.exists() == true) {
                                    // Without a current keynote page nothing is uploaded and no
                                    // message is shown.
                                    if (keynoteView.getKeynotePage() == null) {
                                        return
                                    }
                                    // For example, a recordStartTime of 1000000 and a progress of
                                    // 60000 give a mark time of 1060000. When the result comes
                                    // back, its bar position is 1060000 minus 1000000, which is
                                    // 60000 again.
                                    val relativeTime = tagSeekBar.getProgress().toLong()
                                    val startTime = relativeTime + recordStartTime
                                    // The mark's result arrives through the mark provider's
                                    // addMarkResults, which onActivityCreated observes.
                                    markProvider.addMark(playbackViewModel.roomId, startTime, BitmapFactory.decodeFile(file.path))
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            // For a screenshot, screenshotAnimView flashes over 1100 ms. Progress
                            // below 400 keeps alpha at 0, 525 gives 0.5, 650 to 749 holds 1, 925
                            // gives 0.5 and 1100 ends at 0. DecelerateInterpolator moves the
                            // progress faster early on, so the fade-in begins before 400 ms of
                            // real time have passed.
                            val animator = ValueAnimator.ofInt(0, 1100)
                            animator
                                .setDuration(1100)
                                .addUpdateListener {
                                    if (screenshotAnimView == null) return@addUpdateListener
                                    val progress = it.animatedValue as Int
                                    // flash: fade in, hold, then fade out
                                    val alpha = when (progress) {
                                        in 400..649 -> {
                                            (progress - 400f) / 250f
                                        }
                                        in 650..749 -> {
                                            1.0f
                                        }
                                        in 750..Int.MAX_VALUE -> {
                                            1 - (progress - 750f) / 350f
                                        }
                                        else -> 0.0f
                                    }
                                    screenshotAnimView.alpha = alpha
                                }
                            animator.addListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationStart(animation: Animator) {
                                    screenshotAnimView?.run {
                                        isVisible = true
                                        alpha = 0.0f
                                    }
                                }

                                // The saved or error message is shown only after the flash ends,
                                // only while the animation view still exists, and is chosen by
                                // result.first.
                                override fun onAnimationEnd(animation: Animator) {
                                    screenshotAnimView?.run {
                                        isVisible = false
                                        alpha = 0.0f
                                        m.a(activity, if (result.first) "已保存到系统相册" else "出错了，请重试")
                                    }
                                }
                            })
                            animator.interpolator = DecelerateInterpolator()
                            animator.start()
                        }
                    }
                }
                // The flag passed to shotToFile is true only for a plain screenshot. A null file
                // counts as failure, and an error goes through the same callback, so both outcomes
                // reach onComplete.
                ScreenShotUtils.shotToFile(view, !isMark).subscribe({ file -> screenshotCallback.onComplete(Pair(file != null, file)) },
                    { screenshotCallback.onComplete(Pair(false, null)) })
            }
    }


    /**
     * Reports only while attached to an activity and only for a replay started with an init time
     * above 0. Every call that meets these conditions reports again.
     */
    private fun hideLoadingView() {
        activity?.let {
            // Resume cost is reported only when the playback resumes at a kept position (an init
            // time), measured from playbackStartTime on the elapsed-realtime clock.
            if (playbackInitTime > 0) {
                playbackViewModel.reportResumeCost(SystemClock.elapsedRealtime() - playbackStartTime)
                PlaybackLogger.ChatLogger.info("playback resume cost ${SystemClock.elapsedRealtime() - playbackStartTime}")
            }
        }
    }


    /**
     * 录播的观察者的入口
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // When PatchProxy reports a redirect for this method, the redirected body runs and this
        // one returns at once. The same check opens many of the methods and observers below.
        if (PatchProxy.isSupport(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 17328, arrayOf<Class<*>>(Bundle::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 17328, arrayOf<Class<*>>(Bundle::class.java), Void.TYPE)
            return
        }
        super.onActivityCreated(savedInstanceState)

        // Sets the ids and the scene that appendCommonParams adds to later events, before any
        // observer here has a chance to report.
        monitor.commonParams().setBankeId(bankeId)
        monitor.commonParams().setKeciId(keciId)
        monitor.commonParams().setKeshiId(keshiId)
        monitor.commonParams().setScene("playback")

        // A mark that was added shows on the seek bar at its time within the recording.
        markProvider.addMarkResults.observe(this, Observer { result ->
            if (result.success) {
                m.a(activity, "已标记")
                tagSeekBar.addTags(arrayListOf(TagData(result.markId, "", result.imgUrl, result.time, result.time - recordStartTime)))
            } else if (result.tips.isNotEmpty()) {
                m.a(context, result.tips)
            }
        })

        // Each time loading turns false, hideLoadingView may report the resume cost. A second
        // loading observer further down toggles the spinner.
        playbackViewModel.loading.observe(this, object : Observer<Boolean> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(start: Boolean) {
                if (PatchProxy.isSupport(arrayOf<Any?>(start), this, changeQuickRedirect, false, 17381, arrayOf<Class<*>>(java.lang.Boolean::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(start), this, changeQuickRedirect, false, 17381, arrayOf<Class<*>>(java.lang.Boolean::class.java), Void.TYPE)
                    return
                }
                if (!start) {
                    hideLoadingView()
                }
            }
        })
        // A status of 0 shows the title bar. Any other value, null included, hides it.
        playbackViewModel.floatingVisibility.observe(this, object : Observer<Int?> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(status: Int?) {
                if (PatchProxy.isSupport(arrayOf<Any?>(status), this, changeQuickRedirect, false, 17393, arrayOf<Class<*>>(Integer::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(status), this, changeQuickRedirect, false, 17393, arrayOf<Class<*>>(Integer::class.java), Void.TYPE)
                    return
                }
                if (status == 0) {
                    showTitleContainer()
                } else {
                    hideTitleContainer()
                }
            }
        })
        playbackViewModel.durationText.observe(this, object : Observer<String?> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(durationStr: String?) {
                if (PatchProxy.isSupport(arrayOf<Any?>(durationStr), this, changeQuickRedirect, false, 17407, arrayOf<Class<*>>(String::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(durationStr), this, changeQuickRedirect, false, 17407, arrayOf<Class<*>>(String::class.java), Void.TYPE)
                    return
                }
                // Each new duration text adds a one-shot layout listener. After the next layout,
                // the progress text's width is set to the duration text's width plus 12, so the
                // two labels line up; for left 100 and right 180 the progress text gets width 92.
                // The listener then removes itself.
                requireView().findViewById<TextView>(R.id.durationTv).addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    var changeQuickRedirect: ChangeQuickRedirect? = null
                    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        if (PatchProxy.isSupport(arrayOf<Any?>(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom), this, changeQuickRedirect, false, 17408, arrayOf<Class<*>>(View::class.java, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE), Void.TYPE)) {
                            PatchProxy.accessDispatch(arrayOf<Any?>(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom), this, changeQuickRedirect, false, 17408, arrayOf<Class<*>>(View::class.java, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE), Void.TYPE)
                            return
                        }
                        val width = right - left + 12
                        val progressTv = requireView().findViewById<TextView>(R.id.progressTv)
                        progressTv.width = width
                        requireView().findViewById<TextView>(R.id.durationTv).removeOnLayoutChangeListener(this)
                    }
                })
                requireView().findViewById<TextView>(R.id.durationTv).text = durationStr!!
            }
        })
        playbackViewModel.duration.observe(this, object : Observer<Int> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(duration: Int) {
                if (PatchProxy.isSupport(arrayOf<Any?>(duration), this, changeQuickRedirect, false, 17419, arrayOf<Class<*>>(Integer::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(duration), this, changeQuickRedirect, false, 17419, arrayOf<Class<*>>(Integer::class.java), Void.TYPE)
                    return
                }
                // The new duration becomes the maximum of the seek-tips bar and the tag seek bar,
                // and the duration of the progress view.
                requireView().findViewById<ProgressBar>(R.id.seekTipsProgressbar).max = duration
                requireView().findViewById<TagSeekBar>(R.id.tagSeekBar).setMax(duration)
                requireView().findViewById<PlaybackProgressView>(R.id.playbackProgressView).duration = duration
            }
        })
        playbackViewModel.tags.observe(this, object : Observer<List<TagData>?> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            // A playback without marks has no tag list (null); the seek bar adds none for it.
            override fun onChanged(tags: List<TagData>?) {
                if (PatchProxy.isSupport(arrayOf<Any?>(tags), this, changeQuickRedirect, false, 17431, arrayOf<Class<*>>(List::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(tags), this, changeQuickRedirect, false, 17431, arrayOf<Class<*>>(List::class.java), Void.TYPE)
                    return
                }
                requireView().findViewById<TagSeekBar>(R.id.tagSeekBar).addTags(tags)
            }
        })

        playbackViewModel.startTime.observe(this, object : Observer<Long?> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(time: Long?) {
                if (PatchProxy.isSupport(arrayOf<Any?>(time), this, changeQuickRedirect, false, 17432, arrayOf<Class<*>>(java.lang.Long::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(time), this, changeQuickRedirect, false, 17432, arrayOf<Class<*>>(java.lang.Long::class.java), Void.TYPE)
                    return
                }
                // A null start time keeps the previous recordStartTime.
                if (time != null) {
                    recordStartTime = time
                }
            }
        })
        playbackViewModel.sliderPosition.observe(this, object : Observer<Int> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(progress: Int) {
                if (PatchProxy.isSupport(arrayOf<Any?>(progress), this, changeQuickRedirect, false, 17433, arrayOf<Class<*>>(Integer::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(progress), this, changeQuickRedirect, false, 17433, arrayOf<Class<*>>(Integer::class.java), Void.TYPE)
                    return
                }
                requireView().findViewById<TagSeekBar>(R.id.tagSeekBar).progress = progress
            }
        })
        playbackViewModel.progressText.observe(this, object : Observer<String> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(progressStr: String) {
                if (PatchProxy.isSupport(arrayOf<Any?>(progressStr), this, changeQuickRedirect, false, 17434, arrayOf<Class<*>>(String::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(progressStr), this, changeQuickRedirect, false, 17434, arrayOf<Class<*>>(String::class.java), Void.TYPE)
                    return
                }
                requireView().findViewById<TextView>(R.id.progressTv).text = progressStr
            }
        })

        // The buffered position is shown as the seek bar's secondary progress.
        playbackViewModel.secondaryProgress().observe(this, object : Observer<Int> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(bufferUpdate: Int) {
                if (PatchProxy.isSupport(arrayOf<Any?>(bufferUpdate), this, changeQuickRedirect, false, 17435, arrayOf<Class<*>>(Integer::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(bufferUpdate), this, changeQuickRedirect, false, 17435, arrayOf<Class<*>>(Integer::class.java), Void.TYPE)
                    return
                }
                requireView().findViewById<TagSeekBar>(R.id.tagSeekBar).setSecondaryProgress(bufferUpdate)
            }
        })

        playbackViewModel.playing.observe(this, object : Observer<Boolean> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(isPalying: Boolean) {
                if (PatchProxy.isSupport(arrayOf<Any?>(isPalying), this, changeQuickRedirect, false, 17382, arrayOf<Class<*>>(java.lang.Boolean::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(isPalying), this, changeQuickRedirect, false, 17382, arrayOf<Class<*>>(java.lang.Boolean::class.java), Void.TYPE)
                    return
                }
                // Drawable level 1 shows the playing state and 0 the paused one. The click
                // listener is replaced on every change and captures the state at that moment: a
                // tap while playing pauses, otherwise it plays, and the keynote's media follows
                // the new state.
                val playPauseIv = requireView().findViewById<ImageView>(R.id.playPauseIv)
                val drawableLevel = if (isPalying) 1 else 0
                playPauseIv.drawable.level = drawableLevel
                requireView().findViewById<View>(R.id.playPauseContainer).setOnClickListener(object : View.OnClickListener {
                    var changeQuickRedirect: ChangeQuickRedirect? = null
                    override fun onClick(v: View) {
                        if (PatchProxy.isSupport(arrayOf<Any?>(v), this, changeQuickRedirect, false, 17383, arrayOf<Class<*>>(View::class.java), Void.TYPE)) {
                            PatchProxy.accessDispatch(arrayOf<Any?>(v), this, changeQuickRedirect, false, 17383, arrayOf<Class<*>>(View::class.java), Void.TYPE)
                            return
                        }
                        if (!gameRunning) {
                            if (isPalying) {
                                playbackViewModel.pause()
                            } else {
                                playbackViewModel.play()
                            }
                            requireView().findViewById<KeynoteView>(R.id.keynoteView).setMediaPlaying(!isPalying)
                        } else {
                            // 在游戏期间不能暂停播放
                            context?.run {
                                UiConfig.get().toast.showToast(this, "游戏阶段暂不支持暂停")
                            }
                        }
                    }
                })
                // A pause is also reported to userWatchMonitor, and the game pauses and resumes
                // along with the replay.
                if (!isPalying) {
                    userWatchMonitor.onPlayerPause()
                }
                if (isPalying) {
                    gameImpl?.resume()
                } else {
                    gameImpl?.pause()
                }
            }
        })

        playbackViewModel.showEnterTip.observe(this, object : Observer<Boolean> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(t: Boolean) {
                if (PatchProxy.isSupport(arrayOf<Any?>(t), this, changeQuickRedirect, false, 17384, arrayOf<Class<*>>(java.lang.Boolean::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(t), this, changeQuickRedirect, false, 17384, arrayOf<Class<*>>(java.lang.Boolean::class.java), Void.TYPE)
                    return
                }
                // Playback starts right away on Wi-Fi or when no network is available. On any
                // other available network the dialog decides, and playback waits for its continue
                // button.
                if (NetworkUtils.isNetworkAvailable(requireContext())) {
                    val networkType = NetworkUtils.getNetworkType(requireContext())
                    if (!networkType.isWifi) {
                        network4GDialog(networkListener)
                        return
                    }
                }
                playbackViewModel.play()
            }
        })
        playbackViewModel.playback.observe(this, object : Observer<Playback> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(t: Playback) {
                if (PatchProxy.isSupport(arrayOf<Any?>(t), this, changeQuickRedirect, false, 17385, arrayOf<Class<*>>(Playback::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(t), this, changeQuickRedirect, false, 17385, arrayOf<Class<*>>(Playback::class.java), Void.TYPE)
                    return
                }
                // The title text and the monitor's keshi name both take the playback's keshiName.
                requireView().findViewById<TextView>(R.id.title).text = t.keshiName
                monitor.commonParams().setKeshiName(t.keshiName)
            }
        })
        playbackViewModel.seekbarVisibility.observe(this, object : Observer<Int?> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(visibility: Int?) {
                if (PatchProxy.isSupport(arrayOf<Any?>(visibility), this, changeQuickRedirect, false, 17386, arrayOf<Class<*>>(Integer::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(visibility), this, changeQuickRedirect, false, 17386, arrayOf<Class<*>>(Integer::class.java), Void.TYPE)
                    return
                }
                val seekTipsViewGroup = requireView().findViewById<Group>(R.id.seekTipsViewGroup)
                // visibility is a View visibility constant and must not be null here.
                seekTipsViewGroup.visibility = visibility!!
            }
        })

        playbackViewModel.seekProgress.observe(this, object : Observer<Int?> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(progress: Int?) {
                if (PatchProxy.isSupport(arrayOf<Any?>(progress), this, changeQuickRedirect, false, 17387, arrayOf<Class<*>>(Integer::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(progress), this, changeQuickRedirect, false, 17387, arrayOf<Class<*>>(Integer::class.java), Void.TYPE)
                    return
                }
                val seekTipsProgressbar = requireView().findViewById<ProgressBar>(R.id.seekTipsProgressbar)
                seekTipsProgressbar.setProgress(progress!!)
            }
        })

        val fontColorSpan = ForegroundColorSpan(resources.getColor(R.color.white_50))
        playbackViewModel.seekTipPair.observe(this, object : Observer<Pair<String, String>?> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(target: Pair<String, String>?) {
                if (PatchProxy.isSupport(arrayOf<Any?>(target), this, changeQuickRedirect, false, 17388, arrayOf<Class<*>>(Pair::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(target), this, changeQuickRedirect, false, 17388, arrayOf<Class<*>>(Pair::class.java), Void.TYPE)
                    return
                }
                // Formats the two strings into the seek tip and dims the part from the first '/'
                // to the end with white_50. For a text such as 03:10/45:00, the part /45:00 is
                // dimmed.
                val text: String = getString(R.string.teach_seek_progress_text, target!!.first, target.second) //更新目标进度
                val span = SpannableString(text)
                val start = text.indexOf('/') //隔线的位置
                span.setSpan(fontColorSpan, start, text.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                requireView().findViewById<TextView>(R.id.seekTipsView).setText(span)
            }
        })
        playbackViewModel.error.observe(this, object : Observer<Throwable?> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(it: Throwable?) {
                if (PatchProxy.isSupport(arrayOf<Any?>(it), this, changeQuickRedirect, false, 17389, arrayOf<Class<*>>(Throwable::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(it), this, changeQuickRedirect, false, 17389, arrayOf<Class<*>>(Throwable::class.java), Void.TYPE)
                    return
                }
                // Any playback error closes the activity.
                activity?.finish()
            }
        })
        playbackViewModel.loading.observe(this, object : Observer<Boolean> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(it: Boolean) {
                if (PatchProxy.isSupport(arrayOf<Any?>(it), this, changeQuickRedirect, false, 17390, arrayOf<Class<*>>(java.lang.Boolean::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(it), this, changeQuickRedirect, false, 17390, arrayOf<Class<*>>(java.lang.Boolean::class.java), Void.TYPE)
                    return
                }
                // While loading, the spinner is visible. When loading ends it becomes invisible
                // but keeps its place in the layout.
                requireView().findViewById<LoadingView>(R.id.loadingView).visibility = if (it) View.VISIBLE else View.INVISIBLE
            }
        })
        playbackViewModel.playbackReady.observe(this, object : Observer<Boolean?> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(t: Boolean?) {
                if (PatchProxy.isSupport(arrayOf<Any?>(t), this, changeQuickRedirect, false, 17391, arrayOf<Class<*>>(java.lang.Boolean::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(t), this, changeQuickRedirect, false, 17391, arrayOf<Class<*>>(java.lang.Boolean::class.java), Void.TYPE)
                    return
                }
                // The value must not be null. enter_replay is reported on every change, and the
                // enter time is reset each time along with it.
                inited = t!!
                enterTimestamp = System.currentTimeMillis()
                EventReporter.reportEvent("enter_replay", mapOf(
                        "course_id" to bankeId,
                        "lesson_id" to keshiId,
                        "keshi_type" to keshiType,
                        "enter_from" to enterFrom))
            }
        })
        playbackViewModel.isDash().observe(this, object : Observer<Boolean> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(isDash: Boolean) {
                if (PatchProxy.isSupport(arrayOf<Any?>(isDash), this, changeQuickRedirect, false, 17392, arrayOf<Class<*>>(java.lang.Boolean::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(isDash), this, changeQuickRedirect, false, 17392, arrayOf<Class<*>>(java.lang.Boolean::class.java), Void.TYPE)
                    return
                }
                requireView().findViewById<TextView>(R.id.videoTypeView).setText(if (isDash) R.string.teach_video_type_dash else R.string.teach_video_type_mp4)
            }
        })
        playbackViewModel.speedIndex.observe(this, object : Observer<Int?> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(index: Int?) {
                if (PatchProxy.isSupport(arrayOf<Any?>(index), this, changeQuickRedirect, false, 17394, arrayOf<Class<*>>(Integer::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(index), this, changeQuickRedirect, false, 17394, arrayOf<Class<*>>(Integer::class.java), Void.TYPE)
                    return
                }
                // The speed labels are loaded only once. The index must be non-null and within the
                // teach_play_speed array.
                if (!this@PlaybackFragment::playSpeedStr.isInitialized) {
                    playSpeedStr = resources.getStringArray(R.array.teach_play_speed)
                }
                requireView().findViewById<TextView>(R.id.playSpeedTv).text = playSpeedStr[index!!]
            }
        })

        keynoteViewModel.courseWare.observe(this, object : Observer<CourseWare> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(courseWare: CourseWare) {
                if (PatchProxy.isSupport(arrayOf<Any?>(courseWare), this, changeQuickRedirect, false, 17398, arrayOf<Class<*>>(CourseWare::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(courseWare), this, changeQuickRedirect, false, 17398, arrayOf<Class<*>>(CourseWare::class.java), Void.TYPE)
                    return
                }
                // The course ware is set on the shared KeynoteManager and its interactive views
                // are preloaded. onDestroyView clears that factory again.
                KeynoteManager.getInstance().setCourseWare(courseWare)
                activity?.let { InteractiveViewFactory.preload(it, courseWare.courseWareId, courseWare.dataUrl) }
            }
        })
        keynoteViewModel.keynotePage.observe(this, object : Observer<KeynotePage> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(page: KeynotePage) {
                if (PatchProxy.isSupport(arrayOf<Any?>(page), this, changeQuickRedirect, false, 17399, arrayOf<Class<*>>(KeynotePage::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(page), this, changeQuickRedirect, false, 17399, arrayOf<Class<*>>(KeynotePage::class.java), Void.TYPE)
                    return
                }
                // Quiz, quiz answer and follow views are cleared before the new page is shown, so
                // overlays from the previous page do not stay on screen.
                PlaybackLogger.info("show keynote: page_id=${page.pageId} page_num=${page.pageNum}")
                hideQuizAnswerView()
                hideQuizView()
                hideFollowAudioView()
                requireView().findViewById<KeynoteView>(R.id.keynoteView).showPage(page)
            }
        })
        keynoteViewModel.interactiveEvent.observe(this, object : Observer<Triple<String, Boolean, Boolean>> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(message: Triple<String, Boolean, Boolean>) {
                if (PatchProxy.isSupport(arrayOf<Any?>(message), this, changeQuickRedirect, false, 17401, arrayOf<Class<*>>(Triple::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(message), this, changeQuickRedirect, false, 17401, arrayOf<Class<*>>(Triple::class.java), Void.TYPE)
                    return
                }
                // Every ack is passed back to the keynote view.
                val (jsMsg, _, _) = message
                requireView().findViewById<KeynoteView>(R.id.keynoteView).sendJsAck(jsMsg)
            }
        })
        keynoteViewModel.interactiveStatus.observe(this, object : Observer<String> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(message: String) {
                if (PatchProxy.isSupport(arrayOf<Any?>(message), this, changeQuickRedirect, false, 17402, arrayOf<Class<*>>(String::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(message), this, changeQuickRedirect, false, 17402, arrayOf<Class<*>>(String::class.java), Void.TYPE)
                    return
                }
                // Each status string is passed to the keynote view through sendJsMessage.
                requireView().findViewById<KeynoteView>(R.id.keynoteView).sendJsMessage(message)
            }
        })
        keynoteViewModel.keynoteEnabled.observe(this, object : Observer<Pair<String, Boolean>> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(message: Pair<String, Boolean>) {
                if (PatchProxy.isSupport(arrayOf<Any?>(message), this, changeQuickRedirect, false, 17403, arrayOf<Class<*>>(Pair::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(message), this, changeQuickRedirect, false, 17403, arrayOf<Class<*>>(Pair::class.java), Void.TYPE)
                    return
                }
                // The sign-in view opens only when the flag is set and the room id is not empty.
                if (message.second && !message.first.isNullOrEmpty()) {
                    showSigninView(message.first)
                }
            }
        })
        // From here on the keynote view model receives playback events. Each feature view model
        // below is registered the same way, after its observers are attached.
        playbackViewModel.addPlaybackListener(keynoteViewModel)

        playbackFollowViewModel.liveContent.observe(this, object : Observer<LiveContent?> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(info: LiveContent?) {
                if (PatchProxy.isSupport(arrayOf<Any?>(info), this, changeQuickRedirect, false, 17404, arrayOf<Class<*>>(LiveContent::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(info), this, changeQuickRedirect, false, 17404, arrayOf<Class<*>>(LiveContent::class.java), Void.TYPE)
                    return
                }
                info ?: return
                if (info.type == 2) { //显示
                    val followData = info.followData
                    if (followData == null) {
                        FollowLogger.error("follow data from fsmmsg is null, check server data")
                    } else {
                        showFollowAudioView(info.type, followData, info.pageId, info.courseWareId, info.roomId, info.isNow)
                        // the panel follows the room's page and follow fields, as the present playback room's replayed
                        // states set them: the page shows the read-aloud content, the round of this follow id is on
                        val page = PageData.Builder().page_id(info.pageId).version(1).widget_data(PageWidgetData.Builder()
                            .follow(listOf(FollowPageInfo.Builder().content_id(info.contentId).build())).build()).build()
                        // Version 1 and the content id make up the page field. The follow field
                        // carries FollowOn with the follow id and the content id, and both fields
                        // go out as a single state with the next sequence id.
                        val follow = FollowFieldData.Builder().FollowId(followData.id).ContentId(info.contentId).build()
                        sendRoomState(Fsm.Builder().page(FsmField.Builder().data(page.encodeByteString()).build())
                            .follow(FsmField.Builder().status(FsmField.FieldStatus.FollowOn).data(follow.encodeByteString()).build()))
                    }
                } else if (!info.waitingForSync) {
                    // For any type other than 2, content that is not waiting for sync ends the
                    // read-aloud, and content that is waiting only hides the panel. Both paths
                    // remove the panel fragment if it is there.
                    endFollowAudio()
                } else {
                    hideFollowAudioView()
                }
            }
        })
        playbackViewModel.addPlaybackListener(playbackFollowViewModel)

        chatViewModel.chatInfo.observe(this, object : Observer<ImChatInfo> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(info: ImChatInfo) {
                if (PatchProxy.isSupport(arrayOf<Any?>(info), this, changeQuickRedirect, false, 17405, arrayOf<Class<*>>(ImChatInfo::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(info), this, changeQuickRedirect, false, 17405, arrayOf<Class<*>>(ImChatInfo::class.java), Void.TYPE)
                    return
                }
                // Chat lines are inserted one at a time. A refresh signal clears the whole chat
                // list.
                requireView().findViewById<ImSectionView>(R.id.chatContainer).insertChatInfo(info, true)
            }
        })
        chatViewModel.refreshSignal.observe(this, object : Observer<Any?> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(it: Any?) {
                if (PatchProxy.isSupport(arrayOf<Any?>(it), this, changeQuickRedirect, false, 17406, arrayOf<Class<*>>(Any::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(it), this, changeQuickRedirect, false, 17406, arrayOf<Class<*>>(Any::class.java), Void.TYPE)
                    return
                }
                requireView().findViewById<ImSectionView>(R.id.chatContainer).clearAll()
            }
        })
        playbackViewModel.addPlaybackListener(chatViewModel)

        //实现doodle
        doodleViewModel.attach(requireView().findViewById(R.id.doodleView))
        // The doodle view model was given doodleView just above and now also receives playback
        // events.
        playbackViewModel.addPlaybackListener(doodleViewModel)

        voteViewModel.votes.observe(this, object : Observer<Triple<Int, VoteHistory?, String>> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(it: Triple<Int, VoteHistory?, String>) {
                if (PatchProxy.isSupport(arrayOf<Any?>(it), this, changeQuickRedirect, false, 17409, arrayOf<Class<*>>(Triple::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(it), this, changeQuickRedirect, false, 17409, arrayOf<Class<*>>(Triple::class.java), Void.TYPE)
                    return
                }
                PlaybackLogger.info("vote: ${it.first}, ${it.second}")
                // State 2 with a history shows the vote, reports show_vote with is_replay 1, and
                // fills the view from the history. State 1 dismisses the vote, and other states
                // change nothing. The first state 2 inflates the vote stub.
                if (it.first == 2 && it.second != null) {
                    voteView.value.showVote(keciId, it.third, it.second!!.voteId.orEmpty(), 0)
                    val map: MutableMap<String, Any?> = mutableMapOf()
                    map.put("course_id", bankeId)
                    map.put("lesson_id", keshiId)
                    map.put("question_id", it.second!!.voteId)
                    map.put("is_replay", 1)
                    val monitorLog = JSONObject(map as Map<*, *>?)
                    monitor.appendCommonParams(monitorLog)
                    EventReporter.reportJsonEvent("show_vote", monitorLog)
                    voteView.value.applyVoteInfo(it.second!!)
                } else if (it.first == 1) {
                    voteView.value.dismissVote()
                }
            }
        })

        quizViewModel.state.observe(this, object : Observer<QuizState> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(info: QuizState) {
                if (PatchProxy.isSupport(arrayOf<Any?>(info), this, changeQuickRedirect, false, 17410, arrayOf<Class<*>>(QuizState::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(info), this, changeQuickRedirect, false, 17410, arrayOf<Class<*>>(QuizState::class.java), Void.TYPE)
                    return
                }
                PlaybackLogger.info("quiz is null?: ${info.quizInfo == null}, questionInfo is null?:${info.question == null} , ${info.mode}")
                when (info.mode) {
                    //quiz answer 和quiz是互斥的
                    QuizShowType.TYPE_SHOW_ANSWER -> {
                        // TYPE_SHOW_ANSWER needs both quizInfo and question, and TYPE_SHOW_QUIZ
                        // needs quizInfo; a null value throws. Any other mode leaves both views as
                        // they are.
                        showQuizAnswerView(info.roomId, info.quizInfo!!, info.question!!)
                        hideQuizView()
                    }

                    QuizShowType.TYPE_SHOW_NOTHING -> {
                        hideQuizView()
                        hideQuizAnswerView()
                    }

                    QuizShowType.TYPE_SHOW_QUIZ -> {
                        showQuizView(info.quizInfo!!, info.roomId)
                        hideQuizAnswerView()
                    }

                    else -> {
                    }
                }
            }
        })
        quizViewModel.quiz.observe(this, object : Observer<Triple<String, QuizInfo, QuizQuestionInfo>?> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(info: Triple<String, QuizInfo, QuizQuestionInfo>?) {
                if (PatchProxy.isSupport(arrayOf<Any?>(info), this, changeQuickRedirect, false, 17411, arrayOf<Class<*>>(Triple::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(info), this, changeQuickRedirect, false, 17411, arrayOf<Class<*>>(Triple::class.java), Void.TYPE)
                    return
                }
                // A null value hides the answer view. Otherwise the room id, the quiz and the
                // question are shown in it.
                if (info == null) {
                    hideQuizAnswerView()
                    PlaybackLogger.debug("hide quiz answer view")
                } else {
                    showQuizAnswerView(info.first, info.second, info.third)
                    PlaybackLogger.debug("show quiz answer view: ${info.second.quizId}")
                }
            }
        })
        playbackViewModel.addPlaybackListener(quizViewModel)

        //rtc
        rtcViewModel.linkMic.observe(this, object : Observer<ServerLinkMicBean> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(rtc: ServerLinkMicBean) {
                if (PatchProxy.isSupport(arrayOf<Any?>(rtc), this, changeQuickRedirect, false, 17412, arrayOf<Class<*>>(ServerLinkMicBean::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(rtc), this, changeQuickRedirect, false, 17412, arrayOf<Class<*>>(ServerLinkMicBean::class.java), Void.TYPE)
                    return
                }
                PlaybackLogger.info("rtc: state = ${rtc.serverState}, date = ${rtc.linkMicMeta}")
                // A link mic is shown only in server state 2 with at least one user. Anything else
                // hides both link-mic views.
                if (rtc.serverState == 2 && rtc.linkMicMeta.linkMicUsers != null && !rtc.linkMicMeta.linkMicUsers.isNullOrEmpty()) {
                    showRtcView(rtc)
                } else {
                    hideRtcView()
                }
            }
        })
        rtcViewModel.videoEnabled.observe(this, object : Observer<Boolean> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(it: Boolean) {
                if (PatchProxy.isSupport(arrayOf<Any?>(it), this, changeQuickRedirect, false, 17413, arrayOf<Class<*>>(java.lang.Boolean::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(it), this, changeQuickRedirect, false, 17413, arrayOf<Class<*>>(java.lang.Boolean::class.java), Void.TYPE)
                    return
                }
                // When video turns off, the video link-mic view drops its loading indicator and
                // its mask.
                if (!it) {
                    requireView().findViewById<VideoLinkMicView>(R.id.linkMicVideoView).hideVideoLoading()
                    requireView().findViewById<VideoLinkMicView>(R.id.linkMicVideoView).hideMask()
                }
            }
        })
        rtcViewModel.playbackState.observe(this, object : Observer<TeacherStateData> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(p: TeacherStateData) {
                if (PatchProxy.isSupport(arrayOf<Any?>(p), this, changeQuickRedirect, false, 17414, arrayOf<Class<*>>(TeacherStateData::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(p), this, changeQuickRedirect, false, 17414, arrayOf<Class<*>>(TeacherStateData::class.java), Void.TYPE)
                    return
                }
                // The cover over the teacher video follows the online and video-on state through
                // updateTeacherStatus.
                updateTeacherStatus(p.isOnline, p.isVideoOn)
            }
        })
        playbackViewModel.addPlaybackListener(rtcViewModel)

        pkViewModel.pkResult.observe(this, object : Observer<Pair<Boolean, PkMessage?>> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(it: Pair<Boolean, PkMessage?>) {
                if (PatchProxy.isSupport(arrayOf<Any?>(it), this, changeQuickRedirect, false, 17415, arrayOf<Class<*>>(Pair::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(it), this, changeQuickRedirect, false, 17415, arrayOf<Class<*>>(Pair::class.java), Void.TYPE)
                    return
                }
                val pkMatchView = requireView().findViewById<PkMatchView>(R.id.pkMatchView)
                // A result that has a message shows the match result for this xiaobanId. Otherwise
                // a visible match view is hidden and its animations are stopped.
                if (it.first && it.second != null) {
                    pkMatchView.showMatchResult(it.second!!, pkViewModel.xiaobanId)
                } else if (pkMatchView.visibility == View.VISIBLE) {
                    pkMatchView.visibility = View.GONE
                    pkMatchView.stopAnimations()
                }
            }
        })
        pkViewModel.showPk.observe(this, object : Observer<Boolean> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(pkBegin: Boolean) {
                if (PatchProxy.isSupport(arrayOf<Any?>(pkBegin), this, changeQuickRedirect, false, 17416, arrayOf<Class<*>>(java.lang.Boolean::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(pkBegin), this, changeQuickRedirect, false, 17416, arrayOf<Class<*>>(java.lang.Boolean::class.java), Void.TYPE)
                    return
                }
                val pkMatchView = requireView().findViewById<PkMatchView>(R.id.pkMatchView)
                // Only the end of a pk hides the view; its start changes nothing here.
                if (!pkBegin && pkMatchView.visibility == View.VISIBLE) {
                    pkMatchView.visibility = View.GONE
                    pkMatchView.stopAnimations()
                }
            }
        })
        pkViewModel.pkRound.observe(this, object : Observer<PkMessage> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(teamRound: PkMessage) {
                if (PatchProxy.isSupport(arrayOf<Any?>(teamRound), this, changeQuickRedirect, false, 17417, arrayOf<Class<*>>(PkMessage::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(teamRound), this, changeQuickRedirect, false, 17417, arrayOf<Class<*>>(PkMessage::class.java), Void.TYPE)
                    return
                }
                // updateTeamData only builds the Completable; the subscribe call is what runs it.
                updateTeamData(teamRound, pkViewModel.xiaobanId).subscribe()
            }
        })
        pkViewModel.pkTeam.observe(this, object : Observer<PkMessage> {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onChanged(teamRound: PkMessage) {
                if (PatchProxy.isSupport(arrayOf<Any?>(teamRound), this, changeQuickRedirect, false, 17418, arrayOf<Class<*>>(PkMessage::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(teamRound), this, changeQuickRedirect, false, 17418, arrayOf<Class<*>>(PkMessage::class.java), Void.TYPE)
                    return
                }
                requireView().findViewById<PkMatchView>(R.id.pkMatchView).showTeamRoundResult(teamRound, pkViewModel.xiaobanId)
            }
        })
        playbackViewModel.addPlaybackListener(pkViewModel)

        playbackViewModel.addPlaybackListener(userWatchMonitor)
        playbackViewModel.addPlaybackListener(ringViewModel)

        // Before it is registered as a listener, the game view model gets the banke id and a
        // listener that wraps this fragment. onDestroy clears that listener.
        gameViewModel.bankeId = bankeId
        gameViewModel.gameView = PlaybackGameListener(this)
        playbackViewModel.addPlaybackListener(gameViewModel)

        // The class video player is bound to classVideoView before the class video view model
        // starts listening.
        val classVideoController: ClassVideoController = classVideoModel
                .player
        classVideoController.bindVideoView(
                requireView().findViewById<VideoView>(R.id.classVideoView))
        playbackViewModel.addPlaybackListener(classVideoModel)

        // playbackStartTime is taken right before startInit, after every listener and observer
        // above has been registered.
        playbackStartTime = SystemClock.elapsedRealtime()
        playbackViewModel.startInit(bankeId)
        // 注册按键监听
        view?.isFocusableInTouchMode = true
        view?.setOnKeyListener(object : View.OnKeyListener {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                if (PatchProxy.isSupport(arrayOf<Any?>(v, keyCode, event), this, changeQuickRedirect, false, 17429, arrayOf<Class<*>>(View::class.java, Integer.TYPE, KeyEvent::class.java), java.lang.Boolean.TYPE)) {
                    return PatchProxy.accessDispatch(arrayOf<Any?>(v, keyCode, event), this, changeQuickRedirect, false, 17429, arrayOf<Class<*>>(View::class.java, Integer.TYPE, KeyEvent::class.java), java.lang.Boolean.TYPE) as Boolean
                }
                // 按下和抬起都会回调，只处理按下
                return if (event.action == KeyEvent.ACTION_DOWN) {
                    onKeyDown(keyCode)
                } else {
                    false
                }
            }
        })
        requireView().findViewById<VolumeBarView>(R.id.volumeBarView).listener = (object : VolumeBarView.VisibilityListener {
            var changeQuickRedirect: ChangeQuickRedirect? = null
            override fun onHidden() {
                if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 17430, arrayOf<Class<*>>(), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 17430, arrayOf<Class<*>>(), Void.TYPE)
                    return
                }
                // Restores the full opacity of the title bar once the volume bar hides.
                requireView().findViewById<ConstraintLayout>(R.id.titleContentTop)?.alpha = 1f
            }
        })

        // Network changes are watched until onDestroy, or until the user chooses to continue on a
        // mobile network.
        NetworkMonitor2.addListener(networkListener)
        // The progress view gets the playback view model, the seek bar, and the seek-tip text and
        // bar that it updates.
        val playbackProgressView = requireView().findViewById<PlaybackProgressView>(R.id.playbackProgressView)
        playbackProgressView.playbackViewModel = playbackViewModel
        playbackProgressView.playbackSeekBar = requireView().findViewById<TagSeekBar>(R.id.tagSeekBar).seekBar
        playbackProgressView.targetTextView = requireView().findViewById(R.id.seekTipsView)
        playbackProgressView.targetProgressView = requireView().findViewById(R.id.seekTipsProgressbar)
    }


    /**
     * Builds the Completable without running it. When message.status is 2 it shows a round result
     * and then completes; any other status completes at once. subscribeOn(mainThread) makes the
     * view work run on the main thread.
     */
    private fun updateTeamData(message: PkMessage, teamId: String): Completable {
        if (PatchProxy.isSupport(arrayOf<Any>(message, teamId), this, changeQuickRedirect, false, 17329, arrayOf<Class<*>>(PkMessage::class.java, String::class.java), Completable::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(message, teamId), this, changeQuickRedirect, false, 17329, arrayOf<Class<*>>(PkMessage::class.java, String::class.java), Completable::class.java) as Completable
        }
        var andThen = Completable.create(object : CompletableOnSubscribe {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null

            @Throws(JSONException::class)
            override fun subscribe(emitter: CompletableEmitter) {
                if (PatchProxy.isSupport(arrayOf<Any>(emitter), this, changeQuickRedirect, false, 17486, arrayOf<Class<*>>(CompletableEmitter::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any>(emitter), this, changeQuickRedirect, false, 17486, arrayOf<Class<*>>(CompletableEmitter::class.java), Void.TYPE)
                    return
                }

                // With the own team A, a list [A, B] sets match result 2, [A] sets 1, [B] sets 3,
                // and an empty or null list sets 0. Any non-empty list falls into one of the three
                // cases.
                if (message.status == 2) {
                    if (!message.xiaobanList.isNullOrEmpty()) {
                        // 2: both own and other teams present, 1: only own team, 3: only other teams
                        val hasOwnTeam = message.xiaobanList.orEmpty().find { it.xiaobanId == teamId } != null
                        val hasOtherTeam = message.xiaobanList.orEmpty().find { it.xiaobanId != teamId } != null
                        when {
                            hasOwnTeam && hasOtherTeam -> message.updateMatchResult(2)
                            hasOwnTeam && !hasOtherTeam -> message.updateMatchResult(1)
                            !hasOwnTeam && hasOtherTeam -> message.updateMatchResult(3)
                        }
                    } else {
                        message.updateMatchResult(0)
                    }
                    requireView().findViewById<PkMatchView>(R.id.pkMatchView).showRoundResult(message, teamId, true)
                }
                emitter.onComplete()
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).doOnComplete(Action { }).doFinally(Action { }).doOnSubscribe { }
        return andThen
    }


    /**
     * Link-mic type 3 shows nothing. Type 1 uses the audio link-mic view, and any other type, a
     * null meta included, uses the video link-mic view. Each branch hides the other view, slides
     * its own in over 200 ms if it was hidden or resets it if it was already shown, and then binds
     * the bean.
     */
    private fun showRtcView(bean: ServerLinkMicBean) {
        if (PatchProxy.isSupport(arrayOf<Any>(bean), this, changeQuickRedirect, false, 17330, arrayOf<Class<*>>(ServerLinkMicBean::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(bean), this, changeQuickRedirect, false, 17330, arrayOf<Class<*>>(ServerLinkMicBean::class.java), Void.TYPE)
            return
        }

        if (bean.linkMicMeta?.linkmicType == 3) {
            return
        }

        if (bean.linkMicMeta?.linkmicType != 1) {
            var linkMicView = requireView().findViewById<LinkMicView>(R.id.linkMicView)
            if (linkMicView.visibility == View.VISIBLE) {
                var linkMicView2 = requireView().findViewById<LinkMicView>(R.id.linkMicView)
                linkMicView2.visibility = View.GONE
            }

            var linkMicVideoView = requireView().findViewById<VideoLinkMicView>(R.id.linkMicVideoView)
            if (linkMicVideoView.visibility != View.VISIBLE) {
                var linkMicVideoView2 = requireView().findViewById<VideoLinkMicView>(R.id.linkMicVideoView)
                linkMicVideoView2.visibility = View.VISIBLE
                // The video view slides in from an x offset given by m.b and a y offset of the
                // root height plus the view's own height minus the value from g.a, and ends at its
                // laid-out position.
                var b2 = com.bytedance.common.utility.m.b(context, -148f)
                var b3 = b2.toFloat()
                var rootView = requireView().findViewById<ClassRoomLayout>(R.id.rootView)
                var i = rootView.height
                var linkMicVideoView3 = requireView().findViewById<VideoLinkMicView>(R.id.linkMicVideoView)
                var i2 = i + linkMicVideoView3.height
                var linkMicView3 = requireView().findViewById<LinkMicView>(R.id.linkMicView)
                var ctx = linkMicView3.context
                var a2 = org.jetbrains.anko.g.a(ctx, 49f)
                var y2 = (i2 - a2).toFloat()
                var animation2 = TranslateAnimation(b3, 0f, y2, 0f)
                animation2.duration = 200
                var linkMicVideoView5 = requireView().findViewById<VideoLinkMicView>(R.id.linkMicVideoView)
                var animation3 = animation2
                linkMicVideoView5.startAnimation(animation3)
            } else {
                var linkMicVideoView6 = requireView().findViewById<VideoLinkMicView>(R.id.linkMicVideoView)
                linkMicVideoView6.reset()
            }
            var linkMicVideoView7 = requireView().findViewById<VideoLinkMicView>(R.id.linkMicVideoView)
            linkMicVideoView7.bindServerLinkMic(bean, false)
        } else {
            var linkMicVideoView = requireView().findViewById<VideoLinkMicView>(R.id.linkMicVideoView)
            if (linkMicVideoView.visibility == View.VISIBLE) {
                var linkMicVideoView2 = requireView().findViewById<VideoLinkMicView>(R.id.linkMicVideoView)
                linkMicVideoView2.visibility = View.GONE
            }
            var linkMicView = requireView().findViewById<LinkMicView>(R.id.linkMicView)
            if (linkMicView.visibility != View.VISIBLE) {
                var linkMicView2 = requireView().findViewById<LinkMicView>(R.id.linkMicView)
                linkMicView2.visibility = View.VISIBLE
                // The audio view slides in horizontally only, from the offset given by m.b.
                var b3 = com.bytedance.common.utility.m.b(context, -350f)
                var b4 = b3.toFloat()
                var animation2 = TranslateAnimation(b4, 0f, 0f, 0f)
                animation2.duration = 200
                var linkMicView3 = requireView().findViewById<LinkMicView>(R.id.linkMicView)
                var animation3 = animation2
                linkMicView3.startAnimation(animation3)
            } else {
                var linkMicView4 = requireView().findViewById<LinkMicView>(R.id.linkMicView)
                linkMicView4.reset()
            }
            // The observer calls this only with at least one user. That first user decides whether
            // the random-pick display runs and whether the user shown is the current account.
            var user = bean.linkMicMeta.linkMicUsers?.get(0)!!
            if (user.giveMicWay == 1) {
                var linkMicView2 = requireView().findViewById<LinkMicView>(R.id.linkMicView)
                linkMicView2.showRandomProcess(true)
                // After 2000 ms dismissAnimRunnable ends the random-pick display. onDestroyView
                // removes this callback.
                requireView().findViewById<LinkMicView>(R.id.linkMicView).postDelayed(dismissAnimRunnable, 2 * 1000L)
            }
            requireView().findViewById<LinkMicView>(R.id.linkMicView).showLinkMicUser(bean, bean.linkMicMeta.linkMicUsers[0].userId == ClassroomConfig2.get().accountInfo.userId())
            requireView().findViewById<LinkMicView>(R.id.linkMicView).setLinkMicVisibility(View.GONE)
        }
    }


    /**
     * Always resets and hides the audio link-mic view. The video link-mic view is reset and hidden
     * only if it was visible.
     */
    private fun hideRtcView() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 17331, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 17331, arrayOf<Class<*>>(), Void.TYPE)
            return
        }

        requireView().findViewById<LinkMicView>(R.id.linkMicView).reset()
        var linkMicView = requireView().findViewById<LinkMicView>(R.id.linkMicView)
        linkMicView.visibility = View.GONE

        var linkMicVideoView = requireView().findViewById<VideoLinkMicView>(R.id.linkMicVideoView)
        if (linkMicVideoView.visibility == View.VISIBLE) {
            requireView().findViewById<VideoLinkMicView>(R.id.linkMicVideoView).reset()
            var linkMicVideoView2 = requireView().findViewById<VideoLinkMicView>(R.id.linkMicVideoView)
            linkMicVideoView2.visibility = View.GONE
        }
    }


    /**
     * Opens a quiz. It first closes an unfinished-quiz dialog, stops the keynote media, and calls
     * refreshWebViewSettings on any previous interactive quiz, then takes one of the two branches
     * below.
     */
    private fun showQuizView(quizInfo: QuizInfo, roomId: String) {
        if (PatchProxy.isSupport(arrayOf<Any>(quizInfo, roomId), this, changeQuickRedirect, false, 17332, arrayOf<Class<*>>(QuizInfo::class.java, String::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(quizInfo, roomId), this, changeQuickRedirect, false, 17332, arrayOf<Class<*>>(QuizInfo::class.java, String::class.java), Void.TYPE)
            return
        }

        dismissUnfinishedDialog()

        if (view?.findViewById<KeynoteView>(R.id.keynoteView) != null) {
            requireView().findViewById<KeynoteView>(R.id.keynoteView).stopMedia()
        }

        absQuiz?.refreshWebViewSettings()

        // An interactive quiz uses the web view in playback mode with its close button. Every other
        // quiz goes to the lazily set up quizView.
        if (quizInfo.isInteractive) {
            // The interactive branch drives the view found as webDynamicQuizView, the same view
            // the lazy quizView holds. It shows the quiz with its close button and the shared
            // quizListener, then records the view in absQuiz and hides the title bar.
            requireView().findViewById<WebViewDynamicQuizView>(R.id.webDynamicQuizView).playbackMode = true
            requireView().findViewById<WebViewDynamicQuizView>(R.id.webDynamicQuizView).setCloseQuizViewShouldShow(true)
            requireView().findViewById<WebViewDynamicQuizView>(R.id.webDynamicQuizView).showQuiz(roomId, quizInfo)
            requireView().findViewById<WebViewDynamicQuizView>(R.id.webDynamicQuizView).setOnCloseListener(object : View.OnClickListener {
                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null

                override fun onClick(it: View) {
                    if (PatchProxy.isSupport(arrayOf<Any>(it), this, changeQuickRedirect, false, 17476, arrayOf<Class<*>>(View::class.java), Void.TYPE)) {
                        PatchProxy.accessDispatch(arrayOf<Any>(it), this, changeQuickRedirect, false, 17476, arrayOf<Class<*>>(View::class.java), Void.TYPE)
                        return
                    }

                    // closing the quiz skips the playback past it
                    playbackViewModel.seekToCurrentQuizEnd()
                }
            })
            requireView().findViewById<WebViewDynamicQuizView>(R.id.webDynamicQuizView).quizViewListener = quizListener
            // the playback waits while the quiz shows
            playbackViewModel.pause()
            absQuiz = requireView().findViewById<WebViewDynamicQuizView>(R.id.webDynamicQuizView)
            hideTitleContainer()
        } else {
            // A plain quiz shows on the built plain quiz (QuizStaticFragment), as the present playback shows it: the
            // fragment follows the room's quiz field, which this quiz's replayed state turns on.
            if (childFragmentManager.findFragmentById(R.id.quizContainer) == null) {
                // The plain quiz fragment is added to quizContainer only once and committed
                // synchronously, so it is in place before the quiz state below is dispatched.
                childFragmentManager.beginTransaction().add(R.id.quizContainer, QuizStaticFragment()).commitNowAllowingStateLoss()
            }
            requireView().findViewById<View>(R.id.quizContainer).visibility = View.VISIBLE
            // The state turns the quiz field on with this quiz id. show_quiz is then reported with
            // an empty method, which onInactiveMethod attaches only for interactive quizzes, so no
            // method is sent here.
            sendRoomState(Fsm.Builder().quiz(FsmField.Builder().status(FsmField.FieldStatus.QuizOn)
                .data(QuizData.Builder().quiz_id(quizInfo.quizId).build().encodeByteString()).build()))
            quizListener.onInactiveMethod(quizInfo, "")
        }
    }


    /**
     * Closes the unfinished-quiz dialog, calls refreshWebViewSettings on the current interactive
     * quiz and drops it, and makes the plain-quiz container invisible. Through view?., the last
     * step does nothing when there is no view.
     */
    private fun hideQuizView() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 17333, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 17333, arrayOf<Class<*>>(), Void.TYPE)
            return
        }

        dismissUnfinishedDialog()

        absQuiz?.refreshWebViewSettings()
        absQuiz = null
        view?.findViewById<View>(R.id.quizContainer)?.visibility = View.INVISIBLE
    }


    /**
     * Shows the floating answer for one question together with the quiz's started flag. The first
     * call inflates the answer view.
     */
    private fun showQuizAnswerView(qid: String, quizInfo: QuizInfo, questionInfo: QuizQuestionInfo) {
        if (PatchProxy.isSupport(arrayOf<Any>(qid, quizInfo, questionInfo), this, changeQuickRedirect, false, 17334, arrayOf<Class<*>>(String::class.java, QuizInfo::class.java, QuizQuestionInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(qid, quizInfo, questionInfo), this, changeQuickRedirect, false, 17334, arrayOf<Class<*>>(String::class.java, QuizInfo::class.java, QuizQuestionInfo::class.java), Void.TYPE)
            return
        }

        quizAnswerView.value.showQuizAnswer(qid, quizInfo, questionInfo, true, quizInfo.isStarted)
    }


    private fun hideQuizAnswerView() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 17335, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 17335, arrayOf<Class<*>>(), Void.TYPE)
            return
        }

        quizAnswerView.value.hide()
    }


    /**
     * While the view still exists, resets the keynote view, detaches its listener, and removes the
     * pending random-pick runnable, then clears the preloaded interactive views.
     */
    override fun onDestroyView() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 17336, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 17336, arrayOf<Class<*>>(), Void.TYPE)
            return
        }

        requireView().findViewById<KeynoteView>(R.id.keynoteView).reset()
        requireView().findViewById<KeynoteView>(R.id.keynoteView).setKeynoteViewListener(null)
        requireView().findViewById<LinkMicView>(R.id.linkMicView).removeCallbacks(dismissAnimRunnable)
        InteractiveViewFactory.clear()
        super.onDestroyView()
    }


    /**
     * Runs after onDestroyView, so the vote and quiz views are touched only when their lazies
     * already hold a view. Reading an uninitialized one would call requireView after the view is
     * gone.
     */
    override fun onDestroy() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 17337, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 17337, arrayOf<Class<*>>(), Void.TYPE)
            return
        }

        super.onDestroy()

        dismissUnfinishedDialog()

        compositeDisposable.dispose()

        if (voteView.isInitialized()) {
            voteView.value.reset()
        }

        if (quizView.isInitialized()) {
            // The quiz view is released with its window (WebViewDynamicQuizView.onDetachedFromWindow);
            // what it shows is closed here.
            quizView.value.refreshWebViewSettings()
        }

        SoundPlayer.release()

        // stay_time is the current time minus enterTimestamp, so entering at 1000 and leaving at
        // 61000 reports 60000.
        if (inited) {
            EventReporter.report("leave_replay",
                    mapOf("course_id" to bankeId,
                            "lesson_id" to keshiId,
                            "keshi_type" to keshiType,
                            "stay_time" to (System.currentTimeMillis() - enterTimestamp),
                            "enter_from" to enterFrom))
        }
        // Stops network prompts, destroys the game, and clears the game view model's listener so
        // that it no longer refers to this fragment.
        NetworkMonitor2.removeListener(networkListener)
        gameImpl?.destroy()
        gameViewModel.gameView = null
    }


    /**
     * Handles only the volume keys and returns true for them, marking the key as handled. Other
     * keys return false and pass on.
     */
    private fun onKeyDown(keyCode: Int): Boolean {
        // 判断是否为音量调节键
        if (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_UP) {
            return false
        }
        //校正音量布局层级
        if (requireView().findViewById<ConstraintLayout>(R.id.floatingViewContainerTop).visibility == View.VISIBLE) {
            // With the top floating bar visible, the volume bar is moved to just above it in
            // rootView's child order and the title dims to 0.5: volume at index 3 and bar at 5 end
            // as bar 4 and volume 5. Otherwise a volume bar above it is moved below it: volume 6
            // and bar 4 end as volume 3 and bar 5.
            if (requireView().findViewById<ClassRoomLayout>(R.id.rootView).indexOfChild(requireView().findViewById(R.id.volumeBarView))
                    < requireView().findViewById<ClassRoomLayout>(R.id.rootView).indexOfChild(requireView().findViewById(R.id.floatingViewContainerTop))) {
                requireView().findViewById<ClassRoomLayout>(R.id.rootView).removeView(requireView().findViewById(R.id.volumeBarView))
                requireView().findViewById<ClassRoomLayout>(R.id.rootView).addView(requireView().findViewById(R.id.volumeBarView), requireView().findViewById<ClassRoomLayout>(R.id.rootView).indexOfChild(requireView().findViewById(R.id.floatingViewContainerTop)) + 1)
            }
            //调节音量时标题栏半透明
            with(requireView().findViewById<ConstraintLayout>(R.id.titleContentTop)) {
                alpha = 0.5f
            }
        } else if (requireView().findViewById<ClassRoomLayout>(R.id.rootView).indexOfChild(requireView().findViewById(R.id.volumeBarView))
                > requireView().findViewById<ClassRoomLayout>(R.id.rootView).indexOfChild(requireView().findViewById(R.id.floatingViewContainerTop))) {
            requireView().findViewById<ClassRoomLayout>(R.id.rootView).removeView(requireView().findViewById(R.id.volumeBarView))
            requireView().findViewById<ClassRoomLayout>(R.id.rootView).addView(requireView().findViewById(R.id.volumeBarView), requireView().findViewById<ClassRoomLayout>(R.id.rootView).indexOfChild(requireView().findViewById(R.id.floatingViewContainerTop)) - 1)
        }
        with(requireView().findViewById<VolumeBarView>(R.id.volumeBarView)) {
            // The volume bar view performs the volume change itself.
            adjustVolume(keyCode, false)
        }
        return true
    }


    // The hosted gold animation, sign-in panel and read-aloud fragments are filled by the screen's graph. This
    // throws if playbackComponent has not been built yet (before onAttach).
    override fun inject(fragment: GoldAnimFragment) = playbackComponent!!.inject(fragment)

    override fun inject(fragment: PlaybackSignInFragment) = playbackComponent!!.inject(fragment)

    override fun inject(fragment: AudioFollowFragment) = playbackComponent!!.inject(fragment)

    override fun inject(quizFragment: QuizStaticFragment) = playbackComponent!!.inject(quizFragment)

    /**
     * The room's state messages that the hosted read-aloud and plain quiz fragments follow: as the present playback
     * room hands its message bus the replayed ones, this screen hands it the fields of its own replayed states, each
     * with the next sequence id.
     */
    private var roomStateSeq = 0L

    /**
     * Wraps one room state in an fsm ClassroomMessage and dispatches it. The sequence id is
     * incremented before use, so the first state carries 1 and the next carries 2.
     */
    private fun sendRoomState(state: Fsm.Builder) {
        playbackComponent!!.roomMessages().dispatchMessage(ClassroomMessage().apply {
            msgType = "fsm"
            payloadBytes = state.seq_id(++roomStateSeq).build().encode()
        })
    }


    /**
     * Starts the show animator only when no title animation is running and both floating
     * containers are hidden. hideTitleContainer starts the hide animator only when both are
     * visible, so with one shown and one hidden, neither call does anything.
     */
    private fun showTitleContainer() {
        if (titleAnimateRunning || requireView().findViewById<ConstraintLayout>(R.id.floatingViewContainerTop).visibility == View.VISIBLE
                || requireView().findViewById<ConstraintLayout>(R.id.floatingViewContainerBottom).visibility == View.VISIBLE) return
        showAnimator?.start()
    }


    private fun hideTitleContainer() {
        if (titleAnimateRunning || requireView().findViewById<ConstraintLayout>(R.id.floatingViewContainerTop).visibility != View.VISIBLE
                || requireView().findViewById<ConstraintLayout>(R.id.floatingViewContainerBottom).visibility != View.VISIBLE) return
        hideAnimator?.start()
    }


    /**
     * Removes the read-aloud panel at once if it is present.
     */
    private fun hideFollowAudioView() {
        val followFragment =
                childFragmentManager.findFragmentByTag("follow_fragment")
        if (followFragment != null) {
            childFragmentManager.beginTransaction().remove(followFragment)
                    .commitNowAllowingStateLoss()
        }
    }


    /**
     * Has the same effect as hideFollowAudioView: the panel is removed only when one is found
     * under its tag.
     */
    private fun endFollowAudio() {
        val followFragment =
                childFragmentManager.findFragmentByTag("follow_fragment")
        if (followFragment != null) {
            // the read-aloud ends with its round; its panel goes
            hideFollowAudioView()
        }
    }


    /**
     * Replaces whatever is in audioFollowContainer with a new panel, committed at once. pageId,
     * coursewareId and roomId go into the log line, and the new fragment gets no arguments.
     */
    private fun showFollowAudioView(
            keyCode: Int, followData: FollowData, pageId: String, coursewareId: String,
            roomId: String, showControl: Boolean
    ) {

        FollowLogger.debug("show follow view in Playback, pageId is $pageId , coursewareId is $coursewareId ,roomid is $roomId")
        // The read-aloud panel follows its round from the room's follow states (the screen's graph).
        val followFragment = AudioFollowFragment()
        childFragmentManager.beginTransaction()
                .replace(
                        R.id.audioFollowContainer,
                        followFragment,
                        "follow_fragment"
                )
                .commitNowAllowingStateLoss()
    }


    private fun initGoldAnimFragment() {
        val fm = childFragmentManager
        var goldFragment = fm.findFragmentByTag("gold_anim_fragment")
        // 清理掉旧的fragment，在此创建新的fragment
        if (goldFragment != null) {
            // Both transactions are committed without waiting but in this order, so the removal is
            // applied before the add.
            fm.beginTransaction()
                    .remove(goldFragment)
                    .commitAllowingStateLoss()
        }
        goldFragment = GoldAnimFragment()
        fm.beginTransaction()
                .add(R.id.goldAnimContainer, goldFragment, "gold_anim_fragment")
                .commitAllowingStateLoss()
    }


    /**
     * Any sign-in panel already there is removed synchronously. Then a new panel for this id goes
     * into signin_frame, with the shared sign-in and gesture listeners.
     */
    private fun showSigninView(pageId: String) {
        val signinFragment =
                childFragmentManager.findFragmentByTag("signin_fragment")
        if (signinFragment != null) {
            childFragmentManager
                    .beginTransaction()
                    .remove(signinFragment)
                    .commitNowAllowingStateLoss()
        }


        val fragment = SignInFragment.newInstance(pageId, true, "")
        fragment.setSignInListener(signinListener)
        fragment.setGestureListener(gestureListener)
        childFragmentManager
                .beginTransaction()
                .replace(R.id.signin_frame, fragment, "signin_fragment")
                .commitNowAllowingStateLoss()
    }


    /**
     * Dismisses the unfinished-quiz dialog only when it is showing.
     */
    private fun dismissUnfinishedDialog() {
        if (unfinishedDialog.isShowing) {
            unfinishedDialog.dismissAllowingStateLoss()
        }
    }


    /**
     * Fills the reused dialog with the unfinished-quiz texts on each call. Cancel only closes it,
     * while confirm closes it and clicks the quiz view's submit button. The isAdded check keeps
     * the single instance from being added twice.
     */
    private fun unfinishedQuizAlert() {
        if (unfinishedDialog.isShowing) {
            return
        }
        with(unfinishedDialog) {
            setTitle(this@PlaybackFragment.getString(R.string.quiz_unfinished_tips))
            setRightBtnText(this@PlaybackFragment.getString(R.string.quiz_unfinished_confirm))
            setLeftBtnText(this@PlaybackFragment.getString(R.string.quiz_unfinished_cancel))
            setOnClickAdapter(object : CommonDialog.OnClickAdapter() {
                override fun onLeftClick() {
                    unfinishedDialog.dismissAllowingStateLoss()
                }

                override fun onRightClick() {
                    unfinishedDialog.dismissAllowingStateLoss()
                    quizView.value.findViewById<View>(R.id.quizSubmit).performClick()
                }
            })
        }

        if (!unfinishedDialog.isAdded) {
            unfinishedDialog.show(childFragmentManager, "unfinishedDialog")
        }
    }


    /**
     * updateCoverStatus decides whether the cover is needed. True shows the status container, and
     * false removes it from the layout.
     */
    private fun updateTeacherStatus(teacherOnline: Boolean, hasCover: Boolean) {
        if (requireView().findViewById<LiveCoverView>(R.id.status_container).updateCoverStatus(
                        teacherOnline,
                        hasCover
                )
        ) {
            requireView().findViewById<LiveCoverView>(R.id.status_container).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LiveCoverView>(R.id.status_container).visibility = View.GONE
        }
    }


    private val gson = Gson()


    // Playback 参数区
    private val playbackBancheId
        get() = arguments?.getString("banke_id", "").orEmpty()

    private val playbackTeachingId
        get() = arguments?.getString("keci_id", "")

    private val supervisionRoomId
        get() = arguments?.getString("supervision_room_id", "")

    private val supervisionUserId
        get() = arguments?.getString("supervision_user_id", "")

    /**
     * The init time from the launch arguments, 0 when absent. A value of 0 turns off the
     * resume-cost report in hideLoadingView.
     */
    private val playbackInitTime
        get() = arguments?.getLong("init_time") ?: 0L

    /**
     * changeQuickRedirect is the redirect that the PatchProxy checks in the fragment's methods
     * read.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val EXTRA_KESHI_ID = "keshi_id"
        private const val EXTRA_KECI_ID = "keci_id"
        private const val EXTRA_BANKE_ID = "banke_id"
        private const val EXTRA_ENTER_FROM = "enter_from"
        private const val EXTRA_KESHI_TYPE = "keshi_type"

        /**
         * The arguments come first, then the activity intent, then the default. An argument stored
         * as an empty string wins over both fallbacks.
         */
        private fun extraNotNull(fragment: Fragment, key: String, default: String? = null) =
            (fragment.arguments?.getString(key) ?: fragment.activity?.intent?.getStringExtra(key)) ?: default

        // Builds the fragment with its launch arguments; the supervision ids are only stored when given.
        fun newInstance(
            bankeId: String,
            keciId: String,
            keshiId: String,
            initTime: Long = 0L,
            lessonId: String,
            keshiType: String,
            supervisionRoomId: String? = null,
            supervisionUserId: String? = null,
            enterFrom: String = ""
        ): PlaybackFragment {
            // initTime defaults to 0, so a fresh start skips the resume-cost report. enter_from is
            // always stored, even when it is empty.
            val fragment = PlaybackFragment()
            val bundle = Bundle().apply {
                putString("banke_id", bankeId)
                putString("keci_id", keciId)
                putString("keshi_id", keshiId)
                putLong("init_time", initTime)
                putString("lesson_id", lessonId)
                putString("keshi_type", keshiType)
                supervisionRoomId?.let { putString("supervision_room_id", it) }
                supervisionUserId?.let { putString("supervision_user_id", it) }
                putString("enter_from", enterFrom)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
