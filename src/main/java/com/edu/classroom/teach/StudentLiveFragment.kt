/*
 * Hosts the student's live classroom screen. It builds a per-room dependency graph, injects itself
 * and its child fragments through it, and wires those children together with listeners and view
 * visibility: courseware, quiz, mask, teacher video, gesture, PK and follow-along. Room state
 * flows from StudentLiveViewModel LiveData into observers registered in onActivityCreated, which
 * drive the countdown, the close and audit dialogs, the error views and page visibility; view
 * setup runs earlier, in onViewCreated. Exits go through leaveType and a pair of enter and leave
 * app-log events, so an explicit close and a trip to the background are logged differently.
 * Screenshot and mark actions share one in-progress flag, and NetworkMonitor2 callbacks show or
 * hide the no-network view and may re-enter the room.
 */
package com.edu.classroom.teach

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.NetworkUtils
import com.edu.android.daliketang.R
import com.edu.classroom.SpeechMicFragment
import com.edu.classroom.UserQualityFragment
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.AppComponent
import com.edu.classroom.base.network.NetworkMonitor2
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.permission.PermissionManager
import com.edu.classroom.base.permission.PermissionRequester2
import com.edu.classroom.base.rx.RxUtils
import com.edu.classroom.base.sdkmonitor.QualityMonitor
import com.edu.classroom.base.ui.CqcAuditInteruptView
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.ui.di.scopedComponent
import com.edu.classroom.base.ui.utils.DoubleBackPressChecker
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.base.ui.widget.CommonDialog
import com.edu.classroom.base.ui.widget.NoNetErrorView
import com.edu.classroom.base.utils.LifecycleUtils
import com.edu.classroom.base.utils.ScreenShotUtils
import com.edu.classroom.base.utils.SoundPlayer
import com.edu.classroom.board.BoardChangeObserver
import com.edu.classroom.board.ViewEventListener
import com.edu.classroom.classgame.ui.ClassGameFragment
import com.edu.classroom.classgame.ui.injection.ClassGameFragmentInjector
import com.edu.classroom.classvideo.di.ClassVideoComponent
import com.edu.classroom.classvideo.ui.CoursewareVideoFragment
import com.edu.classroom.core.ClassroomComponentImpl
import com.edu.classroom.courseware.ui.BaseCourseWareFragment
import com.edu.classroom.courseware.ui.CourseWareFragment
import com.edu.classroom.courseware.ui.LoadingStateListener
import com.edu.classroom.courseware.ui.injector.CourseWareFragmentInjector
import com.edu.classroom.doodle.listener.DoodleConfig
import com.edu.classroom.envelope.batter.di.EnvelopeFragmentInjector
import com.edu.classroom.envelope.batter.ui.BatterEnvelopeFragment
import com.edu.classroom.envelope.fix.di.FixEnvelopeComponent
import com.edu.classroom.envelope.fix.ui.FixEnvelopeFragment
import com.edu.classroom.feedback.request.FeedbackRequestService
import com.edu.classroom.feedback.ui.TriFeedbackFragment
import com.edu.classroom.feedback.ui.TriFeedbackInjector
import com.edu.classroom.follow.control.FollowLogger
import com.edu.classroom.follow.ui.AudioFollowFragment
import com.edu.classroom.follow.ui.di.AudioFollowComponent
import com.edu.classroom.gesture.GestureFragment
import com.edu.classroom.gesture.di.GestureInjector
import com.edu.classroom.im.ui.info.StudentChatBuilderProvider
import com.edu.classroom.im.ui.info.StudentChatNoticeBuilderProvider
import com.edu.classroom.im.ui.info.StudentChatWallBuilderProvider
import com.edu.classroom.pk.core.PKStateManager
import com.edu.classroom.pk.ui.inject.PKFragmentInjector
import com.edu.classroom.pk.ui.inject.PkMvpFragmentInjector
import com.edu.classroom.pk.ui.inject.PkRoundListFragmentInjector
import com.edu.classroom.pk.ui.view.PKFragment
import com.edu.classroom.pk.ui.view.PkMvpFragment
import com.edu.classroom.pk.ui.view.PkRoundListFragment
import com.edu.classroom.quiz.api.QuizService2
import com.edu.classroom.quiz.ui.BaseInteractiveQuizFragment
import com.edu.classroom.quiz.ui.LiveInteractiveQuizFragment
import com.edu.classroom.quiz.ui.injection.LiveInteractiveQuizInjector
import com.edu.classroom.quiz.ui.normal.QuizStaticFragment
import com.edu.classroom.quiz.ui.normal.inject.QuizStaticFragmentInjector
import com.edu.classroom.quiz.ui.widget.QuizModeListener
import com.edu.classroom.room.RoomStore
import com.edu.classroom.room.module.CloseStatus
import com.edu.classroom.sale.ui.LiveSaleViewModel
import com.edu.classroom.signin.di.LiveSignInInjector
import com.edu.classroom.signin.di.PhotoSignInInjector
import com.edu.classroom.signin.ui.CountDownTimerView
import com.edu.classroom.signin.ui.LiveSignInFragment
import com.edu.classroom.signin.ui.PhotoSignInFragment
import com.edu.classroom.stimulate.common.inject.GoldAnimFragmentInjector
import com.edu.classroom.stimulate.common.ui.GoldAnimFragment
import com.edu.classroom.stimulate.trisplit.provider.GoldRankListComponent
import com.edu.classroom.stimulate.trisplit.ui.EVTrisplitGoldRankListFragment
import com.edu.classroom.student.mic.CompeteMicBuilderProvider
import com.edu.classroom.student.mic.CompeteMicSubcomponent
import com.edu.classroom.student.mic.SpeechMicInjector
import com.edu.classroom.student.mic.UserQualityInjector
import com.edu.classroom.survey.ui.LiveSurveyFragment
import com.edu.classroom.survey.ui.di.LiveSurveyFragmentInjector
import com.edu.classroom.teach.component.mask.BaseMaskFragment
import com.edu.classroom.teach.component.mask.trisplit.LiveMaskFragment
import com.edu.classroom.teach.component.mask.trisplit.ScreenshotCapturer
import com.edu.classroom.pk.core.PKEnableMode
import com.edu.classroom.base.ui.widget.AspectRatioLayout
import com.edu.classroom.teach.component.mask.trisplit.di.LiveMaskInjector
import com.edu.classroom.teach.di.DaggerStudentLiveComponent
import com.edu.classroom.teach.widget.RootDispatchLayout
import com.edu.classroom.teach.widget.VolumeBarView
import com.edu.classroom.teacher.AnimationViewBinder
import com.edu.classroom.teacher.TeacherBigRtcFragment
import com.edu.classroom.teacher.TeacherHighCameraFragment
import com.edu.classroom.teacher.TeacherRtcFragment
import com.edu.classroom.teacher.injector.TeacherBigRtcFragmentInjector
import com.edu.classroom.teacher.injector.TeacherHighCameraFragmentInjector
import com.edu.classroom.teacher.injector.TeacherRtcFragmentInjector
import com.edu.classroom.tools.api.provider.MarkResultReporter
import com.edu.classroom.tools.ballot.di.BallotFragmentInjector
import com.edu.classroom.tools.ballot.di.TrisplitGroupBallotFragmentInjector
import com.edu.classroom.tools.ballot.ui.BallotFragment
import com.edu.classroom.tools.ballot.ui.TrisplitGroupBallotFragment
import com.edu.classroom.tools.stopwatch.live.LiveStopwatchFragment
import com.edu.classroom.tools.stopwatch.live.injection.LiveStopwatchInjector
import com.edu.classroom.vote.ui.VoteFragment
import com.edu.classroom.vote.ui.di.VoteComponent
import com.edu.classroom.wall.ui.StudentPhotoFragment
import com.edu.classroom.wall.ui.StudentPhotoWallFragment
import com.edu.classroom.wall.ui.injection.StudentPhotoFragmentInjector
import com.edu.classroom.wall.ui.injection.StudentPhotoWallFragmentInjector
import edu.drariza.common.FsmAuditRoomType
import edu.drariza.common.FsmCloseRoomType
import edu.drariza.common.MessageType
import edu.drariza.common.RoomInfo
import edu.drariza.page.PageType
import edu.drariza.quiz.QuestionMode
import java.io.File
import java.util.Locale
import java.util.Random
import kotlin.Pair
import javax.inject.Inject

