/*
 * Runs a half-screen classroom playback screen. It builds a scoped dependency component from its
 * room arguments, injects itself in onAttach and serves the same component to each child fragment
 * through the injector overrides. Once the courseware service's ready completable runs, it adds
 * the courseware fragment. From onActivityCreated, LiveData observers on
 * StudentHalfPlaybackViewModel switch visibility and z-order among the teacher video, courseware,
 * doodle and quiz containers. The mask fragment, found by tag, supplies the seek bar and hands
 * screenshot, mark, chat-menu and touch events back here. Order matters: injection in onAttach
 * must come before onCreateView and the observers read the injected services.
 */
package com.edu.classroom.teach

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.NetworkUtils
import com.edu.android.daliketang.R
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.rx.RxUtils
import com.edu.classroom.base.log.ClassroomLogger
import com.edu.classroom.base.network.NetworkMonitor2
import com.edu.classroom.base.permission.PermissionManager
import com.edu.classroom.base.permission.PermissionRequester2
import com.edu.classroom.base.sdkmonitor.QualityMonitor
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.AppComponent
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.ui.di.scopedComponent
import com.edu.classroom.base.ui.utils.DoubleBackPressChecker
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.base.ui.widget.AspectRatioLayout
import com.edu.classroom.base.ui.widget.CommonDialog
import com.edu.classroom.base.ui.widget.NoNetErrorView
import com.edu.classroom.base.utils.ScreenShotUtils
import com.edu.classroom.base.utils.SoundPlayer
import com.edu.classroom.base.utils.LifecycleUtils
import com.edu.classroom.board.BoardChangeObserver
import com.edu.classroom.board.ViewEventListener
import com.edu.classroom.classgame.ui.HalfClassGameFragment
import com.edu.classroom.classgame.ui.injection.HalfClassGameFragmentInjector
import com.edu.classroom.classvideo.di.ClassVideoComponent
import com.edu.classroom.classvideo.ui.CoursewareVideoFragment
import com.edu.classroom.core.ClassroomComponent2
import com.edu.classroom.courseware.api.CoursewareService
import com.edu.classroom.courseware.ui.BaseCourseWareFragment
import com.edu.classroom.courseware.ui.HalfCourseWareFragment
import com.edu.classroom.courseware.ui.LoadingStateListener
import com.edu.classroom.courseware.ui.injector.HalfCourseWareFragmentInjector
import com.edu.classroom.doodle.listener.DoodleConfig
import com.edu.classroom.envelope.playback.EnvelopePlaybackFragment
import com.edu.classroom.envelope.playback.PlaybackComponent
import com.edu.classroom.follow.ui.half.HalfAudioFollowFragment
import com.edu.classroom.follow.ui.half.di.HalfAudioFollowComponent
import com.edu.classroom.im.ui.half.di.ChatStateListener
import com.edu.classroom.im.ui.half.di.StudentChatInjector
import com.edu.classroom.im.ui.half.view.HalfStudentChatFragment
import com.edu.classroom.quiz.api.QuizCompletionHandler
import com.edu.classroom.quiz.api.QuizService2
import com.edu.classroom.quiz.ui.BaseInteractiveQuizFragment
import com.edu.classroom.quiz.ui.PlaybackInteractiveQuizFragment
import com.edu.classroom.quiz.ui.injection.PlaybackInteractiveQuizInjector
import com.edu.classroom.quiz.ui.normal.HalfQuizStaticFragment
import com.edu.classroom.quiz.ui.normal.inject.HalfQuizStaticFragmentInjector
import com.edu.classroom.quiz.ui.widget.QuizModeListener
import com.edu.classroom.room.RoomStore
import com.edu.classroom.signin.di.LiveSignInInjector
import com.edu.classroom.signin.di.PlaybackSignInInjector
import com.edu.classroom.signin.ui.LiveSignInFragment
import com.edu.classroom.signin.ui.PlaybackSignInFragment
import com.edu.classroom.stimulate.common.inject.GoldAnimFragmentInjector
import com.edu.classroom.stimulate.common.ui.GoldAnimFragment
import com.edu.classroom.student.mic.CompeteMicHalfBuilderProvider
import com.edu.classroom.student.mic.CompeteMicHalfSubcomponent
import com.edu.classroom.teach.component.mask.BaseMaskFragment
import com.edu.classroom.teach.component.mask.half.inject.EVHalfPlaybackMaskInjector
import com.edu.classroom.teach.component.mask.half.ui.EVHalfPlaybackMaskFragment
import com.edu.classroom.teach.component.rate.di.RateComponent
import com.edu.classroom.teach.component.rate.view.EVHalfPlaybackRateFragment
import com.edu.classroom.teach.component.widget.TagSeekBar
import com.edu.classroom.teach.di.StudentHalfComponentImpl
import com.edu.classroom.teacher.HalfLiveTeacherRtcFragment
import com.edu.classroom.teacher.TeacherRtcFragment
import com.edu.classroom.teacher.injector.HalfLiveTeacherRtcFragmentInjector
import com.edu.classroom.tools.api.provider.MarkResult
import com.edu.classroom.tools.api.provider.MarkResultReporter
import com.edu.classroom.tools.ballot.di.BallotFragmentInjector
import com.edu.classroom.tools.ballot.ui.BallotFragment
import com.edu.classroom.vote.ui.VoteFragment
import com.edu.classroom.wall.ui.StudentPhotoFragment
import com.edu.classroom.wall.ui.StudentPhotoWallFragment
import com.edu.classroom.wall.ui.injection.StudentPhotoFragmentInjector
import com.edu.classroom.wall.ui.injection.StudentPhotoWallFragmentInjector
import edu.drariza.common.TeacherState
import edu.drariza.mark.MarkInfo
import edu.drariza.page.PageType
import edu.drariza.quiz.QuestionMode
import kotlinx.android.synthetic.main.fragment_student_half_playback.*
import java.io.File
import javax.inject.Inject
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * description : 回放 Fragment
 */
