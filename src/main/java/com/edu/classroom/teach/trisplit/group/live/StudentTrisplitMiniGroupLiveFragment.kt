/*
 * Runs the student's live screen for a mini-group trisplit classroom. It builds a Dagger graph
 * from the room identity and injects itself and many child fragments through the injector
 * interfaces it implements. In the Fragment lifecycle, onAttach injects fields and installs back
 * handling. onViewCreated (initView) then wires child fragments and capture buttons.
 * onActivityCreated then attaches the view model and subscribes to its LiveData, which drives the
 * countdown, error views, follow, audit and page visibility. Shared flags tie the parts together:
 * isInScreenshot serialises both capture paths, mInteruptCondition blocks capture while an audit
 * interrupt lasts, and leaveType with mEnterRoomTime shapes the enter/leave log events.
 */
package com.edu.classroom.teach.trisplit.group.live

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.cardview.widget.CardView
import androidx.core.os.bundleOf
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.airbnb.lottie.LottieAnimationView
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
import com.edu.classroom.base.settings.CoreSettingsManager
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
import com.edu.classroom.gesture.GestureFragment
import com.edu.classroom.im.ui.group.info.GroupStudentChatFloatInjector
import com.edu.classroom.im.ui.group.info.LiveGroupStudentChatInjector
import com.edu.classroom.im.ui.group.trisplit.GroupStudentChatFloatFragment
import com.edu.classroom.im.ui.group.trisplit.LiveGroupStudentChatFragment
import com.edu.classroom.pk.ui.inject.TrioPKSettleFragmentInjector
import com.edu.classroom.pk.ui.trisplit.minigroup.inject.TrisplitMiniGroupPKFragmentInjector
import com.edu.classroom.pk.ui.trisplit.minigroup.view.TrisplitMiniGroupPKFragment
import com.edu.classroom.pk.ui.view.TrioPKSettleFragment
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
import com.edu.classroom.stimulate.common.inject.GroupGoldAnimFragmentInjector
import com.edu.classroom.stimulate.common.ui.GroupGoldAnimFragment
import com.edu.classroom.student.mic.CompeteMicBuilderProvider
import com.edu.classroom.student.mic.CompeteMicSubcomponent
import com.edu.classroom.student.mic.SpeechMicInjector
import com.edu.classroom.survey.ui.LiveSurveyFragment
import com.edu.classroom.survey.ui.di.LiveSurveyFragmentInjector
import com.edu.classroom.teach.BaseQualityFragment
import com.edu.classroom.teach.GroupCountDownTimerView
import com.edu.classroom.teach.IClassroomEvaluationPopup
import com.edu.classroom.teach.IClassroomFinish
import com.edu.classroom.teach.component.mask.trisplit.minigroup.di.MiniGroupLiveMaskInjector
import com.edu.classroom.teach.component.mask.trisplit.minigroup.view.EVTrisplitMiniGroupLiveMaskFragment
import com.edu.classroom.teach.component.mask.trisplit.minigroup.view.MiniGroupScreenshotCapturer
import com.edu.classroom.teach.trisplit.group.live.di.DaggerStudentTrisplitMiniGroupLiveComponent
import com.edu.classroom.teach.widget.LeaveRoomDialog
import com.edu.classroom.teach.widget.RootDispatchLayout
import com.edu.classroom.teacher.AnimationViewBinder
import com.edu.classroom.teacher.GroupTeacherRtcFragment
import com.edu.classroom.teacher.TeacherRtcFragment
import com.edu.classroom.teacher.injector.GroupTeacherRtcFragmentInjector
import com.edu.classroom.tools.api.provider.MarkResultReporter
import com.edu.classroom.tools.ballot.di.TrisplitGroupBallotFragmentInjector
import com.edu.classroom.tools.ballot.ui.TrisplitGroupBallotFragment
import com.edu.classroom.tools.grouping.ui.GroupingComponent
import com.edu.classroom.tools.grouping.ui.GroupingFragment
import com.edu.classroom.tools.stopwatch.live.LiveStopwatchFragment
import com.edu.classroom.tools.stopwatch.live.injection.LiveStopwatchInjector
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
import javax.inject.Inject

/**
 * Each inject override below forwards the child fragment to the same component instance, so every
 * child resolves its dependencies from this fragment's single graph; the interface list must match
 * the override set.
 */
