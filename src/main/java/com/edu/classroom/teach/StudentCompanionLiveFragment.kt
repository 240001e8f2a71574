/*
 * Runs the student's companion live classroom screen. It builds one scoped dependency component
 * from the room arguments, injects itself in onAttach, and injects every child fragment that asks
 * through the injector interfaces. Once the view exists, initView configures child fragments and
 * touch handling, and initLiveData ties view-model LiveData to the countdown, dialogs, error views
 * and overlays. Room info and room status are combined, so whichever arrives second starts or
 * stops the pre-class countdown. Screenshot and mark captures share isInScreenshot, so only one
 * capture runs at a time, and enter/leave analytics share mEnterRoomTime to compute the time spent
 * in the room.
 */
package com.edu.classroom.teach

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import com.airbnb.lottie.LottieAnimationView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.common.utility.ToastUtils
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
import com.edu.classroom.classvideo.di.ClassVideoComponent
import com.edu.classroom.classvideo.ui.CoursewareVideoFragment
import com.edu.classroom.core.ClassroomComponentImpl
import com.edu.classroom.courseware.ui.BaseCourseWareFragment
import com.edu.classroom.courseware.ui.GroupCourseWareFragment
import com.edu.classroom.courseware.ui.LoadingStateListener
import com.edu.classroom.courseware.ui.injector.GroupCourseWareFragmentInjector
import com.edu.classroom.doodle.listener.DoodleConfig
import com.edu.classroom.envelope.batter.di.EnvelopeFragmentInjector
import com.edu.classroom.envelope.batter.ui.BatterEnvelopeFragment
import com.edu.classroom.envelope.fix.di.FixEnvelopeComponent
import com.edu.classroom.envelope.fix.ui.FixEnvelopeFragment
import com.edu.classroom.feedback.ui.TriFeedbackFragment
import com.edu.classroom.feedback.ui.TriFeedbackInjector
import com.edu.classroom.follow.control.FollowLogger
import com.edu.classroom.follow.ui.AudioFollowFragment
import com.edu.classroom.follow.ui.di.AudioFollowComponent
import com.edu.classroom.im.ui.study.StudyStudentChatFloatFragment
import com.edu.classroom.im.ui.study.StudyStudentChatFragment
import com.edu.classroom.im.ui.study.di.ChatFragmentInjector
import com.edu.classroom.im.ui.study.di.FloatFragmentInjector
import com.edu.classroom.private_chat.live.LivePrivateChatComponent
import com.edu.classroom.private_chat.live.LivePrivateChatFragment
import com.edu.classroom.quiz.api.QuizService2
import com.edu.classroom.room.RoomStore
import com.edu.classroom.room.module.CloseStatus
import com.edu.classroom.stimulate.common.inject.GroupGoldAnimFragmentInjector
import com.edu.classroom.stimulate.common.ui.GroupGoldAnimFragment
import com.edu.classroom.stimulate.trisplit.provider.GoldRankListComponent
import com.edu.classroom.stimulate.trisplit.ui.EVTrisplitGoldRankListFragment
import com.edu.classroom.student.mic.SpeechMicInjector
import com.edu.classroom.student.mic.UserQualityInjector
import com.edu.classroom.student.stage.StageFragment
import com.edu.classroom.student.stage.StageOnScreenFragment
import com.edu.classroom.student.stage.di.StageFragmentInjector
import com.edu.classroom.student.stage.di.StageOnScreenFragmentInjector
import com.edu.classroom.teach.component.mask.trisplit.CompanionLiveMaskFragment
import com.edu.classroom.teach.component.mask.trisplit.di.CompanionLiveMaskInjector
import com.edu.classroom.teach.component.mask.trisplit.minigroup.view.MiniGroupScreenshotCapturer
import com.edu.classroom.teach.di.DaggerTeachComponent
import com.edu.classroom.teach.di.StudentCompanionLiveComponent
import com.edu.classroom.teach.widget.LeaveRoomDialog
import com.edu.classroom.teach.widget.RootDispatchLayout
import com.edu.classroom.teacher.GroupTeacherRtcFragment
import com.edu.classroom.teacher.TeacherBigRtcFragment
import com.edu.classroom.teacher.TeacherRtcFragment
import com.edu.classroom.teacher.AnimationViewBinder
import com.edu.classroom.teacher.injector.GroupTeacherRtcFragmentInjector
import com.edu.classroom.teacher.injector.TeacherBigRtcFragmentInjector
import com.edu.classroom.tools.api.provider.MarkResultReporter
import com.edu.classroom.tools.ballot.di.TrisplitGroupBallotFragmentInjector
import com.edu.classroom.tools.ballot.ui.TrisplitGroupBallotFragment
import com.edu.classroom.tools.stopwatch.live.LiveStopwatchFragment
import com.edu.classroom.tools.stopwatch.live.injection.LiveStopwatchInjector
import com.edu.classroom.wall.ui.StudentPhotoFragment
import com.edu.classroom.wall.ui.StudentPhotoWallFragment
import com.edu.classroom.wall.ui.injection.StudentPhotoFragmentInjector
import com.edu.classroom.wall.ui.injection.StudentPhotoWallFragmentInjector
import edu.drariza.common.AuditScene
import edu.drariza.common.FsmAuditRoomType
import edu.drariza.common.FsmCloseRoomType
import edu.drariza.common.MessageType
import edu.drariza.common.RoomInfo
import edu.drariza.page.PageType
import io.reactivex.functions.Action
import java.io.File
import javax.inject.Inject