/**
 * Implements each child fragment's injector or component interface by handing the request to one
 * scoped component, so child fragments are injected from the same graph as this fragment; it also
 * serves as a View.OnKeyListener for the volume keys.
 */
internal class StudentLiveFragment : ClassroomFragment(R.layout.classroom_fragment_student_live),
    View.OnKeyListener,
    ClassGameFragmentInjector,
    ClassVideoComponent,
    CourseWareFragmentInjector,
    EnvelopeFragmentInjector,
    FixEnvelopeComponent,
    TriFeedbackInjector,
    AudioFollowComponent,
    GestureInjector,
    StudentChatBuilderProvider,
    StudentChatNoticeBuilderProvider,
    StudentChatWallBuilderProvider,
    PKFragmentInjector,
    PkMvpFragmentInjector,
    PkRoundListFragmentInjector,
    LiveInteractiveQuizInjector,
    QuizStaticFragmentInjector,
    LiveSignInInjector,
    PhotoSignInInjector,
    GoldAnimFragmentInjector,
    GoldRankListComponent,
    CompeteMicBuilderProvider,
    SpeechMicInjector,
    UserQualityInjector,
    LiveSurveyFragmentInjector,
    LiveMaskInjector,
    TeacherBigRtcFragmentInjector,
    TeacherHighCameraFragmentInjector,
    TeacherRtcFragmentInjector,
    BallotFragmentInjector,
    TrisplitGroupBallotFragmentInjector,
    LiveStopwatchInjector,
    VoteComponent,
    StudentPhotoFragmentInjector,
    StudentPhotoWallFragmentInjector {

    /**
     * The injected fields are usable only after component.inject(this) in onAttach. The lazy view
     * models below read their factories, so they must not be touched before that call.
     */
    @Inject
    lateinit var boardManager: BoardChangeObserver

    @Inject
    lateinit var vmFactory: ViewModelFactory<StudentLiveViewModel>

    @Inject
    lateinit var saleViewModelFactory: ViewModelFactory<LiveSaleViewModel>

    @Inject
    lateinit var quizManager: QuizService2

    @Inject
    lateinit var pkDataManager: PKStateManager

    @Inject
    lateinit var feedbackProvider: FeedbackRequestService

    @Inject
    lateinit var appLog: EventSink

    @Inject
    lateinit var roomManager: RoomStore

    /**
     * Created on first access through the injected factory. The first use is in onActivityCreated
     * or a later back press, both after injection.
     */
    private val viewModel: StudentLiveViewModel by lazy {
        ViewModelProviders.of(this, vmFactory).get(StudentLiveViewModel::class.java)
    }

    /**
     * Within this class it is read only by bindSaleFragment and onDestroyView. Its statusData is
     * observed forever rather than per view lifecycle.
     */
    internal val saleViewModel: LiveSaleViewModel by lazy {
        ViewModelProviders.of(this, saleViewModelFactory).get(LiveSaleViewModel::class.java)
    }

    /**
     * Assigned in onAttach. Its lambda logs a close exit and finishes the activity, and the back
     * callback routes to it only while the module status is Fallback.
     */
    private lateinit var doubleBackpressChecker: DoubleBackPressChecker

    /**
     * Set true when the first room info arrives and not cleared in this class. The network
     * listener uses it to choose between showing the no-network hint (in class) and re-entering
     * the room (not yet in class).
     */
    private var isInClass = false

    /**
     * Kept from onCreateView so the LiveData observers can find the countdown ViewStub; they skip
     * the countdown while this is null.
     */
    private var rootView: View? = null

    private var saleObserver: Observer<Pair<Boolean, String>>? = null

    /**
     * Inflated from the ViewStub the first time the status is Fallback. A ViewStub can be inflated
     * only once, so this reference is reused afterwards.
     */
    private var countDownTimerView: CountDownTimerView? = null

    /**
     * Starts as UNKNOWN, so a first network callback that also reports UNKNOWN counts as no change
     * and is skipped.
     */
    private var lastNetworkType = NetworkUtils.NetworkType.UNKNOWN

    /**
     * Starts as "backstage", which onStop logs as a leave event. The back, leave-dialog and
     * room-close paths switch it to "close" before logging, so a later onStop does not log a
     * second, backstage leave for them.
     */
    private var leaveType: String = "backstage"

    /**
     * True while the audit state machine has interrupted the room. Mark and screenshot clicks are
     * refused with a toast while it is set.
     */
    private var mInteruptCondition: Boolean = false

    /**
     * Holds the seconds between the scheduled start and entry, not a clock time.
     * exitRoomAppLogEvent subtracts it and then resets it to 0, so a duration is reported once.
     */
    private var mEnterRoomTime: Long = 0 // 进入教室时间

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class inflates the layout; the result is cached for the observers that inflate
        // the countdown stub.
        rootView = super.onCreateView(inflater, container, savedInstanceState)
        return rootView
    }

    /**
     * Runs after onViewCreated, so the views set up in initView exist when the first LiveData
     * values arrive.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Adding the view model as a lifecycle observer lets it follow this fragment's lifecycle
        // events. initLiveData then observes on viewLifecycleOwner, which exists by now.
        lifecycle.addObserver(viewModel)
        initLiveData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the custom fragment factory is installed before the base
        // class's creation work.
        initFragmentFactory()
        super.onCreate(savedInstanceState)
        // The Cocos courseware preload runs in the courseware manager when the room is entered.


    }

    /**
     * onAttach runs before onCreate and view creation, so the shared config, dependency injection,
     * the room listener and back handling are all in place before any view or observer needs them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        QualityMonitor.updateLiveClassroomTime()

        // Copies this fragment's roomId, token, scene and classroomType into the shared
        // ClassroomConfig2 fields; scene and type are converted to lowercase with the default
        // locale.
        ClassroomConfig2.get().appName = roomId
        ClassroomConfig2.get().appVersion = token
        ClassroomConfig2.get().channel = scene.toString().lowercase(Locale.getDefault())
        ClassroomConfig2.get().deviceId = classroomType.toString().lowercase(Locale.getDefault())

        // 1、 初始化依赖
        component.inject(this)
        // The room listener is optional. When present it is registered with the injected RoomStore
        // here and with the view model later, in initLiveData.
        roomEventListener?.let {
            // 2、设置房间监听器
            roomManager.addRoomListener(it)
        }
        // The checker's action is an explicit close: it marks leaveType so onStop skips the
        // backstage log, logs the leave event, then finishes the activity.
        doubleBackpressChecker =
            DoubleBackPressChecker(context, R.string.classroom_try_again_to_exit) {
                leaveType = "close"
                exitRoomAppLogEvent(leaveType)
                requireActivity().finish()
            }
        // Enabled from the start. The decision reads the module status at the moment of the press:
        // Fallback goes through the double-press checker, KickOut asks for confirmation with the
        // leave dialog, and any other value, including null, exits at once as a close.
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val roomStatus = viewModel.moduleStatus.value
                val isBeforeStatus = roomStatus == CloseStatus.Fallback
                val isInStatus = roomStatus == CloseStatus.KickOut
                if (isBeforeStatus) {
                    doubleBackpressChecker.onBackPressed()
                } else {
                    if (isInStatus) {
                        showLeaveDialog()
                    } else {
                        leaveType = "close"
                        exitRoomAppLogEvent(leaveType)
                        requireActivity().finish()
                    }

                }
            }
        }
        // Registering with this fragment as lifecycle owner ties the callback to the fragment's
        // lifecycle, so it stops handling back presses once the fragment is destroyed.
        requireActivity().onBackPressedDispatcher
            .addCallback(this, callback)
    }

    override fun onStop() {
        super.onStop()
        // Logs only when no close path has changed leaveType. Each stop while it is still
        // "backstage" logs again; after the first one mEnterRoomTime is 0, so the later events
        // report a duration of 0.
        if ("backstage" == leaveType) {
            exitRoomAppLogEvent(leaveType)
        }
    }

    /**
     * Builds a confirmation dialog on the child fragment manager and does nothing if that manager
     * is unavailable. Title example: with three quit_warnings, nextInt(3) picks index 0, 1 or 2;
     * an empty or missing list falls back to the default hint string.
     */
    private fun showLeaveDialog() {
        (LifecycleUtils.getChildFragmentManagerSafe(this))?.let {
            val dialog = CommonDialog()
            val dialogStrings: List<String>? = viewModel.extraConfig?.quit_warnings
            dialog.setTitle(
                if (!dialogStrings.isNullOrEmpty())
                    dialogStrings[Random().nextInt(dialogStrings.size)]
                else
                    getString(R.string.classroom_leave_during_classroom_hint)
            )
            dialog.setLeftBtnText(getString(R.string.classroom_give_up))
            dialog.setRightBtnText(getString(R.string.classroom_keep_going))
            dialog.setOnClickAdapter(object : CommonDialog.OnClickAdapter() {
                // Giving up is an explicit close and is logged first. If the room has completed
                // and the activity can show the evaluation popup, the popup is shown instead of
                // leaving; otherwise the activity's finishClassroom is preferred over a plain
                // finish.
                override fun onLeftClick() {
                    leaveType = "close"
                    exitRoomAppLogEvent(leaveType)
                    if (viewModel.completeRoom.value == true && activity is IClassroomEvaluationPopup) {
                        if ((activity as IClassroomEvaluationPopup).canShowEvaluationPopup(true)) {
                            (activity as IClassroomEvaluationPopup).showEvaluationPopup()
                            return
                        }
                    }
                    if (activity is IClassroomFinish) {
                        (activity as IClassroomFinish).finishClassroom()
                    } else
                        requireActivity().finish()
                }

                override fun onRightClick() {
                    // Staying logs a cancel event that carries the button text, then dismisses
                    // with state loss allowed, so the dismissal does not fail after the state has
                    // been saved.
                    appLog.onEvent("exit_room_cancel", Bundle().apply {
                        putString(
                            "text", getString(
                                R.string.classroom_keep_going
                            )
                        )
                    })
                    dialog.dismissAllowingStateLoss()
                }
            })

            // Pending transactions are flushed first so isAdded reflects any queued show. The
            // dialog is shown only while this fragment is still added and has an activity.
            it.executePendingTransactions()
            if (dialog.isAdded)
                return
            if (activity != null && isAdded) {
                dialog.show(it, "leave_dialog")
            }

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // View wiring runs here, before onActivityCreated registers the LiveData observers in
        // initLiveData.
        initView()
    }

    private fun initLiveData() {
        roomEventListener?.let {
            viewModel.addRoomListener(it)
        }
        // The listener is removed in onDestroy, not onDestroyView, so callbacks can arrive while
        // the view is gone; the listener returns early when it finds no view.
        NetworkMonitor2.addListener(networkListener)
        NetworkMonitor2.checkNetwork()
        // Room info and module status both drive the countdown, and either may change first. Both
        // observers therefore run the same check and act only once both values and rootView are
        // present.
        viewModel.roomInfo.observe(viewLifecycleOwner, Observer { roomInfo ->
            isInClass = true
            if (viewModel.moduleStatus.value != null && viewModel.roomInfo.value != null && rootView != null) {
                if (viewModel.moduleStatus.value == CloseStatus.Fallback) {
                    if (countDownTimerView == null)
                        countDownTimerView =
                            (rootView!!.findViewById<View>(R.id.viewstub_countdown_timer) as ViewStub).inflate() as CountDownTimerView
                    // The remaining time in ms is scheduled_begin_ts in seconds times 1000, minus
                    // the NTP time in ms: a start at 1000 s with the clock at 995000 ms gives 5000
                    // ms.
                    countDownTimerView?.start(viewModel.roomInfo.value!!.scheduled_begin_ts!! * 1000 - NtpClock.currentTimeMillis())
                } else {
                    // Any status other than Fallback hides and stops a timer that was inflated
                    // earlier; if none was inflated, these calls do nothing.
                    countDownTimerView?.setVisibility(View.GONE)
                    countDownTimerView?.stop()
                }
            }
            // Every room info emission logs an enter event and overwrites mEnterRoomTime.
            enterRoomAppLogEvent(roomInfo)
        })
        viewModel.moduleStatus.observe(viewLifecycleOwner, Observer {
            if (viewModel.roomInfo.value != null && rootView != null) {
                if (it == CloseStatus.Fallback) {
                    if (countDownTimerView == null) countDownTimerView = (rootView!!.findViewById<View>(
                        R.id.viewstub_countdown_timer
                    ) as ViewStub).inflate() as CountDownTimerView
                    countDownTimerView?.start(viewModel.roomInfo.value!!.scheduled_begin_ts!! * 1000 - NtpClock.currentTimeMillis())
                } else {
                    countDownTimerView?.setVisibility(View.GONE)
                    countDownTimerView?.stop()
                }
            }
            // Runs on every status, including while room info is still null; only an audit Close
            // that carries tips shows a dialog.
            forceCloseRoom(viewModel.moduleStatus.value)
            // A Close status counts as an explicit exit for logging, whether or not the dialog is
            // shown.
            if (it is CloseStatus.Close) {
                leaveType = "close"
                exitRoomAppLogEvent(leaveType)
            }

        })
        // The branch depends only on the NetworkUtils.b result: true shows the blocking enter-room
        // error dialog, false shows the no-network view with retry.
        viewModel.error.observe(viewLifecycleOwner, Observer { throwable ->
            val alertDialogShow =
                NetworkUtils.b(activity)
            if (alertDialogShow) {
                showEnterRoomErrorDialog(throwable)
            } else {
                showEnterRoomNetworkErrorView()
            }
        })
        // True replaces the follow container's content with a new AudioFollowFragment; false
        // removes the tagged one if it exists.
        viewModel.followVisible.observe(viewLifecycleOwner, Observer {
            if (it)
                showFollowFragment()
            else
                hideFollowFragment()
        })

        // Only MessageTypeAuditWarn messages react here. The tips text goes to n.a, and an event
        // records the class phase, mapping Fallback to "before", KickOut to "inclass" and anything
        // else, including null, to "unknown".
        viewModel.auditInfo.observe(viewLifecycleOwner, Observer {
            val msg = it.stu_warn_tips
            if (it.message_type == MessageType.MessageTypeAuditWarn) {
                com.bytedance.common.utility.n.a(activity, msg)
                val roomStatus = viewModel.moduleStatus.value
                appLog.onEvent("student_cqc_break_show", Bundle().apply {
                    putString(
                        "class_status",
                        if (roomStatus == CloseStatus.Fallback) "before" else if (roomStatus == CloseStatus.KickOut) "inclass" else "unknown"
                    )
                })
            }

        })

        // Interrupt sets the flag that blocks mark and screenshot clicks and shows the overlay;
        // recover clears both; close clears the flag and finishes the activity. Other audit types
        // change nothing.
        viewModel.fsmAuditInfo.observe(viewLifecycleOwner, Observer {
            if (it.audit_room_type == FsmAuditRoomType.FsmAuditRoomInterrupt) {
                mInteruptCondition = true
                showInteruptView()
            } else if (it.audit_room_type == FsmAuditRoomType.FsmAuditRoomRecover) {
                mInteruptCondition = false
                hideInterupteView()
            } else if (it.audit_room_type == FsmAuditRoomType.FsmAuditRoomClose) {
                mInteruptCondition = false
                requireActivity().finish()
            }

        })

        // When the room completes, the host activity prepares its evaluation popup, which the
        // leave dialog's give-up path may show later.
        viewModel.completeRoom.observe(viewLifecycleOwner, Observer {
            if (it) {
                (activity as IClassroomEvaluationPopup).prepareEvaluationPopup()
            }
        })

        // Page, PK and sale bindings are registered last, after the room observers.
        changePage()

        bindPKFragment()

        bindSaleFragment()
    }

    /**
     * The listener passed to the overlay finishes the activity.
     */
    private fun showInteruptView() {
        requireView().findViewById<CqcAuditInteruptView>(R.id.cqc_interupt_view).apply {
            this.visibility = View.VISIBLE
        }
        requireView().findViewById<CqcAuditInteruptView>(R.id.cqc_interupt_view).setClickListener {
            requireActivity().finish()
        }
    }

    /**
     * Only hides the overlay; the caller clears mInteruptCondition.
     */
    private fun hideInterupteView() {
        requireView().findViewById<CqcAuditInteruptView>(R.id.cqc_interupt_view).apply {
            this.visibility = View.GONE
        }
    }

    /**
     * Cancel and back are both disabled, so the single button, which finishes the activity, is the
     * only way out. The dialog is shown only if the child fragment manager is available and this
     * fragment is still added.
     */
    private fun showEnterRoomErrorDialog(throwable: Throwable) {
        (LifecycleUtils.getChildFragmentManagerSafe(this))?.let {
            val dialog = CommonDialog()
            dialog.isCancelable = false
            dialog.setEnableBackPressed(false)
            dialog.setDialogType(1)
            dialog.setTitle(getString(R.string.enter_room_error))
            dialog.setOnClickAdapter(object : CommonDialog.OnClickAdapter() {
                override fun onSingleClick() {
                    activity?.finish()
                }
            })
            it.executePendingTransactions()
            if (dialog.isAdded)
                return
            if (activity != null && isAdded) {
                dialog.show(it, "error_dialog")
            }

        }
    }

    /**
     * A null status, or any status other than Close, returns at once. A Close without info is
     * treated as the unknown type and ignored, and an audit close without tips shows nothing.
     */
    private fun forceCloseRoom(closeStatus: CloseStatus?) {

        if (closeStatus == null) return
        if (closeStatus is CloseStatus.Close) {
            val closeType = closeStatus.info?.type ?: FsmCloseRoomType.FsmCloseRoomTypeUnknown
            if (closeType == FsmCloseRoomType.FsmCloseRoomTypeAudit) {
                closeStatus.info?.tips?.let { showExitDialog(it) }
            }

        }
    }

    /**
     * Like the error dialog, it cannot be left with back, and its single button finishes the
     * activity. The same flush-then-isAdded check guards the show.
     */
    private fun showExitDialog(dailogString: String) {
        val dialog = CommonDialog()
        dialog.setDialogType(1)
        dialog.setTitle(dailogString)
        dialog.setSingleBtnText("我知道了")
        dialog.setEnableBackPressed(false)
        dialog.setOnClickAdapter(object : CommonDialog.OnClickAdapter() {
            override fun onSingleClick() {
                requireActivity().finish()
            }
        })
        childFragmentManager.executePendingTransactions()
        if (dialog.isAdded)
            return
        if (activity != null && isAdded) {
            dialog.show(childFragmentManager, "live")
        }
    }

    /**
     * Each call registers the listener again: retry hides the view and asks the view model to
     * enter the room again; back finishes the activity.
     */
    private fun showEnterRoomNetworkErrorView() {
        requireView().findViewById<NoNetErrorView>(R.id.errorView).apply {
            this.visibility = View.VISIBLE
        }
        requireView().findViewById<NoNetErrorView>(R.id.errorView).showNetError()
        requireView().findViewById<NoNetErrorView>(R.id.errorView)
            .setClickListener(object : NoNetErrorView.OnNetErrorActionListener {
                override fun onRetry() {

                    requireView().findViewById<NoNetErrorView>(R.id.errorView).apply {
                        this.visibility = View.GONE
                    }
                    viewModel.enterRoom()

                }

                override fun onBack() {
                    activity?.finish()
                }

            })

    }


    /**
     * Built on first use by the scopedComponent delegate, which is component.inject(this) in
     * onAttach. A classroom component built from the room id, source, client type, scene and token
     * is passed in as room dependencies, next to the classroom type and the app-log extras.
     */
    private val component by scopedComponent {
        val classroomComponent = ClassroomComponentImpl.builder()
            .setBaseModule(AppComponent.Component)
            .setAppId(roomId)
            .setAppKey(source)
            .setClientType(clientType)
            .setScene(scene)
            .setToken(token)
            .build()
        DaggerStudentLiveComponent.builder()
            .roomDependencies(classroomComponent)
            .baseDependencies(AppComponent.Component)
            .bindFirstName(roomId)
            .bindSecondName(source)
            .bindThirdName(token)
            .classroomType(classroomType)
            .extras(appLogCommonBundle)
            .build()
    }

    /**
     * Only VoteFragment is created here, with a new Bundle holding the room id read when
     * instantiate runs; any other class name goes to the default factory. The factory is set on
     * fragmentManager, the manager holding this fragment, and nothing is set if that is null.
     */
    private fun initFragmentFactory() {
        val fragmentFactory = object : FragmentFactory() {
            override fun instantiate(loader: ClassLoader, className: String): Fragment {
                val f = if (className == VoteFragment::class.java.name) {
                    val voteRoomId = roomId
                    VoteFragment.newInstance().apply {
                        arguments = Bundle().apply {
                            putString("roomId", voteRoomId)
                        }
                    }
                } else {
                    super.instantiate(loader, className)
                }
                return f
            }
        }
        fragmentManager?.fragmentFactory = fragmentFactory
    }

    /**
     * Each step looks up its child fragment or view with safe casts or null-safe calls, so a
     * missing fragment or view is skipped without error.
     */
    private fun initView() {
        initDebugView()

        initVolumeView()

        initCoursewareFragment()

        initRootViewTouchListener()

        initDoodle()

        initMarkClick()

        initScreenShotClick()

        initQuizFragment()

        initRtcFragment()

        initGestureFragment()

        initFeedback()
    }

    /**
     * Returns null when no fragment has the stopwatch tag or the tagged fragment is of another
     * type.
     */
    private fun getStopwatchFragment(): LiveStopwatchFragment? {
        val fragment = findFragmentByTag(getString(R.string.classroom_tag_fragment_stopwatch))
        return if (fragment is LiveStopwatchFragment) fragment else null
    }


    /**
     * When the volume bar hides, the mask's top view returns to full opacity, undoing the 0.5 set
     * in onKeyDown.
     */
    private fun initVolumeView() {
        requireView().findViewById<VolumeBarView>(R.id.volume_bar)
            ?.listener = object : VolumeBarView.VisibilityListener {
                override fun onHidden() {
                    setMaskContainerTopViewAlpha(1F)
                }

            }
    }

    /**
     * Delegates to onKeyDown, which consumes only the two volume keys.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        return onKeyDown(keyCode)
    }

    // 音量条需要位于遮罩层之上（遮罩可见时）或之下（遮罩不可见时）
    private fun onKeyDown(keyCode: Int): Boolean {
        // Worked reorder with the mask visible: children [A, bar, B, mask] put the bar at 1 and
        // the mask at 3. Removing the bar moves the mask to 2, so adding at 2 + 1 places the bar
        // right after it, drawn on top.
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN -> {
                if ((requireView().findViewById<FragmentContainerView>(R.id.maskContainer)).visibility == View.VISIBLE) {
                    if ((requireView().findViewById<AspectRatioLayout>(R.id.classroomRootView)).indexOfChild(
                            requireView().findViewById<VolumeBarView>(R.id.volume_bar)
                        ) < (requireView().findViewById<AspectRatioLayout>(R.id.classroomRootView)).indexOfChild(
                            requireView().findViewById<FragmentContainerView>(R.id.maskContainer)
                        )
                    ) {
                        (requireView().findViewById<AspectRatioLayout>(R.id.classroomRootView)).removeView(
                            requireView().findViewById<VolumeBarView>(R.id.volume_bar)
                        )
                        (requireView().findViewById<AspectRatioLayout>(R.id.classroomRootView)).addView(
                            requireView().findViewById<VolumeBarView>(R.id.volume_bar),
                            (requireView().findViewById<AspectRatioLayout>(R.id.classroomRootView)).indexOfChild(
                                requireView().findViewById<FragmentContainerView>(R.id.maskContainer)
                            ) + 1
                        )
                    }
                    // While the bar is drawn over the mask, the mask's top view is dimmed to half
                    // opacity; VolumeBarView's onHidden restores it.
                    setMaskContainerTopViewAlpha(0.5F)
                } else {
                    // Mirror case with the mask hidden: children [A, mask, bar] put the mask at 1
                    // and the bar at 2. After removing the bar, inserting at 1 - 1 gives [bar, A,
                    // mask], so the bar is drawn beneath the mask.
                    if ((requireView().findViewById<AspectRatioLayout>(R.id.classroomRootView)).indexOfChild(
                            requireView().findViewById<VolumeBarView>(R.id.volume_bar)
                        ) > (requireView().findViewById<AspectRatioLayout>(R.id.classroomRootView)).indexOfChild(
                            requireView().findViewById<FragmentContainerView>(R.id.maskContainer)
                        )
                    ) {
                        (requireView().findViewById<AspectRatioLayout>(R.id.classroomRootView)).removeView(
                            requireView().findViewById<VolumeBarView>(R.id.volume_bar)
                        )
                        (requireView().findViewById<AspectRatioLayout>(R.id.classroomRootView)).addView(
                            requireView().findViewById<VolumeBarView>(R.id.volume_bar),
                            (requireView().findViewById<AspectRatioLayout>(R.id.classroomRootView)).indexOfChild(
                                requireView().findViewById<FragmentContainerView>(R.id.maskContainer)
                            ) - 1
                        )
                    }
                }
                // The volume change is handed to the bar along with the view model's auto-resume
                // flag; returning true marks the key as handled.
                requireView().findViewById<VolumeBarView>(R.id.volume_bar)
                    .adjustVolume(keyCode, viewModel.isAutoResumeEnabled())
                return true
            }
            else -> {
                return false
            }
        }
    }


    /**
     * Does nothing unless the tagged mask fragment is a BaseMaskFragment.
     */
    private fun setMaskContainerTopViewAlpha(alphaRatio: Float) {
        val maskFragment =
            findFragmentByTag(TAG_MASK_FRAGMENT)
        (maskFragment as? BaseMaskFragment)?.setContainerTopViewAlpha(alphaRatio)
    }


    /**
     * Read from resources while attached. The literal fallback is used when context is null, so
     * lookups after detach still have a tag string.
     */
    private val TAG_MASK_FRAGMENT: String
        get() = context?.getString(R.string.classroom_tag_fragment_mask) ?: "fragment_mask"


    /**
     * The debug text shows when the app property is enabled or its channel is "local"; otherwise
     * it is GONE.
     */
    private fun initDebugView() {
        val fc = ClassroomConfig2.get().appProperty
        (requireView().findViewById<TextView>(R.id.debugTv)).visibility =
            if (fc.enabled || fc.channel == "local") View.VISIBLE else View.GONE
    }

    /**
     * Every touch dispatched to the root layout is forwarded to the mask fragment. shouldIntercept
     * returns false, so the touch still reaches the children.
     */
    private fun initRootViewTouchListener() {
        requireView().findViewById<AspectRatioLayout>(R.id.classroomRootView)?.let {
            it.dispatchTouchEventListener = object : AspectRatioLayout.TouchEventListener {
                override fun onTouch(event: MotionEvent?) {
                    handleRootViewTouchEvent(event)
                }

                override fun shouldIntercept(): Boolean {
                    return false
                }
            }
        }
    }

    /**
     * Does nothing when no mask fragment is tagged or when it is not a BaseMaskFragment.
     */
    private fun handleRootViewTouchEvent(event: MotionEvent?) {
        val fragment = findFragmentByTag(TAG_MASK_FRAGMENT)
            ?: return
        (fragment as? BaseMaskFragment)?.handleRootViewTouchEvent(event)
    }

    /**
     * The container starts INVISIBLE, and the courseware loading listener toggles it later. Board
     * views reported by boardManager go through addBoardToContainer, which accepts only the first
     * one.
     */
    private fun initDoodle() {
        requireView().findViewById<FrameLayout>(R.id.doodleContainer)?.let {
            it.visibility = View.INVISIBLE
            boardManager.registerBoardChangeObserver(object : ViewEventListener {
                override fun onViewEvent(identifier: String, boardView: View, action: DoodleConfig) {
                    addBoardToContainer(boardView)
                }
            })
        }
    }

    /**
     * The mask fragment captures through a StudentLiveViewShotProvider that wraps this fragment;
     * onDestroyView sets the getter back to null.
     */
    private fun initFeedback() {
        setMaskBitmapGetter(StudentLiveViewShotProvider(this))
    }

    private fun setMaskBitmapGetter(getter: ScreenshotCapturer?) {
        val fragment = findFragmentByTag(TAG_MASK_FRAGMENT)
        (fragment as? LiveMaskFragment)?.bitmapGetter = getter
    }

    /**
     * Clicks are refused with a toast while the audit interrupt flag is set. The result observer
     * prefers success, then non-empty tips, then the generic failure string.
     */
    private fun initMarkClick() {
        (findFragmentByTag(TAG_MASK_FRAGMENT) as? LiveMaskFragment)?.setOnMarkClick {
            if (mInteruptCondition) {
                com.bytedance.common.utility.n.a(activity, "当前功能不可用")
            } else
                handleMarkClick()
        }

        viewModel.markResult.observe(viewLifecycleOwner, Observer {
            if (it.success)
                showToast(R.string.classroom_mark_success)
            else if (it.tips.isNotEmpty()) {
                showToast(it.tips)
            } else
                showToast(R.string.classroom_mark_fail)

        })
    }

    /**
     * Same interrupt guard as the mark click; otherwise the screenshot flow starts.
     */
    private fun initScreenShotClick() {
        (findFragmentByTag(TAG_MASK_FRAGMENT) as? LiveMaskFragment)?.setOnScreenShotClick {
            if (mInteruptCondition) {
                com.bytedance.common.utility.n.a(activity, "当前功能不可用")
            } else
                handleScreenShotClick()
        }
    }

    /**
     * Links courseware loading state to the doodle layer: true shows the doodle container, and
     * false makes it INVISIBLE, which keeps its layout space.
     */
    private fun initCoursewareFragment() {
        val fragment = findFragmentByTag(getString(R.string.classroom_tag_fragment_keynote))
        (fragment as? BaseCourseWareFragment)?.onCourseWareVisibleListener = (object : LoadingStateListener {
            override fun onLoadingStateChanged(visible: Boolean) {
                requireView().findViewById<FrameLayout>(R.id.doodleContainer)?.apply {
                    this.visibility = if (visible) View.VISIBLE else View.INVISIBLE
                }
            }
        })

    }


    /**
     * Quiz data changes re-run the visibility matrix, which also depends on the page type.
     */
    private fun initQuizFragment() {
        quizManager.quiz.observe(viewLifecycleOwner, Observer {
            updateQuizFragmentVisible()
        })

        val fragment = findFragmentByTag(getString(R.string.classroom_tag_fragment_interactive_quiz))
        (fragment as? BaseInteractiveQuizFragment<*>)?.quizViewVisibleChangeListener = (object: QuizModeListener {
            /**
             * @param isQuizShow true：展示答题卡题目 false：隐藏答题卡题目
             * @param mode 题型
             */
            override fun onModeChanged(isQuizShow: Boolean, mode: QuestionMode?) {
                // Showing a quiz stops courseware media. Media resumes only on a hide that follows
                // a shown state in Cocos mode: show then hide(Cocos) resumes, but a second hide
                // does nothing because the flag is already false.
                if (isQuizShow) {
                    val fragment = findFragmentByTag(getString(R.string.classroom_tag_fragment_keynote))
                    (fragment as? BaseCourseWareFragment)?.stopMediaPlayer()
                } else if (isInteractiveQuizShow && mode == QuestionMode.Cocos) {
                    val fragment = findFragmentByTag(getString(R.string.classroom_tag_fragment_keynote))
                    (fragment as? BaseCourseWareFragment)?.playMediaPlayer(true)
                }
                isInteractiveQuizShow = isQuizShow
            }
        })
    }

    private fun initRtcFragment() {
        (findFragmentByTag(getString(R.string.classroom_tag_fragment_teacher)) as? TeacherRtcFragment)?.rtcListener = (
            object : AnimationViewBinder {
                override fun bind(anim: LottieAnimationView) {
                    (findFragmentByTag(getString(R.string.classroom_tag_fragment_gesture)) as? GestureFragment)?.passTeacherAnimView(
                        anim
                    )
                }
            }
        )
    }

    private fun initGestureFragment() {
        (findFragmentByTag(getString(R.string.classroom_tag_fragment_gesture)) as? GestureFragment)?.let {
            it.passBigAnimView(
                requireView().findViewById(R.id.gesture_big_anim),
                requireView().findViewById(R.id.gesture_big_mask)
            )
        }
    }

    /**
     * The last isQuizShow seen by the quiz listener, so a resume fires only on a change from shown
     * to hidden.
     */
    private var isInteractiveQuizShow = false

    /**
     * Visibility matrix: a quiz page with an interactive quiz shows only the interactive
     * container; a quiz page with a static or null quiz shows only the static container; any other
     * page, including null, hides both with INVISIBLE.
     */
    private fun updateQuizFragmentVisible() {
        val pageType = viewModel.pageType.value
        val quizInfo = quizManager.quiz.value

        Logger.d(
            "LiveFragment",
            "initQuizFragment pageType:$pageType quizInfo?.questionMode:${quizInfo?.questionMode}"
        )
        if (pageType == PageType.PageTypeQuiz) {
            if (quizInfo != null && quizInfo.isInteractive()) {
                requireView().findViewById<FragmentContainerView>(R.id.quizContainer)?.visibility =
                    View.INVISIBLE
                requireView().findViewById<FragmentContainerView>(R.id.quizInteractiveContainer)?.visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<FragmentContainerView>(R.id.quizInteractiveContainer)?.visibility =
                    View.INVISIBLE
                requireView().findViewById<FragmentContainerView>(R.id.quizContainer)?.visibility =
                    View.VISIBLE
            }
        } else {
            requireView().findViewById<FragmentContainerView>(R.id.quizContainer)?.visibility =
                View.INVISIBLE
            requireView().findViewById<FragmentContainerView>(R.id.quizInteractiveContainer)?.visibility =
                View.INVISIBLE
        }
    }


    /**
     * Set after the first board is added; later board events are ignored, because this class never
     * resets the flag.
     */
    private var hasAddDoodleView = false

    private fun addBoardToContainer(baseBoard: View) {
        if (hasAddDoodleView) {
            return
        }
        // A view can have only one parent, so the board is detached from any previous one before
        // it is added.
        if (baseBoard.parent != null) {
            (baseBoard.parent as ViewGroup).removeView(baseBoard)
        }
        // The container is cleared, and the board fills it, since -1 in both dimensions is
        // MATCH_PARENT.
        requireView().findViewById<FrameLayout>(R.id.doodleContainer)?.removeAllViews()
        requireView().findViewById<FrameLayout>(R.id.doodleContainer)
            ?.addView(baseBoard, ViewGroup.LayoutParams(-1, -1))
        hasAddDoodleView = true
    }


    /**
     * Captures the page container only, not the whole root. A bitmap is sent to the view model
     * with the room id and NTP time, and a ppt_mark event is logged. A null bitmap or a capture
     * error shows the failure toast and reports -5; a missing container only shows the toast.
     */
    private fun handleMarkClick() {
        requireView().findViewById<FrameLayout>(R.id.pageContainer)?.let {
            handleGetViewShot(
                it,
                { bitmap ->
                    if (bitmap != null) {
                        viewModel.mark(roomId, NtpClock.currentTimeMillis(), bitmap)
                        appLog.onEvent("ppt_mark")
                    } else {
                        showToast(R.string.classroom_mark_fail)
                        MarkResultReporter.reportMarkResult(-5)
                    }
                },
                {
                    showToast(R.string.classroom_mark_fail)
                    MarkResultReporter.reportMarkResult(-5)
                }
            )
        } ?: showToast(R.string.classroom_mark_fail)
    }


    /**
     * Captures the whole root layout. The ppt_screenshot event is logged on every click, whatever
     * the outcome of the capture.
     */
    private fun handleScreenShotClick() {
        requireView().findViewById<AspectRatioLayout>(R.id.classroomRootView)?.let {
            checkToGetScreenShot(it)
        } ?: showScreenShotAnim(false)
        appLog.onEvent("ppt_screenshot")
    }


    /**
     * Storage permission is needed before saving to a file. If it is granted, capture runs now; if
     * not, it is requested and capture runs once all permissions are ready, while a denial does
     * nothing. Without a context, the failure animation is shown.
     */
    private fun checkToGetScreenShot(d: View) {
        context?.let {
            val permissionManager = PermissionManager.getInstance()
            if (permissionManager.isPermissionGranted(
                    it,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                doGetScreenShot(d)
            } else {
                permissionManager.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    object : PermissionRequester2() {
                        override fun onAllPermissionsReady() {
                            doGetScreenShot(d)
                        }

                        override fun onPermissionDenied(permissionName: String?) {

                        }

                    })
            }
            return
        }
        showScreenShotAnim(false)
    }

    /**
     * The success animation plays only when a file comes back; a null file or an error shows the
     * failure animation.
     */
    private fun doGetScreenShot(view: View) {
        handleSaveViewShot(
            view,
            { this@StudentLiveFragment.showScreenShotAnim(it != null) },
            {
                this@StudentLiveFragment.showScreenShotAnim(false)
            })
    }

    /**
     * Every page change first hides the keynote container, then shows it again for Default, Follow
     * and Quiz pages; any other page type leaves it INVISIBLE. The quiz containers are refreshed
     * in between.
     */
    private fun changePage() {
        viewModel.pageType.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<FragmentContainerView>(R.id.keynoteContainer)?.apply {
                this.visibility = View.INVISIBLE
            }
            updateQuizFragmentVisible()

            when (it) {
                PageType.PageTypeDefault -> {
                    requireView().findViewById<FragmentContainerView>(R.id.keynoteContainer)
                        ?.also {
                            it.visibility = View.VISIBLE
                        }
                }
                PageType.PageTypeFollow -> {
                    requireView().findViewById<FragmentContainerView>(R.id.keynoteContainer)?.apply {
                        this.visibility = View.VISIBLE
                    }
                }
                PageType.PageTypeQuiz -> {
                    requireView().findViewById<FragmentContainerView>(R.id.keynoteContainer)?.apply {
                        this.visibility = View.VISIBLE
                    }
                }
                else -> {
                }
            }
        })
    }

    /**
     * The PK container is GONE unless the enable mode is Class.
     */
    private fun bindPKFragment() {
        pkDataManager.enableMode.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<FragmentContainerView>(R.id.pkContainer)?.apply {
                visibility = if (it == PKEnableMode.Class) View.VISIBLE else View.GONE
            }
        })
    }

    /**
     * Replace swaps out whatever the follow container holds, so repeated true values still leave
     * one follow fragment there. commitNow makes it findable by tag right away for
     * hideFollowFragment.
     */
    private fun showFollowFragment() {
        FollowLogger.d("StudentLiveFragment.showFollowFragment()")
        val manager = LifecycleUtils.getChildFragmentManagerSafe(this) ?: return
        val transaction = manager.beginTransaction()
        transaction.replace(
            R.id.audioFollowContainer,
            AudioFollowFragment(),
            "fragment_follow"
        )
        transaction.commitNowAllowingStateLoss()
    }

    /**
     * Returns quietly when no manager is available or no fragment carries the follow tag.
     */
    private fun hideFollowFragment() {
        FollowLogger.d("StudentLiveFragment.hideFollowFragment()")
        val manager = LifecycleUtils.getChildFragmentManagerSafe(this) ?: return
        val followFragment = manager
            .findFragmentByTag("fragment_follow")
            ?: return
        manager.beginTransaction()
            .remove(followFragment)
            .commitAllowingStateLoss()
    }


    /**
     * Skipped once detached; otherwise the mask fragment plays the success or failure animation if
     * it is a LiveMaskFragment.
     */
    private fun showScreenShotAnim(isSuccess: Boolean) {
        if (isDetached) return
        val fragment = findFragmentByTag(TAG_MASK_FRAGMENT)
        (fragment as? LiveMaskFragment)?.showScreenShotAnim(isSuccess)
    }


    /**
     * All tag lookups go through the child fragment manager and return null when it is
     * unavailable.
     */
    private fun findFragmentByTag(tag: String): Fragment? {
        return LifecycleUtils.getChildFragmentManagerSafe(this)?.findFragmentByTag(tag)
    }

    /**
     * Any Throwable from the toast call is swallowed, and nothing is shown without a context, so a
     * toast never interrupts the caller.
     */
    private fun showToast(id: Int) {
        context?.let {
            try {
                UiConfig.get().toast.showToast(it, id)
            } catch (ignore: Throwable) {
            }
        }
    }

    private fun showToast(content: String) {
        context?.let {
            try {
                UiConfig.get().toast.showToast(it, content)
            } catch (ignore: Throwable) {
            }
        }
    }

    /**
     * Wired only when UiConfig supplies a factory. The observer is attached with observeForever,
     * which is not tied to any lifecycle, so onDestroyView has to remove it.
     */
    private fun bindSaleFragment() {
        val slot = UiConfig.get().factory
        if (slot != null) {
            saleObserver = StudentLiveSaleStateObserver(slot, this)
            saleObserver?.let {
                saleViewModel.statusData.observeForever(it)
            }
        }
    }

    /**
     * Results go to PermissionManager, through which checkToGetScreenShot made its request; super
     * is called only when there is no activity.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        activity?.let {
            PermissionManager.getInstance().onRequestPermissionsResult(it, permissions, grantResults)
        } ?: super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Undoes the view-bound wiring: the forever observer, the mask's capture getter that refers to
     * this fragment, and the countdown.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        saleObserver?.let {
            saleViewModel.statusData.removeObserver(it)
        }
        setMaskBitmapGetter(null)
        countDownTimerView?.stop()
    }

    /**
     * The network listener lives until onDestroy because it was registered outside the view
     * lifecycle; the SoundPlayer is released here as well.
     */
    override fun onDestroy() {
        super.onDestroy()
        NetworkMonitor2.removeListener(networkListener)
        SoundPlayer.release()
    }

    /**
     * Each inject override hands its child fragment to the same component, so the child fragments
     * share the bindings built for this room.
     */
    override fun inject(fragment: LiveMaskFragment) {
        component.inject(fragment)
    }

    override fun inject(courseWareFragment: CourseWareFragment) {
        component.inject(courseWareFragment)
    }

    override fun inject(quizFragment: QuizStaticFragment) {
        component.inject(quizFragment)
    }

    override fun inject(fragment: LiveInteractiveQuizFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: TeacherRtcFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: GoldAnimFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: EVTrisplitGoldRankListFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: VoteFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: AudioFollowFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: LiveSignInFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: PhotoSignInFragment) {
        component.inject(fragment)
    }

    override fun inject(coursewareVideoFragment: CoursewareVideoFragment) {
        component.inject(coursewareVideoFragment)
    }

    override fun inject(f: TriFeedbackFragment) {
        component.inject(f)
    }

    override fun inject(liveSurveyFragment: LiveSurveyFragment) {
        component.inject(liveSurveyFragment)
    }

    override fun inject(fragment: ClassGameFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: SpeechMicFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: UserQualityFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: PkRoundListFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: PkMvpFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: PKFragment) {
        component.inject(fragment)
    }

    override fun inject(fixEnvelopeFragment: FixEnvelopeFragment) {
        component.inject(fixEnvelopeFragment)
    }

    override fun inject(fragment: BatterEnvelopeFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: LiveStopwatchFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: GestureFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: TeacherBigRtcFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: TeacherHighCameraFragment) {
        component.inject(fragment)
    }

    override fun inject(instance: BallotFragment) {
        component.inject(instance)
    }

    override fun inject(instance: TrisplitGroupBallotFragment) {
        component.inject(instance)
    }

    override fun inject(fragment: StudentPhotoFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: StudentPhotoWallFragment) {
        component.inject(fragment)
    }

    /**
     * The chat and mic builders come from the same component as the injected child fragments.
     */
    override fun getStudentChatBuilder() = component.getStudentChatBuilder()

    override fun getStudentChatNoticeBuilder() = component.getStudentChatNoticeBuilder()

    override fun getStudentChatWallBuilder() = component.getStudentChatWallBuilder()

    override val competeMicBuilder: CompeteMicSubcomponent.Builder
        get() = component.competeMicBuilder

    /**
     * Last availability reported to the network listener.
     */
    private var mNetWorkAvailable = true
    /**
     * The type check runs before the availability check. A callback with the same type as last
     * time only triggers checkNetwork and returns, so WIFI to WIFI is skipped while WIFI to MOBILE
     * is processed. Callbacks that arrive when there is no view return early.
     */
    private val networkListener = object : NetworkMonitor2.NetworkChangeListener {
        override fun onNetworkChanged(available: Boolean, type: NetworkUtils.NetworkType) {
            val errorView = view?.findViewById<NoNetErrorView>(R.id.errorView)
            if (errorView == null) {
                return
            } else {
                if (lastNetworkType == type) {
                    NetworkMonitor2.checkNetwork()
                    return
                } else {
                    lastNetworkType = type
                }
            }
            mNetWorkAvailable = available
            // Losing the network while in class shows the settings hint; retry does nothing here,
            // and back finishes the activity. The stopwatch fragment is destroyed as well.
            if (mNetWorkAvailable == false && isInClass) {
                requireView().findViewById<NoNetErrorView>(R.id.errorView).apply {
                    this.visibility = View.VISIBLE
                }
                requireView().findViewById<NoNetErrorView>(R.id.errorView).showSettingsHint()
                requireView().findViewById<NoNetErrorView>(R.id.errorView)
                    .setClickListener(object : NoNetErrorView.OnNetErrorActionListener {
                        override fun onRetry() {


                        }

                        override fun onBack() {
                            activity?.finish()
                        }

                    })


                val fragment: LiveStopwatchFragment? = getStopwatchFragment()
                fragment?.destroy()
            }
            if (mNetWorkAvailable) {
                // Before any room info has arrived, a visible error view means entry failed, so
                // the restored network triggers a new enterRoom. The error view is hidden in both
                // cases.
                if (!isInClass) {
                    val isClose =
                        requireView().findViewById<NoNetErrorView>(R.id.errorView).visibility == View.VISIBLE
                    if (isClose) {
                        viewModel.enterRoom()
                    }
                }
                requireView().findViewById<NoNetErrorView>(R.id.errorView).apply {
                    this.visibility = View.GONE
                }
            }
            // Any usable non-Wi-Fi connection gets a data-usage warning toast on each processed
            // type change.
            if (type.isAvailable && !type.isWifi) {
                showToast("正在使用移动网络，请注意流量消耗")
            }
            // Every processed callback ends by asking the monitor to check again.
            NetworkMonitor2.checkNetwork()
        }

    }


    /**
     * Logs the entry offset from the scheduled start in seconds: a start at 1000 s with now at
     * 1030 s gives 30, and entering 20 s early gives -20.
     */
    private fun enterRoomAppLogEvent(roomInfo: RoomInfo?){
        if(roomInfo == null) return
        val nowSec = NtpClock.currentTimeMillis() / 1000L
        val scheduleBeginSec = roomInfo.scheduled_begin_ts!!
        mEnterRoomTime = nowSec - scheduleBeginSec
        val duration = mEnterRoomTime
        appLog.onEvent("enter_classroom", Bundle().apply {
            putLong("enter_time", duration)
        })

    }

    /**
     * Duration is the leave offset minus the entry offset: entry 30 and leave 630 give 600. The
     * entry offset is then reset, so a second leave event reports 0; an entry exactly on the
     * scheduled second also reads as unrecorded and reports 0. Nothing is logged before room info
     * exists.
     */
    private fun exitRoomAppLogEvent(type: String){
        if(TextUtils.isEmpty(type)) return
        val roomInfo = viewModel.roomInfo.value ?: return
        val nowSec = NtpClock.currentTimeMillis() / 1000L
        val leaveTime = nowSec - roomInfo.scheduled_begin_ts!!
        var duration = 0L
        if(mEnterRoomTime != 0L){
            duration = leaveTime - mEnterRoomTime
            mEnterRoomTime = 0L
        }
        appLog.onEvent("leave_classroom", Bundle().apply {
            putLong("leave_time", leaveTime)
            putString("type", type)
            putLong("duration", duration)
        })
    }

    /**
     * Shared by both capture paths, so only one capture runs at a time; a request made while one
     * is running is dropped without calling either callback.
     */
    private var isInScreenshot = false
    /**
     * Emits a bitmap of the view. doFinally clears the flag after success, error or disposal, and
     * the subscription is added to disposables.
     */
    internal fun handleGetViewShot(
        view: View,
        onViewShot: ((bitmap: Bitmap?) -> Unit),
        onGetViewShotFailure: () -> Unit
    ) {
        if (isInScreenshot) {
            return
        }
        isInScreenshot = true
        RxUtils.subscribe(
            ScreenShotUtils.captureBitmap(view)
                .doFinally { isInScreenshot = false },
            disposables,
            { onViewShot(it) },
            { onGetViewShotFailure() }
        )
    }

    /**
     * Same guard as handleGetViewShot, but the view is written to a file; the file, which may be
     * null, goes to the success callback.
     */
    private fun handleSaveViewShot(
        view: View,
        onViewShotSuccess: ((file: File?) -> Unit),
        onViewShotFailure: () -> Unit
    ) {
        if (isInScreenshot) {
            return
        }
        isInScreenshot = true
        RxUtils.subscribe(
            ScreenShotUtils.shotToFile(view, true)
                .doFinally { isInScreenshot = false },
            disposables,
            { onViewShotSuccess(it) },
            { onViewShotFailure() }
        )
    }

}
