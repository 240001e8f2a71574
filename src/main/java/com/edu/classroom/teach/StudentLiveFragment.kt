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
import com.bytedance.common.utility.m
import com.edu.android.daliketang.R
import com.edu.classroom.SpeechMicFragment
import com.edu.classroom.base.applog.AppLog
import com.edu.classroom.base.config.ConfigHolder
import com.edu.classroom.base.di.DiComponentProvider
import com.edu.classroom.base.network.NetworkMonitor
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.permission.PermissionCallback
import com.edu.classroom.base.permission.PermissionManager
import com.edu.classroom.base.rx.RxHelper
import com.edu.classroom.base.sdkmonitor.SdkMonitor
import com.edu.classroom.base.ui.CqcAuditInteruptView
import com.edu.classroom.base.ui.di.componentLazy
import com.edu.classroom.base.ui.provider.ToastManager
import com.edu.classroom.base.ui.utils.DoubleBackPressChecker
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.base.ui.widget.AspectRatioLayout
import com.edu.classroom.base.ui.widget.CommonDialog
import com.edu.classroom.base.ui.widget.NoNetErrorView
import com.edu.classroom.base.utils.FragmentUtils
import com.edu.classroom.base.utils.ResourceCleaner
import com.edu.classroom.base.utils.ScreenShotUtils
import com.edu.classroom.board.BoardManager
import com.edu.classroom.board.BoardViewListener
import com.edu.classroom.classgame.ui.ClassGameFragment
import com.edu.classroom.classgame.ui.di.ClassGameComponent
import com.edu.classroom.classvideo.di.CoursewareVideoComponent
import com.edu.classroom.classvideo.ui.CoursewareVideoFragment
import com.edu.classroom.competemic.di.ClassroomInjector
import com.edu.classroom.competemic.di.CompeteMicBuilderProvider
import com.edu.classroom.competemic.di.CompeteMicComponent
import com.edu.classroom.core.CoreComponentProvider
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.preload.CocosPreloader
import com.edu.classroom.courseware.ui.BaseCourseWareFragment
import com.edu.classroom.courseware.ui.CourseWareFragment
import com.edu.classroom.courseware.ui.CourseWareVisibleListener
import com.edu.classroom.courseware.ui.di.CourseWareComponent
import com.edu.classroom.doodle.action.DoodleAction
import com.edu.classroom.envelope.batter.di.BatterEnvelopeComponent
import com.edu.classroom.envelope.batter.ui.BatterEnvelopeFragment
import com.edu.classroom.envelope.fix.di.FixEnvelopeComponent
import com.edu.classroom.envelope.fix.ui.FixEnvelopeFragment
import com.edu.classroom.feedback.api.provider.FeedbackProvider
import com.edu.classroom.feedback.ui.TriFeedbackComponent
import com.edu.classroom.feedback.ui.TriFeedbackFragment
import com.edu.classroom.follow.log.FollowLogger
import com.edu.classroom.follow.ui.AudioFollowFragment
import com.edu.classroom.follow.ui.di.AudioFollowComponent
import com.edu.classroom.gesture.GestureFragment
import com.edu.classroom.gesture.di.GestureComponent
import com.edu.classroom.im.ui.di.StudentChatComponent
import com.edu.classroom.im.ui.di.StudentChatComponentProvider
import com.edu.classroom.im.ui.di.StudentChatNoticeComponent
import com.edu.classroom.im.ui.di.StudentChatNoticeComponentProvider
import com.edu.classroom.im.ui.di.StudentChatWallComponent
import com.edu.classroom.im.ui.di.StudentChatWallComponentProvider
import com.edu.classroom.pk.core.PkManager
import com.edu.classroom.pk.ui.di.PkComponent
import com.edu.classroom.pk.ui.di.PkMvpComponent
import com.edu.classroom.pk.ui.di.PkRoundListComponent
import com.edu.classroom.pk.ui.view.PKFragment
import com.edu.classroom.pk.ui.view.PkMvpFragment
import com.edu.classroom.pk.ui.view.PkRoundListFragment
import com.edu.classroom.quiz.api.QuizManager
import com.edu.classroom.quiz.ui.BaseInteractiveQuizFragment
import com.edu.classroom.quiz.ui.LiveInteractiveQuizFragment
import com.edu.classroom.quiz.ui.di.LiveQuizComponent
import com.edu.classroom.quiz.ui.normal.QuizStaticFragment
import com.edu.classroom.quiz.ui.normal.di.QuizStaticComponent
import com.edu.classroom.quiz.ui.widget.QuizVisibleChangeListener
import com.edu.classroom.room.RoomManager
import com.edu.classroom.room.RoomStateHandler
import com.edu.classroom.room.module.RoomStatus
import com.edu.classroom.sale.ui.LiveSaleViewModel
import com.edu.classroom.signin.di.SignInComponent
import com.edu.classroom.signin.ui.CountDownTimerView
import com.edu.classroom.signin.ui.LiveSignInFragment
import com.edu.classroom.stimulate.common.di.StimulateComponent
import com.edu.classroom.stimulate.common.ui.GoldAnimFragment
import com.edu.classroom.stimulate.trisplit.di.TrisplitComponent
import com.edu.classroom.stimulate.trisplit.ui.EVTrisplitGoldRankListFragment
import com.edu.classroom.survey.ui.LiveSurveyFragment
import com.edu.classroom.survey.ui.di.LiveSurveyComponent
import com.edu.classroom.teach.component.mask.BaseMaskFragment
import com.edu.classroom.teach.component.mask.trisplit.BitmapGetter
import com.edu.classroom.teach.component.mask.trisplit.LiveMaskFragment
import com.edu.classroom.teach.component.mask.trisplit.di.LiveMaskComponent
import com.edu.classroom.teach.component.widget.ClassroomErrorDialogs
import com.edu.classroom.teach.di.ClassroomComponentBuilderProvider
import com.edu.classroom.teach.widget.VolumeBarView
import com.edu.classroom.teacher.RtcListener
import com.edu.classroom.teacher.TeacherBigRtcFragment
import com.edu.classroom.teacher.TeacherHighCameraFragment
import com.edu.classroom.teacher.TeacherRtcFragment
import com.edu.classroom.teacher.di.TeacherBigRtcComponent
import com.edu.classroom.teacher.di.TeacherHighCameraComponent
import com.edu.classroom.teacher.di.TeacherRtcComponent
import com.edu.classroom.tools.api.provider.MarkReporter
import com.edu.classroom.tools.stopwatch.live.LiveStopwatchFragment
import com.edu.classroom.tools.stopwatch.live.di.LiveStopwatchComponent
import com.edu.classroom.vote.ui.VoteFragment
import com.edu.classroom.vote.ui.di.VoteComponent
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