class StudentHalfPlaybackFragment : ClassroomFragment(R.layout.fragment_student_half_playback),
    HalfClassGameFragmentInjector,
    ClassVideoComponent,
    HalfCourseWareFragmentInjector,
    PlaybackComponent,
    HalfAudioFollowComponent,
    StudentChatInjector,
    PlaybackInteractiveQuizInjector,
    HalfQuizStaticFragmentInjector,
    LiveSignInInjector,
    PlaybackSignInInjector,
    GoldAnimFragmentInjector,
    CompeteMicHalfBuilderProvider,
    EVHalfPlaybackMaskInjector,
    RateComponent,
    HalfLiveTeacherRtcFragmentInjector,
    BallotFragmentInjector,
    StudentPhotoFragmentInjector,
    StudentPhotoWallFragmentInjector {

    /**
     * Read only by the lazy viewModel below, so injection in onAttach must happen before the first
     * viewModel access.
     */
    @Inject
    lateinit var vmFactory: ViewModelFactory<StudentHalfPlaybackViewModel>

    /**
     * Its listeners are registered from initLiveData, once the view lifecycle exists.
     */
    @Inject
    lateinit var speechPlaybackViewModel: SpeechMicPlaybackViewModel

    /**
     * First touched in onActivityCreated, after onAttach has injected vmFactory; scoped to this
     * fragment through ViewModelProviders.of(this, ...).
     */
    private val viewModel: StudentHalfPlaybackViewModel by lazy {
        ViewModelProviders.of(this, vmFactory).get(StudentHalfPlaybackViewModel::class.java)
    }

    /**
     * Receives the enter_classroom, ppt_screenshot and ppt_mark events.
     */
    @Inject
    lateinit var appLog: EventSink

    /**
     * Its readyCompletable gates creation of the courseware fragment in initFragment.
     */
    @Inject
    lateinit var coursewareManager: CoursewareService

    /**
     * Its quiz LiveData decides which of the two quiz containers is shown.
     */
    @Inject
    lateinit var quizManager: QuizService2

    /**
     * roomEventListener, when present, is registered with it in onAttach.
     */
    @Inject
    lateinit var roomManager: RoomStore

    /**
     * Delivers the board view that addBoardToContainer places in halfDoodleContainer.
     */
    @Inject
    lateinit var boardManager: BoardChangeObserver

    /**
     * Runs the courseware setup completable plus its callback, and is cleared in onDestroy.
     */
    @Inject
    lateinit var uiModuleLoadManager: QuizCompletionHandler

    /**
     * Receives the inverse of the mask's right-menu visibility in handleChatClick.
     */
    @Inject
    lateinit var maskRightClickListener: ChatStateListener

    /**
     * Mirrors teacherReady; while true, page-type changes leave the keynote container hidden.
     */
    private var isTeacherCameraOpen = false
    /**
     * Holds the previous teacher state, so a leave is seen only on the inside-to-outside
     * transition.
     */
    private var isTeacherInClassroom = false
    /**
     * Shared guard for both capture paths, so a mark capture and a screenshot never overlap;
     * doFinally clears it.
     */
    private var isInScreenshot: Boolean = false
    /**
     * Once true, later board events are ignored, so the doodle container holds only the first
     * board view.
     */
    private var hasAddDoodleView = false
    /**
     * Set by the first roomInfo emission and never cleared here; the network listener re-enters
     * the room only while it is false.
     */
    private var isInClass = false
    /**
     * Created in onAttach, because the back callback registered there uses it.
     */
    private lateinit var doubleBackpressChecker: DoubleBackPressChecker

    /**
     * Limits the mobile-network dialog to one showing per fragment instance.
     */
    private var ifShownSwitchWifiDialog = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // initFragment runs after onAttach has injected coursewareManager and uiModuleLoadManager,
        // which it needs.
        val v = super.onCreateView(inflater, container, savedInstanceState)
        initFragment()
        return v
    }

    private fun initFragment() {
        // The trailing lambda is the completion action. It replaces keynoteContainer with a new
        // HalfCourseWareFragment under the keynote tag and then wires that fragment.
        uiModuleLoadManager.runCompletable(
            coursewareManager.readyCompletable.doOnSubscribe {
                // The courseware's one-time setup (release(), ResourceLifecycle's name for it) runs
                // only when readyCompletable is subscribed to, so runCompletable decides when it happens.
                coursewareManager.release()
            }
        ) {
            ClassroomLogger.i(
                "StudentHalfPlaybackFragment initFragment replace HalfCourseWareFragment"
            )
            // When no child manager is available, no courseware fragment is added, but the two
            // init calls still run and find nothing by tag.
            LifecycleUtils.getChildFragmentManagerSafe(this)?.apply {
                beginTransaction().apply {
                    replace(
                        R.id.keynoteContainer,
                        HalfCourseWareFragment(),
                        getString(R.string.tag_fragment_keynote)
                    )
                    // Committing synchronously is what lets initCoursewareFragment find the new
                    // fragment by tag on the next line. Allowing state loss lets the commit go
                    // through even after state was saved.
                    commitNowAllowingStateLoss()
                }
            }
            // Must follow the commit; initDoodle then registers for the board view that the
            // courseware hosts.
            initCoursewareFragment()
            initDoodle()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Attaching the view model as a lifecycle observer lets it react to this fragment's
        // lifecycle events.
        lifecycle.addObserver(viewModel)
        // Observers use viewLifecycleOwner, which exists only after onCreateView, so they are
        // bound here and not in onCreate.
        initLiveData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The factory is installed on this fragment's own FragmentManager before super.onCreate
        // runs.
        initFragmentFactory()
        super.onCreate(savedInstanceState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The four config fields below take the room arguments as they stand; scene and
        // classroomType are stored as lowercase strings.
        QualityMonitor.updateLiveClassroomTime(true)
        ClassroomConfig2.get().appName = roomId
        ClassroomConfig2.get().appVersion = token
        ClassroomConfig2.get().channel = scene.toString().toLowerCase()
        ClassroomConfig2.get().deviceId = classroomType.toString().toLowerCase()
        // Every @Inject field becomes usable only after this call, so it must stay ahead of any
        // use of roomManager or the view model.
        component.inject(this)
        // A null roomEventListener is skipped without error.
        roomEventListener?.apply {
            roomManager.addRoomListener(this)
        }
        // The checker gets the finish lambda; closing the activity on back happens only through
        // it.
        doubleBackpressChecker = DoubleBackPressChecker(context, R.string.try_again_to_exit) {
            requireActivity().finish()
        }
        // Passing this as the owner ties the callback to the fragment's lifecycle. Every back
        // press while it is active goes to the checker.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    doubleBackpressChecker.onBackPressed()
                }
            })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each init step inside initView looks up child fragments by tag; a missing fragment is
        // skipped silently.
        initView()
    }

    private fun initBallotView() {
        // Adds a BallotFragment only when none is tagged ballot, so a restored instance is kept
        // and not replaced.
        val fragment = childFragmentManager.findFragmentByTag("ballot")
        if (fragment == null) {
            val bf = BallotFragment()
            childFragmentManager.beginTransaction().replace(R.id.ballotContainer, bf, "ballot")
                .commitNowAllowingStateLoss()
        }
    }

    /**
     * 非 wifi 网络提示切换
     */
    private fun showSwitchWifiDialog() {
        // Returns at once after one successful show; the flag is set only on the branch that
        // really shows the dialog.
        if (ifShownSwitchWifiDialog) {
            return
        }
        val dialog = CommonDialog()
        dialog.setDialogType(2)
        dialog.setTitle("正在使用移动网络，是否继续听课？")
        dialog.setLeftBtnText("暂停播放")
        dialog.setRightBtnText("继续听课")
        // Left button closes the whole activity. Right button dismisses the dialog and resumes the
        // playback paused by the network listener.
        dialog.setOnClickAdapter(object : CommonDialog.OnClickAdapter() {
            override fun onLeftClick() {
                activity?.finish()
            }

            override fun onRightClick() {
                dialog.dismissAllowingStateLoss()
                viewModel.startPlayback()
            }
        })
        // Flushes pending child transactions so that isAdded reflects their current state before
        // the check.
        childFragmentManager.executePendingTransactions()
        if (dialog.isAdded) {
            return
        }
        // Shows only while attached to an activity, and marks the flag just before showing.
        if (activity != null && isAdded) {
            ifShownSwitchWifiDialog = true
            dialog.show(childFragmentManager, "half_replay")
        }
    }

    /**
     * Last reported availability; written only by the network listener.
     */
    private var mNetWorkAvailable = true
    /**
     * Starting at UNKNOWN means the first reported type never pauses playback or shows the dialog.
     */
    private var lastNetworkType = NetworkUtils.NetworkType.UNKNOWN

    /**
     * 处理网络变化
     */
    private val networkListener = object : NetworkMonitor2.NetworkChangeListener {
        override fun onNetworkChanged(
            available: Boolean,
            networkType: NetworkUtils.NetworkType
        ) {
            // The synthetic errorView lookup yields null without a fragment view, so events that
            // arrive then are dropped.
            if (errorView == null) {
                return
            }
            // A repeat of the same type returns early, so an availability change with an unchanged
            // type is ignored apart from re-checking.
            if (lastNetworkType == networkType) {
                NetworkMonitor2.checkNetwork()
                return
            }
            mNetWorkAvailable = available
            // When the network comes back before the room was entered and the no-network view was
            // showing, entry is retried. The error view is hidden either way.
            if (mNetWorkAvailable) {
                // 有网络
                if (!isInClass) {
                    if (errorView.visibility == View.VISIBLE) {
                        viewModel.enterRoom()
                    }
                }
                errorView.visibility = View.GONE
            }
            // For example, after a known type, a switch to an available non-Wi-Fi type pauses
            // playback on every such change. The dialog still appears only once.
            if (networkType.isAvailable && !networkType.isWifi) {
                // 非 wifi 网络时暂停播放并弹窗提示
                if (lastNetworkType != NetworkUtils.NetworkType.UNKNOWN) {
                    viewModel.pausePlayback()
                    showSwitchWifiDialog()
                }
            }
            lastNetworkType = networkType
            NetworkMonitor2.checkNetwork()
        }
    }

    private fun initLiveData() {
        // The immediate check asks for a current state right away rather than waiting for the next
        // change.
        NetworkMonitor2.addListener(networkListener)
        NetworkMonitor2.checkNetwork()
        // Runs on each emission, including redelivery after the view is recreated, so
        // enter_classroom can be logged more than once.
        viewModel.roomInfo.observe(viewLifecycleOwner, Observer {
            isInClass = true
            enterRoomAppLogEvent()
        })
        // NetworkUtils.b(activity) chooses between the playback-failed view and the no-network
        // view.
        viewModel.error.observe(viewLifecycleOwner, Observer {
            if (NetworkUtils.b(activity)) {
                showEnterRoomErrorView()
            } else {
                showEnterRoomNetworkErrorView()
            }
        })
        viewModel.loading.observe(viewLifecycleOwner, Observer {
            // INVISIBLE keeps the loading view's layout space. The host activity's loading view is
            // hidden only when loading ends and the activity is a LoadingView2.
            loadingView.visibility = if (it) View.VISIBLE else View.INVISIBLE
            if (activity != null && activity is LoadingView2 && !it) {
                (activity as LoadingView2).hideLoadingView()
            }
        })
        // These bindings need the view lifecycle, so they run here after the three core observers.
        bindRtcAndCourseWareFragment()
        speechPlaybackViewModel.registerListeners()
        bindMarkListObserver()
    }

    private fun showEnterRoomErrorView() {
        // The retry action shows the activity's loading view when available and then repeats room
        // entry.
        playbackerrorView.visibility = View.VISIBLE
        playbackerrorView.showLoadingOrError(false, "回放加载失败") {
            if (activity is LoadingView2) {
                (activity as LoadingView2).showLoadingView()
            }
            viewModel.enterRoom()
        }
    }

    private fun showEnterRoomNetworkErrorView() {
        // Back leaves the screen; retry hides this view before entering again, so a second failure
        // can show it afresh.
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

    private fun enterRoomAppLogEvent() {
        appLog.onEvent("enter_classroom")
    }

    private fun bindRtcAndCourseWareFragment() {
        // The courseware page is kept alive only while the teacher camera is closed; true here
        // means the video covers it.
        viewModel.teacherReady.observe(viewLifecycleOwner, Observer {
            isTeacherCameraOpen = it
            updateFragmentLayout()
            val courseWareFragment =
                (findFragmentByTag(getString(R.string.tag_fragment_keynote)) as? BaseCourseWareFragment)

            courseWareFragment?.updatePageAliveStatus(!isTeacherCameraOpen)
        })
        // For example, inside then outside calls handleTeacherLeave once; outside then outside
        // does not.
        viewModel.teacherState.observe(viewLifecycleOwner, Observer { state ->
            val isTeacherInClassroomNow = state == TeacherState.TeacherStateInsideRoom
            if ((!isTeacherInClassroomNow) && isTeacherInClassroom) {
                handleTeacherLeave()
            }
            isTeacherInClassroom = isTeacherInClassroomNow
            ClassroomLogger.i("half isTeacherInClassroom $isTeacherInClassroom")
            updateFragmentLayout()
        })
        // The keynote is hidden first and quiz containers refreshed. It then becomes visible only
        // for Default, Quiz or Follow pages with the camera closed.
        viewModel.pageType.observe(viewLifecycleOwner, Observer { type ->
            keynoteContainer?.visibility = View.INVISIBLE
            updateQuizFragmentVisible()
            ClassroomLogger.i(
                "half playback !isTeacherCameraOpen ${!isTeacherCameraOpen} type $type"
            )
            if (isTeacherCameraOpen) {
                return@Observer
            }
            when (type) {
                PageType.PageTypeDefault -> {
                    keynoteContainer?.visibility = View.VISIBLE
                }
                PageType.PageTypeQuiz -> {
                    keynoteContainer?.visibility = View.VISIBLE
                }
                PageType.PageTypeFollow -> {
                    keynoteContainer?.visibility = View.VISIBLE
                }
                else -> {
                }
            }
        })
    }

    /**
     * Decision table: teacher present with camera on puts the teacher video in front. Teacher
     * present, camera off and keynote loaded puts keynote and doodle in front. Teacher absent puts
     * the video in front. Teacher present, camera off and no keynote changes nothing.
     */
    private fun updateFragmentLayout() {
        val keynoteFragment = findFragmentByTag(getString(R.string.tag_fragment_keynote))
        // Loaded means a BaseCourseWareFragment is registered under the keynote tag.
        val isKeynoteViewLoaded = keynoteFragment as? BaseCourseWareFragment? != null
        ClassroomLogger.i(
            "half updateFragmentLayout",
            Bundle().apply {
                putString(
                    "isTeacherCameraOpen",
                    isTeacherCameraOpen.toString()
                )
                // Logged as the negation of the camera flag, under the key !isVideoAvailable.
                putString("!isVideoAvailable", (!isTeacherCameraOpen).toString())
                putString("isKeynoteViewLoaded", isKeynoteViewLoaded.toString())
            }
        )
        if (isTeacherInClassroom) {
            if (isTeacherCameraOpen) {
                teacherRtc?.apply {
                    bringToFront()
                }
            } else if (isKeynoteViewLoaded) {
                keynoteContainer?.apply {
                    visibility = View.VISIBLE
                }
                keynoteAndDoodleContainer.bringToFront()
            }
        } else {
            teacherRtc?.apply {
                bringToFront()
            }
        }
    }

    private fun handleTeacherLeave() {
        // Delegates to the courseware fragment; nothing happens when none is registered under the
        // keynote tag.
        val courseWareFragment =
            (findFragmentByTag(getString(R.string.tag_fragment_keynote)) as? BaseCourseWareFragment)
        courseWareFragment?.handleTeacherLeave()
    }

    private fun bindMarkListObserver() {
        val markList = viewModel.marks
        // Each emitted list is appended to the seek bar; emissions are dropped while no playback
        // mask fragment exists.
        markList.observe(viewLifecycleOwner, Observer {
            val seekBar = getSeekBar()
            seekBar?.addMarks(it)
        })
    }

    private fun initFragmentFactory() {
        // With no FragmentManager, no factory is installed and default instantiation applies.
        fragmentManager?.let { fm ->
            fm.fragmentFactory =
                object : androidx.fragment.app.FragmentFactory() {
                    override fun instantiate(
                        classLoader: ClassLoader,
                        className: String
                    ): Fragment {
                        val fragment: Fragment
                        // VoteFragment is the only class given arguments: a bundle holding roomId,
                        // read when the fragment is instantiated. Every other class goes to the
                        // default factory.
                        if (className == VoteFragment::class.java.name) {
                            val roomId = this@StudentHalfPlaybackFragment.roomId
                            fragment =
                                VoteFragment.newInstance().apply {
                                    val data = Bundle()
                                    data.putString("roomId", roomId)
                                    arguments = data
                                }
                        } else {
                            fragment = super.instantiate(classLoader, className)
                        }
                        return fragment
                    }
                }
        }
    }

    private fun initView() {
        // Screenshot, mark and right-menu wiring all go through the mask fragment and work only
        // when it is already present.
        initScreenShotClick()
        initRootViewTouchListener()
        initMarkClick()
        initPlaybackQuizFragment()
        initSeekLoadingView()
        initBallotView()
        initShowRightMenuClick()
    }

    private fun initDoodle() {
        // The doodle container starts hidden and is shown only when the courseware reports a
        // successful load. Without the container, no observer is registered.
        halfDoodleContainer?.apply {
            visibility = View.GONE
            boardManager.registerBoardChangeObserver(object :
                ViewEventListener {
                override fun onViewEvent(id: String, boardView: View, doodleAction: DoodleConfig) {
                    addBoardToContainer(boardView)
                }
            })
        }
    }

    private fun addBoardToContainer(boardView: View) {
        // The boolean flag makes every call after the first a no-op, even when a different board
        // view is passed.
        if (hasAddDoodleView) {
            return
        }
        // A view can have only one parent; addView would throw if the board were still attached
        // elsewhere.
        if (boardView.parent != null) {
            (boardView.parent as ViewGroup).removeView(boardView)
        }
        // Clears whatever the container held, so the board is its only child.
        halfDoodleContainer?.apply {
            removeAllViews()
        }
        halfDoodleContainer?.apply {
            // The board fills the container in both directions.
            addView(boardView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        // 设置为 true，之后不再重复添加
        hasAddDoodleView = true
    }

    // 监听课件是否可见
    private fun initCoursewareFragment() {
        // Shows the doodle layer only over courseware that loaded, and hides it on failure, so the
        // board never floats over a blank page.
        val courseWareFragment =
            (findFragmentByTag(getString(R.string.tag_fragment_keynote)) as? BaseCourseWareFragment)
        courseWareFragment?.onCourseWareVisibleListener = (object :
            LoadingStateListener {
            override fun onLoadingStateChanged(success: Boolean) {
                halfDoodleContainer?.apply {
                    visibility = if (success) View.VISIBLE else View.GONE
                }
            }

        })
    }

    private fun initScreenShotClick() {
        // Clicks on the mask's screenshot control lead to handleScreenShotClick; nothing is wired
        // if no mask fragment exists.
        val courseListFragment = (findFragmentByTag(TAG_MASK_FRAGMENT) as? BaseMaskFragment)
        courseListFragment?.setOnScreenShotClick {
            handleScreenShotClick()
        }
    }

    private fun initShowRightMenuClick() {
        // The click passes the menu's visibility, which handleChatClick inverts.
        val maskFragment = (findFragmentByTag(TAG_MASK_FRAGMENT) as? BaseMaskFragment)
        maskFragment?.setShowRightMenuClick {
            handleChatClick(it)
        }
    }

    private fun handleChatClick(visibility: Boolean) {
        // Requires a fragment tagged fragment_chat: the non-null cast throws when it is missing.
        // The return value is not used.
        getChatFragment()
        // The value is inverted: a visible menu dispatches false, a hidden one dispatches true.
        if (visibility) {
            maskRightClickListener.dispatch(false)
        } else {
            maskRightClickListener.dispatch(true)
        }
    }

    private fun getChatFragment(): HalfStudentChatFragment {
        // Non-null cast: any fragment under this tag must be a HalfStudentChatFragment.
        return (findFragmentByTag("fragment_chat") as HalfStudentChatFragment)
    }

    private fun handleScreenShotClick() {
        // Without the root view, no capture is attempted and the failure animation plays. The
        // event is logged in both cases.
        val rootView = classroomRootView
        if (rootView != null) {
            checkToGetScreenShot(rootView)
        } else {
            showScreenShotAnim(false)
        }
        appLog.onEvent("ppt_screenshot")
    }

    /**
     * 检查权限
     */
    private fun checkToGetScreenShot(view: View) {
        // A null context goes to the elvis branch and shows failure. A denied permission shows no
        // animation at all.
        context?.let { context ->
            (with(PermissionManager.getInstance()) {
                if (this.isPermissionGranted(
                        context,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                ) {
                    doGetScreenShot(view)
                } else {
                    this.requestPermissions(this@StudentHalfPlaybackFragment,
                        arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        object : PermissionRequester2() {
                            override fun onAllPermissionsReady() {
                                doGetScreenShot(view)
                            }

                            override fun onPermissionDenied(permission: String?) {
                            }
                        })
                }
            })
        } ?: showScreenShotAnim(false)
    }

    /**
     * 开始截屏
     */
    private fun doGetScreenShot(view: View) {
        // Success is shown only when a file was actually produced; a null file counts as failure.
        handleSaveViewShot(
            view,
            onSuccess = { showScreenShotAnim(it != null) },
            onFail = { showScreenShotAnim(false) }
        )
    }

    private fun handleSaveViewShot(view: View, onSuccess: (File?) -> Unit, onFail: () -> Unit) {
        // A capture already running makes this call return without invoking either callback, so no
        // animation plays.
        if (isInScreenshot) {
            return
        }
        isInScreenshot = true

        // doFinally clears the guard on success, error or disposal. Adding the subscription to
        // disposables ties it to their clearing.
        RxUtils.subscribe(
            ScreenShotUtils.shotToFile(view, true).doFinally { isInScreenshot = false },
            disposables,
            SaveViewShotSuccessCallback(onSuccess),
            SaveViewShotFailCallback(onFail)
        )
    }

    private fun showScreenShotAnim(success: Boolean) {
        // Drops the animation when no mask fragment is present.
        val maskFragment = (findFragmentByTag(TAG_MASK_FRAGMENT) as? BaseMaskFragment)
        maskFragment?.showScreenShotAnim(success)
    }

    private fun initSeekLoadingView() {
        viewModel.controlVisible.observe(viewLifecycleOwner, Observer {
            // The non-null assertion throws if controlVisible emits null.
            seekLoadingView.visibility = if (it!!) View.VISIBLE else View.INVISIBLE
        })
    }

    private fun initRootViewTouchListener() {
        val rootView = classroomRootView
        rootView?.apply {
            // Never intercepting lets touches still reach the children; each event is also copied
            // to the mask fragment.
            dispatchTouchEventListener = (object : AspectRatioLayout.TouchEventListener {
                override fun shouldIntercept(): Boolean {
                    return false
                }

                override fun onTouch(event: MotionEvent?) {
                    handleRootViewTouchEvent(event)
                }

            })
        }
    }

    private fun handleRootViewTouchEvent(ev: MotionEvent?) {
        val maskFragment = (findFragmentByTag(TAG_MASK_FRAGMENT) as? BaseMaskFragment)
        maskFragment?.handleRootViewTouchEvent(ev)
    }

    /**
     * Recomputed with getString on each access, so it needs the fragment to be attached.
     */
    private val TAG_MASK_FRAGMENT: String
        get() = getString(R.string.tag_fragment_mask)

    private fun initMarkClick() {
        val courseListFragment = (findFragmentByTag(TAG_MASK_FRAGMENT) as? BaseMaskFragment)
        courseListFragment?.setOnMarkClick {
            handleMarkClick()
        }

        // A successful primary result calls handleMarkSuccess with false, which removes that mark
        // from the seek bar. Failures show the server tips when non-empty, otherwise the default
        // failure text.
        viewModel.toolInfo.observe(viewLifecycleOwner, Observer {
            if (it.success) {
                handleMarkSuccess(false, it, it.time)
                showToast(R.string.mark_success)
            } else {
                if (it.tips.isNotEmpty()) {
                    showToast(it.tips)
                } else {
                    showToast(R.string.mark_fail)
                }
            }

        })

        // Only successes of the second stream are handled, with true, which adds the mark; its
        // failures are silent.
        viewModel.toolInfoSecond.observe(viewLifecycleOwner, Observer {
            if (it.success) {
                handleMarkSuccess(true, it, it.time)
            }
        })
    }

    private fun handleMarkClick() {
        // Without a seek bar nothing happens, with no toast; without pageContainer the failure
        // toast shows.
        val seekBar = getSeekBar()
        if (seekBar != null) {
            val view = pageContainer
            if (view != null) {
                handleGetViewShot(
                    view,
                    {
                        if (null != it) {
                            // Records the capture at the seek bar's current progress; for example,
                            // progress 12000 becomes cacheViewShot(roomId, 12000L, bitmap).
                            viewModel.cacheViewShot(roomId, seekBar.progress.toLong(), it)
                            appLog.onEvent("ppt_mark")
                        } else {
                            showToast(R.string.mark_fail)
                            MarkResultReporter.reportMarkResult(-5)
                        }
                    },
                    {
                        showToast(R.string.mark_fail)
                        MarkResultReporter.reportMarkResult(-5)
                    })
            } else {
                showToast(R.string.mark_fail)
            }
        }
    }

    private fun handleGetViewShot(view: View, onSuccess: (Bitmap?) -> Unit, onFail: () -> Unit) {
        // Same guard as handleSaveViewShot, so a mark capture is skipped while a screenshot is
        // running and the reverse.
        if (isInScreenshot) {
            return
        }
        isInScreenshot = true
        // The bitmap goes to memory through captureBitmap rather than to a file; the guard is
        // cleared on completion or error.
        RxUtils.subscribe(
            ScreenShotUtils.captureBitmap(view).doFinally { isInScreenshot = false },
            disposables,
            GetViewShotSuccessCallback(onSuccess),
            GetViewShotFailCallback(onFail)
        )
    }

    private fun handleMarkSuccess(
        markAddOrRemove: Boolean,
        markResult: MarkResult,
        position: Long) {
        // The mark id, image URL and position fully define the MarkInfo; removal relies on the
        // same id matching.
        val markInfo = MarkInfo.Builder()
            .mark_id(markResult.markId)
            .img_url(markResult.imgUrl)
            .playback_relative_time(position)
            .build()
        // true adds and false removes; either way a single-element list is passed to the seek bar.
        if (markAddOrRemove) {
            getSeekBar()?.addMarks(mutableListOf(markInfo))
        } else {
            getSeekBar()?.removeMarks(mutableListOf(markInfo))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the module loader, the shared sound player and the network listener registered
        // in initLiveData.
        uiModuleLoadManager.clear()
        SoundPlayer.release()
        NetworkMonitor2.removeListener(networkListener)
    }

    private fun getSeekBar(): TagSeekBar? {
        // Only an EVHalfPlaybackMaskFragment can supply the seek bar; any other mask type yields
        // null.
        val maskFragment = (findFragmentByTag(TAG_MASK_FRAGMENT) as? EVHalfPlaybackMaskFragment)
        return maskFragment?.getTagSeekBar()
    }

    private fun initPlaybackQuizFragment() {
        // Each quiz emission recomputes which quiz container is shown.
        quizManager.quiz?.observe(viewLifecycleOwner, Observer {
            updateQuizFragmentVisible()
        })

        (findFragmentByTag(getString(R.string.tag_fragment_interactive_quiz)) as? BaseInteractiveQuizFragment<*>)?.apply {
            // When the interactive quiz becomes visible, courseware media stops so two sources
            // don't play at once. Hiding it does not restart the media.
            quizViewVisibleChangeListener = (
                object : QuizModeListener {
                    override fun onModeChanged(visible: Boolean, mode: QuestionMode?) {
                        if (visible) {
                            val keynoteFragment =
                                (findFragmentByTag(this@StudentHalfPlaybackFragment.getString(R.string.tag_fragment_keynote)) as? BaseCourseWareFragment)
                            keynoteFragment?.stopMediaPlayer()
                        }
                    }
                })
        }
    }

    private fun updateQuizFragmentVisible() {
        // For example, a Quiz page with an interactive quiz shows quizInteractiveContainer. A Quiz
        // page with a non-interactive or null quiz shows quizContainer. Any other page hides both.
        val pageType = viewModel.pageType.value
        val quizInfo = quizManager.quiz.value
        Logger.d("HalfPlaybackFragment", "initQuizFragment pageType:${pageType} quizInfo?.questionMode:${quizInfo?.questionMode}")
        if (pageType == PageType.PageTypeQuiz) {
            if (quizInfo?.isInteractive == true) {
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

    private fun findFragmentByTag(tag: String): Fragment? {
        // Returns null when the child manager isn't available, and every tag lookup in this class
        // goes through it.
        return LifecycleUtils.getChildFragmentManagerSafe(this)?.findFragmentByTag(tag)
    }

    private fun showToast(msgId: Int) {
        // A no-op once detached, because context is null then.
        context?.let { UiConfig.get().toast.showToast(it, msgId) }
    }

    private fun showToast(msg: String) {
        context?.let { UiConfig.get().toast.showToast(it, msg) }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Results go to PermissionManager so that a PermissionRequester2 from checkToGetScreenShot
        // gets its callback; without an activity, the default handling applies.
        val activity = activity
        if (activity != null) {
            PermissionManager.getInstance().onRequestPermissionsResult(
                activity,
                permissions,
                grantResults
            )
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private val component by scopedComponent {
        // The core component is built first because the half component takes it as
        // coreDependencies. Both read the room arguments, so they must be set before first use in
        // onAttach.
        ClassroomComponent2.builder()
            .setBaseModule(AppComponent.Component)
            .setAppId(roomId)
            .setClientType(clientType)
            .setScene(scene)
            .setToken(token)
            .setStartTime(initTime)
            .build()
            .let {
                StudentHalfComponentImpl.builder()
                    .baseDependencies(AppComponent.Component)
                    .coreDependencies(it)
                    .bindThirdName(roomId)
                    .bindSecondName(source)
                    .bindFirstName(token)
                    .classroomType(classroomType)
                    .roomId(initTime)
                    .extras(appLogCommonBundle)
                    .build()
            }
    }

    /**
     * Each inject override forwards a child fragment to the shared component, so children share
     * the parent's scoped objects.
     */
    override fun inject(f: BallotFragment) {
        component.inject(f)
    }

    override fun inject(f: EVHalfPlaybackMaskFragment) {
        component.inject(f)
    }

    override fun inject(f: HalfQuizStaticFragment) {
        component.inject(f)
    }

    override fun inject(f: PlaybackInteractiveQuizFragment) {
        component.inject(f)
    }

    override fun inject(f: HalfCourseWareFragment) {
        component.inject(f)
    }

    override fun inject(f: HalfLiveTeacherRtcFragment) {
        // The fragment is passed as TeacherRtcFragment, so the component's TeacherRtcFragment
        // injection is the one applied.
        component.inject(f as TeacherRtcFragment)
    }

    override fun inject(f: PlaybackSignInFragment) {
        component.inject(f)
    }

    override fun inject(f: CoursewareVideoFragment) {
        component.inject(f)
    }

    override fun inject(f: LiveSignInFragment) {
        component.inject(f)
    }

    override fun inject(f: EVHalfPlaybackRateFragment) {
        component.inject(f)
    }

    override fun inject(f: GoldAnimFragment) {
        component.inject(f)
    }

    override fun inject(fragment: HalfStudentChatFragment) {
        component.inject(fragment)
    }

    override fun inject(f: EnvelopePlaybackFragment) {
        component.inject(f)
    }

    override fun inject(fragment: HalfAudioFollowFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: HalfClassGameFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: StudentPhotoFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: StudentPhotoWallFragment) {
        component.inject(fragment)
    }

    /**
     * Read through the getter on each access, which returns the builder from the shared component.
     */
    override val competeMicBuilder: CompeteMicHalfSubcomponent.Builder
        get() = component.competeMicBuilder

    /**
     * Wraps the bitmap callback in a function type. When PatchProxy.proxy reports the call as
     * supported, it returns early and the wrapped onSuccess is not called.
     */
    private class GetViewShotSuccessCallback(private val onSuccess: (Bitmap?) -> Unit)
        : (Bitmap?) -> Unit {
        override fun invoke(bitmap: Bitmap?) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(bitmap),
                    this,
                    changeQuickRedirect,
                    false,
                    41037
                ).isSupported
            ) {
                return;
            }
            onSuccess.invoke(bitmap)
        }

        companion object {

            /**
             * Null by default; it is the redirect handed to PatchProxy.proxy on each invoke.
             */
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null

        }


    }

    /**
     * Same structure for capture errors: the Throwable goes only to PatchProxy, and onFail takes
     * no arguments.
     */
    private class GetViewShotFailCallback(private val onFail: () -> Unit)
        : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(e),
                    this,
                    changeQuickRedirect,
                    false,
                    41038
                ).isSupported
            ) {
                return;
            }
            onFail.invoke()
        }
        companion object {

            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null

        }


    }

    /**
     * File-path counterpart of the bitmap success wrapper; a null file is passed through unchanged
     * to onSuccess.
     */
    private class SaveViewShotSuccessCallback(private val onSuccess: (File?) -> Unit)
        : (File?) -> Unit {
        override fun invoke(file: File?) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(file),
                    this,
                    changeQuickRedirect,
                    false,
                    41042
                ).isSupported
            ) {
                return;
            }
            onSuccess.invoke(file)
        }
        companion object {

            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null

        }


    }

    /**
     * Failure wrapper for the file capture; once PatchProxy does not take the call, it ignores the
     * Throwable and invokes onFail.
     */
    private class SaveViewShotFailCallback(private val onFail: () -> Unit)
        : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(e),
                    this,
                    changeQuickRedirect,
                    false,
                    41043
                ).isSupported
            ) {
                return;
            }
            onFail.invoke()
        }

        companion object {

            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null

        }

    }
}
