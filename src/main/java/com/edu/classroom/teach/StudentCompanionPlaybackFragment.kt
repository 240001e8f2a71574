/*
 * Runs the student side of a companion-class playback: it builds a scoped DI component, injects
 * itself and every child fragment that asks for it, and turns the view model's LiveData into
 * screen state. The steps run in a fixed order. onAttach injects the fields and registers the room
 * and back-press listeners. onViewCreated wires the child fragments it finds by tag.
 * onActivityCreated attaches the observers and the network listener, which onDestroy removes. Mark
 * and screenshot captures go through ScreenShotUtils and share one isInScreenshot flag, so only
 * one capture runs at a time. Network changes can pause playback behind a mobile-data dialog, and
 * room-entry errors show either a blocking dialog or a retry view.
 */
package com.edu.classroom.teach

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bytedance.common.utility.NetworkUtils
import com.edu.android.daliketang.R
import com.edu.classroom.SpeechMicFragment
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.AppComponent
import com.edu.classroom.base.network.NetworkMonitor2
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.permission.PermissionManager
import com.edu.classroom.base.permission.PermissionRequester2
import com.edu.classroom.base.rx.subscribeBy
import com.edu.classroom.base.sdkmonitor.QualityMonitor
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
import com.edu.classroom.core.ClassroomComponent2
import com.edu.classroom.courseware.api.provider.keynote.lego.MediaPlayerControl
import com.edu.classroom.courseware.ui.BaseCourseWareFragment
import com.edu.classroom.courseware.ui.CourseWareFragment
import com.edu.classroom.courseware.ui.injector.CourseWareFragmentInjector
import com.edu.classroom.doodle.listener.DoodleConfig
import com.edu.classroom.follow.control.FollowLogger
import com.edu.classroom.follow.ui.AudioFollowFragment
import com.edu.classroom.follow.ui.di.AudioFollowComponent
import com.edu.classroom.im.ui.group.info.PlaybackGroupStudentChatInjector
import com.edu.classroom.im.ui.group.trisplit.PlaybackGroupStudentChatFragment
import com.edu.classroom.im.ui.view.StudentChatFragment
import com.edu.classroom.private_chat.replay.ReplayPrivateChatComponent
import com.edu.classroom.private_chat.replay.ReplayPrivateChatFragment
import com.edu.classroom.quiz.api.QuizService2
import com.edu.classroom.quiz.ui.BaseInteractiveQuizFragment
import com.edu.classroom.quiz.ui.widget.QuizModeListener
import com.edu.classroom.room.RoomStore
import com.edu.classroom.stimulate.common.inject.GoldAnimFragmentInjector
import com.edu.classroom.stimulate.common.ui.GoldAnimFragment
import com.edu.classroom.student.mic.SpeechMicInjector
import com.edu.classroom.student.stage.StageOnScreenFragment
import com.edu.classroom.student.stage.di.StageOnScreenFragmentInjector
import com.edu.classroom.teach.component.mask.BaseMaskFragment
import com.edu.classroom.teach.component.mask.trisplit.minigroup.di.MiniGroupPlaybackMaskInjector
import com.edu.classroom.teach.component.mask.trisplit.minigroup.view.EVTrisplitMiniGroupPlaybackMaskFragment
import com.edu.classroom.teach.component.widget.TagSeekBar
import com.edu.classroom.teach.di.StudentCompanionPlaybackComponent
import com.edu.classroom.teach.di.TeachComponent
import com.edu.classroom.teach.widget.RootDispatchLayout
import com.edu.classroom.teacher.GroupTeacherRtcFragment
import com.edu.classroom.teacher.TeacherBigRtcFragment
import com.edu.classroom.teacher.TeacherRtcFragment
import com.edu.classroom.teacher.injector.GroupTeacherRtcFragmentInjector
import com.edu.classroom.teacher.injector.TeacherBigRtcFragmentInjector
import com.edu.classroom.teacher.injector.TeacherRtcFragmentInjector
import com.edu.classroom.tools.api.provider.MarkResult
import com.edu.classroom.tools.api.provider.MarkResultReporter
import com.edu.classroom.tools.ballot.di.TrisplitGroupBallotFragmentInjector
import com.edu.classroom.tools.ballot.ui.TrisplitGroupBallotFragment
import com.edu.classroom.tools.stopwatch.playback.PlaybackStopwatchFragment
import com.edu.classroom.tools.stopwatch.playback.di.PlaybackStopwatchComponent
import edu.drariza.mark.MarkInfo
import edu.drariza.page.PageType
import edu.drariza.quiz.QuestionMode
import java.io.File
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_student_companion_playback.*
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 播放带教模式学生播放器
 */
