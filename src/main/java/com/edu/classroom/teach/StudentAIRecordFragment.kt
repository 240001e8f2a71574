/*
 * Hosts a classroom screen: it builds one dependency-injection component from the fragment's
 * arguments, injects itself and many child fragments through it, and drives containers, dialogs
 * and a countdown from view-model LiveData. Injection must run in onAttach before viewModel is
 * first read, because the lazy viewModel needs vmFactory. LiveData is wired in onActivityCreated
 * and views are set up in onViewCreated, so the listed child fragments and synthetic views must
 * exist by then. Network changes, back presses, volume keys, mark and screenshot capture are
 * handled here, and enter and leave analytics events share leaveType and mEnterRoomTime across
 * lifecycle callbacks.
 */
package com.edu.classroom.teach

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import com.edu.classroom.SpeechMicFragment
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.AppComponent
import com.edu.classroom.base.rx.subscribeBy
import com.edu.classroom.base.network.NetworkMonitor2
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.permission.PermissionManager
import com.edu.classroom.base.permission.PermissionRequester2
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.ui.di.scopedComponent
import com.edu.classroom.base.ui.utils.DoubleBackPressChecker
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.base.ui.widget.AspectRatioLayout
import com.edu.classroom.base.ui.widget.CommonDialog
import com.edu.classroom.base.ui.widget.NoNetErrorView
import com.edu.classroom.base.utils.LifecycleUtils
import com.edu.classroom.base.utils.SoundPlayer
import com.edu.classroom.base.utils.ScreenShotUtils
import com.edu.classroom.board.BoardChangeObserver
import com.edu.classroom.board.ViewEventListener
import com.edu.classroom.classvideo.di.ClassVideoComponent
import com.edu.classroom.classvideo.ui.CoursewareVideoFragment
import com.edu.classroom.core.CoreComponent
import com.edu.classroom.courseware.ui.BaseCourseWareFragment
import com.edu.classroom.courseware.ui.CourseWareFragment
import com.edu.classroom.courseware.ui.LoadingStateListener
import com.edu.classroom.courseware.ui.injector.CourseWareFragmentInjector
import com.edu.classroom.doodle.listener.DoodleConfig
import com.edu.classroom.feedback.request.FeedbackRequestService
import com.edu.classroom.feedback.ui.TriFeedbackInjector
import com.edu.classroom.feedback.ui.TriFeedbackFragment
import com.edu.classroom.follow.control.FollowLogger
import com.edu.classroom.follow.ui.AudioFollowFragment
import com.edu.classroom.follow.ui.di.AudioFollowComponent
import com.edu.classroom.im.ui.info.StudentChatBuilderProvider
import com.edu.classroom.im.ui.info.StudentChatSubcomponent
import com.edu.classroom.quiz.api.QuizService2
import com.edu.classroom.quiz.ui.BaseInteractiveQuizFragment
import com.edu.classroom.quiz.ui.LiveInteractiveQuizFragment
import com.edu.classroom.quiz.ui.injection.LiveInteractiveQuizInjector
import com.edu.classroom.quiz.ui.normal.QuizStaticFragment
import com.edu.classroom.quiz.ui.normal.inject.QuizStaticFragmentInjector
import com.edu.classroom.quiz.ui.widget.QuizModeListener
import com.edu.classroom.room.RoomStore
import com.edu.classroom.room.module.CloseStatus
import com.edu.classroom.signin.ui.CountDownTimerView
import com.edu.classroom.signin.ui.LiveSignInFragment
import com.edu.classroom.signin.di.LiveSignInInjector
import com.edu.classroom.stimulate.common.inject.GoldAnimFragmentInjector
import com.edu.classroom.stimulate.common.ui.GoldAnimFragment
import com.edu.classroom.stimulate.trisplit.provider.GoldRankListComponent
import com.edu.classroom.stimulate.trisplit.ui.EVTrisplitGoldRankListFragment
import com.edu.classroom.student.mic.CompeteMicBuilderProvider
import com.edu.classroom.student.mic.CompeteMicSubcomponent
import com.edu.classroom.student.mic.SpeechMicInjector
import com.edu.classroom.survey.ui.LiveSurveyFragment
import com.edu.classroom.survey.ui.di.LiveSurveyFragmentInjector
import com.edu.classroom.teach.component.mask.BaseMaskFragment
import com.edu.classroom.teach.component.mask.airecord.AIRecordMaskInjector
import com.edu.classroom.teach.component.mask.trisplit.AIRecordMaskFragment
import com.edu.classroom.teach.component.mask.trisplit.ScreenshotCapturer
import com.edu.classroom.teach.component.widget.DialogFactory
import com.edu.classroom.teach.di.StudentAiRecordComponent
import com.edu.classroom.teach.di.StudentAiRecordComponentImpl
import com.edu.classroom.teach.widget.VolumeBarView
import com.edu.classroom.teacher.injector.TeacherBigRtcFragmentInjector
import com.edu.classroom.teacher.injector.TeacherHighCameraFragmentInjector
import com.edu.classroom.teacher.injector.TeacherRtcFragmentInjector
import com.edu.classroom.teacher.TeacherBigRtcFragment
import com.edu.classroom.teacher.TeacherHighCameraFragment
import com.edu.classroom.teacher.TeacherRtcFragment
import com.edu.classroom.vote.ui.VoteFragment
import com.edu.classroom.vote.ui.di.VoteComponent
import edu.drariza.common.RoomInfo
import edu.drariza.page.PageType
import edu.drariza.quiz.QuestionMode
import io.reactivex.functions.Action
import java.io.File
import java.util.Random
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_student_ai_record.*