internal class StudentTrisplitMiniGroupLiveFragment : BaseQualityFragment(R.layout.fragment_student_trisplit_group_live),
    ClassGameFragmentInjector,
    ClassVideoComponent,
    GroupCourseWareFragmentInjector,
    EnvelopeFragmentInjector,
    FixEnvelopeComponent,
    TriFeedbackInjector,
    AudioFollowComponent,
    GroupStudentChatFloatInjector,
    LiveGroupStudentChatInjector,
    TrioPKSettleFragmentInjector,
    TrisplitMiniGroupPKFragmentInjector,
    LiveInteractiveQuizInjector,
    QuizStaticFragmentInjector,
    GroupGoldAnimFragmentInjector,
    SpeechMicInjector,
    CompeteMicBuilderProvider,
    LiveSurveyFragmentInjector,
    MiniGroupLiveMaskInjector,
    GroupTeacherRtcFragmentInjector,
    TrisplitGroupBallotFragmentInjector,
    GroupingComponent,
    LiveStopwatchInjector,
    StudentPhotoFragmentInjector,
    StudentPhotoWallFragmentInjector {

    /**
     * Factory for the screen view model; it must be injected before the lazy viewModel is first
     * read.
     */
    @Inject
    lateinit var vmFactory: ViewModelFactory<StudentTrisplitMiniGroupLiveViewModel>

    @Inject
    lateinit var saleViewModelFactory: ViewModelFactory<LiveSaleViewModel>

    @Inject
    lateinit var appLog: EventSink

    /**
     * Source of the whiteboard and cursor views, delivered through the observers registered in
     * initDoodle.
     */
    @Inject
    lateinit var boardManager: BoardChangeObserver

    /**
     * Receives roomEventListener in onAttach; the view model gets the same listener in
     * initLiveData.
     */
    @Inject
    lateinit var roomManager: RoomStore

    /**
     * Its quiz LiveData is observed in initQuizFragment and read again in
     * updateQuizFragmentVisible to choose between the static and interactive quiz containers.
     */
    @Inject
    lateinit var quizManager: QuizService2

    /**
     * Created on first access with this fragment as owner. That first access happens in initView
     * (through initMarkClick) after onAttach has injected vmFactory; reading it earlier throws
     * because the lateinit is unset.
     */
    private val viewModel: StudentTrisplitMiniGroupLiveViewModel by lazy {
        ViewModelProviders.of(this, vmFactory)
            .get(StudentTrisplitMiniGroupLiveViewModel::class.java)
    }

    /**
     * Created lazily like viewModel; only bindSaleFragment and onDestroyView touch it here.
     */
    internal val saleViewModel: LiveSaleViewModel by lazy {
        ViewModelProviders.of(this, saleViewModelFactory)
            .get(LiveSaleViewModel::class.java)
    }

    /**
     * Kept so onDestroyView can remove the observeForever registration; it stays null when
     * UiConfig has no factory.
     */
    private var saleObserver: Observer<Pair<Boolean, String>>? = null

    /**
     * Captured in onCreateView so initCountDownTimerView can look up the timer even when called
     * from LiveData callbacks.
     */
    private var rootView: View? = null

    /**
     * One-shot flags: once a board or cursor view has been attached, later callbacks are ignored
     * even if they deliver a different view; the shown code never resets them.
     */
    private var hasAddDoodleView = false
    private var hasAddCursorView = false
    /**
     * Built in onAttach; its lambda logs a "close" leave and finishes the activity.
     */
    private lateinit var doubleBackpressChecker: DoubleBackPressChecker
    /**
     * Shared by handleSaveViewShot and handleGetViewShot so only one capture runs at a time; a
     * request made while one is pending is dropped and neither of its callbacks runs.
     */
    private var isInScreenshot = false

    /**
     * Becomes true on the first roomInfo emission and is never cleared here. It decides whether
     * losing the network shows the settings hint (in class) or whether regaining it re-enters the
     * room (not in class).
     */
    private var isInClass = false

    /**
     * Seconds from the scheduled start to entry. 0 means no pending entry, so exitRoomAppLogEvent
     * reports a zero duration.
     */
    private var mEnterRoomTime: Long = 0L
    /**
     * The previous show state of the interactive quiz, so courseware playback resumes only on a
     * shown-to-hidden change.
     */
    private var isInteractiveQuizShow = false
    /**
     * True between an Interrupt audit event and the next Recover or Close; while set, the
     * screenshot and mark buttons show a notice instead of capturing.
     */
    private var mInteruptCondition = false
    //是否有网络
    private var mNetWorkAvailable = true
    /**
     * Used to skip repeated network callbacks that report an unchanged type.
     */
    private var lastNetworkType = NetworkUtils.NetworkType.UNKNOWN
    /**
     * Looked up lazily on the first Fallback status. Until then the else branch of
     * initCountDownTimerView acts on null and does nothing.
     */
    private var countDownTimerView: GroupCountDownTimerView? = null

    /**
     * Starts as "backstage" and becomes "close" on every explicit exit path. onStop logs a leave
     * only while it is still "backstage", so an explicit exit is not logged a second time when the
     * fragment stops.
     */
    private var leaveType = "backstage"

    /**
     * Builds the classroom core component from the room identity, then this fragment's component
     * on top of it. The three string bindings are positional (roomId, source, token), so
     * reordering them would inject the wrong values.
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
        DaggerStudentTrisplitMiniGroupLiveComponent
            .builder()
            .bindCoreModule(classroomComponent)
            .bindBaseModule(AppComponent.Component)
            .bindFirstString(roomId)
            .bindSecondString(source)
            .bindThirdString(token)
            .bindClassroomType(classroomType)
            .bindBundle(appLogCommonBundle)
            .build()
    }

    /**
     * Resolved on every read; null when no child has the stopwatch tag or it has another type.
     */
    private val stopwatchFragment: LiveStopwatchFragment?
        get() {
            val fragment = findFragmentByTag(getString(R.string.tag_fragment_stopwatch))
            return if (fragment is LiveStopwatchFragment) {
                fragment
            } else {
                null
            }
        }

    /**
     * Falls back to the literal tag when no context is attached, so lookups still run after
     * detach.
     */
    private val tagMaskFragment: String
        get() {
            return context?.getString(R.string.tag_fragment_mask) ?: "fragment_mask"
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class inflates the layout; the root is kept for later timer lookups.
        rootView = super.onCreateView(inflater, container, savedInstanceState)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Registering the view model as a lifecycle observer before wiring LiveData lets it
        // receive lifecycle events for this fragment.
        lifecycle.addObserver(viewModel)
        initLiveData()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Copies the room identity and scene values into the global ClassroomConfig2 fields before
        // the component is built and injected.
        QualityMonitor.updateLiveClassroomTime()
        ClassroomConfig2.get().appName = roomId
        ClassroomConfig2.get().appVersion = token
        ClassroomConfig2.get().channel = scene.toString().lowercase(Locale.getDefault())
        ClassroomConfig2.get().deviceId = classroomType.toString().lowercase(Locale.getDefault())

        // Must come before anything below, since roomManager, appLog and vmFactory are lateinit
        // and are only set here.
        component.inject(this)
        roomEventListener?.run {
            roomManager.addRoomListener(this)
        }
        doubleBackpressChecker = DoubleBackPressChecker(context, R.string.try_again_to_exit) {
            leaveType = "close"
            exitRoomAppLogEvent(leaveType)
            requireActivity().finish()
        }
        // Back press depends on rtcStatus: Fallback needs a double press, KickOut asks in a
        // dialog, and any other value (including null) logs a "close" leave and finishes at once.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (viewModel.rtcStatus.value == CloseStatus.Fallback) {
                    doubleBackpressChecker.onBackPressed()
                } else if (viewModel.rtcStatus.value == CloseStatus.KickOut) {
                    showLeaveDialog()
                } else {
                    leaveType = "close"
                    exitRoomAppLogEvent(leaveType)
                    requireActivity().finish()
                }
            }
        }
        // Passing this as the owner ties the callback to the fragment's lifecycle, so the
        // dispatcher drops it once the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onStop() {
        super.onStop()
        // Only a stop not preceded by an explicit exit counts as going to the background.
        if ("backstage" == leaveType) {
            exitRoomAppLogEvent(leaveType)
        }
    }

    private fun showLeaveDialog() {
        // Without a usable child fragment manager the dialog is silently skipped.
        val fm = LifecycleUtils.getChildFragmentManagerSafe(this) ?: return

        val title = getString(R.string.leave_dialog_text)

        val dialog = LeaveRoomDialog()
        dialog.setTitle(title)
        dialog.setLeftBtnText(getString(R.string.leave_dialog_leave))
        dialog.setRightBtnText(getString(R.string.leave_dialog_stay))
        // Leaving always logs first. If the room is completed and the activity can show an
        // evaluation popup and agrees to, that popup replaces finishing. Otherwise the activity's
        // finishClassroom is preferred over a plain finish.
        dialog.setLeftBtnClickCallback {
            leaveType = "close"
            exitRoomAppLogEvent(leaveType)
            if (viewModel.roomCompleted.value == true
                && activity is IClassroomEvaluationPopup
                && (activity as IClassroomEvaluationPopup).canShowEvaluationPopup(true)
            ) {
                (activity as IClassroomEvaluationPopup).showEvaluationPopup()
                return@setLeftBtnClickCallback
            }
            if (activity is IClassroomFinish) {
                (activity as IClassroomFinish).finishClassroom()
            } else {
                requireActivity().finish()
            }
        }
        dialog.setRightBtnClickCallback {
            dialog.dismiss()
        }

        // Flushes pending transactions before the isAdded check and the show call.
        fm.executePendingTransactions()
        if (dialog.isAdded) return

        if (activity != null && isAdded) {
            dialog.show(fm, "leave_dialog")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initLiveData() {
        if (roomEventListener != null) {
            viewModel.addRoomListener(roomEventListener!!)
        }
        interceptEventListener?.let {
            viewModel.addRoomStatusListener(it)
        }

        NetworkMonitor2.addListener(networkListener)
        NetworkMonitor2.checkNetwork()
        // Each emission marks the student as in class, restarts or cancels the countdown if
        // rtcStatus is already known, and logs an enter event, which overwrites mEnterRoomTime.
        viewModel.roomInfo.observe(viewLifecycleOwner, Observer {
            isInClass = true
            viewModel.rtcStatus.value?.let { closeStatus ->
                initCountDownTimerView(closeStatus, it)
            }
            enterRoomAppLogEvent(it)
        })

        // Mirrors the roomInfo observer so the countdown starts whichever of the two values
        // arrives second. A Close status logs the leave before forceCloseRoom may show the audit
        // dialog.
        viewModel.rtcStatus.observe(viewLifecycleOwner, Observer {
            viewModel.roomInfo.value?.let { roomInfo ->
                initCountDownTimerView(it, roomInfo)
            }
            if (it is CloseStatus.Close) {
                leaveType = "close"
                exitRoomAppLogEvent(leaveType)
            }
            forceCloseRoom(viewModel.rtcStatus.value)
        })

        // When NetworkUtils.b(activity) returns true the blocking error dialog is shown; otherwise
        // the no-network view with its retry actions appears.
        viewModel.error.observe(viewLifecycleOwner, Observer {
            //error
            if (NetworkUtils.b(activity)) {
                //api 错误
                showEnterRoomErrorDialog()
            } else {
                //network
                showEnterRoomNetworkErrorView()
            }
        })

        // INVISIBLE rather than GONE keeps the loading view's space in the layout.
        viewModel.loading.observe(viewLifecycleOwner, Observer {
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

        // Casts the activity without a check, so the host activity must implement
        // IClassroomEvaluationPopup whenever a completed room is reported.
        viewModel.roomCompleted.observe(viewLifecycleOwner, Observer {
            if (it) {
                (activity as IClassroomEvaluationPopup).prepareEvaluationPopup()
            }
        })

        // Only AuditWarn messages react: the tips go to the utility call together with the
        // activity, and an event records the class phase (Fallback maps to "before", KickOut to
        // "inclass", anything else to "unknown").
        viewModel.auditInfo.observe(viewLifecycleOwner, Observer {
            val stuWarnTips = it.stu_warn_tips
            if (it.message_type == MessageType.MessageTypeAuditWarn) {
                com.bytedance.common.utility.n.a(activity, stuWarnTips)
                appLog.onEvent("student_cqc_break_show", bundleOf("class_status" to when {
                    viewModel.rtcStatus.value == CloseStatus.Fallback -> {
                        "before"
                    }
                    viewModel.rtcStatus.value == CloseStatus.KickOut -> {
                        "inclass"
                    }
                    else -> {
                        "unknown"
                    }
                }))
            }
        })

        // Interrupt shows the blocking view and sets the flag that disables capture; Recover hides
        // it; Close clears the flag and finishes the activity. Other room types change nothing.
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

        // Both calls register further observers, so they belong with the rest of the LiveData
        // wiring.
        changePage()
        bindSaleFragment()
    }

    /**
     * 获取营销小班课的UI展示控制配置信息
     */
    private fun bindSaleFragment() {
        // observeForever is not bound to the view lifecycle, which is why saleObserver is stored
        // and removed in onDestroyView. No factory means no observer.
        UiConfig.get().factory?.let {
            saleObserver = SaleStateObserver(it, this)
            saleObserver?.let {
                saleViewModel.statusData.observeForever(it)
            }
        }
    }

    /**
     * The blocking view's only action finishes the activity.
     */
    private fun showInteruptView() {
        val view = requireView().findViewById<CqcAuditInteruptView>(R.id.cqc_interupt_view)
        view.visibility = View.VISIBLE
        requireView().findViewById<CqcAuditInteruptView>(R.id.cqc_interupt_view)
            .setClickListener {
                requireActivity().finish()
            }
    }

    private fun hideInterupteView() {
        val view = requireView().findViewById<CqcAuditInteruptView>(R.id.cqc_interupt_view)
        view.visibility = View.GONE
    }

    /**
     * Acts only on a Close whose info type is the audit close and whose tips are non-null. Missing
     * info maps to Unknown, so no dialog appears.
     */
    private fun forceCloseRoom(closeStatus: CloseStatus?) {
        if (closeStatus == null) return
        if (closeStatus is CloseStatus.Close) {
            val closeReason = closeStatus.info?.type ?: FsmCloseRoomType.FsmCloseRoomTypeUnknown
            if (closeReason == FsmCloseRoomType.FsmCloseRoomTypeAudit) {
                closeStatus.info?.tips?.run {
                    showExitDialog(this)
                }
            }
        }
    }

    /**
     * Back press is disabled on the dialog, so its single button, which finishes the activity, is
     * the only way out.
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
        if (dialog.isAdded) return
        if (activity != null && isAdded) {
            dialog.show(childFragmentManager, "live")
        }
    }

    /**
     * On Fallback the countdown gets the milliseconds left until the scheduled start. For example,
     * a begin of 1,000 s with the NTP clock at 940,000 ms gives 60,000 ms. Any other status hides
     * and cancels a timer that was already looked up.
     */
    private fun initCountDownTimerView(closeStatus: CloseStatus, roomInfo: RoomInfo) {
        rootView?.run {
            if (closeStatus == CloseStatus.Fallback) {
                if (countDownTimerView == null) {
                    countDownTimerView = this.findViewById(R.id.countdownTimer)
                }
                // scheduled_begin_ts is seconds and is dereferenced with !!, so it must be present
                // whenever status is Fallback.
                countDownTimerView?.startCountDown(roomInfo.scheduled_begin_ts!! * 1000 - NtpClock.currentTimeMillis())
            } else {
                countDownTimerView?.visibility = View.GONE
                countDownTimerView?.cancelCountDown()
            }
        }
    }

    /**
     * Not cancelable and back is disabled, so the single button, which finishes the activity, is
     * the only exit.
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
        if (dialog.isAdded) return

        if (activity != null && isAdded) {
            dialog.show(fm, "error_dialog")
        }
    }

    /**
     * The view's listener finishes the activity from onRetry, while onBack hides the view and
     * calls enterRoom again.
     */
    private fun showEnterRoomNetworkErrorView() {
        requireView().findViewById<NoNetErrorView>(R.id.errorView).visibility = View.VISIBLE
        requireView().findViewById<NoNetErrorView>(R.id.errorView).showNetError()
        requireView().findViewById<NoNetErrorView>(R.id.errorView)
            .setClickListener(object : NoNetErrorView.OnNetErrorActionListener {
                override fun onRetry() {
                    activity?.finish()
                }

                override fun onBack() {
                    requireView().findViewById<NoNetErrorView>(R.id.errorView).visibility = View.GONE
                    viewModel.enterRoom()
                }
            })
    }

    /**
     * Runs from onViewCreated, before initLiveData. Child fragments are looked up by tag, and each
     * step silently skips its wiring when its child is absent.
     */
    private fun initView() {
        initDoodle()
        initCoursewareFragment()
        initScreenShotClick()
        initMarkClick()
        initFeedback()
        initRootViewTouchListener()
        initGroupingView()
        initBallotView()
        initQuizFragment()
        initGroupChatView()
        initRtcFragment()
    }

    /**
     * Gives BaseQualityFragment the container id it asks for.
     */
    override fun qualityLayoutId(): Int {
        return R.id.studentQualityContainer
    }

    /**
     * The doodle container starts INVISIBLE and is shown later by the courseware loading listener.
     * Each board observer is registered only if its container exists in the view.
     */
    private fun initDoodle() {

        //白板
        view?.findViewById<FrameLayout>(R.id.doodleContainer)?.run {
            this.visibility = View.INVISIBLE
            boardManager.registerBoardChangeObserver(object : ViewEventListener {
                override fun onViewEvent(identifier: String, boardView: View, action: DoodleConfig) {
                    addBoardToContainer(boardView)
                }
            })
        }

        //cursor光标
        view?.findViewById<FrameLayout>(R.id.cursorContainer) ?: return

        boardManager.registerCursorBoardChangeObserver(object : ViewEventListener {
            override fun onViewEvent(identifier: String, boardView: View, action: DoodleConfig) {
                addCursorToContainer(boardView)
            }
        })
    }

    /**
     * A view can have only one parent, so the board is detached from any previous parent before it
     * is added; the container is cleared so it holds just this board at full size.
     */
    private fun addBoardToContainer(boardView: View) {

        if (hasAddDoodleView) return

        if (boardView.parent != null) {
            (boardView.parent as ViewGroup).removeView(boardView)
        }
        view?.findViewById<FrameLayout>(R.id.doodleContainer)?.removeAllViews()
        view?.findViewById<FrameLayout>(R.id.doodleContainer)
            ?.addView(boardView, ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        hasAddDoodleView = true
    }

    private fun addCursorToContainer(boardView: View) {
        if (hasAddCursorView) return
        if (boardView.parent != null) {
            (boardView.parent as ViewGroup).removeView(boardView)
        }
        view?.findViewById<FrameLayout>(R.id.cursorContainer)?.removeAllViews()
        view?.findViewById<FrameLayout>(R.id.cursorContainer)
            ?.addView(boardView, ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        hasAddCursorView = true
    }

    /**
     * While the courseware reports isLoading as true the doodle layer is VISIBLE; otherwise it is
     * INVISIBLE.
     */
    private fun initCoursewareFragment() {
        val fragment = findFragmentByTag(getString(R.string.tag_fragment_keynote)) as? BaseCourseWareFragment

        fragment?.onCourseWareVisibleListener = object : LoadingStateListener {
            override fun onLoadingStateChanged(isLoading: Boolean) {
                view?.findViewById<FrameLayout>(R.id.doodleContainer)?.visibility =
                    if (isLoading) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    /**
     * Each time the teacher fragment binds its Lottie view, the gesture fragment is looked up
     * again and handed that view, so a gesture fragment added later still receives it.
     */
    private fun initRtcFragment() {
        val rtcFragment = findFragmentByTag(getString(R.string.tag_fragment_teacher)) as? TeacherRtcFragment
        // 处理教师的手势
        rtcFragment?.rtcListener = object : AnimationViewBinder {
            override fun bind(view: LottieAnimationView) {
                (findFragmentByTag(getString(R.string.tag_fragment_gesture)) as? GestureFragment)?.passTeacherAnimView(view)
            }
        }
    }

    /**
     * The tag check stops a second chat fragment from being added when the view is recreated;
     * commitNowAllowingStateLoss applies the change synchronously.
     */
    private fun initGroupChatView() {
        if (childFragmentManager.findFragmentByTag(FRAGMENT_TAG_CHAT) == null) {
            childFragmentManager.beginTransaction()
                .replace(
                    R.id.groupChatContainer,
                    LiveGroupStudentChatFragment(),
                    FRAGMENT_TAG_CHAT
                )
                .commitNowAllowingStateLoss()
        }
    }

    private fun initScreenShotClick() {
        getMaskFragment()?.setOnScreenShotClick {
            if (mInteruptCondition) {
                com.bytedance.common.utility.n.a(activity, "当前功能不可用")
            } else {
                handleScreenShotClick()
            }
        }
    }

    /**
     * The screenshot event is logged whatever the outcome, even while a permission request is
     * still pending.
     */
    private fun handleScreenShotClick() {
        val d = view?.findViewById<RootDispatchLayout>(R.id.classroomRootView)
        if (d != null) {
            checkToGetScreenShot(d)
        } else {
            showScreenShotAnim(false)
        }

        appLog.onEvent("ppt_screenshot")
    }

    /**
     * With storage permission the capture runs at once; otherwise it runs after the grant, and a
     * denial ends silently with no animation. A missing context shows the failure animation.
     */
    private fun checkToGetScreenShot(d: View) {
        context?.let { ctx ->
            PermissionManager.getInstance().let {
                val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
                if (it.isPermissionGranted(ctx, permission)) {
                    doGetScreenShot(d)
                } else {
                    it.requestPermissions(
                        this, arrayOf(permission),
                        object : PermissionRequester2() {
                            override fun onPermissionDenied(permissionName: String?) {
                            }

                            override fun onAllPermissionsReady() {
                                doGetScreenShot(d)
                            }
                        })
                }
            }
        } ?: showScreenShotAnim(false)
    }

    /**
     * A null file counts as failure just like an error from the capture.
     */
    private fun doGetScreenShot(view: View) {
        handleSaveViewShot(view, { file ->
            showScreenShotAnim(file != null)
        }, {
            showScreenShotAnim(false)
        })
    }

    private fun handleSaveViewShot(view: View, onSuccess: (File?) -> Unit, onFail: () -> Unit) {
        if (isInScreenshot) {
            return
        }
        isInScreenshot = true
        // doFinally clears the flag on success, error or disposal, so a failed capture does not
        // block later ones; the subscription is held in the base class's disposables.
        val single = ScreenShotUtils.shotToFile(view, true).doFinally {
            isInScreenshot = false
        }

        RxUtils.subscribe(single, disposables, { onSuccess(it) }, { onFail() })
    }

    /**
     * Skips the animation once the fragment is detached from its activity.
     */
    private fun showScreenShotAnim(success: Boolean) {
        if (isDetached) {
            return
        }

        getMaskFragment()?.showScreenShotAnim(success)
    }

    private fun initMarkClick() {
        getMaskFragment()?.setOnMarkClick {
            if (mInteruptCondition) {
                com.bytedance.common.utility.n.a(activity, "当前功能不可用")
            } else {
                handleMarkClick()
            }
        }

        // Success shows the fixed message; a failure shows the server tips when they are
        // non-empty, else the generic failure text.
        viewModel.markState.observe(viewLifecycleOwner, Observer {
            if (it.success) {
                showToast(R.string.mark_success)
            } else {
                val msg = it.tips
                if (msg.isNotEmpty()) {
                    showToast(msg)
                } else {
                    showToast(R.string.mark_fail)
                }
            }
        })
    }

    /**
     * Captures the page container as a bitmap and uploads it with the room id and NTP time. A null
     * bitmap or a capture error shows failure and reports -5. A missing container only shows the
     * failure toast.
     */
    private fun handleMarkClick() {
        val d = view?.findViewById<CardView>(R.id.pageContainer)
        if (d != null) {
            handleGetViewShot(d, {
                if (it != null) {
                    viewModel.uploadViewShot(roomId, NtpClock.currentTimeMillis(), it)
                    appLog.onEvent("ppt_mark")
                } else {
                    showToast(R.string.mark_fail)
                    MarkResultReporter.reportMarkResult(-5)
                }
            }, {
                showToast(R.string.mark_fail)
                MarkResultReporter.reportMarkResult(-5)
            })
        } else {
            showToast(R.string.mark_fail)
        }
    }

    private fun initFeedback() {
        // Gives the mask fragment a capturer backed by this fragment, which can use
        // handleGetViewShot.
        setMaskBitmapGetter(ViewShotSource(this))
    }

    private fun setMaskBitmapGetter(bitmapGetter: MiniGroupScreenshotCapturer) {
        (findFragmentByTag(tagMaskFragment) as? EVTrisplitMiniGroupLiveMaskFragment)?.bitmapGetter = bitmapGetter
    }

    private fun getMaskFragment(): EVTrisplitMiniGroupLiveMaskFragment? {
        return findFragmentByTag(tagMaskFragment) as? EVTrisplitMiniGroupLiveMaskFragment
    }

    /**
     * Bitmap counterpart of handleSaveViewShot. Because both share isInScreenshot, a mark and a
     * screenshot can never overlap, and a call made during either is ignored.
     */
    internal fun handleGetViewShot(view: View, onSuccess: (Bitmap?) -> Unit, onFail: () -> Unit) {
        if (isInScreenshot) {
            return
        }
        isInScreenshot = true
        val single = ScreenShotUtils.captureBitmap(view).doFinally {
            isInScreenshot = false
        }

        RxUtils.subscribe(single, disposables, { onSuccess(it) }, { onFail() })
    }

    private fun initRootViewTouchListener() {
        val rootView = view?.findViewById<RootDispatchLayout>(R.id.classroomRootView)
        // shouldHandle returns false here; every dispatched touch goes to the mask fragment and
        // then to the quality tracking in the base class.
        rootView?.dispatchTouchEventListener = object : RootDispatchLayout.DispatchTouchEventListener {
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

    private fun initGroupingView() {
        // Added only once; the tag check avoids duplicates after view recreation.
        if (childFragmentManager.findFragmentByTag(FRAGMENT_TAG_GROUPING) == null) {
            childFragmentManager.beginTransaction()
                .replace(
                    R.id.groupingContainer,
                    GroupingFragment(),
                    FRAGMENT_TAG_GROUPING
                )
                .commitNowAllowingStateLoss()
        }
    }

    private fun initBallotView() {
        if (childFragmentManager.findFragmentByTag(FRAGMENT_TAG_BALLOT) == null) {
            childFragmentManager.beginTransaction()
                .replace(
                    R.id.ballotContainer,
                    TrisplitGroupBallotFragment(),
                    FRAGMENT_TAG_BALLOT
                )
                .commitNowAllowingStateLoss()
        }
    }

    private fun initQuizFragment() {
        // Any quiz change recomputes which quiz container is visible, just as page changes do.
        quizManager.quiz.observe(viewLifecycleOwner, Observer {
            updateQuizFragmentVisible()
        })

        (findFragmentByTag(getString(R.string.tag_fragment_interactive_quiz)) as? BaseInteractiveQuizFragment<*>)?.run {
            // Showing a quiz stops courseware media. Hiding one that was shown resumes it when the
            // liveUseNewJsb setting is true, or otherwise only for Cocos mode. The new state is
            // stored last so the next call sees the previous one.
            quizViewVisibleChangeListener = object : QuizModeListener {
                override fun onModeChanged(isShow: Boolean, mode: QuestionMode?) {
                    if (isShow) {
                        //答题卡展示暂停PPT播放
                        (findFragmentByTag(getString(R.string.tag_fragment_keynote)) as? BaseCourseWareFragment)
                            ?.stopMediaPlayer()
                    } else {
                        if (isInteractiveQuizShow) {
                            if (CoreSettingsManager.getSettings()
                                    .webViewSettings()?.liveUseNewJsb == true
                            ) {
                                //答题卡关闭继续PPT播放
                                (findFragmentByTag(getString(R.string.tag_fragment_keynote)) as? BaseCourseWareFragment)
                                    ?.playMediaPlayer()
                            } else if (mode == QuestionMode.Cocos) {
                                //答题卡关闭继续PPT播放
                                (findFragmentByTag(getString(R.string.tag_fragment_keynote)) as? BaseCourseWareFragment)
                                    ?.playMediaPlayer()
                            }
                        }
                    }
                    isInteractiveQuizShow = isShow
                }
            }
            setMiniGroup(true)
        }
    }

    /**
     * On a quiz page an interactive quiz uses the interactive container and any other quiz, or
     * none, uses the static one. On every other page both containers are INVISIBLE.
     */
    private fun updateQuizFragmentVisible() {
        val pageType = viewModel.pageType.value
        val quizResult = quizManager.quiz.value
        if (pageType == PageType.PageTypeQuiz) {
            if (quizResult != null && quizResult.isInteractive()) {
                view?.findViewById<FragmentContainerView>(R.id.quizContainer)?.visibility =
                    View.INVISIBLE
                view?.findViewById<FragmentContainerView>(R.id.quizInteractiveContainer)?.visibility =
                    View.VISIBLE
            } else {
                view?.findViewById<FragmentContainerView>(R.id.quizInteractiveContainer)?.visibility =
                    View.INVISIBLE
                view?.findViewById<FragmentContainerView>(R.id.quizContainer)?.visibility =
                    View.VISIBLE
            }
        } else {
            view?.findViewById<FragmentContainerView>(R.id.quizInteractiveContainer)?.visibility =
                View.INVISIBLE
            view?.findViewById<FragmentContainerView>(R.id.quizContainer)?.visibility =
                View.INVISIBLE
        }
    }

    private fun changePage() {
        // The keynote is hidden first and shown again only for the default, quiz and follow pages,
        // so any other page type leaves it hidden.
        viewModel.pageType.observe(viewLifecycleOwner, Observer {
            view?.findViewById<FragmentContainerView>(R.id.keynoteContainer)?.visibility =
                View.INVISIBLE
            updateQuizFragmentVisible()
            when (it) {
                PageType.PageTypeDefault, PageType.PageTypeQuiz, PageType.PageTypeFollow -> {
                    view?.findViewById<FragmentContainerView>(R.id.keynoteContainer)?.visibility =
                        View.VISIBLE
                }
                else -> {
                }
            }
        })
    }

    /**
     * Each true emission replaces the container with a new AudioFollowFragment, committed
     * synchronously.
     */
    private fun showFollowFragment() {
        FollowLogger.d("StudentLiveFragment.showFollowFragment()")

        val fm = LifecycleUtils.getChildFragmentManagerSafe(this) ?: return

        fm.beginTransaction()
            .replace(R.id.audioFollowContainer, AudioFollowFragment(), "fragment_follow")
            .commitNowAllowingStateLoss()
    }

    /**
     * Removal is committed asynchronously, unlike the synchronous add in showFollowFragment.
     */
    private fun hideFollowFragment() {
        FollowLogger.d("StudentLiveFragment.hideFollowFragment()")

        val fm = LifecycleUtils.getChildFragmentManagerSafe(this) ?: return

        fm.findFragmentByTag("fragment_follow")?.let {
            fm.beginTransaction()
                .remove(it)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Returns null when no child fragment manager is available, which makes every tag-based wiring
     * step a no-op.
     */
    private fun findFragmentByTag(tag: String): Fragment? {
        val fm = LifecycleUtils.getChildFragmentManagerSafe(this) ?: return null
        return fm.findFragmentByTag(tag)
    }

    /**
     * Anything thrown while showing the toast is swallowed so a toast failure cannot interrupt the
     * caller.
     */
    private fun showToast(msgId: Int) {
        val cxt = context ?: return

        try {
            val uiConfig = UiConfig.get().toast
            uiConfig.showToast(cxt, msgId)
        } catch (ex: Throwable) {
        }
    }

    private fun showToast(msg: String) {
        val cxt = context ?: return

        try {
            val uiConfig = UiConfig.get().toast
            uiConfig.showToast(cxt, msg)
        } catch (ex: Throwable) {
        }
    }

    /**
     * While attached, results go to PermissionManager, which completes the request made in
     * checkToGetScreenShot; the base handler runs only when there is no activity.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        this.activity?.let {
            PermissionManager.getInstance().onRequestPermissionsResult(it, permissions, grantResults)
        } ?: run {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Removes the observeForever registration and stops the timer along with the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        saleObserver?.let {
            saleViewModel.statusData.removeObserver(it)
        }
        countDownTimerView?.cancelCountDown()
    }

    /**
     * The network listener lives from onActivityCreated to onDestroy, past the view's life, which
     * is why it returns early when the error view cannot be found.
     */
    override fun onDestroy() {
        super.onDestroy()
        NetworkMonitor2.removeListener(networkListener)
        SoundPlayer.release()
    }

    /**
     * Entry offset in seconds from the scheduled start. For example, NTP time 1,000,120,000 ms
     * gives 1,000,120 s; with a begin of 1,000,000 s the offset is 120 (two minutes late).
     * Entering early gives a negative value.
     */
    private fun enterRoomAppLogEvent(roomInfo: RoomInfo?) {
        roomInfo ?: return

        mEnterRoomTime = (NtpClock.currentTimeMillis() / 1000) - roomInfo.scheduled_begin_ts!!
        appLog.onEvent("enter_classroom", bundleOf("enter_time" to mEnterRoomTime))
    }

    /**
     * Logs nothing for an empty type or before roomInfo exists. The duration is the leave offset
     * minus the entry offset (entry 120, leave 1,920 gives 1,800 s). The entry is then reset so a
     * second leave reports 0.
     */
    private fun exitRoomAppLogEvent(type: String?) {
        if (TextUtils.isEmpty(type)) {
            return
        }
        val roomInfo = viewModel.roomInfo.value ?: return
        val leaveTime = (NtpClock.currentTimeMillis() / 1000) - roomInfo.scheduled_begin_ts!!
        var duration = 0L
        if (mEnterRoomTime != 0L) {
            duration = leaveTime - mEnterRoomTime
            mEnterRoomTime = 0L
        }
        appLog.onEvent(
            "leave_classroom",
            bundleOf("leave_time" to leaveTime, "type" to type, "duration" to duration)
        )
    }

    /**
     * A callback with an unchanged type only re-checks the network, so an ok change without a type
     * change is ignored.
     */
    private val networkListener = object : NetworkMonitor2.NetworkChangeListener {
        override fun onNetworkChanged(ok: Boolean, type: NetworkUtils.NetworkType) {
            view?.findViewById<NoNetErrorView>(R.id.errorView) ?: return
            if (lastNetworkType == type) {
                NetworkMonitor2.checkNetwork()
                return
            }
            lastNetworkType = type
            mNetWorkAvailable = ok

            // Offline while in class: show the settings hint and destroy the stopwatch; retry
            // finishes the activity and back does nothing.
            if (!mNetWorkAvailable && isInClass) {
                requireView().findViewById<NoNetErrorView>(R.id.errorView).visibility = View.VISIBLE
                requireView().findViewById<NoNetErrorView>(R.id.errorView).showSettingsHint()
                requireView().findViewById<NoNetErrorView>(R.id.errorView)
                    .setClickListener(object : NoNetErrorView.OnNetErrorActionListener {
                        override fun onRetry() {
                            activity?.finish()
                        }

                        override fun onBack() {

                        }
                    })
                stopwatchFragment?.destroy()
            }
            // Online again: if not yet in class and the error view is showing, room entry is
            // retried; the view is then hidden either way.
            if (mNetWorkAvailable) {

                // 网络恢复时，如果不在课中且网络异常提示页正在展示，进行重新进房间
                if (!isInClass && requireView().findViewById<NoNetErrorView>(R.id.errorView).visibility == View.VISIBLE) {
                    viewModel.enterRoom()
                }

                requireView().findViewById<NoNetErrorView>(R.id.errorView).visibility = View.GONE
            }
            // A usable non-WiFi network triggers the mobile data warning on every type change.
            if (type.isAvailable && !type.isWifi) {
                showToast("正在使用移动网络，请注意流量消耗")
            }
            NetworkMonitor2.checkNetwork()
        }
    }

    /**
     * The base class's retry hook re-enters the room through the view model.
     */
    override fun onInterceptRetry() {
        super.onInterceptRetry()
        viewModel.enterRoom()
    }

    /**
     * Like every inject override below, this hands the child to the shared component so it gets
     * bindings from the same scoped graph as this fragment.
     */
    override fun inject(fragment: GroupCourseWareFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: QuizStaticFragment) {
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

    /**
     * Gives the mic subcomponent builder from the same component.
     */
    override val competeMicBuilder: CompeteMicSubcomponent.Builder
        get() = component.competeMicBuilder

    override fun inject(fragment: TrisplitGroupBallotFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: LiveInteractiveQuizFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: FixEnvelopeFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: BatterEnvelopeFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: ClassGameFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: EVTrisplitMiniGroupLiveMaskFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: GroupingFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: LiveGroupStudentChatFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: GroupStudentChatFloatFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: TrioPKSettleFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: GroupTeacherRtcFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: TrisplitMiniGroupPKFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: GroupGoldAnimFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: TriFeedbackFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: LiveStopwatchFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: LiveSurveyFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: UserQualityFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: StudentPhotoWallFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: StudentPhotoFragment) {
        component.inject(fragment)
    }

    /**
     * Tags used to detect children already added; the follow fragment uses its own literal tag
     * instead.
     */
    companion object {
        private const val FRAGMENT_TAG_GROUPING = "grouping"
        private const val FRAGMENT_TAG_BALLOT = "ballot"
        private const val FRAGMENT_TAG_CHAT = "fragment_chat"
    }
}