class StudentCompanionPlaybackFragment : ClassroomFragment(R.layout.fragment_student_companion_playback),
    ClassVideoComponent, CourseWareFragmentInjector, AudioFollowComponent, PlaybackGroupStudentChatInjector,
    ReplayPrivateChatComponent, GoldAnimFragmentInjector, SpeechMicInjector,
    StageOnScreenFragmentInjector, MiniGroupPlaybackMaskInjector,
    GroupTeacherRtcFragmentInjector, TeacherBigRtcFragmentInjector,
    TeacherRtcFragmentInjector, TrisplitGroupBallotFragmentInjector, PlaybackStopwatchComponent {


    /**
     * Created in onAttach; its exit lambda is the only place that sets leaveType to "close" and
     * logs leave_classroom.
     */
    private lateinit var doubleBackpressChecker: DoubleBackPressChecker
    private var mNetWorkAvailable = true
    /**
     * Starts as UNKNOWN so the first network report can never raise the mobile-data dialog,
     * because the listener skips the dialog while the previous type is still UNKNOWN.
     */
    private var lastNetworkType: NetworkUtils.NetworkType? = NetworkUtils.NetworkType.UNKNOWN
    private var leaveType: String = "backstage"
    /**
     * Shared by handleGetViewShot and handleSaveViewShot, so a mark capture and a screenshot
     * capture can never overlap; doFinally clears it.
     */
    private var isInScreenshot: Boolean = false
    /**
     * Set just before the mobile-data dialog is shown and never reset, so that dialog appears at
     * most once per fragment instance.
     */
    private var ifShownSwitchWifiDialog = false
    /**
     * Becomes true when room info first arrives; until then, a network recovery while the error
     * view is showing triggers a new enterRoom.
     */
    private var isInClass = false

    @Inject
    lateinit var vmFactory: ViewModelFactory<StudentCompanionPlaybackViewModel>
    /**
     * Built on first access; vmFactory is lateinit and only set by component.inject in onAttach,
     * so any access before that throws.
     */
    private val viewModel: StudentCompanionPlaybackViewModel by lazy {
        ViewModelProviders.of(this, vmFactory).get(
            StudentCompanionPlaybackViewModel::class.java
        )
    }

    @Inject
    lateinit var boardManager: BoardChangeObserver

    @Inject
    lateinit var quizManager: QuizService2

    @Inject
    lateinit var speechPlaybackViewModel: SpeechMicPlaybackViewModel

    @Inject
    lateinit var appLog: EventSink

    private var hasAddDoodleView = false
    private var hasAddCursorView = false

    /**
     * Evaluated on every access; while the fragment has no context it falls back to the literal
     * tag, so lookups still run after detach.
     */
    private val TAG_MASK_FRAGMENT: String
        get() = context?.getString(R.string.tag_fragment_mask) ?: "fragment_mask"

    /**
     * Built by scopedComponent from the launch arguments inherited from ClassroomFragment; every
     * inject override below delegates to this one instance.
     */
    private val component: StudentCompanionPlaybackComponent by scopedComponent {
        val baseComponent = ClassroomComponent2.builder()
            .setBaseModule(AppComponent.Component)
            .setAppId(roomId)
            .setClientType(clientType)
            .setScene(scene)
            .setToken(token)
            .setStartTime(initTime)
            .build()
        TeachComponent.builder()
            .baseDependencies(AppComponent.Component)
            .coreDependencies(baseComponent)
            .bindThirdName(roomId)
            .bindSecondName(source)
            .bindFirstName(token)
            .classroomType(classroomType)
            .roomId(initTime)
            .extras(appLogCommonBundle)
            .build()
    }

    /**
     * Reacts only to changes of network type. Example: the previous type is mobile and a wifi
     * report arrives with available true. If the room was never entered and the error view is
     * visible, enterRoom runs again, the error view is hidden, and wifi becomes lastNetworkType. A
     * later mobile report then pauses playback and asks about mobile data.
     */
    private val networkListener = object : NetworkMonitor2.NetworkChangeListener {
        override fun onNetworkChanged(available: Boolean, type: NetworkUtils.NetworkType) {
            // errorView is a synthetic view reference and is null before the view exists or after
            // it is destroyed, so reports outside that window are ignored.
            if (errorView == null) {
                return
            }
            // A repeated type only triggers another checkNetwork and leaves the availability flag
            // and dialog logic untouched.
            if (lastNetworkType == type) {
                NetworkMonitor2.checkNetwork()
                return
            }
            mNetWorkAvailable = available
            if (mNetWorkAvailable == true) {
                if (!isInClass) {
                    if (errorView.getVisibility() == View.VISIBLE) {
                        viewModel.enterRoom()
                    }
                }
                errorView.setVisibility(View.GONE)
            }

            //非wifi进入拉起网络切换提醒对话框
            if (type.isAvailable() && !type.isWifi()) {
                // The UNKNOWN check keeps the first report after start from pausing playback even
                // on mobile data.
                if (lastNetworkType != NetworkUtils.NetworkType.UNKNOWN) {
                    viewModel.pause()
                    showSwitchWifiDialog()
                }
            }
            // Must be updated after the dialog check, because that check compares against the
            // previous type.
            lastNetworkType = type
            // 再次检查一下网络
            NetworkMonitor2.checkNetwork()
        }
    }

    /**
     * Offers a choice once playback has been paused: the right button dismisses the dialog and
     * resumes through viewModel.play(); the left button finishes the activity.
     */
    private fun showSwitchWifiDialog() {
        if (ifShownSwitchWifiDialog) {
            return
        }
        val commonDialog = CommonDialog()
        commonDialog.setDialogType(2)
        commonDialog.setTitle("正在使用移动网络，是否继续听课？")
        commonDialog.setLeftBtnText("暂停播放")
        commonDialog.setRightBtnText("继续听课")
        commonDialog.setOnClickAdapter(object : CommonDialog.OnClickAdapter() {
            override fun onLeftClick() {
                activity?.finish()
            }

            override fun onRightClick() {
                commonDialog.dismissAllowingStateLoss()
                viewModel.play()
            }
        })
        // Flushes queued child transactions before the isAdded checks, so the state they read is
        // current.
        childFragmentManager.executePendingTransactions()
        if (commonDialog.isAdded) {
            return
        }
        // Showing the dialog needs an attached fragment with an activity; otherwise it is skipped,
        // and the flag stays false so a later change can try again.
        if (activity == null || this.isAdded == false) {
            return
        }
        ifShownSwitchWifiDialog = true
        commonDialog.show(childFragmentManager, "trisplit_group_replay")
    }

    /**
     * Runs after onViewCreated, so viewLifecycleOwner already exists when initLiveData registers
     * its observers.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model is added as a lifecycle observer of the fragment itself rather than the
        // view, so it follows the fragment's whole life.
        lifecycle.addObserver(viewModel)
        initLiveData()
        QualityMonitor.markPauseStart()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ClassroomConfig2.get().appName = roomId
        ClassroomConfig2.get().appVersion = token
        ClassroomConfig2.get().channel = scene.toString().toLowerCase()
        ClassroomConfig2.get().deviceId = classroomType.toString().toLowerCase()

        // Must come before anything that reads an @Inject field: roomManager on the next line, and
        // vmFactory through the lazy viewModel.
        component.inject(this)
        roomEventListener?.let {
            roomManager.addRoomListener(it)
        }
        // The lambda runs when the checker decides to exit; it logs the exit with type "close"
        // before finishing the activity, so the event is sent while the activity is still alive.
        doubleBackpressChecker = DoubleBackPressChecker(context, R.string.try_again_to_exit) {
            leaveType = "close"
            exitRoomAppLogEvent(leaveType)
            requireActivity().finish()
        }

        val backPressedCallback : OnBackPressedCallback = object : OnBackPressedCallback(true) {override fun handleOnBackPressed() {
            doubleBackpressChecker.onBackPressed()
        }}

        // Registered with this fragment as lifecycle owner, so the dispatcher drops the callback
        // when the fragment is destroyed.
        this@StudentCompanionPlaybackFragment.requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    @Inject
    lateinit var roomManager: RoomStore

    /**
     * Called from onActivityCreated; the network listener added here is paired with the removal in
     * onDestroy.
     */
    private fun initLiveData() {
        NetworkMonitor2.addListener(networkListener)
        NetworkMonitor2.checkNetwork()
        // Room info arriving marks the student as in class, which stops the network listener from
        // re-entering, and sends the enter_classroom event.
        viewModel.getRoomInfo().observe(viewLifecycleOwner, { roomInfo ->
            isInClass = true
            enterRoomAppLogEvent()
        })
        // NetworkUtils.b(activity) chooses the reaction: true shows the non-cancellable exit
        // dialog, false shows the retry view.
        viewModel.getError().observe(viewLifecycleOwner, { error ->
            //如果有网络
            if (NetworkUtils.b(activity)) {
                showEnterRoomErrorDialog()
            } else {
                showEnterRoomNetworkErrorView()
            }
        })

        viewModel.getFollowVisible().observe(viewLifecycleOwner, { visible ->
            val t = activity
            if (t != null) {
                // The loading view is hidden only when the host activity implements LoadingView2
                // and follow is reported invisible.
                if (t is LoadingView2 && !visible) {
                    t.hideLoadingView()
                }
            }
        })
        // A true value swaps in a fresh AudioFollowFragment and a false value removes it; both
        // rely on the shared "fragment_follow" tag.
        viewModel.getReady().observe(viewLifecycleOwner, { ready ->
            if (ready) {
                showFollowFragment()
            } else {
                hideFollowFragment()
            }
        })
        // 切换PPT页面，只控制PPT页面
        changePage()
        bindMarkListObserver()
        speechPlaybackViewModel.registerListeners()
    }

    private fun showFollowFragment() {
        FollowLogger.debug("StudentPlaybackFragment.showFollowFragment()")
        // A null manager means the child fragment manager is unavailable, and the show is skipped
        // silently.
        val manager = LifecycleUtils.getChildFragmentManagerSafe(this@StudentCompanionPlaybackFragment)
        if (manager != null) {
            val tran = manager.beginTransaction()
            // replace rather than add, so repeated ready=true values never stack several follow
            // fragments in the container.
            tran.replace(R.id.audioFollowContainer, AudioFollowFragment(), "fragment_follow")
            tran.commitNowAllowingStateLoss()
        }
    }

    private fun hideFollowFragment() {
        FollowLogger.debug("StudentPlaybackFragment.hideFollowFragment()")
        val manager = LifecycleUtils.getChildFragmentManagerSafe(this@StudentCompanionPlaybackFragment)
        if (manager != null) {
            val fragment = manager.findFragmentByTag("fragment_follow")
            if (fragment != null) {
                // Removal is committed asynchronously, unlike the synchronous commit in
                // showFollowFragment, so the fragment can still be found until the transaction
                // runs.
                manager.beginTransaction().remove(fragment).commitAllowingStateLoss()
            }
        }
    }

    private fun changePage() {
        // Each page change first hides the keynote, then shows it again only for the default, quiz
        // and follow pages; any other page type leaves it INVISIBLE.
        viewModel.getPageType().observe(viewLifecycleOwner, {
            keynoteContainer?.setVisibility(View.INVISIBLE)
            // Quiz visibility depends on both the page type and the current quiz, so it is
            // recomputed here and also in the quiz observer.
            updateQuizFragmentVisible()

            when (it) {
                PageType.PageTypeDefault -> {
                    keynoteContainer?.setVisibility(View.VISIBLE)
                }
                PageType.PageTypeQuiz -> {
                    keynoteContainer?.setVisibility(View.VISIBLE)
                }
                PageType.PageTypeFollow -> {
                    keynoteContainer?.setVisibility(View.VISIBLE)
                }
                else -> {
                }
            }
        })
    }

    private fun bindMarkListObserver() {
        viewModel.getMarks().observe(viewLifecycleOwner, {
            // Marks go to the seek bar of the mask fragment; when that fragment is absent,
            // getSeekBar returns null and the list is dropped.
            getSeekBar()?.addMarks(it)
        })
    }

    private fun enterRoomAppLogEvent() {
        val bundle = Bundle().apply {
            // Milliseconds from NtpClock are cut to whole seconds; for example 12_345_678 ms
            // becomes 12_345.
            putLong("enter_time", NtpClock.currentTimeMillis() / 1000)
        }
        appLog.onEvent("enter_classroom", bundle)
    }

    private fun exitRoomAppLogEvent(type: String) {
        val bundle = Bundle().apply {
            putString("type", type)
            putLong("leave_time", NtpClock.currentTimeMillis() / 1000)
        }
        appLog.onEvent("leave_classroom", bundle)
    }

    /**
     * The dialog can be closed neither by cancel nor by back press, so its single button, which
     * finishes the activity, is the only way out.
     */
    private fun showEnterRoomErrorDialog() {
        LifecycleUtils.getChildFragmentManagerSafe(this)?.let {
            val dialog = CommonDialog()
            dialog.setCancelable(false)
            dialog.setEnableBackPressed(false)
            dialog.setDialogType(1)
            dialog.setTitle(getString(R.string.enter_room_error))
            dialog.setOnClickAdapter(object : CommonDialog.OnClickAdapter() {
                override fun onSingleClick() {
                    activity?.finish()
                }
            })
            // Pending child transactions are flushed first, so the dialog is shown against an
            // up-to-date manager.
            it.executePendingTransactions()
            dialog.show(it, "playback_enter_error")
        }
    }

    /**
     * Retry hides the view and calls enterRoom again; a repeated failure comes back through the
     * getError observer and shows the view again.
     */
    private fun showEnterRoomNetworkErrorView() {
        errorView.visibility = View.VISIBLE
        errorView.showNetError()
        errorView.setClickListener(object : NoNetErrorView.OnNetErrorActionListener {
            override fun onBack() {
                activity?.finish()
            }

            override fun onRetry() {
                errorView.setVisibility(View.GONE)
                viewModel.enterRoom()
            }
        })
    }

    /**
     * Each step looks up child fragments or synthetic views, so all must run after the view is
     * created.
     */
    private fun initView() {
        initRootViewTouchListener()
        initPlaybackStatus()
        initDoodle()
        initMarkClick()
        initScreenShotClick()
        initPlaybackQuizFragment()
        initSeekLoadingView()
        initBallotView()
    }

    private fun initBallotView() {
        // Skipped when a fragment tagged "ballot" already exists, for example one the manager
        // restored, so the container never holds two.
        if (childFragmentManager.findFragmentByTag("ballot") == null) {
            val ft = childFragmentManager.beginTransaction()
            ft.replace(R.id.ballotContainer, TrisplitGroupBallotFragment(), "ballot")
            ft.commitNowAllowingStateLoss()
        }
    }

    private fun initRootViewTouchListener() {
        val rootView = classroomRootView
        // Every dispatched touch is passed to the mask fragment; shouldHandle returns false for
        // every event.
        rootView?.dispatchTouchEventListener = (object : RootDispatchLayout.DispatchTouchEventListener {
            override fun shouldHandle() = false

            override fun onDispatchedTouch(ev: MotionEvent?) {
                handleRootViewTouchEvent(ev)
            }

        })
    }

    private fun handleRootViewTouchEvent(ev: MotionEvent?) {
        ((findFragmentByTag(TAG_MASK_FRAGMENT) as? BaseMaskFragment)?.handleRootViewTouchEvent(ev))
    }

    /**
     * 聊天页设置为回放模式
     */
    private fun initPlaybackStatus() {
        ((findFragmentByTag(getString(R.string.tag_fragment_chat)) as? StudentChatFragment)?.updatePlaybackMode(true))
    }

    /**
     * Each observer is registered only when its container exists in the layout.
     */
    private fun initDoodle() {
        if (doodleContainer != null) {
            boardManager.registerBoardChangeObserver(object : ViewEventListener {
                override fun onViewEvent(id: String, boardView: View, doodleAction: DoodleConfig) {
                    addBoardToContainer(boardView)
                }
            })
        }
        if (cursorContainer != null) {
            boardManager.registerCursorBoardChangeObserver(object : ViewEventListener {
                override fun onViewEvent(id: String, boardView: View, doodleAction: DoodleConfig) {
                    addCursorToContainer(boardView)
                }
            })
        }
    }


    /**
     * Only the first board view is attached; later board events are ignored because of
     * hasAddDoodleView.
     */
    private fun addBoardToContainer(boardView: View) {
        if (hasAddDoodleView) return
        doodleContainer?.removeAllViews()
        doodleContainer?.addView(
            boardView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        hasAddDoodleView = true
    }

    private fun addCursorToContainer(cursorView: View) {
        if (hasAddCursorView) return
        // A view can have only one parent, so the cursor view is detached from any earlier
        // container before addView.
        if (cursorView.parent != null) {
            (cursorView.parent as ViewGroup).removeView(cursorView)
        }
        cursorContainer?.removeAllViews()
        cursorContainer?.addView(
            cursorView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        hasAddCursorView = true
    }

    /**
     * 配置问答题(选择题)/随堂测的播放
     */
    private fun initPlaybackQuizFragment() {
        quizManager.quiz.observe(viewLifecycleOwner, Observer {
            updateQuizFragmentVisible()
        })

        // Only the quiz fragment's visibility changes are watched here; its hidden case does
        // nothing.
        val interactiveQuizFragment =
            findFragmentByTag(getString(R.string.tag_fragment_interactive_quiz)) as? BaseInteractiveQuizFragment<*>
        interactiveQuizFragment?.quizViewVisibleChangeListener = (object : QuizModeListener {
            override fun onModeChanged(visible: Boolean, mode: QuestionMode?) {
                if (visible) {
                    // quiz弹出的时候，对应的课件支持停止播放
                    val courseWare = findFragmentByTag(
                        getString(R.string.tag_fragment_keynote)
                    ) as? BaseCourseWareFragment
                    // The keynote fragment must implement MediaPlayerControl, because the cast
                    // after the null check is unchecked.
                    if (courseWare != null) {
                        (courseWare as MediaPlayerControl).stopMediaPlayer()
                    }
                }
            }
        })
    }

    /**
     * Visibility by case: on a quiz page with an interactive quiz, only quizInteractiveContainer
     * is visible; on a quiz page with a null or non-interactive quiz, only quizContainer is
     * visible; on any other page, both are INVISIBLE.
     */
    private fun updateQuizFragmentVisible() {
        val pageType = viewModel.getPageType().value
        val quiz = quizManager.quiz.value
        if (pageType == PageType.PageTypeQuiz) {
            if (quiz != null && quiz.isInteractive()) {
                quizContainer?.setVisibility(View.INVISIBLE)
                quizInteractiveContainer?.setVisibility(View.VISIBLE)
            } else {
                quizInteractiveContainer?.setVisibility(View.INVISIBLE)
                quizContainer?.setVisibility(View.VISIBLE)
            }
        } else {
            quizContainer?.setVisibility(View.INVISIBLE)
            quizInteractiveContainer?.setVisibility(View.INVISIBLE)
        }
    }

    private fun initSeekLoadingView() {
        // The value must be non-null, because it is unwrapped with !!; true maps to VISIBLE and
        // false to INVISIBLE.
        viewModel.getPlaying().observe(viewLifecycleOwner, {
            seekLoadingView.visibility = when (it!!) {
                true -> View.VISIBLE
                else -> View.INVISIBLE
            }

        })
    }

    /**
     * Clicking the mask's mark button starts a capture. Primary results drive the success and
     * failure toasts; secondary results update the seek bar only on success and stay silent
     * otherwise.
     */
    private fun initMarkClick() {
        (findFragmentByTag(TAG_MASK_FRAGMENT) as? EVTrisplitMiniGroupPlaybackMaskFragment)?.setOnMarkClick {
            handleMarkClick()
        }
        viewModel.getPrimaryTools().observe(viewLifecycleOwner, Observer {
            if (it.success) {
                handleMarkSuccess(false, it, it.time)
                showToast(R.string.mark_success)
            } else {
                // Failure text comes from the server tips when present, and from the generic
                // mark_fail string when they are empty.
                if (it.tips.isNotEmpty()) {
                    showToast(it.tips)
                } else {
                    showToast(R.string.mark_fail)
                }
            }
        })
        viewModel.getSecondaryTools().observe(viewLifecycleOwner, Observer {
            if (it.success) {
                handleMarkSuccess(true, it, it.time)
            }
        })
    }

    /**
     * The mark time is the seek bar's current progress. The toast after the inner block is reached
     * only when pageContainer is null, because a successful lookup returns through
     * handleGetViewShot. When the seek bar is null, nothing happens at all.
     */
    private fun handleMarkClick() {
        val seekBar = getSeekBar()
        if (seekBar != null) {
            val snapshotView = pageContainer
            if (snapshotView != null) {
                // If a capture is already running, handleGetViewShot returns without calling
                // either callback, so this click produces no toast or result.
                return handleGetViewShot(snapshotView, { bitmap ->
                    bitmap?.let {
                        val markRelativeTime = seekBar.progress.toLong()
                        viewModel.saveViewShot(roomId, markRelativeTime, it)
                        appLog.onEvent("ppt_mark")
                    } ?: {
                        showToast(R.string.mark_fail)
                        MarkResultReporter.reportMarkResult(-5)
                    }()

                }, {
                    showToast(R.string.mark_fail)
                    MarkResultReporter.reportMarkResult(-5)
                })
            }
            showToast(R.string.mark_fail)
        }
    }


    /**
     * Rebuilds a MarkInfo from the result's id, image URL and the given playback time; the
     * secondary flag picks between addMarks and removeMarks on the seek bar.
     */
    private fun handleMarkSuccess(secondary: Boolean, result: MarkResult, playbackTime: Long) {
        val markBuilder = MarkInfo.Builder()
        val markInfo = markBuilder.mark_id(result.markId).img_url(result.imgUrl)
            .playback_relative_time(playbackTime).build()
        if (secondary) {
            getSeekBar()?.addMarks(mutableListOf(markInfo))
        } else {
            getSeekBar()?.removeMarks(mutableListOf(markInfo))
        }
    }

    private fun initScreenShotClick() {
        (findFragmentByTag(TAG_MASK_FRAGMENT) as? EVTrisplitMiniGroupPlaybackMaskFragment)?.setOnScreenShotClick {
            handleScreenShotClick()
        }
    }

    /**
     * The ppt_screenshot event is logged whether or not a capture starts or succeeds.
     */
    private fun handleScreenShotClick() {
        val snapshotView = classroomRootView

        if (snapshotView != null) {
            checkToGetScreenShot(snapshotView)
        } else {
            showScreenShotAnim(false)
        }
        appLog.onEvent("ppt_screenshot")
    }

    /**
     * Without a context, failure is shown at once. With the permission granted, the capture runs
     * directly; otherwise it runs only after the request succeeds. A denial shows no animation.
     */
    private fun checkToGetScreenShot(snapshotView: View) {
        val context = context
        if (context == null) {
            return showScreenShotAnim(false)
        }
        val permissionManager = PermissionManager.getInstance()
        if (permissionManager.isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            doGetScreenShot(snapshotView)
        } else {
            permissionManager.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), object : PermissionRequester2() {
                override fun onAllPermissionsReady() {
                    doGetScreenShot(snapshotView)
                }

                override fun onPermissionDenied(permission: String?) {}
            })
        }
    }

    /**
     * A null file counts as failure, so the animation reports success only when a file was
     * actually produced.
     */
    private fun doGetScreenShot(view: View) {
        handleSaveViewShot(view, { file ->
            showScreenShotAnim(file != null)
        }, {
            showScreenShotAnim(false)
        })
    }

    /**
     * A second call while a capture is running returns at once. doFinally clears the flag after
     * success, error or disposal, which allows the next capture.
     */
    private fun handleGetViewShot(view: View, onSuccess: (bitmap: Bitmap?) -> Unit, onFail: () -> Unit) {
        if (isInScreenshot == true) {
            return
        }

        isInScreenshot = true
        ScreenShotUtils.captureBitmap(view)
                .doFinally {
                    isInScreenshot = false
                }.subscribeBy(disposables, GetViewShotSuccessCallback(onSuccess), GetViewShotFailCallback(onFail))
    }

    /**
     * Same guard as handleGetViewShot, but the capture is written to a file through
     * ScreenShotUtils.shotToFile.
     */
    private fun handleSaveViewShot(view: View, onSuccess: (file: File?) -> Unit, onFail: () -> Unit) {
        if (isInScreenshot == true) {
            return
        }

        isInScreenshot = true
        ScreenShotUtils.shotToFile(view, true)
                .doFinally {
                    isInScreenshot = false
                }.subscribeBy(disposables, SaveViewShotSuccessCallback(onSuccess), SaveViewShotFailCallback(onFail))
    }

    private fun showScreenShotAnim(isSuccess: Boolean) {
        //通知Fragment播动画
        (findFragmentByTag(TAG_MASK_FRAGMENT) as? EVTrisplitMiniGroupPlaybackMaskFragment)?.showScreenShotAnim(isSuccess)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with addListener in initLiveData; without it the monitor keeps this destroyed
        // fragment as a listener.
        NetworkMonitor2.removeListener(networkListener)
        SoundPlayer.release()
    }

    /**
     * Returns null when the mask fragment is missing or is not an
     * EVTrisplitMiniGroupPlaybackMaskFragment, so every caller uses a safe call.
     */
    private fun getSeekBar(): TagSeekBar? {
        return (findFragmentByTag(TAG_MASK_FRAGMENT) as? EVTrisplitMiniGroupPlaybackMaskFragment)?.getTagSeekBar()
    }

    /**
     * A null from getChildFragmentManagerSafe is passed on as "not found".
     */
    private fun findFragmentByTag(tag: String): Fragment? {
        return LifecycleUtils.getChildFragmentManagerSafe(this@StudentCompanionPlaybackFragment)?.findFragmentByTag(tag)
    }



    /**
     * Does nothing while detached; any Throwable from the toast helper is swallowed so a toast can
     * never crash the caller.
     */
    private fun showToast(msgId: Int) {
        context?.let {
            try {
                UiConfig.get().toast.showToast(it, msgId)
            } catch (t: Throwable) {
            }
        }
    }

    private fun showToast(msg: String) {
        context?.let {
            try {
                UiConfig.get().toast.showToast(it, msg)
            } catch (t: Throwable) {
            }
        }
    }




    /**
     * While an activity is attached, results go to PermissionManager so the PermissionRequester2
     * from checkToGetScreenShot is called back; otherwise they go to the default handler.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val t = activity
        when (t) {
            null -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            else -> {
                PermissionManager.getInstance().onRequestPermissionsResult(t, permissions, grantResults)
            }
        }
    }

    /**
     * Child fragments call these overrides through their injector interfaces; each one delegates
     * to the same scoped component.
     */
    override fun inject(fragment: CourseWareFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: SpeechMicFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: AudioFollowFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: GoldAnimFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: EVTrisplitMiniGroupPlaybackMaskFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: PlaybackGroupStudentChatFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: ReplayPrivateChatFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: StageOnScreenFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: TeacherRtcFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: TeacherBigRtcFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: GroupTeacherRtcFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: TrisplitGroupBallotFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: PlaybackStopwatchFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: CoursewareVideoFragment) {
        component.inject(fragment)
    }

    /**
     * Adapts a bitmap lambda to the success callback of subscribeBy. It first asks
     * PatchProxy.proxy and returns early when the result isSupported; otherwise it forwards the
     * bitmap, including null.
     */
    private class GetViewShotSuccessCallback(private val onSuccess: (Bitmap?) -> Unit) : (Bitmap?) -> Unit {
        override fun invoke(it: Bitmap?) {
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 40640).isSupported) {
                return
            }
            onSuccess(it)
        }

        companion object {
            // Hot-patch redirect consulted by PatchProxy
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Error-side adapter: after the same PatchProxy check, it drops the Throwable and calls
     * onFail.
     */
    private class GetViewShotFailCallback(private val onFail: () -> Unit) : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 40641).isSupported) {
                return
            }
            onFail()
        }

        companion object {
            // Hot-patch redirect consulted by PatchProxy
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * File-side adapter: after the PatchProxy check, it forwards the file, including null, to
     * onSuccess.
     */
    private class SaveViewShotSuccessCallback(private val onSuccess: (File?) -> Unit) : (File?) -> Unit {
        override fun invoke(it: File?) {
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 40645).isSupported) {
                return
            }
            onSuccess(it)
        }

        companion object {
            // Hot-patch redirect consulted by PatchProxy
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Error-side adapter for file captures: after the PatchProxy check, it drops the Throwable and
     * calls onFail.
     */
    private class SaveViewShotFailCallback(private val onFail: () -> Unit) : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 40646).isSupported) {
                return
            }
            onFail()
        }

        companion object {
            // Hot-patch redirect consulted by PatchProxy
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }
}