class StudentLiveFragment : ClassroomFragment(R.layout.classroom_fragment_student_live),
    View.OnKeyListener,
    ClassroomInjector, // 组件注入
    CompeteMicBuilderProvider,
    ClassGameComponent,
    CoursewareVideoComponent,
    CourseWareComponent,
    BatterEnvelopeComponent,
    FixEnvelopeComponent,
    TriFeedbackComponent,
    AudioFollowComponent,
    GestureComponent,
    StudentChatComponentProvider,
    StudentChatNoticeComponentProvider,
    StudentChatWallComponentProvider,
    PkComponent,
    PkMvpComponent,
    PkRoundListComponent,
    LiveQuizComponent,
    QuizStaticComponent,
    SignInComponent,
    StimulateComponent,
    TrisplitComponent,
    LiveSurveyComponent,
    LiveMaskComponent,
    TeacherRtcComponent,
    TeacherBigRtcComponent,
    TeacherHighCameraComponent,
    LiveStopwatchComponent,
    VoteComponent {

    @Inject
    lateinit var boardManager: BoardManager

    @Inject
    lateinit var vmFactory: ViewModelFactory<StudentLiveViewModel>

    @Inject
    lateinit var saleViewModelFactory: ViewModelFactory<LiveSaleViewModel>

    @Inject
    lateinit var quizManager: QuizManager

    @Inject
    lateinit var pkManager: PkManager

    @Inject
    lateinit var feedbackProvider: FeedbackProvider

    @Inject
    lateinit var appLog: AppLog

    @Inject
    lateinit var roomManager: RoomManager

    private val viewModel: StudentLiveViewModel by lazy {
        ViewModelProviders.of(this, vmFactory).get(StudentLiveViewModel::class.java)
    }

    private val saleViewModel: LiveSaleViewModel by lazy {
        ViewModelProviders.of(this, saleViewModelFactory).get(LiveSaleViewModel::class.java)
    }

    private lateinit var doubleBackpressChecker: DoubleBackPressChecker

    private var isInClass = false

    private var rootView: View? = null

    private var saleObserver: Observer<Pair<Boolean, String>>? = null

    private var countDownTimerView: CountDownTimerView? = null

    private var lastNetworkType = NetworkUtils.NetworkType.UNKNOWN

    private var leaveType: String = "backstage"

    private var mInteruptCondition: Boolean = false

    private var mEnterRoomTime: Long = 0 // 进入教室时间

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = super.onCreateView(inflater, container, savedInstanceState)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        lifecycle.addObserver(viewModel)
        initLiveData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        initFragmentFactory()
        super.onCreate(savedInstanceState)
        CocosPreloader.preload()

        roomManager.setRoomStateHandler(object : RoomStateHandler {})

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        SdkMonitor.startMonitor()

        ConfigHolder.getInstance().setRoomId(roomId)
        ConfigHolder.getInstance().setToken(token)
        ConfigHolder.getInstance().setScene(scene.toString().lowercase(Locale.getDefault()))
        ConfigHolder.getInstance().setClassroomType(classroomType.toString().lowercase(Locale.getDefault()))

        // 1、 初始化依赖
        component.inject(this)
        roomEventListener?.let {
            // 2、设置房间监听器
            roomManager.addRoomEventListener(it)
        }
        doubleBackpressChecker =
            DoubleBackPressChecker(context, R.string.classroom_try_again_to_exit) {
                leaveType = "close"
                exitRoomAppLogEvent(leaveType)
                requireActivity().finish()
            }
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val roomStatus = viewModel.roomStatusLiveData.value
                val isBeforeStatus = roomStatus == RoomStatus.RoomStateBefore
                val isInStatus = roomStatus == RoomStatus.Active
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
        requireActivity().onBackPressedDispatcher
            .addCallback(this, callback)
    }

    override fun onStop() {
        super.onStop()
        if ("backstage" == leaveType) {
            exitRoomAppLogEvent(leaveType)
        }
    }

    private fun showLeaveDialog() {
        (FragmentUtils.getFragmentManagerOrNull(this))?.let {
            val dialog = CommonDialog()
            val dialogStrings: List<String>? = viewModel.roomExtraInfo?.leaveTips
            dialog.setTitle(
                if (!dialogStrings.isNullOrEmpty())
                    dialogStrings[Random().nextInt(dialogStrings.size)]
                else
                    getString(R.string.classroom_leave_during_classroom_hint)
            )
            dialog.setLeftBtnText(getString(R.string.classroom_give_up))
            dialog.setRightBtnText(getString(R.string.classroom_keep_going))
            dialog.setOnClickAdapter(object : CommonDialog.OnClickAdapter() {
                override fun onLeftClick() {
                    leaveType = "close"
                    exitRoomAppLogEvent(leaveType)
                    if (viewModel.stimulateActiveLiveData.value == true && activity is IClassroomEvaluationPopup) {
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
        initView()
    }

    private fun initLiveData() {
        roomEventListener?.let {
            viewModel.addRoomListener(it)
        }
        NetworkMonitor.register(networkListener)
        NetworkMonitor.check()
        viewModel.roomInfoLiveData.observe(viewLifecycleOwner, Observer { roomInfo ->
            isInClass = true
            if (viewModel.roomStatusLiveData.value != null && viewModel.roomInfoLiveData.value != null && rootView != null) {
                if (viewModel.roomStatusLiveData.value == RoomStatus.RoomStateBefore) {
                    if (countDownTimerView == null)
                        countDownTimerView =
                            (rootView!!.findViewById<View>(R.id.viewstub_countdown_timer) as ViewStub).inflate() as CountDownTimerView
                    countDownTimerView?.start(viewModel.roomInfoLiveData.value!!.scheduled_begin_ts!! * 1000 - NtpClock.currentTimeMillis())
                } else {
                    countDownTimerView?.setVisibility(View.GONE)
                    countDownTimerView?.cancel()
                }
            }
            enterRoomAppLogEvent(roomInfo)
        })
        viewModel.roomStatusLiveData.observe(viewLifecycleOwner, Observer {
            if (viewModel.roomInfoLiveData.value != null && rootView != null) {
                if (it == RoomStatus.RoomStateBefore) {
                    if (countDownTimerView == null) countDownTimerView = (rootView!!.findViewById<View>(
                        R.id.viewstub_countdown_timer
                    ) as ViewStub).inflate() as CountDownTimerView
                    countDownTimerView?.start(viewModel.roomInfoLiveData.value!!.scheduled_begin_ts!! * 1000 - NtpClock.currentTimeMillis())
                } else {
                    countDownTimerView?.setVisibility(View.GONE)
                    countDownTimerView?.cancel()
                }
            }
            forceCloseRoom(viewModel.roomStatusLiveData.value)
            if (it is RoomStatus.ActiveStatus) {
                leaveType = "close"
                exitRoomAppLogEvent(leaveType)
            }

        })
        viewModel.errorLiveData.observe(viewLifecycleOwner, Observer { throwable ->
            val alertDialogShow =
                NetworkUtils.b(activity)
            if (alertDialogShow) {
                showEnterRoomErrorDialog(throwable)
            } else {
                showEnterRoomNetworkErrorView()
            }
        })
        viewModel.followVisibleLiveData.observe(viewLifecycleOwner, Observer {
            if (it)
                showFollowFragment()
            else
                hideFollowFragment()
        })

        viewModel.auditInfoLiveData.observe(viewLifecycleOwner, Observer {
            val msg = it.stu_warn_tips
            if (it.message_type == MessageType.MessageTypeAuditWarn) {
                m.a(activity, msg)
                val roomStatus = viewModel.roomStatusLiveData.value
                appLog.onEvent("student_cqc_break_show", Bundle().apply {
                    putString(
                        "class_status",
                        if (roomStatus == RoomStatus.RoomStateBefore) "before" else if (roomStatus == RoomStatus.Active) "inclass" else "unknown"
                    )
                })
            }

        })

        viewModel.fsmAuditLiveData.observe(viewLifecycleOwner, Observer {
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

        viewModel.stimulateActiveLiveData.observe(viewLifecycleOwner, Observer {
            if (it) {
                (activity as IClassroomEvaluationPopup).prepareEvaluationPopup()
            }
        })

        changePage()

        bindPKFragment()

        bindSaleFragment()
    }

    private fun showInteruptView() {
        requireView().findViewById<CqcAuditInteruptView>(R.id.cqc_interupt_view).apply {
            this.visibility = View.VISIBLE
        }
        requireView().findViewById<CqcAuditInteruptView>(R.id.cqc_interupt_view).setClickListener {
            requireActivity().finish()
        }
    }

    private fun hideInterupteView() {
        requireView().findViewById<CqcAuditInteruptView>(R.id.cqc_interupt_view).apply {
            this.visibility = View.GONE
        }
    }

    private fun showEnterRoomErrorDialog(throwable: Throwable) {
        (FragmentUtils.getFragmentManagerOrNull(this))?.let {
            val dialog = ClassroomErrorDialogs.createErrorDialog(activity, throwable)
            it.executePendingTransactions()
            if (dialog.isAdded)
                return
            if (activity != null && isAdded) {
                dialog.show(it, "error_dialog")
            }

        }
    }

    private fun forceCloseRoom(roomStatus: RoomStatus?) {

        if (roomStatus == null) return
        if (roomStatus is RoomStatus.ActiveStatus) {
            val closeType = roomStatus.closeInfo?.closeType ?: FsmCloseRoomType.FsmCloseRoomTypeUnknown
            if (closeType == FsmCloseRoomType.FsmCloseRoomTypeAudit) {
                roomStatus.closeInfo?.message?.let { showExitDialog(it) }
            }

        }
    }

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

    private fun showEnterRoomNetworkErrorView() {
        requireView().findViewById<NoNetErrorView>(R.id.errorView).apply {
            this.visibility = View.VISIBLE
        }
        requireView().findViewById<NoNetErrorView>(R.id.errorView).showEnterRoomState()
        requireView().findViewById<NoNetErrorView>(R.id.errorView)
            .setClickListener(object : NoNetErrorView.ClickListener {
                override fun onRetryClick() {

                    requireView().findViewById<NoNetErrorView>(R.id.errorView).apply {
                        this.visibility = View.GONE
                    }
                    viewModel.enterRoom()

                }

                override fun onBackClick() {
                    activity?.finish()
                }

            })

    }


    private val component by componentLazy(this) {
        ClassroomComponentBuilderProvider.builder()
            .withCoreComponent(
                CoreComponentProvider.builder()
                    .withDi(DiComponentProvider.get())
                    .withRoomId(roomId)
                    .withSource(source)
                    .withClientType(clientType)
                    .withScene(scene)
                    .withToken(token)
                    .build()
            )
            .withDi(DiComponentProvider.get())
            .withRoomId(roomId)
            .withSource(source)
            .withToken(token)
            .withClassroomType(classroomType)
            .withAppLogCommonBundle(appLogCommonBundle)
            .build()
    }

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

    private fun getStopwatchFragment(): LiveStopwatchFragment? {
        val fragment = findFragmentByTag(getString(R.string.classroom_tag_fragment_stopwatch))
        return if (fragment is LiveStopwatchFragment) fragment else null
    }


    private fun initVolumeView() {
        requireView().findViewById<VolumeBarView>(R.id.volume_bar)
            ?.setListener(object : VolumeBarView.Listener {
                override fun onDismiss() {
                    setMaskContainerTopViewAlpha(1F)
                }

            })
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        return onKeyDown(keyCode)
    }

    // 音量条需要位于遮罩层之上（遮罩可见时）或之下（遮罩不可见时）
    private fun onKeyDown(keyCode: Int): Boolean {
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
                    setMaskContainerTopViewAlpha(0.5F)
                } else {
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
                requireView().findViewById<VolumeBarView>(R.id.volume_bar)
                    .onVolumeKeyDown(keyCode, viewModel.isLiveAvailable)
                return true
            }
            else -> {
                return false
            }
        }
    }


    private fun setMaskContainerTopViewAlpha(alphaRatio: Float) {
        val maskFragment =
            findFragmentByTag(TAG_MASK_FRAGMENT)
        (maskFragment as? BaseMaskFragment)?.setContainerTopViewAlpha(alphaRatio)
    }


    private val TAG_MASK_FRAGMENT: String
        get() = context?.getString(R.string.classroom_tag_fragment_mask) ?: "fragment_mask"


    private fun initDebugView() {
        val fc = ConfigHolder.getInstance().appProperty
        (requireView().findViewById<TextView>(R.id.debugTv)).visibility =
            if (fc.isDebug() || fc.env() == "local") View.VISIBLE else View.GONE
    }

    private fun initRootViewTouchListener() {
        requireView().findViewById<AspectRatioLayout>(R.id.classroomRootView)?.let {
            it.setDispatchTouchEventListener(object : AspectRatioLayout.DispatchTouchEventListener {
                override fun onDispatchTouchEvent(event: MotionEvent?) {
                    handleRootViewTouchEvent(event)
                }

                override fun shouldIntercept(): Boolean {
                    return false
                }
            })
        }
    }

    private fun handleRootViewTouchEvent(event: MotionEvent?) {
        val fragment = findFragmentByTag(TAG_MASK_FRAGMENT)
            ?: return
        (fragment as? BaseMaskFragment)?.handleRootViewTouchEvent(event)
    }

    private fun initDoodle() {
        requireView().findViewById<FrameLayout>(R.id.doodleContainer)?.let {
            it.visibility = View.INVISIBLE
            boardManager.addBoardViewListener(object : BoardViewListener {
                override fun onBoardViewCreated(id: String, boardView: View, doodleAction: DoodleAction) {
                    addBoardToContainer(boardView)
                }
            })
        }
    }

    private fun initFeedback() {
        setMaskBitmapGetter(ViewShotProvider(this))
    }

    private fun setMaskBitmapGetter(getter: BitmapGetter?) {
        val fragment = findFragmentByTag(TAG_MASK_FRAGMENT)
        (fragment as? LiveMaskFragment)?.setBitmapGetter(getter)
    }

    private fun initMarkClick() {
        (findFragmentByTag(TAG_MASK_FRAGMENT) as? LiveMaskFragment)?.setOnMarkClick {
            if (mInteruptCondition) {
                m.a(activity, "当前功能不可用")
            } else
                handleMarkClick()
        }

        viewModel.toolsLiveData.observe(viewLifecycleOwner, Observer {
            if (it.isSuccess)
                showToast(R.string.classroom_mark_success)
            else if (it.message.isNotEmpty()) {
                showToast(it.message)
            } else
                showToast(R.string.classroom_mark_fail)

        })
    }

    private fun initScreenShotClick() {
        (findFragmentByTag(TAG_MASK_FRAGMENT) as? LiveMaskFragment)?.setOnScreenShotClick {
            if (mInteruptCondition) {
                m.a(activity, "当前功能不可用")
            } else
                handleScreenShotClick()
        }
    }

    private fun initCoursewareFragment() {
        val fragment = findFragmentByTag(getString(R.string.classroom_tag_fragment_keynote))
        (fragment as? BaseCourseWareFragment)?.setOnCourseWareVisibleListener(object : CourseWareVisibleListener {
            override fun onVisibleChanged(visible: Boolean) {
                requireView().findViewById<FrameLayout>(R.id.doodleContainer)?.apply {
                    this.visibility = if (visible) View.VISIBLE else View.INVISIBLE
                }
            }
        })

    }


    private fun initQuizFragment() {
        quizManager.quizInfoLiveData?.observe(viewLifecycleOwner, Observer {
            updateQuizFragmentVisible()
        })

        val fragment = findFragmentByTag(getString(R.string.classroom_tag_fragment_interactive_quiz))
        (fragment as? BaseInteractiveQuizFragment)?.setQuizViewVisibleChangeListener(object: QuizVisibleChangeListener {
            /**
             * @param isQuizShow true：展示答题卡题目 false：隐藏答题卡题目
             * @param mode 题型
             */
            override fun onQuizViewVisibleChanged(isQuizShow: Boolean, mode: QuestionMode?) {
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
        (findFragmentByTag(getString(R.string.classroom_tag_fragment_teacher)) as? TeacherRtcFragment)?.setRtcListener(
            object : RtcListener {
                override fun onTeacherAnimViewReady(anim: LottieAnimationView) {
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

    private var isInteractiveQuizShow = false

    private fun updateQuizFragmentVisible() {
        val pageType = viewModel.pageTypeLiveData.value
        val quizInfo = quizManager.quizInfoLiveData.value

        Logger.d(
            "LiveFragment",
            "initQuizFragment pageType:$pageType quizInfo?.questionMode:${quizInfo?.questionMode}"
        )
        if (pageType == PageType.PageTypeQuiz) {
            if (quizInfo != null && quizInfo.isInteractiveQuiz()) {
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


    private var hasAddDoodleView = false

    private fun addBoardToContainer(baseBoard: View) {
        if (hasAddDoodleView) {
            return
        }
        if (baseBoard.parent != null) {
            (baseBoard.parent as ViewGroup).removeView(baseBoard)
        }
        requireView().findViewById<FrameLayout>(R.id.doodleContainer)?.removeAllViews()
        requireView().findViewById<FrameLayout>(R.id.doodleContainer)
            ?.addView(baseBoard, ViewGroup.LayoutParams(-1, -1))
        hasAddDoodleView = true
    }


    private fun handleMarkClick() {
        requireView().findViewById<FrameLayout>(R.id.pageContainer)?.let {
            handleGetViewShot(
                it,
                { bitmap ->
                    if (bitmap != null) {
                        viewModel.uploadViewShot(roomId, NtpClock.currentTimeMillis(), bitmap)
                        appLog.onEvent("ppt_mark")
                    } else {
                        showToast(R.string.classroom_mark_fail)
                        MarkReporter.reportMarkFail(-5)
                    }
                },
                {
                    showToast(R.string.classroom_mark_fail)
                    MarkReporter.reportMarkFail(-5)
                }
            )
        } ?: showToast(R.string.classroom_mark_fail)
    }


    private fun handleScreenShotClick() {
        requireView().findViewById<AspectRatioLayout>(R.id.classroomRootView)?.let {
            checkToGetScreenShot(it)
        } ?: showScreenShotAnim(false)
        appLog.onEvent("ppt_screenshot")
    }


    private fun checkToGetScreenShot(d: View) {
        context?.let {
            val permissionManager = PermissionManager.getInstance()
            if (permissionManager.hasPermission(
                    it,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                doGetScreenShot(d)
            } else {
                permissionManager.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    object : PermissionCallback {
                        override fun onGranted() {
                            doGetScreenShot(d)
                        }

                        override fun onDenied(message: String?) {

                        }

                    })
            }
            return
        }
        showScreenShotAnim(false)
    }

    private fun doGetScreenShot(view: View) {
        handleSaveViewShot(
            view,
            { this@StudentLiveFragment.showScreenShotAnim(it != null) },
            {
                this@StudentLiveFragment.showScreenShotAnim(false)
            })
    }

    private fun changePage() {
        viewModel.pageTypeLiveData.observe(viewLifecycleOwner, Observer {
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
            }
        })
    }

    private fun bindPKFragment() {
        pkManager.pkEnabled.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<FragmentContainerView>(R.id.pkContainer)?.apply {
                visibility = if (it) View.VISIBLE else View.GONE
            }
        })
    }

    private fun showFollowFragment() {
        FollowLogger.log("StudentLiveFragment.showFollowFragment()")
        val manager = FragmentUtils.getFragmentManagerOrNull(this) ?: return
        val transaction = manager.beginTransaction()
        transaction.replace(
            R.id.audioFollowContainer,
            AudioFollowFragment(),
            "fragment_follow"
        )
        transaction.commitNowAllowingStateLoss()
    }

    private fun hideFollowFragment() {
        FollowLogger.log("StudentLiveFragment.hideFollowFragment()")
        val manager = FragmentUtils.getFragmentManagerOrNull(this) ?: return
        val followFragment = manager
            .findFragmentByTag("fragment_follow")
            ?: return
        manager.beginTransaction()
            .remove(followFragment)
            .commitAllowingStateLoss()
    }


    private fun showScreenShotAnim(isSuccess: Boolean) {
        if (isDetached) return
        val fragment = findFragmentByTag(TAG_MASK_FRAGMENT)
        (fragment as? LiveMaskFragment)?.showScreenShotAnim(isSuccess)
    }


    private fun findFragmentByTag(tag: String): Fragment? {
        return FragmentUtils.getFragmentManagerOrNull(this)?.findFragmentByTag(tag)
    }

    private fun showToast(id: Int) {
        context?.let {
            try {
                ToastManager.getInstance().toastProvider.showToast(it, id)
            } catch (ignore: Throwable) {
            }
        }
    }

    private fun showToast(content: String) {
        context?.let {
            try {
                ToastManager.getInstance().toastProvider.showToast(it, content)
            } catch (ignore: Throwable) {
            }
        }
    }

    private fun bindSaleFragment() {
        val slot = ToastManager.getInstance().saleProvider
        if (slot != null) {
            saleObserver = SaleFragmentObserver(slot, this)
            saleObserver?.let {
                saleViewModel.saleInfoLiveData.observeForever(it)
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        activity?.let {
            PermissionManager.getInstance().onRequestPermissionsResult(it, permissions, grantResults)
        } ?: super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        saleObserver?.let {
            saleViewModel.saleInfoLiveData.removeObserver(it)
        }
        setMaskBitmapGetter(null)
        countDownTimerView?.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        NetworkMonitor.unregister(networkListener)
        ResourceCleaner.release()
    }

    override fun inject(fragment: LiveMaskFragment) {
        component.inject(fragment)
    }


    override fun inject(fragment: CourseWareFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: QuizStaticFragment) {
        component.inject(fragment)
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

    override fun getStudentChatBuilder(): StudentChatComponent.Builder {
        return component.getStudentChatBuilder()
    }

    override fun inject(fragment: VoteFragment) {
        component.inject(fragment)
    }

    override fun getStudentChatWallBuilder(): StudentChatWallComponent.Builder {
        return component.getStudentChatWallBuilder()
    }

    override fun getStudentChatNoticeBuilder(): StudentChatNoticeComponent.Builder {
        return component.getStudentChatNoticeBuilder()
    }

    override fun inject(fragment: AudioFollowFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: LiveSignInFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: CoursewareVideoFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: TriFeedbackFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: LiveSurveyFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: ClassGameFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: SpeechMicFragment) {
        component.inject(fragment)
    }

    override fun getCompeteMicBuilder(): CompeteMicComponent.Builder {
        return component.getCompeteMicBuilder()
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

    override fun inject(fragment: FixEnvelopeFragment) {
        component.inject(fragment)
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


    private var mNetWorkAvailable = true
    private val networkListener = object : NetworkMonitor.NetworkListener {
        override fun onNetworkChanged(available: Boolean, type: NetworkUtils.NetworkType?) {
            val errorView = view?.findViewById<NoNetErrorView>(R.id.errorView)
            if (errorView == null) {
                return
            } else {
                if (lastNetworkType == type) {
                    NetworkMonitor.check()
                    return
                } else {
                    lastNetworkType = type!!
                }
            }
            mNetWorkAvailable = available
            if (mNetWorkAvailable == false && isInClass) {
                requireView().findViewById<NoNetErrorView>(R.id.errorView).apply {
                    this.visibility = View.VISIBLE
                }
                requireView().findViewById<NoNetErrorView>(R.id.errorView).showInClassState()
                requireView().findViewById<NoNetErrorView>(R.id.errorView)
                    .setClickListener(object : NoNetErrorView.ClickListener {
                        override fun onRetryClick() {


                        }

                        override fun onBackClick() {
                            activity?.finish()
                        }

                    })


                val fragment: LiveStopwatchFragment? = getStopwatchFragment()
                fragment?.destroy()
            }
            if (mNetWorkAvailable) {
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
            if (type!!.isAvailable && !type.isWifi) {
                showToast("正在使用移动网络，请注意流量消耗")
            }
            NetworkMonitor.check()
        }

    }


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

    private fun exitRoomAppLogEvent(type: String){
        if(TextUtils.isEmpty(type)) return
        val roomInfo = viewModel.roomInfoLiveData.value ?: return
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

    private var isInScreenshot = false
    private fun handleGetViewShot(
        view: View,
        onViewShot: ((bitmap: Bitmap?) -> Unit),
        onGetViewShotFailure: () -> Unit
    ) {
        if (isInScreenshot) {
            return
        }
        isInScreenshot = true
        RxHelper.subscribe(
            ScreenShotUtils.getViewShot(view)
                .b { isInScreenshot = false },
            disposables,
            { onViewShot(it) },
            { onGetViewShotFailure() }
        )
    }

    private fun handleSaveViewShot(
        view: View,
        onViewShotSuccess: ((file: File?) -> Unit),
        onViewShotFailure: () -> Unit
    ) {
        if (isInScreenshot) {
            return
        }
        isInScreenshot = true
        RxHelper.subscribe(
            ScreenShotUtils.saveViewShot(view, true)
                .b { isInScreenshot = false },
            disposables,
            { onViewShotSuccess(it) },
            { onViewShotFailure() }
        )
    }

}
