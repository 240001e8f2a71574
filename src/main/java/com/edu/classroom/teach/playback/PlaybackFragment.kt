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
import com.edu.classroom.follow.ui.api.FollowOwner
import com.edu.classroom.quiz.ui.widget.AbsQuiz
import com.edu.classroom.quiz.ui.widget.AbsQuizView
import com.edu.classroom.quiz.ui.widget.FloatingQuizAnswerView
import com.edu.classroom.signin.api.SignInOwner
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
import com.edu.classroom.teach.utils.DoubleBackPressChecker
import com.edu.classroom.vote.ui.VoteView
import com.meituan.robust.ChangeQuickRedirect
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import javax.inject.Inject

/**
 * 回放页面
 */
class PlaybackFragment : Fragment(), BuilderProvider, FollowOwner, SignInOwner {

    private var absQuiz: AbsQuiz? = null
    /**
     * Filled in by the injector. Each lateinit field here throws if it is read before the
     * component has injected it.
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
    @Inject
    lateinit var userWatchMonitor: UserWatchMonitor
    @Inject
    lateinit var classVideoVMFactory: ViewModelFactory<ClassVideoViewModel>
    @Inject
    lateinit var monitor: ClassroomMonitor

    private var enterTimestamp: Long = 0

    private var playbackStartTime = 0L
    private var recordStartTime = 0L

    var videoLinkMicRect: Rect? = null
    var titleAnimateRunning: Boolean = false

    private var isNetworkChangedShow = false

    var gameNotSupport = false

    private var isInScreenshot = false

    private var lastCaptureTime: Long = 0

    var gameImpl: GamePlugin? = null

    /**
     * Collects subscriptions so they can all be disposed in one call.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Must be assigned before the first read. Wrapping the view in Lazy puts off building it until
     * its value is first requested.
     */
    private lateinit var voteView: Lazy<VoteView>

    private lateinit var quizView: Lazy<out AbsQuizView>

    private lateinit var quizAnswerView: Lazy<FloatingQuizAnswerView>

    /**
     * ViewModelProvider(this, ...) scopes each view model to this fragment, so the same instance
     * comes back across configuration changes. The lazy delegate defers the lookup until first
     * use, which must come after injection. Reading an unset factory throws
     * UninitializedPropertyAccessException. The same holds for every view model below.
     */
    private val playbackViewModel: PlaybackViewModel by lazy {
        ViewModelProvider(this, playbackVMFactory).get(PlaybackViewModel::class.java)
    }

    private val gameViewModel: PlaybackGameViewModel by lazy {
        ViewModelProvider(this, gameVMFactory).get(PlaybackGameViewModel::class.java)
    }

    private val pkViewModel: PlaybackPkViewModel by lazy {
        ViewModelProvider(this, pkVMFactory).get(PlaybackPkViewModel::class.java)
    }

    private val keynoteViewModel: KeynoteViewModel by lazy {
        ViewModelProvider(this, keynoteVMFactory).get(KeynoteViewModel::class.java)
    }

    private val playbackFollowViewModel: PlaybackFollowViewModel by lazy {
        ViewModelProvider(this, followVMFactory).get(PlaybackFollowViewModel::class.java)
    }

    private val chatViewModel: ChatViewModel by lazy {
        ViewModelProvider(this, chatVMFactory).get(ChatViewModel::class.java)
    }

    private val doodleViewModel: DoodleViewModel by lazy {
        ViewModelProvider(this, doodleVMFactory).get(DoodleViewModel::class.java)
    }

    private val voteViewModel: VoteViewModel by lazy {
        ViewModelProvider(this, voteVMFactory).get(VoteViewModel::class.java)
    }

    private val quizViewModel: QuizViewModel by lazy {
        ViewModelProvider(this, quizVMFactory).get(QuizViewModel::class.java)
    }

    private val rtcViewModel: RtcViewModel by lazy {
        ViewModelProvider(this, rtcVMFactory).get(RtcViewModel::class.java)
    }

    private val ringViewModel: RingViewModel by lazy {
        ViewModelProvider(this, ringVMFactory).get(RingViewModel::class.java)
    }

    private val classVideoModel: ClassVideoViewModel by lazy {
        ViewModelProvider(this, classVideoVMFactory).get(ClassVideoViewModel::class.java)
    }

    /**
     * Read from the arguments once on first access, then cached, so later changes to the bundle
     * are not seen. A missing bundle or key gives an empty string, never null. The four ids below
     * behave the same way.
     */
    private val keciId: String by lazy { arguments?.getString("keci_id") ?: "" }

    private val keshiId: String by lazy { arguments?.getString("keshi_id") ?: "" }

    private val bankeId: String by lazy { arguments?.getString("banke_id") ?: "" }

    private val keshiType: String by lazy { arguments?.getString("keshi_type") ?: "" }

    private val enterFrom: String by lazy { arguments?.getString("enter_from") ?: "" }

    private val gestureListener = GestureListener()

    private val networkListener = NetworkListener()

    private val quizListener = QuizListener()

    private val voteListener = VoteListener()

    private var unfinishedDialog: CommonDialog? = null

    /**
     * Created only when it is first used.
     */
    private val doubleBackPressChecker: DoubleBackPressChecker by lazy { DoubleBackPressChecker() }

    /**
     * Stays null until assigned, so callers must check for null. The rect is only produced when
     * its value is read.
     */
    private var teacherRect: Lazy<Rect>? = null

    private var videoViewRect: Lazy<Rect>? = null

    private var gameViewRect: Lazy<Rect>? = null

    /**
     * Held apart from compositeDisposable, so the countdown can be disposed without clearing the
     * other subscriptions.
     */
    private var gameCountDownDisposable: Disposable? = null

    private lateinit var playSpeedStr: Array<String>

    private var gameRunning = false

    private var inited = false

    private var showAnimator: ValueAnimator? = null

    private var hideAnimator: ValueAnimator? = null

    /**
     * Must be assigned before any use, because reading it while unset throws.
     */
    private lateinit var callback: AudioFollowFragment.Callback

    private val dismissAnimRunnable = DismissAnimRunnable()

    private val signinListener = SigninListener()

    private var playbackComponent: PlaybackComponent? = null

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