/**
 * Implements the injector interface of each child fragment type, so a child can ask this parent to
 * inject it from the shared scoped component.
 */
internal class StudentCompanionLiveFragment : BaseQualityFragment(R.layout.fragment_student_companion_live),
    ClassVideoComponent,
    AudioFollowComponent,
    GroupCourseWareFragmentInjector,
    EnvelopeFragmentInjector,
    FixEnvelopeComponent,
    TriFeedbackInjector,
    FloatFragmentInjector,
    ChatFragmentInjector,
    LivePrivateChatComponent,
    GroupGoldAnimFragmentInjector,
    GoldRankListComponent,
    SpeechMicInjector,
    UserQualityInjector,
    StageFragmentInjector,
    StageOnScreenFragmentInjector,
    CompanionLiveMaskInjector,
    GroupTeacherRtcFragmentInjector,
    TeacherBigRtcFragmentInjector,
    TrisplitGroupBallotFragmentInjector,
    LiveStopwatchInjector,
    StudentPhotoFragmentInjector,
    StudentPhotoWallFragmentInjector {


    /**
     * Filled by component.inject5 in onAttach; the lazy viewModel below reads it on first access,
     * so the view model must not be touched before onAttach.
     */
    @Inject
    lateinit var vmFactory: ViewModelFactory<StudentCompanionLiveViewModel>
    /**
     * Scoped to this fragment, so the same instance is returned across calls and survives
     * configuration changes while the fragment's store lives.
     */
    internal val viewModel: StudentCompanionLiveViewModel by lazy {
        ViewModelProviders.of(this, vmFactory).get(StudentCompanionLiveViewModel::class.java)
    }

    /**
     * Resolves the mask fragment's tag from resources; when the fragment has no context it falls
     * back to the literal tag.
     */
    private fun getTAG_MASK_FRAGMENT(): String {
        return context?.getString(R.string.tag_fragment_mask) ?: "fragment_mask"
    }

    /**
     * These fields, like vmFactory, are set by inject5 in onAttach; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var roomManager: RoomStore
    @Inject
    lateinit var quizManager: QuizService2
    @Inject
    lateinit var boardManager: BoardChangeObserver
    @Inject
    lateinit var appLog: EventSink
    private lateinit var doubleBackpressChecker: DoubleBackPressChecker
    /**
     * Kept from super.onCreateView so initCountDownTimerView can look up the countdown view
     * without going through requireView.
     */
    private var rootView: View? = null
    /**
     * Looked up once, on the first Fallback status, and reused so later status changes can hide or
     * cancel the same view.
     */
    private var countDownTimerView: HalfCountDownTimerView? = null
    /**
     * Guards addBoardToContainer so only the first board view delivered by the board observer is
     * attached; hasAddCursorView does the same for the cursor view.
     */
    private var hasAddDoodleView = false
    private var hasAddCursorView = false
    //退出房间的埋点时间统计
    private var mEnterRoomTime: Long = 0

    /**
     * Built lazily on first use (inject5 in onAttach). The core component is built first and
     * passed into the teach component. The same arguments fill different slots in each builder:
     * source is the app key and the user id, and token is the token and the session id.
     */
    private val component: StudentCompanionLiveComponent by scopedComponent {
        val component1 = ClassroomComponentImpl.builder()
            .setBaseModule(AppComponent.Component)
            .setAppId(roomId)
            .setAppKey(source)
            .setClientType(clientType)
            .setScene(scene)
            .setToken(token)
            .build()
        DaggerTeachComponent.builder()
            .coreComponent(component1)
            .appComponent(AppComponent.Component)
            .roomId(roomId)
            .userId(source)
            .sessionId(token)
            .classroomType(classroomType)
            .bundle(appLogCommonBundle)
            .build()
    }

    /**
     * Becomes true when room info first arrives; the network listener uses it to choose between
     * showing the offline view and re-entering the room.
     */
    private var isInClass = false

    private var mNetWorkAvailable = true
    /**
     * Starts as UNKNOWN, so a first callback that reports UNKNOWN is treated as a repeat and only
     * triggers a new network check.
     */
    private var lastNetworkType = NetworkUtils.NetworkType.UNKNOWN

    /**
     * 离开教室的方式（埋点用）
     */
    private var leaveType: String = "backstage"

    /**
     * Returns null when no fragment has the tag or when the tagged fragment is not a
     * LiveStopwatchFragment.
     */
    private fun getStopwatchFragment(): LiveStopwatchFragment? {
        val tag = getString(R.string.tag_fragment_stopwatch)
        val fragment = findFragmentByTag(tag)
        return if (fragment is LiveStopwatchFragment) fragment else null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = super.onCreateView(inflater, container, savedInstanceState)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Registered here because initLiveData observes with viewLifecycleOwner, which exists only
        // after the view has been created.
        lifecycle.addObserver(viewModel)
        initLiveData()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Pushes room arguments into the global classroom config before injection, so anything
        // built from the component sees them.
        QualityMonitor.updateLiveClassroomTime(true)
        ClassroomConfig2.get().appName = roomId
        ClassroomConfig2.get().appVersion = token
        ClassroomConfig2.get().channel = scene.toString().toLowerCase()
        ClassroomConfig2.get().deviceId = classroomType.toString().toLowerCase()
        // Must run before roomManager is used just below and before the back callback can read
        // viewModel.
        component.inject5(this)
        // roomEventListener comes from the base class; it is registered only when non-null.
        roomEventListener?.let {
            roomManager.addRoomListener(it)
        }
        // The lambda runs only when the checker decides the press counts as the confirming second
        // press; it logs a "close" leave and finishes the activity.
        doubleBackpressChecker = DoubleBackPressChecker(context, R.string.try_again_to_exit) {
            leaveType = "close"
            exitRoomAppLogEvent(leaveType)
            requireActivity().finish()
        }
        // Bound to this fragment as a LifecycleOwner, so the dispatcher drops the callback when
        // the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // 上课时不能直接退出；课前双次点击退出
                if (viewModel.roomModuleStatus.value == CloseStatus.Fallback) {
                    doubleBackpressChecker.onBackPressed()
                } else if (viewModel.roomModuleStatus.value == CloseStatus.KickOut) {
                    showLeaveDialog()
                } else {
                    leaveType = "close"
                    exitRoomAppLogEvent(leaveType)
                    requireActivity().finish()
                }
            }
        })

    }


    /**
     * Covers leaving through the background: if no explicit exit set leaveType to "close", the
     * stop is logged as a "backstage" leave.
     */
    override fun onStop() {
        super.onStop()
        if ("backstage" == leaveType) {
            exitRoomAppLogEvent(leaveType)
        }
    }

    /**
     * Returns early when no child fragment manager can be obtained safely.
     */
    private fun showLeaveDialog() {
        val fm = LifecycleUtils.getChildFragmentManagerSafe(this) ?: return
        val title = getString(R.string.leave_companion_dialog_text)
        val dialog = LeaveRoomDialog()
        dialog.setTitle(title)
        dialog.setLeftBtnText(getString(R.string.leave_dialog_leave))
        dialog.setRightBtnText(getString(R.string.leave_dialog_stay))
        // Logs the leave first. If an evaluation is pending and the activity both supports and
        // allows the popup, it shows the popup and stays; otherwise it lets the activity finish
        // the classroom, or simply finishes the activity.
        dialog.setLeftBtnClickCallback {
            leaveType = "close"
            exitRoomAppLogEvent(leaveType)
            if (viewModel.showEvaluation.value == true && activity is IClassroomEvaluationPopup && (activity as IClassroomEvaluationPopup).canShowEvaluationPopup(true)) {
                (activity as IClassroomEvaluationPopup).showEvaluationPopup()
                return@setLeftBtnClickCallback
            }
            if (activity is IClassroomFinish) {
                (activity as IClassroomFinish).finishClassroom()
            } else {
                requireActivity().finish()
            }
        }
        // "Stay" only dismisses the dialog and records the click, using the dialog title as the
        // location.
        dialog.setRightBtnClickCallback {
            dialog.dismiss()
            appLog.onEvent("student_exit_modal_clk", Bundle().apply {
                putString("location", title)
                putString("mode", "exit_modal")
                putString("click", "exit_modal_continue")
            })
        }
        // Flushes pending transactions before the isAdded checks, and the dialog is shown only
        // while this fragment is still attached to an activity.
        fm.executePendingTransactions()
        if (dialog.isAdded) {
            return
        }
        if (activity == null || !isAdded) {
            return
        }
        dialog.show(fm, "leave_dialog")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initLiveData() {
        // Listeners are handed to the view model only when the base class provides them.
        roomEventListener?.let {
            viewModel.addRoomStatusListener(it)
        }
        interceptEventListener?.let {
            viewModel.addRoomEventListener(it)
        }

        // Registers first and then asks the monitor to check, so the current network state reaches
        // networkListener right away; the listener is removed in onDestroy.
        NetworkMonitor2.addListener(networkListener)
        NetworkMonitor2.checkNetwork()

        // Either this observer or the status observer below can arrive first, and each starts the
        // countdown only when the other value is already set, so the second one to arrive does it.
        viewModel.roomInfo.observe(viewLifecycleOwner, Observer {
            isInClass = true
            val state = viewModel.roomModuleStatus.value
            if (state != null) {
                initCountDownTimerView(state, it)
            }
            // 进入教室的时间事件开始统计
            enterRoomAppLogEvent(it)
        })
        viewModel.roomModuleStatus.observe(viewLifecycleOwner, Observer {
            val roomInfo = viewModel.roomInfo.value
            if (roomInfo != null) {
                initCountDownTimerView(it, roomInfo)
            }
            // A Close status logs a "close" leave before forceCloseRoom decides whether an audit
            // exit dialog is needed.
            if (it is CloseStatus.Close) {
                leaveType = "close"
                exitRoomAppLogEvent(leaveType)
            }
            forceCloseRoom(viewModel.roomModuleStatus.value)
        })
        viewModel.error.observe(viewLifecycleOwner, Observer {
            // With a network, the failure is shown as a blocking dialog; without one, as the
            // retryable no-network view.
            if (NetworkUtils.isNetworkAvailable(activity)) {
                showEnterRoomErrorDialog()
            } else {
                showEnterRoomNetworkErrorView()
            }
        })
        viewModel.auditInfo.observe(viewLifecycleOwner, Observer { it ->
            if (it.message_type == MessageType.MessageTypeAuditWarn) {
                val tip = it.stu_warn_tips
                ToastUtils.displayToast(activity, tip)
                appLog.onEvent("student_cqc_break_show", Bundle().apply {
                    putString(
                        "class_status",
                        if (viewModel.roomModuleStatus.value == CloseStatus.Fallback) "before" else if (viewModel.roomModuleStatus.value == CloseStatus.KickOut) "inclass" else "unknown"
                    )
                })
            }
            // An audit on the stage scene closes the camera through the mask fragment, if that
            // fragment exists.
            if (it.audit_scene == AuditScene.AuditSceneStage) {
                closeCamera()
            }
        })
        viewModel.fsmAuditInfo.observe(viewLifecycleOwner, Observer { it ->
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
        viewModel.loading.observe(viewLifecycleOwner, Observer {
            // The view is looked up on each change; INVISIBLE rather than GONE keeps the spinner's
            // layout space.
            val loadingView = requireView().findViewById<ContentLoadingProgressBar>(R.id.loadingView)
            loadingView.visibility = if (it) View.VISIBLE else View.INVISIBLE
        })
        viewModel.followVisible.observe(viewLifecycleOwner, Observer {
            if (it) {
                showFollowFragment()
            } else {
                hideFollowFragment()
            }
        })

        viewModel.showEvaluation.observe(viewLifecycleOwner, Observer {
            // Only prepares the popup; showLeaveDialog decides later whether to show it.
            if (it) {
                (activity as IClassroomEvaluationPopup).prepareEvaluationPopup()
            }
        })

        handlePivateChatImageStatus()

        changePage()
    }

    private fun handlePivateChatImageStatus() {
        // The observer receives this fragment, so it can act on the screen when the private chat
        // image status changes.
        viewModel.privateChatImageStatus.observe(viewLifecycleOwner, PrivateChatStatusObserver(this))
    }

    private fun closeCamera() {
        getMaskFragment()?.closeCamera()
    }

    private var isInScreenshot: Boolean = false

    /**
     * Only a Close status of audit type that carries tips shows the exit dialog. A missing info
     * type counts as unknown and is ignored, and missing tips end the call.
     */
    private fun forceCloseRoom(status: CloseStatus?) {
        if (status == null) {
            return
        }
        if (status is CloseStatus.Close) {
            val type = status.info?.type ?: FsmCloseRoomType.FsmCloseRoomTypeUnknown
            if (type == FsmCloseRoomType.FsmCloseRoomTypeAudit) {
                val tip = status.info?.tips ?: return
                showExitDialog(tip)
            }
        }
    }

    /**
     * True while the room is interrupted by an audit; screenshot and mark clicks check it and show
     * a toast instead of acting.
     */
    private var mInteruptCondition = false

    /**
     * 展示信号中断浮层
     */
    private fun showInteruptView() {
        val interuptView = requireView().findViewById<CqcAuditInteruptView>(R.id.cqc_interupt_view)
        interuptView.visibility = View.VISIBLE
        // While interrupted, tapping the overlay finishes the activity.
        interuptView.setClickListener {
            requireActivity().finish()
        }
    }

    /**
     * 隐藏信号中断浮层
     */
    private fun hideInterupteView() {
        val interuptView = requireView().findViewById<CqcAuditInteruptView>(R.id.cqc_interupt_view)
        interuptView.visibility = View.GONE
    }

    /**
     * The dialog cannot be dismissed with back; its single button finishes the activity. It uses
     * the same attach checks as showLeaveDialog.
     */
    private fun showExitDialog(tips: String) {
        val dialog = CommonDialog()
        dialog.setDialogType(1)
        dialog.setTitle(tips)
        dialog.setSingleBtnText("我知道了")
        dialog.setEnableBackPressed(false)
        dialog.setOnClickAdapter(object : CommonDialog.OnClickAdapter() {
            override fun onSingleClick() {
                requireActivity().finish()
            }
        })
        childFragmentManager.executePendingTransactions()
        if (dialog.isAdded) {
            return
        }
        if (activity == null || !isAdded) {
            return
        }
        dialog.show(childFragmentManager, "live")
    }

    /**
     * In Fallback, the countdown runs until the scheduled start. For example, scheduled_begin_ts
     * 5000 s becomes 5,000,000 ms; with an NTP time of 4,940,000 ms it counts down 60,000 ms. Any
     * other status hides and cancels the timer. Nothing happens before onCreateView stores
     * rootView, and nothing happens if the countdown was never found.
     */
    private fun initCountDownTimerView(state: CloseStatus, roomInfo: RoomInfo) {
        rootView?.run {
            if (state == CloseStatus.Fallback) {
                if (countDownTimerView == null) {
                    countDownTimerView = findViewById(R.id.countdownTimer)
                }
                countDownTimerView?.startCountDown(roomInfo.scheduled_begin_ts!! * 1000 - NtpClock.currentTimeMillis())
            } else {
                countDownTimerView?.visibility = View.GONE
                countDownTimerView?.cancelCountDown()
            }
        }
    }

    /**
     * A non-cancelable, back-proof dialog; its only action finishes the activity.
     */
    private fun showEnterRoomErrorDialog() {
        val fm = LifecycleUtils.getChildFragmentManagerSafe(this) ?: return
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
        fm.executePendingTransactions()
        if (dialog.isAdded) {
            return
        }
        if (activity == null || !isAdded) {
            return
        }
        dialog.show(fm, "error_dialog")
    }

    /**
     * Retry hides the view and enters the room again; back finishes the activity.
     */
    private fun showEnterRoomNetworkErrorView() {
        val errorView = requireView().findViewById<NoNetErrorView>(R.id.errorView)
        errorView.visibility = View.VISIBLE
        errorView.showNetError()
        errorView.setClickListener(object : NoNetErrorView.OnNetErrorActionListener {
            override fun onRetry() {
                errorView.visibility = View.GONE
                viewModel.enterRoom()
            }

            override fun onBack() {
                activity?.finish()
            }

        })
    }

    /**
     * Child fragments that are looked up by tag are configured only if they already exist when the
     * view is created; the chat and ballot fragments are added here when they are missing.
     */
    private fun initView() {
        initDoodle()
        initCoursewareFragment()
        initScreenShotClick()
        initMarkClick()
        initRootViewTouchListener()
        initBallotView()
        initStudyChatView()
        initRtcFragment()
        initFeedback()
    }

    private fun initFeedback() {
        // Gives the mask fragment a provider that captures this fragment's view, when the mask
        // fragment is present.
        setMaskBitmapGetter(StudentCompanionLiveViewShotProvider(this))
    }

    /**
     * Tells the base class which container holds the quality UI.
     */
    override fun qualityLayoutId(): Int {
        return R.id.studentQualityContainer
    }

    private fun setMaskBitmapGetter(getter: MiniGroupScreenshotCapturer) {
        (findFragmentByTag(getTAG_MASK_FRAGMENT()) as? CompanionLiveMaskFragment)?.bitmapGetter = getter
    }

    /**
     * 黑板涂鸦
     */
    private fun initDoodle() {
        // The doodle container starts hidden and is shown by the courseware loading listener; the
        // board observer is registered only when the container exists.
        view?.findViewById<FrameLayout>(R.id.doodleContainer)?.let {
            it.visibility = View.INVISIBLE
            boardManager.registerBoardChangeObserver(object : ViewEventListener {
                override fun onViewEvent(id: String, boardView: View, doodleAction: DoodleConfig) {
                    addBoardToContainer(boardView)
                }
            })
        }
        view?.findViewById<FrameLayout>(R.id.cursorContainer)?.let {
            boardManager.registerCursorBoardChangeObserver(object : ViewEventListener {
                override fun onViewEvent(id: String, boardView: View, doodleAction: DoodleConfig) {
                    addCursorToContainer(boardView)
                }
            })
        }
    }

    /**
     * 讲台白板
     */
    private fun addBoardToContainer(boardView: View) {
        if (hasAddDoodleView) {
            return
        }
        // A View can have only one parent, so it is detached from any previous container before
        // being added here; addView would otherwise throw.
        if (boardView.parent != null) {
            val parent = boardView.parent as ViewGroup
            parent.removeView(boardView)
        }
        // Clears whatever the container held, so it only ever holds the board view.
        view?.findViewById<FrameLayout>(R.id.doodleContainer)?.removeAllViews()
        view?.findViewById<FrameLayout>(R.id.doodleContainer)?.addView(boardView, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))
        hasAddDoodleView = true

    }

    /**
     * 讲台光标
     */
    private fun addCursorToContainer(boardView: View) {
        if (hasAddCursorView) {
            return
        }
        // Same detach-then-add rule as for the board view, because the cursor view can also arrive
        // already attached.
        if (boardView.parent != null) {
            val parent = boardView.parent as ViewGroup
            parent.removeView(boardView)
        }
        view?.findViewById<FrameLayout>(R.id.cursorContainer)?.removeAllViews()
        view?.findViewById<FrameLayout>(R.id.cursorContainer)?.addView(boardView, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))
        hasAddCursorView = true

    }

    private fun initCoursewareFragment() {
        (findFragmentByTag(getString(R.string.tag_fragment_keynote)) as? BaseCourseWareFragment)?.apply {
            // The doodle layer follows courseware loading: show=true makes the container VISIBLE
            // and show=false makes it INVISIBLE.
            onCourseWareVisibleListener = object : LoadingStateListener {
                override fun onLoadingStateChanged(show: Boolean) {
                    this@StudentCompanionLiveFragment.view?.findViewById<FrameLayout>(R.id.doodleContainer)?.visibility = if (!show) View.INVISIBLE else View.VISIBLE
                }
            }
        }
    }

    private fun initRtcFragment() {
        (findFragmentByTag(getString(R.string.tag_fragment_teacher)) as? TeacherRtcFragment)?.apply {
            // The companion room binds nothing to the teacher's animation view.
            rtcListener = object : AnimationViewBinder {
                override fun bind(animationView: LottieAnimationView) {}
            }
        }
    }

    private fun initStudyChatView() {
        // The tag check stops a second chat fragment being added when the fragment is recreated.
        // commitNowAllowingStateLoss runs synchronously, even after state has been saved.
        if (childFragmentManager.findFragmentByTag("fragment_chat") == null) {
            childFragmentManager.beginTransaction()
                .replace(
                    R.id.studyChatContainer,
                    StudyStudentChatFragment(),
                    "fragment_chat"
                ).commitNowAllowingStateLoss()
        }
    }

    private fun initScreenShotClick() {
        getMaskFragment()?.run {
            // Ignored with a toast while the room is interrupted; otherwise it goes on to the
            // permission check and capture.
            setOnScreenShotClick {
                if (mInteruptCondition) {
                    ToastUtils.displayToast(this@StudentCompanionLiveFragment.activity, "当前功能不可用")
                    return@setOnScreenShotClick
                }
                handleScreenShotClick()
            }
        }
    }

    private fun handleScreenShotClick() {
        // Without the root layout, the failure animation plays at once; the screenshot event is
        // logged in both cases.
        view?.findViewById<RootDispatchLayout>(R.id.classroomRootView)?.let {
            checkToGetScreenShot(it)
        }
            ?: showScreenShotAnim(false)
        appLog.onEvent("ppt_screenshot")
    }

    /**
     * With storage permission already granted it captures at once; otherwise it captures only
     * after the request reports every permission granted. With no context it plays the failure
     * animation.
     */
    private fun checkToGetScreenShot(d: View) {
        val c = context
        if (c != null) {
            PermissionManager.getInstance().run {
                if (isPermissionGranted(c, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    doGetScreenShot(d)
                } else {
                    requestPermissions(this@StudentCompanionLiveFragment, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), object :
                        PermissionRequester2() {
                        override fun onAllPermissionsReady() {
                            doGetScreenShot(d)
                        }

                        override fun onPermissionDenied(deniedPermission: String?) {
                        }
                    })
                }
            }
        } else {
            showScreenShotAnim(false)
        }
    }

    /**
     * 保存截图
     */
    private fun doGetScreenShot(view: View) {
        // The success animation plays only when a file was actually produced; a null file or an
        // error plays the failure animation.
        handleSaveViewShot(view, { showScreenShotAnim(it != null) }, { showScreenShotAnim(false) })
    }

    private fun handleSaveViewShot(view: View, onSuccess: (File?) -> Unit, onFail: () -> Unit) {
        // A capture already running makes this call return silently, and neither callback fires.
        if (isInScreenshot) {
            return
        }

        isInScreenshot = true

        // doFinally resets the flag after success, error or disposal, so a failed capture does not
        // block later ones; the subscription joins the base class's disposables.
        val single = ScreenShotUtils.shotToFile(view, true)
            .doFinally(Action {
                isInScreenshot = false
            })

        RxUtils.subscribe(single, disposables, SaveViewShotSuccessCallback(onSuccess), SaveViewShotErrorCallback(onFail))
    }

    private fun showScreenShotAnim(success: Boolean) {
        // Skips the animation once the fragment is detached, since capture callbacks can arrive
        // late.
        if (isDetached) {
            return
        }
        getMaskFragment()?.showScreenShotAnim(success)
    }

    private fun initMarkClick() {
        getMaskFragment()?.run {
            // Blocked with a toast while the room is interrupted, as for screenshots.
            setOnMarkClick {
                if (mInteruptCondition) {
                    ToastUtils.displayToast(this@StudentCompanionLiveFragment.activity, "当前功能不可用")
                    return@setOnMarkClick
                }
                handleMarkClick()
            }
        }

        // Upload results come back through markItems: success shows the success toast; a failure
        // shows the server tips when they are non-empty and the generic failure text otherwise.
        viewModel.markItems.observe(viewLifecycleOwner, Observer {
            if (it.success) {
                showToast(R.string.mark_success)
            } else {
                if (it.tips.isNotEmpty()) {
                    showToast(it.tips)
                } else {
                    showToast(R.string.mark_fail)
                }
            }
        })
    }

    private fun handleMarkClick() {
        // Captures the content layout as a bitmap and uploads it with the room id and NTP time. A
        // null bitmap, a failed capture or a missing layout each show the failure toast.
        view?.findViewById<ConstraintLayout>(R.id.content)?.let { rootView ->

            handleGetViewShot(rootView, onSuccess = { viewShot ->
                if (viewShot != null) {
                    viewModel.uploadViewShot(roomId, NtpClock.currentTimeMillis(), viewShot)
                    appLog.onEvent("ppt_mark")
                } else {
                    showToast(R.string.mark_fail)
                    // 上报合成失败埋点
                    MarkResultReporter.reportMarkResult(-5)
                }
            }, onFail = {
                showToast(R.string.mark_fail)
                // 上报合成失败埋点
                MarkResultReporter.reportMarkResult(-5)
            })

        } ?: showToast(R.string.mark_fail)
    }

    /**
     * Returns null when the mask fragment is absent or the child manager cannot be reached.
     */
    private fun getMaskFragment(): CompanionLiveMaskFragment? {
        return findFragmentByTag(getTAG_MASK_FRAGMENT()) as? CompanionLiveMaskFragment
    }

    /**
     * 意见反馈
     */
    private fun handleFeedbackClick() {
        view?.findViewById<RootDispatchLayout>(R.id.classroomRootView)?.let {
            handleGetViewShot(it,
                { viewShot -> showFeedbackDialog(viewShot) },
                { showFeedbackDialog(null) })
        }
            ?: showFeedbackDialog(null)
    }

    private fun showFeedbackDialog(viewShot: Bitmap?) {
    }

    /**
     * Shares isInScreenshot with handleSaveViewShot, so a bitmap capture and a file capture never
     * overlap; a request made while either runs is dropped without calling back.
     */
    internal fun handleGetViewShot(view: View, onSuccess: (Bitmap?) -> Unit, onFail: () -> Unit) {
        if (isInScreenshot) {
            return
        }

        isInScreenshot = true
        val single = ScreenShotUtils.captureBitmap(view)
            .doFinally(Action {
                isInScreenshot = false
            })

        RxUtils.subscribe(single, disposables, ViewShotSuccessCallback(onSuccess), ViewShotErrorCallback(onFail))
    }

    private fun initRootViewTouchListener() {
        // Reports false from shouldHandle and passes every dispatched event to the mask fragment
        // and to the base class's quality tracking.
        view?.findViewById<RootDispatchLayout>(R.id.classroomRootView)?.dispatchTouchEventListener = object : RootDispatchLayout.DispatchTouchEventListener {
            override fun shouldHandle(): Boolean {
                return false
            }

            override fun onDispatchedTouch(ev: MotionEvent?) {
                handleRootViewTouchEvent(ev)
            }
        }
    }

    private fun handleRootViewTouchEvent(ev: MotionEvent?) {
        getMaskFragment()?.handleRootViewTouchEvent(ev)
        handleTouchEventForQuality(ev)
    }

    private fun initBallotView() {
        // Adds the ballot fragment only when no fragment already has the "ballot" tag,
        // synchronously.
        if (childFragmentManager.findFragmentByTag("ballot") == null) {
            childFragmentManager.beginTransaction()
                .replace(
                    R.id.ballotContainer,
                    TrisplitGroupBallotFragment(),
                    "ballot"
                ).commitNowAllowingStateLoss()
        }
    }

    private fun changePage() {
        // Each page change first hides the keynote container, then shows it only for the default,
        // quiz and follow pages; for example, any other page type leaves it INVISIBLE.
        viewModel.pageType.observe(viewLifecycleOwner, Observer {
            view?.findViewById<FragmentContainerView>(R.id.keynoteContainer)?.visibility = View.INVISIBLE
            when (it) {
                PageType.PageTypeDefault,
                PageType.PageTypeQuiz,
                PageType.PageTypeFollow -> {
                    view?.findViewById<FragmentContainerView>(R.id.keynoteContainer)?.visibility = View.VISIBLE
                }
                else -> {
                }
            }
        })
    }

    private fun showFollowFragment() {
        FollowLogger.d("StudentLiveFragment.showFollowFragment()")
        val fm = LifecycleUtils.getChildFragmentManagerSafe(this) ?: return
        // replace keeps at most one follow fragment in the container, and the commit runs
        // immediately.
        fm.beginTransaction().replace(R.id.audioFollowContainer, AudioFollowFragment(), "fragment_follow")
            .commitNowAllowingStateLoss()
    }

    private fun hideFollowFragment() {
        FollowLogger.d("StudentLiveFragment.hideFollowFragment()")
        val fm = LifecycleUtils.getChildFragmentManagerSafe(this) ?: return
        // Removing is a no-op when no follow fragment is present; this commit is asynchronous.
        val fragment = fm.findFragmentByTag("fragment_follow")
        fragment?.let {
            fm.beginTransaction().remove(it).commitAllowingStateLoss()
        }
    }

    private fun findFragmentByTag(tag: String): Fragment? {
        // Returns null, instead of throwing, when the child fragment manager cannot be obtained
        // safely.
        val fm = LifecycleUtils.getChildFragmentManagerSafe(this) ?: return null
        return fm.findFragmentByTag(tag)
    }

    private fun showToast(msgId: Int) {
        // Does nothing without a context, and any throwable raised while showing the toast is
        // swallowed so the caller continues.
        val context = context ?: return
        try {
            UiConfig.get().toast.showToast(context, msgId)
        } catch (throwable: Throwable) {
        }
    }

    private fun showToast(msg: String) {
        val context = context ?: return
        try {
            UiConfig.get().toast.showToast(context, msg)
        } catch (throwable: Throwable) {
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // While attached, results go to PermissionManager so the PermissionRequester2 in
        // checkToGetScreenShot receives them; otherwise the default handling runs.
        activity?.run {
            PermissionManager.getInstance().onRequestPermissionsResult(this, permissions, grantResults)
        } ?: super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the countdown when the view is torn down, because countDownTimerView belongs to
        // that view.
        countDownTimerView?.cancelCountDown()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener added in initLiveData and releases the shared sound player.
        NetworkMonitor2.removeListener(networkListener)
        SoundPlayer.release()
    }


    // 进入教室埋点记录
    private fun enterRoomAppLogEvent(mRoomInfo: RoomInfo?) {
        // Example: if the NTP time is 120 s before scheduled_begin_ts, enter_time is -120, and
        // that value is kept in mEnterRoomTime for the leave event.
        if (mRoomInfo == null) {
            return
        }
        /**
         * 进入教室的时间点，相对上课时间的差值（如+3s）;
         * 时间单位（s）
         * */
        val currentTime = NtpClock.currentTimeMillis() / 1000
        mEnterRoomTime = currentTime - mRoomInfo.scheduled_begin_ts!!
        val arg = Bundle().apply {
            putLong("enter_time", mEnterRoomTime)
        }
        appLog.onEvent("enter_classroom", arg)
    }

    // 离开教室埋点记录
    private fun exitRoomAppLogEvent(type: String) {
        // Nothing is logged without a type or before room info has arrived.
        if (TextUtils.isEmpty(type)) {
            return
        }

        val mRoomInfo = viewModel.roomInfo.value ?: return

        //leave_time 相对上课时间的时间点
        val currentTime = NtpClock.currentTimeMillis() / 1000
        val leaveTime = currentTime - mRoomInfo.scheduled_begin_ts!!

        //duration 离开时间点-进入时间点
        var duration: Long = 0
        // Example: enter -120 and leave 1800 give a duration of 1920 s. Resetting to 0 makes any
        // later leave report 0, and a real entry time of exactly 0 s also reports 0.
        if (mEnterRoomTime != 0L) {
            duration = leaveTime - mEnterRoomTime
            mEnterRoomTime = 0
        }

        val arg = Bundle().apply {
            putLong("leave_time", leaveTime)
            putString("type", type)
            putLong("duration", duration)
        }
        appLog.onEvent("leave_classroom", arg)
    }

    /**
     * After the base class handles an intercept retry, the room is entered again.
     */
    override fun onInterceptRetry() {
        super.onInterceptRetry()
        viewModel.enterRoom()
    }

    /**
     * Each child fragment's inject call is forwarded to the single scoped component, so all
     * children share the instances scoped to it.
     */
    override fun inject(fragment: GroupCourseWareFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: CoursewareVideoFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: AudioFollowFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: SpeechMicFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: TrisplitGroupBallotFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: CompanionLiveMaskFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: GroupTeacherRtcFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: GroupGoldAnimFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: LiveStopwatchFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: TriFeedbackFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: StudyStudentChatFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: StudyStudentChatFloatFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: StageFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: StageOnScreenFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: LivePrivateChatFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: TeacherBigRtcFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: UserQualityFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: FixEnvelopeFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: BatterEnvelopeFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: EVTrisplitGoldRankListFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: StudentPhotoWallFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: StudentPhotoFragment) {
        component.inject(fragment)

    }

    /**
     * Holds the listener in a field so the same instance can be added in initLiveData and removed
     * in onDestroy.
     */
    private val networkListener = object : NetworkMonitor2.NetworkChangeListener {
        override fun onNetworkChanged(isActivated: Boolean, type: NetworkUtils.NetworkType) {
            // Ignores callbacks once the view, or its error view, is gone.
            if (view == null || view?.findViewById<NoNetErrorView>(R.id.errorView) == null) {
                return
            }
            // Enum identity: a repeat of the last reported type changes nothing; the listener only
            // asks the monitor to check again.
            if (lastNetworkType === type) {
                NetworkMonitor2.checkNetwork()
                return
            }

            lastNetworkType = type
            mNetWorkAvailable = isActivated
            // While in class, going offline shows the error view with a no-op retry and a back
            // action that finishes, and destroys the stopwatch fragment if present. Before class,
            // going offline changes nothing here.
            if (!mNetWorkAvailable) {
                if (isInClass) {
                    val errorView = view?.findViewById<NoNetErrorView>(R.id.errorView)
                    errorView?.visibility = View.VISIBLE
                    errorView?.showNetError()
                    errorView?.setClickListener(object : NoNetErrorView.OnNetErrorActionListener {
                        override fun onRetry() {}

                        override fun onBack() {
                            activity?.finish()
                        }
                    })

                    val fragment: LiveStopwatchFragment? = getStopwatchFragment()
                    fragment?.destroy()
                }
            }
            if (mNetWorkAvailable) {
                // 未上课
                if (!isInClass) {
                    if (view?.findViewById<NoNetErrorView>(R.id.errorView)?.visibility == View.VISIBLE) {
                        viewModel.enterRoom()
                    }
                }
                view?.findViewById<NoNetErrorView>(R.id.errorView)?.visibility = View.GONE
            }
            // Reached only for a new type, so the mobile-data toast appears once per switch to an
            // available non-wifi network.
            if (type.isAvailable && !type.isWifi()) {
                showToast("正在使用移动网络，请注意流量消耗")
            }

            // Asks the monitor to check again after handling a change.
            NetworkMonitor2.checkNetwork()
        }
    }

}