internal class StudentAIRecordFragment : ClassroomFragment(R.layout.fragment_student_ai_record),
    View.OnKeyListener, ClassVideoComponent,
    CourseWareFragmentInjector, TriFeedbackInjector, AudioFollowComponent, StudentChatBuilderProvider,
    LiveInteractiveQuizInjector, QuizStaticFragmentInjector, LiveSignInInjector,
    GoldAnimFragmentInjector, GoldRankListComponent, CompeteMicBuilderProvider,
    SpeechMicInjector,
    LiveSurveyFragmentInjector,
    AIRecordMaskInjector, TeacherBigRtcFragmentInjector, TeacherHighCameraFragmentInjector,
    TeacherRtcFragmentInjector,
    VoteComponent {

    // Filled by component.inject2 in onAttach; the lazy viewModel below reads it, so viewModel
    // must not be touched before onAttach runs.
    @Inject
    lateinit var vmFactory: ViewModelFactory<StudentAIRecordViewModel>

    // Built on first access and cached; ViewModelProviders.of(this, ...) scopes it to this
    // fragment, so a configuration change returns the same instance.
    private val viewModel by lazy {
        ViewModelProviders.of(this, vmFactory).get(StudentAIRecordViewModel::class.java)
    }

    // Set true on the first roomInfo emission and never cleared; the network listener uses it to
    // choose between the offline settings hint and retrying enterRoom.
    private var isInClass: Boolean = false
    // Last availability taken from NetworkMonitor2; it starts true so nothing is shown before the
    // first report.
    private var mNetWorkAvailable: Boolean = true
    private lateinit var doubleBackpressChecker: DoubleBackPressChecker
    // Guard shared by handleGetViewShot and handleSaveViewShot: while one capture runs, any
    // further request from either path returns at once without calling any callback.
    private var isInScreenshot: Boolean = false
    // Set by addBoardToContainer and never reset, so only the first board view reported by
    // boardManager is ever attached.
    private var hasAddDoodleView: Boolean = false
    // Null until the countdown ViewStub is inflated; kept because a ViewStub leaves the hierarchy
    // once inflated and cannot be inflated again.
    private var countDownTimerView: CountDownTimerView? = null

    @Inject
    lateinit var feedbackProvider: FeedbackRequestService

    @Inject
    lateinit var boardManager: BoardChangeObserver

    @Inject
    lateinit var quizManager: QuizService2

    @Inject
    lateinit var roomManager: RoomStore

    @Inject
    lateinit var appLog: EventSink

    // Seconds between the scheduled class start and entering, written by enterRoomAppLogEvent; 0
    // means no enter is pending and makes exitRoomAppLogEvent report a duration of -1.
    private var mEnterRoomTime: Long = 0
    // Starts as UNKNOWN so that the first concrete network type reported differs and is processed
    // in full.
    private var lastNetworkType: NetworkUtils.NetworkType = NetworkUtils.NetworkType.UNKNOWN
    // Stays "backstage" until a close path sets "close"; onStop only logs an exit while it still
    // reads "backstage", and nothing sets it back.
    private var leaveType: String = "backstage"
    private var rootView: View? = null
    // Registered in initLiveData and removed in onDestroy; it compares each report with the
    // previous network type before acting.
    private val networkListener = object : NetworkMonitor2.NetworkChangeListener {
        override fun onNetworkChanged(networkAvailable: Boolean, networkType: NetworkUtils.NetworkType) {
            // errorView is a synthetic lookup into the fragment view, so it is null when no view
            // exists and the event is dropped.
            if (errorView == null) {
                return
            }
            // When the type matches the previous one, neither availability nor the error view is
            // updated here; only another network check is requested.
            if (lastNetworkType == networkType) {
                NetworkMonitor2.checkNetwork()
                return
            }
            lastNetworkType = networkType
            mNetWorkAvailable = networkAvailable
            // Only an offline report while in class shows the settings hint; its back action
            // finishes the hosting activity.
            if (!mNetWorkAvailable && isInClass) {
                errorView.visibility = View.VISIBLE
                errorView.showSettingsHint()
                errorView.setClickListener(object : NoNetErrorView.OnNetErrorActionListener {
                    override fun onRetry() {

                    }

                    override fun onBack() {
                        activity?.finish()
                    }

                })
            }
            // Back online: if the class was never entered and the error view is still up from a
            // failed enter, entering is retried; the view is hidden in every online case.
            if (mNetWorkAvailable) {
                if (!isInClass && errorView.visibility == View.VISIBLE) {
                    viewModel.enterRoom()
                }
                errorView.visibility = View.GONE
            }
            // Every change to an available network that is not Wi-Fi passes the activity and a
            // fixed message to n.a.
            if (networkType.isAvailable() && !networkType.isWifi) {
                n.a(activity, "正在使用移动网络，请注意流量消耗")
            }
            NetworkMonitor2.checkNetwork()
        }
    }

    // Builds a CoreComponent from the fragment's arguments, then a StudentAiRecordComponentImpl on
    // top of it with roomId also used as the session id. This fragment (through inject2) and every
    // inject override below are served from this one component, so child fragments share its
    // bindings.
    private val component: StudentAiRecordComponent by scopedComponent {
        val coreComponent = CoreComponent.builder()
            .setBaseModule(AppComponent.Component)
            .setRoomId(roomId)
            .setUserId(source)
            .setClientType(clientType)
            .setScene(scene)
            .setUserToken(token)
            .setAppId(initTime)
            .build()
        StudentAiRecordComponentImpl.builder()
            .coreComponent(coreComponent)
            .appComponent(AppComponent.Component)
            .roomId(roomId)
            .userId(source)
            .sessionId(roomId)
            .classroomType(classroomType)
            .bundle(appLogCommonBundle)
            .build()
    }

    // The returned root is kept so the LiveData observers can find the countdown ViewStub within
    // it later.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = super.onCreateView(inflater, container, savedInstanceState)
        return rootView
    }

    // The view model becomes a lifecycle observer before the LiveData is wired; by now onAttach
    // has injected vmFactory.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        lifecycle.addObserver(viewModel)
        initLiveData()
    }

    // The fragment factory is installed before super.onCreate runs, so it is already in place
    // during the base class's creation work.
    override fun onCreate(savedInstanceState: Bundle?) {
        initFragmentFactory()
        super.onCreate(savedInstanceState)
    }

    // Order matters: the ClassroomConfig2 fields are set, then inject2 fills the @Inject fields,
    // and only after that roomManager and viewModel may be used. The back callback is registered
    // with this fragment as lifecycle owner, so it only acts while the fragment is alive.
    override fun onAttach(context: Context) {
        super.onAttach(context)
        ClassroomConfig2.get().appName = roomId
        ClassroomConfig2.get().appVersion = token
        ClassroomConfig2.get().channel = scene.toString().toLowerCase()
        ClassroomConfig2.get().deviceId = classroomType.toString().toLowerCase()
        component.inject2(this)
        roomEventListener?.let { roomManager.addRoomListener(it) }
        // A confirmed second back press logs a "close" exit before finishing the activity.
        doubleBackpressChecker = DoubleBackPressChecker(context, R.string.try_again_to_exit) {
            leaveType = "close"
            exitRoomAppLogEvent(leaveType)
            requireActivity().finish()
        }

        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Fallback needs a double back press, KickOut asks for confirmation, and any other
                // status, including null, logs a "close" exit and finishes at once.
                when (viewModel.moduleStatus.value) {
                    CloseStatus.Fallback -> {
                        doubleBackpressChecker.onBackPressed()
                    }
                    CloseStatus.KickOut -> {
                        showLeaveDialog()
                    }
                    else -> {
                        leaveType = "close"
                        exitRoomAppLogEvent(leaveType)
                        requireActivity().finish()
                    }
                }
            }

        })
    }

    // Logs a "backstage" exit only when no close path ran; once back, the leave dialog or a Close
    // status has set leaveType to "close", so no second exit event is sent here.
    override fun onStop() {
        super.onStop()
        if ("backstage" == leaveType) {
            exitRoomAppLogEvent(leaveType)
        }
    }

    // Does nothing when the child fragment manager cannot be obtained.
    private fun showLeaveDialog() {
        val fragmentManager = LifecycleUtils.getChildFragmentManagerSafe(this@StudentAIRecordFragment)
        if (fragmentManager != null) {
            val dialog = CommonDialog()
            dialog.setTitle(
                viewModel.extraConfig?.quit_warnings?.let {
                    // A non-empty quit_warnings list gives a random entry, index 0 to size-1 (for
                    // 3 warnings, 0, 1 or 2); a null or empty list falls back to the default hint
                    // string.
                    if (it.isNotEmpty()) it.get(Random().nextInt(it.size)) else getString(
                        R.string.leave_during_classroom_hint
                    )
                } ?: run { getString(R.string.leave_during_classroom_hint) }
            )
            dialog.setLeftBtnText(getString(R.string.give_up))
            dialog.setRightBtnText(getString(R.string.keep_going))
            dialog.setOnClickAdapter(object : CommonDialog.OnClickAdapter() {
                // Leaving logs a "close" exit; when the room is complete and the activity
                // implements IClassroomEvaluationPopup and allows it, the popup is shown instead
                // of finishing.
                override fun onLeftClick() {
                    leaveType = "close"
                    exitRoomAppLogEvent(leaveType)
                    if (viewModel.completeRoom.value == true && activity is IClassroomEvaluationPopup) {
                        if ((activity as IClassroomEvaluationPopup).canShowEvaluationPopup(true)) {
                            (activity as IClassroomEvaluationPopup).showEvaluationPopup()
                            return
                        }
                    }
                    requireActivity().finish()
                }


                override fun onRightClick() {
                    dialog.dismissAllowingStateLoss()
                }
            })
            // Pending transactions are flushed so isAdded reflects committed state; the dialog is
            // shown only while this fragment is still added to an activity.
            fragmentManager.executePendingTransactions()
            if (dialog.isAdded) {
                return
            }
            if (activity != null && isAdded) {
                dialog.show(fragmentManager, "leave_dialog")
            }
        }
    }

    // initView needs the synthetic views, so it runs only once the view exists.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    // Room listeners go to the view model, the network listener is registered and a check is
    // requested right away; all observers below follow viewLifecycleOwner.
    private fun initLiveData() {
        roomEventListener?.let { viewModel.addRoomListener(it) }
        interceptEventListener?.let { viewModel.addRoomListener(it) }
        NetworkMonitor2.addListener(networkListener)
        NetworkMonitor2.checkNetwork()
        viewModel.roomInfo.observe(viewLifecycleOwner, Observer {
            // Each room info marks the class as entered, refreshes the countdown if a module
            // status is already known, then logs the enter event.
            isInClass = true
            viewModel.moduleStatus.value?.let { closeStatus ->
                viewModel.roomInfo.value?.apply {
                    rootView?.apply {
                        if (closeStatus == CloseStatus.Fallback) {
                            if (countDownTimerView == null) {
                                // The stub is inflated only once and the timer cached, because
                                // after inflation the stub is no longer in the view tree.
                                countDownTimerView = (findViewById<View>(R.id.viewstub_countdown_timer) as ViewStub).inflate() as CountDownTimerView
                            }
                            // Remaining milliseconds are scheduled_begin_ts in seconds times 1000
                            // minus NTP time; begin 1000 s and now 940000 ms give 60000 ms. A null
                            // scheduled_begin_ts throws here.
                            countDownTimerView?.start(scheduled_begin_ts!! * 1000 - NtpClock.now())
                        } else {
                            countDownTimerView?.visibility = View.GONE
                            countDownTimerView?.stop()
                        }
                    }
                }
            }
            enterRoomAppLogEvent(it)
        })
        // Repeats the countdown logic so that whichever of room info and module status arrives
        // second applies it; nothing happens while room info is null.
        viewModel.moduleStatus.observe(viewLifecycleOwner, Observer {
            viewModel.roomInfo.value?.apply {
                rootView?.apply {
                    if (it == CloseStatus.Fallback) {
                        if (countDownTimerView == null) {
                            countDownTimerView = (findViewById<View>(R.id.viewstub_countdown_timer) as ViewStub).inflate() as CountDownTimerView
                        }
                        countDownTimerView?.start(scheduled_begin_ts!! * 1000 - NtpClock.now())
                    } else {
                        countDownTimerView?.visibility = View.GONE
                        countDownTimerView?.stop()
                    }
                }
            }

            // A Close status logs a "close" exit, which also stops onStop from logging a
            // "backstage" exit later.
            if (it is CloseStatus.Close) {
                leaveType = "close"
                exitRoomAppLogEvent(leaveType)
            }
        })
        // NetworkUtils.b(activity) decides between the error dialog and the full-screen network
        // error view.
        viewModel.error.observe(viewLifecycleOwner, Observer {
            if (NetworkUtils.b(activity)) {
                showEnterRoomErrorDialog(it)
            } else {
                showEnterRoomNetworkErrorView()
            }
        })
        // False uses INVISIBLE rather than GONE, so the loading view keeps its layout space.
        viewModel.loading.observe(viewLifecycleOwner, Observer {
            loadingView.visibility = if (!it) View.INVISIBLE else View.VISIBLE
        })
        // Each value adds or removes the follow child fragment.
        viewModel.followVisible.observe(viewLifecycleOwner, Observer {
            if (it) {
                showFollowFragment()
            } else {
                hideFollowFragment()
            }
        })
        // The page type observer is registered last, after the other LiveData observers.
        changePage()
    }

    // Builds a dialog for the throwable through DialogFactory and shows it with the same guards as
    // the leave dialog, under the tag "error_dialog".
    private fun showEnterRoomErrorDialog(it: Throwable) {
        val fragmentManager = LifecycleUtils.getChildFragmentManagerSafe(this@StudentAIRecordFragment)
        if (fragmentManager != null) {
            val dialog =
                DialogFactory.createErrorDialog(activity, it)
            fragmentManager.executePendingTransactions()
            if (dialog.isAdded) {
                return
            }
            if (activity != null && isAdded) {
                dialog.show(fragmentManager, "error_dialog")
            }
        }
    }

    // Retry hides the view and enters the room again; back finishes the hosting activity.
    private fun showEnterRoomNetworkErrorView() {
        errorView.visibility = View.VISIBLE
        errorView.showNetError()
        errorView.setClickListener(object : NoNetErrorView.OnNetErrorActionListener {
            override fun onBack() {
                activity?.finish()
            }

            override fun onRetry() {
                errorView.visibility = View.GONE
                viewModel.enterRoom()
            }

        })
    }

    // Replaces the factory of fragmentManager, the manager that holds this fragment, and does
    // nothing when it is null. VoteFragment is created with a roomId argument; every other class
    // goes through the default instantiate.
    private fun initFragmentFactory() {
        fragmentManager?.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
                val fragment = when (className) {
                    VoteFragment::class.java.name -> {
                        VoteFragment.newInstance().apply {
                            arguments = Bundle().apply {
                                putString("roomId", this@StudentAIRecordFragment.roomId)
                            }
                        }
                    }
                    else -> {
                        super.instantiate(classLoader, className)
                    }
                }
                return fragment
            }
        }
    }

    // The mask-fragment hooks (feedback, mark, screenshot) and the quiz hook look fragments up by
    // tag, so those fragments must already be in the child manager here or the hooks are silently
    // skipped.
    private fun initView() {
        initDebugView()
        initVolumeView()
        initCoursewareFragment()
        initRootViewTouchListener()
        initDoodle()
        initFeedback()
        initMarkClick()
        initScreenShotClick()
        initQuizFragment()
    }

    private fun initFeedback() {
        // Gives the mask fragment a capturer built from this fragment, used by the mask fragment
        // to obtain bitmaps.
        setMaskBitmapGetter(ViewShotProvider(this))
    }

    private fun setMaskBitmapGetter(bitmapGetter: ScreenshotCapturer) {
        (findFragmentByTag(tagMaskFragment) as? AIRecordMaskFragment)?.apply {
            setBitmapGetter(bitmapGetter)
        }
    }

    // The tag comes from resources; the literal fallback is used when the fragment has no context.
    private val tagMaskFragment: String
        get() = context?.getString(R.string.tag_fragment_mask) ?: "fragment_mask"

    // When the volume bar hides, the mask's top view goes back to full opacity after onKeyDown
    // dimmed it.
    private fun initVolumeView() {
        volume_bar?.listener = (object : VolumeBarView.VisibilityListener {
            override fun onHidden() {
                setMaskContainerTopViewAlpha(1f)
            }
        })
    }

    // Only volume keys are consumed; every other key returns false and is left to other handlers.
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        return onKeyDown(keyCode)
    }

    // Volume keys reorder volume_bar among classroomRootView's children, whose order sets drawing
    // order. With the mask visible and children [bar, A, mask], removing the bar leaves mask at
    // index 1 and re-adding at 2 gives [A, mask, bar], drawing the bar on top.
    private fun onKeyDown(keyCode: Int): Boolean {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (maskContainer.visibility == View.VISIBLE) {
                //保证volume_bar在maskContainer的上面
                if (classroomRootView.indexOfChild(volume_bar) < classroomRootView.indexOfChild(maskContainer)) {
                    classroomRootView.removeView(volume_bar)
                    classroomRootView.addView(volume_bar, classroomRootView.indexOfChild(maskContainer) + 1)
                }
                // The mask's top view is dimmed while the bar is drawn above it.
                setMaskContainerTopViewAlpha(0.5f)
            } else {
                //保证volume_bar在maskContainer的下面
                if (classroomRootView.indexOfChild(volume_bar) > classroomRootView.indexOfChild(maskContainer)) {
                    classroomRootView.removeView(volume_bar)
                    classroomRootView.addView(volume_bar, classroomRootView.indexOfChild(maskContainer) - 1)
                }
            }
            // Passes the key and the auto-resume flag to the bar, then consumes the event.
            volume_bar.adjustVolume(keyCode, viewModel.isAutoResumeEnabled())
            return true
        }
        return false
    }

    // No-op when the mask fragment is absent or not a BaseMaskFragment.
    private fun setMaskContainerTopViewAlpha(alpha: Float) {
        (findFragmentByTag(tagMaskFragment) as? BaseMaskFragment)?.apply {
            setContainerTopViewAlpha(alpha)
        }
    }

    // The debug text shows when appProperty is enabled or its channel is "local", and is hidden
    // otherwise.
    private fun initDebugView() {
        val property = ClassroomConfig2.get().appProperty
        if (property.enabled || property.channel == "local") {
            debugTv.visibility = View.VISIBLE
        } else {
            debugTv.visibility = View.GONE
        }
    }

    // shouldIntercept returns false so the root never consumes touches; every touch is also
    // forwarded to the mask fragment.
    private fun initRootViewTouchListener() {
        classroomRootView?.dispatchTouchEventListener = (object : AspectRatioLayout.TouchEventListener {
            override fun shouldIntercept(): Boolean {
                return false
            }

            override fun onTouch(event: MotionEvent?) {
                handleRootViewTouchEvent(event)
            }
        })
    }

    private fun handleRootViewTouchEvent(ev: MotionEvent?) {
        findFragmentByTag(tagMaskFragment)?.let {
            (it as? BaseMaskFragment)?.handleRootViewTouchEvent(ev)
        }
    }

    // The doodle container starts hidden; the board listener is registered only when the container
    // exists and attaches the first board view reported.
    private fun initDoodle() {
        doodleContainer?.apply {
            visibility = View.INVISIBLE
            boardManager.registerBoardChangeObserver(object : ViewEventListener {
                override fun onViewEvent(
                    id: String,
                    boardView: View,
                    doodleAction: DoodleConfig
                ) {
                    addBoardToContainer(boardView)
                }
            })
        }
    }

    // Mark clicks from the mask fragment start a capture; a result shows the success text,
    // otherwise non-empty tips, otherwise the generic failure text.
    private fun initMarkClick() {
        (findFragmentByTag(tagMaskFragment) as? AIRecordMaskFragment)?.apply {
            setOnMarkClick {
                handleMarkClick()
            }
        }
        viewModel.markResult.observe(viewLifecycleOwner, Observer {
            when {
                it.success -> showToast(R.string.mark_success)
                it.tips
                    .isNotEmpty() -> showToast(it.tips)
                else -> showToast(R.string.mark_fail)
            }
        })
    }

    // Screenshot clicks from the mask fragment start a full-screen capture; skipped when the mask
    // fragment is absent.
    private fun initScreenShotClick() {
        (findFragmentByTag(tagMaskFragment) as? AIRecordMaskFragment)?.apply {
            setOnScreenShotClick {
                handleScreenShotClick()
            }
        }
    }

    // Shows the doodle container only while the courseware reports isLoading as true and hides it
    // otherwise.
    private fun initCoursewareFragment() {
        (findFragmentByTag(getString(R.string.tag_fragment_keynote)) as? BaseCourseWareFragment)?.apply {
            onCourseWareVisibleListener = (object : LoadingStateListener {
                override fun onLoadingStateChanged(isLoading: Boolean) {
                    doodleContainer?.visibility = if (!isLoading) View.INVISIBLE else View.VISIBLE
                }
            })
        }
    }

    // Quiz changes recompute container visibility; the interactive quiz fragment's mode listener
    // pauses or resumes the keynote media.
    private fun initQuizFragment() {
        quizManager.quiz?.observe(viewLifecycleOwner, Observer {
            updateQuizFragmentVisible()
        })
        (findFragmentByTag(getString(R.string.tag_fragment_interactive_quiz)) as? BaseInteractiveQuizFragment<*>)?.apply {
            quizViewVisibleChangeListener = (object : QuizModeListener {
                override fun onModeChanged(isShown: Boolean, questionMode: QuestionMode?) {
                    // Showing a quiz stops the keynote media player.
                    if (isShown) {
                        (getString(R.string.tag_fragment_keynote)).let {
                            (findFragmentByTag(it) as? BaseCourseWareFragment)?.apply {
                                stopMediaPlayer()
                            }
                        }
                    } else {
                        // Resuming happens only on a shown-to-hidden transition: always when
                        // liveUseNewJsb is on, otherwise only for Cocos quizzes. webViewSettings()
                        // must be non-null or this throws.
                        if (isInteractiveQuizShow) {
                            if (CoreSettingsManager.getSettings().webViewSettings()!!.liveUseNewJsb) {
                                (getString(R.string.tag_fragment_keynote)).let {
                                    (findFragmentByTag(it) as? BaseCourseWareFragment)?.apply {
                                        playMediaPlayer()
                                    }
                                }

                            } else {
                                if (questionMode == QuestionMode.Cocos) {
                                    (getString(R.string.tag_fragment_keynote)).let {
                                        (findFragmentByTag(it) as? BaseCourseWareFragment)?.apply {
                                            playMediaPlayer()
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Stored so the next call can tell whether the quiz was shown before.
                    isInteractiveQuizShow = isShown
                }
            })
        }
    }

    // Quiz page with an interactive quiz shows only the interactive container, a quiz page with
    // any other or no quiz shows only the static container, and every other page hides both.
    private fun updateQuizFragmentVisible() {
        val pageType = viewModel.pageType.value
        val quizInfo = quizManager.quiz?.value
        Logger.d(
            "LiveFragment",
            "initQuizFragment pageType:$pageType quizInfo?.questionMode:${quizInfo?.questionMode}"
        )
        if (pageType == PageType.PageTypeQuiz) {
            if (quizInfo?.isInteractive() == true) {
                quizContainer?.visibility = View.INVISIBLE
                quizInteractiveContainer?.visibility = View.VISIBLE
            } else {
                quizInteractiveContainer?.visibility = View.INVISIBLE
                quizContainer?.visibility = View.VISIBLE
            }
        } else {
            quizContainer?.visibility = View.INVISIBLE
            quizInteractiveContainer?.visibility = View.INVISIBLE
        }
    }

    // Whether the interactive quiz was shown at the last mode change; it starts false, so a hide
    // before any show resumes nothing.
    private var isInteractiveQuizShow: Boolean = false

    // A view may have only one parent, so the board is detached from its old parent before being
    // added full-size to the emptied container; later calls return early.
    private fun addBoardToContainer(boardView: View) {
        if (hasAddDoodleView) {
            return
        }
        if (boardView.parent != null) {
            (boardView.parent as ViewGroup).removeView(boardView)
        }
        doodleContainer?.removeAllViews()
        doodleContainer?.addView(
            boardView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        hasAddDoodleView = true
    }

    // Captures pageContainer; a non-null bitmap is sent to viewModel.mark with roomId and NTP time
    // and logs "ppt_mark", while a null bitmap, a capture error or a missing container shows the
    // failure toast. A capture already in progress makes the click do nothing.
    private fun handleMarkClick() {
        pageContainer?.run {
            handleGetViewShot(this, { bitmap ->
                if (bitmap != null) {
                    viewModel.mark(roomId, NtpClock.now(), bitmap)
                    appLog.onEvent("ppt_mark")
                } else {
                    showToast(R.string.mark_fail)
                }
            }, {
                showToast(R.string.mark_fail)
            })
        } ?: run {
            showToast(R.string.mark_fail)
        }
    }

    // Captures the whole classroomRootView; "ppt_screenshot" is logged whether the capture later
    // succeeds, fails or is skipped.
    private fun handleScreenShotClick() {
        classroomRootView?.run {
            checkToGetScreenShot(this)
        } ?: run {
            showScreenShotAnim(false)
        }
        appLog.onEvent("ppt_screenshot")
    }

    // Saving needs WRITE_EXTERNAL_STORAGE: when granted, the capture starts now, otherwise after
    // the permission request succeeds. Without a context the failure animation is shown.
    private fun checkToGetScreenShot(d: View) {
        context?.run {
            val requester = PermissionManager.getInstance()
            if (requester.isPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                doGetScreenShot(d)
            } else {
                requester.requestPermissions(
                    this@StudentAIRecordFragment,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    object : PermissionRequester2() {
                        override fun onAllPermissionsReady() {
                            doGetScreenShot(d)
                        }

                        override fun onPermissionDenied(permission: String?) {

                        }

                    }
                )
            }
        } ?: kotlin.run {
            showScreenShotAnim(false)
        }
    }

    // The success animation plays only when a file was produced; a null file or an error plays the
    // failure animation.
    private fun doGetScreenShot(view: View) {
        handleSaveViewShot(view, {
            showScreenShotAnim(it != null)
        }, {
            showScreenShotAnim(false)
        })
    }

    // Each page type first hides the keynote and recomputes the quiz containers; Default, Quiz and
    // Follow pages then show the keynote again.
    private fun changePage() {
        viewModel.pageType.observe(viewLifecycleOwner, Observer {
            keynoteContainer?.visibility = View.INVISIBLE
            updateQuizFragmentVisible()
            when (it) {
                PageType.PageTypeDefault,
                PageType.PageTypeQuiz,
                PageType.PageTypeFollow -> {
                    keynoteContainer?.visibility = View.VISIBLE
                }
                else -> {
                }
            }
        })
    }

    // Replaces the container content with a new AudioFollowFragment and commits synchronously, so
    // the fragment exists when this returns; state loss is allowed.
    private fun showFollowFragment() {
        FollowLogger.d("StudentLiveFragment.showFollowFragment()")
        LifecycleUtils.getChildFragmentManagerSafe(this)?.let {
            val ft = it.beginTransaction()
            ft.replace(R.id.audioFollowContainer, AudioFollowFragment(), "fragment_follow")
            ft.commitNowAllowingStateLoss()
        }
    }

    // Removes the follow fragment by tag if present, with an asynchronous commit.
    private fun hideFollowFragment() {
        FollowLogger.d("StudentLiveFragment.hideFollowFragment()")
        LifecycleUtils.getChildFragmentManagerSafe(this)?.let { fm ->
            fm.findFragmentByTag("fragment_follow")?.let {
                fm.beginTransaction().remove(it).commitAllowingStateLoss()
            }
        }
    }

    // Skipped once detached; otherwise delegated to the mask fragment when present.
    private fun showScreenShotAnim(success: Boolean) {
        if (isDetached) {
            return
        }
        (findFragmentByTag(tagMaskFragment) as? AIRecordMaskFragment)?.apply {
            showScreenShotAnim(success)
        }
    }

    // Looks in the child fragment manager and returns null when it cannot be obtained.
    private fun findFragmentByTag(tag: String): Fragment? {
        LifecycleUtils.getChildFragmentManagerSafe(this)?.apply {
            return findFragmentByTag(tag)
        }
        return null
    }

    private fun showToast(msgId: Int) {
        context?.apply {
            UiConfig.getInstance().toast.showToast(this, msgId)
        }
    }

    private fun showToast(msg: String) {
        context?.apply {
            UiConfig.getInstance().toast.showToast(this, msg)
        }
    }

    // With an activity, results go to PermissionManager together with that activity; super is used
    // only when detached.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        activity?.run {
            PermissionManager.getInstance().onRequestPermissionsResult(this, permissions, grantResults)
        } ?: kotlin.run {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    // The countdown stops with the view, but the cached reference stays set.
    override fun onDestroyView() {
        super.onDestroyView()
        countDownTimerView?.stop()
    }

    // The network listener added in initLiveData is removed here, and the SoundPlayer is released.
    override fun onDestroy() {
        super.onDestroy()
        NetworkMonitor2.removeListener(networkListener)
        SoundPlayer.release()
    }

    // Child fragments call these overrides to be injected by the shared component; each just
    // forwards the fragment.
    override fun inject(fragment: QuizStaticFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: LiveInteractiveQuizFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: CourseWareFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: LiveSurveyFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: TriFeedbackFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: CoursewareVideoFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: LiveSignInFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: GoldAnimFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: EVTrisplitGoldRankListFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: TeacherBigRtcFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: TeacherHighCameraFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: TeacherRtcFragment) {
        component.inject(fragment)
    }

    // The chat and compete-mic subcomponent builders also come from the shared component.
    override fun getStudentChatBuilder(): StudentChatSubcomponent.StudentChatSubcomponentBuilder {
        return component.getStudentChatBuilder()
    }

    override val competeMicBuilder: CompeteMicSubcomponent.Builder
        get() = component.competeMicBuilder

    override fun inject(fragment: AIRecordMaskFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: VoteFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: AudioFollowFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: SpeechMicFragment) {
        component.inject(fragment)
    }

    // Logs seconds since the scheduled start, negative when entering early: begin 1000 s and NTP
    // time 1120000 ms give 120. Each room info emission overwrites mEnterRoomTime. A null
    // scheduled_begin_ts throws.
    private fun enterRoomAppLogEvent(roomInfo: RoomInfo?) {
        if (roomInfo == null) {
            return
        }
        var duration = NtpClock.now() / 1000 - roomInfo.scheduled_begin_ts!!
        mEnterRoomTime = duration
        appLog.onEvent("enter_classroom", Bundle().apply {
            putLong("enter_time", duration)
        })
    }

    // Nothing is logged for a null or empty type or without room info. Duration is leave time
    // minus enter time (enter 120, leave 900 gives 780) and is consumed by resetting to 0; without
    // a pending enter, including an enter exactly at the start, it is -1.
    private fun exitRoomAppLogEvent(type: String?) {
        if (type.isNullOrEmpty()) {
            return
        }
        val roomInfo = viewModel.roomInfo.value ?: return
        val leaveTime = NtpClock.now() / 1000 - roomInfo.scheduled_begin_ts!!
        var duration = -1L
        if (mEnterRoomTime != 0L) {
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
     * 处理截屏
     */
    internal fun handleGetViewShot(view: View, onSuccess: (Bitmap?) -> Unit, onFail: () -> Unit) {
        // A capture already in progress makes this return without calling either callback.
        if (isInScreenshot) {
            return
        }
        isInScreenshot = true
        // doFinally clears the flag on success, error or disposal; the subscription uses the
        // fragment's disposables and any error calls onFail.
        val job = ScreenShotUtils.captureBitmap(view)
            .doFinally(Action {
                isInScreenshot = false
            })
        job.subscribeBy(disposables, { onSuccess(it) }, { onFail() })
    }

    // Same guard and flag handling as handleGetViewShot, but the view is written to a file that is
    // passed to onSuccess.
    private fun handleSaveViewShot(view: View, onSuccess: (File?) -> Unit, onFail: () -> Unit) {
        if (isInScreenshot) {
            return
        }
        isInScreenshot = true
        val job = ScreenShotUtils.shotToFile(view, true)
            .doFinally(Action {
                isInScreenshot = false
            })
        job.subscribeBy(disposables, { onSuccess(it) }, { onFail() })
    }
}
