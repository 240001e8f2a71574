/*
 * Runs the student side of a half-screen mini-group classroom replay. It builds one dependency
 * component from the room arguments and injects both itself and each supported child fragment from
 * it. Observers on StudentHalfMiniGroupPlaybackViewModel LiveData switch the visibility and
 * stacking of the courseware, teacher video, doodle and quiz containers. A network listener
 * re-enters the room or pauses playback behind a mobile-data dialog. The courseware child and the
 * doodle board are attached only after the courseware service's ready completable finishes, and
 * screenshot and mark capture share one in-progress flag. Call order matters: the fragment factory
 * is set before super.onCreate, injection happens in onAttach, and LiveData is bound in
 * onActivityCreated.
 */
package com.edu.classroom.teach.half.group

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.NetworkUtils
import com.edu.android.daliketang.R
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.AppComponent
import com.edu.classroom.base.log.LogHolder
import com.edu.classroom.base.network.NetworkMonitor2
import com.edu.classroom.base.permission.PermissionManager
import com.edu.classroom.base.permission.PermissionRequester2
import com.edu.classroom.base.rx.RxUtils
import com.edu.classroom.base.sdkmonitor.QualityMonitor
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
import com.edu.classroom.teach.LoadingView2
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
import com.edu.classroom.im.ui.half.di.GroupPlaybackChatInjector
import com.edu.classroom.im.ui.half.view.BaseHalfStudentChatFragment
import com.edu.classroom.im.ui.half.view.HalfGroupPlaybackStudentChatFragment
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
import com.edu.classroom.student.mic.CompeteMicBuilderProvider
import com.edu.classroom.student.mic.CompeteMicSubcomponent
import com.edu.classroom.teach.ClassroomFragment

import com.edu.classroom.teach.SpeechMicPlaybackViewModel
import com.edu.classroom.teach.component.mask.BaseMaskFragment
import com.edu.classroom.teach.component.mask.half.inject.EVHalfMiniGroupPlaybackMaskInjector
import com.edu.classroom.teach.component.mask.half.ui.EVHalfMiniGroupPlaybackMaskFragment
import com.edu.classroom.teach.component.rate.di.RateComponent
import com.edu.classroom.teach.component.rate.view.EVHalfPlaybackRateFragment
import com.edu.classroom.teach.component.widget.TagSeekBar
import com.edu.classroom.teach.half.group.component.HalfMiniGroupPlaybackComponent
import com.edu.classroom.teach.half.group.component.StudentHalfMiniGroupPlaybackComponent
import com.edu.classroom.teacher.HalfLiveTeacherRtcFragment
import com.edu.classroom.teacher.injector.HalfLiveTeacherRtcFragmentInjector
import com.edu.classroom.tools.api.provider.MarkResult
import com.edu.classroom.tools.api.provider.MarkResultReporter
import com.edu.classroom.tools.ballot.di.HalfGroupBallotFragmentInjector
import com.edu.classroom.tools.ballot.ui.HalfGroupBallotFragment
import com.edu.classroom.vote.ui.VoteFragment
import com.edu.classroom.wall.ui.StudentPhotoFragment
import com.edu.classroom.wall.ui.StudentPhotoWallFragment
import com.edu.classroom.wall.ui.injection.StudentPhotoFragmentInjector
import com.edu.classroom.wall.ui.injection.StudentPhotoWallFragmentInjector
import edu.drariza.common.TeacherState
import edu.drariza.mark.MarkInfo
import edu.drariza.page.PageType
import edu.drariza.quiz.QuestionMode
import kotlinx.android.synthetic.main.fragment_student_half_group_playback.*
import kotlinx.android.synthetic.main.fragment_mask_half_minigroup_playback.tagSeekBar
import java.io.File
import javax.inject.Inject

/**
 * Student playback fragment of the half-screen mini group classroom.
 */
class StudentHalfMiniGroupPlaybackFragment : ClassroomFragment(R.layout.fragment_student_half_group_playback),
    HalfClassGameFragmentInjector,
    ClassVideoComponent, HalfCourseWareFragmentInjector,
    PlaybackComponent, HalfAudioFollowComponent,
    GroupPlaybackChatInjector, PlaybackInteractiveQuizInjector, HalfQuizStaticFragmentInjector,
    LiveSignInInjector, PlaybackSignInInjector, GoldAnimFragmentInjector, CompeteMicBuilderProvider,
    EVHalfMiniGroupPlaybackMaskInjector, RateComponent,
    HalfLiveTeacherRtcFragmentInjector, HalfGroupBallotFragmentInjector,
    StudentPhotoFragmentInjector, StudentPhotoWallFragmentInjector {

    /**
     * Feeds the lazy viewModel below, so it must be injected in onAttach before viewModel is first
     * read.
     */
    @Inject
    lateinit var vmFactory: ViewModelFactory<StudentHalfMiniGroupPlaybackViewModel>
    /**
     * initDoodle registers a listener here to receive the board view that goes into
     * halfDoodleContainer.
     */
    @Inject
    lateinit var boardManager: BoardChangeObserver
    /**
     * Its readyCompletable controls when initFragment creates the keynote courseware child.
     */
    @Inject
    lateinit var coursewareManager: CoursewareService
    /**
     * Receives the "enter_classroom", "ppt_screenshot" and "ppt_mark" events sent from this
     * fragment.
     */
    @Inject
    lateinit var appLog: EventSink
    /**
     * initLiveData calls registerListeners on it once the other LiveData bindings are in place.
     */
    @Inject
    lateinit var speechPlaybackViewModel: SpeechMicPlaybackViewModel
    /**
     * Resolved on first access, which is lifecycle.addObserver in onActivityCreated, after
     * onAttach has injected vmFactory. Reading it earlier would hit the uninitialized lateinit
     * factory.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, vmFactory).get(StudentHalfMiniGroupPlaybackViewModel::class.java)
    }
    /**
     * Its quiz LiveData, together with the page type, decides which quiz container
     * updateQuizFragmentVisible shows.
     */
    @Inject
    lateinit var quizManager: QuizService2

    /**
     * Re-read from resources on every access, so it only works while the fragment is attached to a
     * context.
     */
    private val TAG_MASK_FRAGMENT: String
        get() = getString(R.string.tag_fragment_mask)
    /**
     * Built in onAttach. The back-press callback delegates to it, and it finishes the activity
     * through the lambda when it decides to.
     */
    private lateinit var doubleBackpressChecker: DoubleBackPressChecker

    /**
     * Runs the courseware-ready completable in initFragment and is cleared in onDestroy.
     */
    @Inject
    lateinit var uiModuleLoadManager: QuizCompletionHandler

    /**
     * super inflates the layout given to the ClassroomFragment constructor, so keynoteContainer
     * exists before initFragment queues the courseware setup.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        initFragment()
        return v
    }

    /**
     * readyCompletable is wrapped so that the courseware's one-time setup (release(),
     * ResourceLifecycle's name for it) runs only when the handler subscribes to the completable. The keynote, courseware listener and doodle setup happen only after that
     * completes.
     */
    private fun initFragment() {
        // doOnSubscribe runs once for each subscription, so release() fires when the handler
        // subscribes, before readiness is awaited.
        val completable = coursewareManager.readyCompletable.doOnSubscribe {
            coursewareManager.release()
        }
        // The block runs only after the completable finishes. commitNowAllowingStateLoss commits
        // synchronously, so initCoursewareFragment at the end of the block can already find the
        // new keynote fragment by tag.
        uiModuleLoadManager.runCompletable(completable) {
            LogHolder.i("StudentHalfMiniGroupPlaybackFragment initFragment replace HalfCourseWareFragment")
            // When the safe child manager comes back null, the replace is skipped, and
            // initCoursewareFragment then finds no keynote fragment and does nothing.
            LifecycleUtils.getChildFragmentManagerSafe(this)?.let { manager ->
                manager
                    .beginTransaction()
                    .replace(
                        R.id.keynoteContainer,
                        HalfCourseWareFragment(),
                        getString(R.string.tag_fragment_keynote)
                    )
                    .commitNowAllowingStateLoss()
            }
            initCoursewareFragment()
            // The doodle container starts GONE here and becomes visible only through the
            // courseware loading-state listener set just above.
            initDoodle()
        }
    }

    /**
     * The view lifecycle owner exists by now because onCreateView has run, so the observers in
     * initLiveData can bind to it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        lifecycle.addObserver(viewModel)
        initLiveData()
    }

    /**
     * The fragment factory is installed before super.onCreate, so it is already in place for
     * whatever the superclass creates during that call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        initFragmentFactory()
        super.onCreate(savedInstanceState)
    }

    /**
     * component.inject must come before addRoomListener, because roomManager is an injected
     * lateinit that is unset until then.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        QualityMonitor.updateLiveClassroomTime(true)
        ClassroomConfig2.get().appName = roomId
        ClassroomConfig2.get().appVersion = token
        ClassroomConfig2.get().channel = scene.toString().toLowerCase()
        ClassroomConfig2.get().deviceId = classroomType.toString().toLowerCase()
        component.inject(this)

        roomEventListener?.let { roomManager.addRoomListener(it) }

        // The callback is tied to this fragment's lifecycle. Each back press goes to the checker,
        // and the finish lambda runs only when the checker accepts the press as the exit one.
        doubleBackpressChecker = DoubleBackPressChecker(context, R.string.try_again_to_exit) {
            requireActivity().finish()
        }
        requireActivity().onBackPressedDispatcher.addCallback(this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    doubleBackpressChecker.onBackPressed()
                }
            })
    }

    /**
     * initView runs here because it looks up child fragments and synthetic views that exist only
     * once the view is created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Checking the "ballot" tag first keeps a recreated view from adding a second ballot fragment
     * when the old one was restored.
     */
    private fun initBallotView() {
        if (childFragmentManager.findFragmentByTag("ballot") == null) {
            childFragmentManager
                .beginTransaction()
                .replace(
                    R.id.ballotContainer,
                    HalfGroupBallotFragment(),
                    "ballot"
                )
                .commitNowAllowingStateLoss()
        }
    }

    /**
     * Set only when the dialog is actually shown and never reset in this class, so the mobile-data
     * dialog appears at most once per fragment instance.
     */
    private var ifShownSwitchWifiDialog = false
    /**
     * Holds the availability reported with the most recent network-type change.
     */
    private var mNetWorkAvailable = true
    /**
     * Starts as UNKNOWN, so the first reported type never triggers the mobile-data pause.
     */
    private var lastNetworkType = NetworkUtils.NetworkType.UNKNOWN
    /**
     * Registered in initLiveData and removed in onDestroy. It may fire after the view is gone,
     * which the errorView null check guards.
     */
    private val networkListener = object : NetworkMonitor2.NetworkChangeListener {
        override fun onNetworkChanged(available: Boolean, type: NetworkUtils.NetworkType) {
            if (errorView == null) {
                // View 已经释放
                return
            }
            // Only a change of type is acted on. For example, WIFI to MOBILE runs the block, while
            // a repeated MOBILE report skips straight to checkNetwork.
            if (lastNetworkType != type) {
                mNetWorkAvailable = available

                if (mNetWorkAvailable) {
                    // The room is re-entered only if entry never succeeded and the network error
                    // view is still up, meaning the earlier attempt failed for lack of network.
                    if (!isInClass) {
                        if (errorView.visibility == View.VISIBLE) {
                            viewModel.enterRoom()
                        }
                    }
                    errorView.visibility = View.GONE
                }

                // For example, UNKNOWN to MOBILE on the first report only records the type, while
                // WIFI to MOBILE pauses playback and asks the user.
                if (type.isAvailable() && !type.isWifi() && lastNetworkType != NetworkUtils.NetworkType.UNKNOWN) {
                    viewModel.pause()
                    showSwitchWifiDialog()
                }
                lastNetworkType = type
            }
            // Runs after every callback, whether or not the type changed.
            NetworkMonitor2.checkNetwork()
        }
    }

    /**
     * The left button finishes the activity, and the right button dismisses the dialog and resumes
     * playback through viewModel.play.
     */
    private fun showSwitchWifiDialog() {
        if (ifShownSwitchWifiDialog) return
        val dialog = CommonDialog().apply {
            setDialogType(2)
            setTitle("正在使用移动网络，是否继续听课？")
            setLeftBtnText("暂停播放")
            setRightBtnText("继续听课")
            setOnClickAdapter(object : CommonDialog.OnClickAdapter() {
                override fun onLeftClick() {
                    this@StudentHalfMiniGroupPlaybackFragment.activity?.finish()
                }

                override fun onRightClick() {
                    dismissAllowingStateLoss()
                    viewModel.play()
                }
            })
        }
        // Flushes queued child transactions so the isAdded checks below see the current state.
        childFragmentManager.executePendingTransactions()
        if (dialog.isAdded) {
            return
        }
        // Nothing is shown while the fragment is detached, and the shown flag stays false so a
        // later change can still show the dialog.
        if (activity == null || !isAdded) {
            return
        }
        ifShownSwitchWifiDialog = true
        dialog.show(childFragmentManager, "half_replay")
    }

    /**
     * Becomes true on the first roomInfo emission and gates whether regained network re-enters the
     * room.
     */
    private var isInClass = false

    private fun initLiveData() {
        // The listener is added before checkNetwork so that the initial network state reaches it.
        NetworkMonitor2.addListener(networkListener)
        NetworkMonitor2.checkNetwork()
        viewModel.roomInfo.observe(viewLifecycleOwner, Observer {
            isInClass = true
            enterRoomAppLogEvent()
        })
        // NetworkUtils.b(activity) decides between the generic replay-failed view and the
        // no-network view.
        viewModel.error.observe(viewLifecycleOwner, Observer {
            if (NetworkUtils.b(activity)) {
                showEnterRoomErrorView()
            } else {
                showEnterRoomNetworkErrorView()
            }
        })
        // This observer only ever hides the host activity's loading view; it is shown again by the
        // retry in showEnterRoomErrorView.
        viewModel.loading.observe(viewLifecycleOwner, Observer {
            loadingView.visibility = if (it) View.VISIBLE else View.INVISIBLE
            val activity = activity
            if (activity is LoadingView2) {
                if (!it) {
                    activity.hideLoadingView()
                }
            }
        })
        // Binds the teacher camera, teacher presence and page-type observers that control which
        // container is on top.
        bindRtcAndCourseWareFragment()

        speechPlaybackViewModel.registerListeners()
        bindMarkListObserver()
    }

    private fun showEnterRoomErrorView() {
        playbackerrorView.visibility = View.VISIBLE
        // Retry shows the host loading view when the activity implements LoadingView2 and then
        // re-enters. The loading observer hides the host view again once loading turns false.
        playbackerrorView.showLoadingOrError(
            false,
            "回放加载失败"
        ) {
            val activity = activity
            if (activity is LoadingView2) {
                activity.showLoadingView()
            }
            viewModel.enterRoom()
        }
    }

    private fun showEnterRoomNetworkErrorView() {
        errorView.visibility = View.VISIBLE
        errorView.showNetError()
        // Retry hides the view before re-entering, so a repeated failure shows it again through
        // the error observer. Back finishes the activity.
        errorView.setClickListener(
            object : NoNetErrorView.OnNetErrorActionListener {
                override fun onRetry() {
                    errorView.visibility = View.GONE
                    viewModel.enterRoom()
                }

                override fun onBack() {
                    activity?.finish()
                }
            })
    }

    private fun enterRoomAppLogEvent() {
        appLog.onEvent("enter_classroom")
    }

    /**
     * These two flags are the inputs to updateFragmentLayout, which runs whenever either changes.
     */
    private var isTeacherCameraOpen = false
    private var isTeacherInClassroom = false

    private fun bindRtcAndCourseWareFragment() {
        // The courseware page is reported alive only while the teacher camera is closed, so camera
        // on means updatePageAliveStatus(false).
        viewModel.teacherConnected.observe(viewLifecycleOwner, Observer {
            isTeacherCameraOpen = it
            updateFragmentLayout()

            (findFragmentByTag(getString(R.string.tag_fragment_keynote)) as? BaseCourseWareFragment)
                ?.updatePageAliveStatus(!isTeacherCameraOpen)
        })
        // handleTeacherLeave fires only on the inside-to-outside transition. A first state of
        // "outside", or repeated outside states, do not call it.
        viewModel.teacherState.observe(viewLifecycleOwner, Observer {
            val newState = it == TeacherState.TeacherStateInsideRoom
            if (!newState && isTeacherInClassroom) {
                handleTeacherLeave()
            }
            isTeacherInClassroom = newState
            LogHolder.i("half isTeacherInClassroom $isTeacherInClassroom")
            updateFragmentLayout()
        })
        // The keynote is hidden first and shown again only for default, quiz or follow pages while
        // the camera is closed. Any other page type, or an open camera, leaves it invisible.
        viewModel.pageType.observe(viewLifecycleOwner, Observer {
            keynoteContainer?.visibility = View.INVISIBLE
            updateQuizFragmentVisible()
            LogHolder.i("half playback !isTeacherCameraOpen ${!isTeacherCameraOpen} type $it")
            if (!isTeacherCameraOpen) {
                when (it) {
                    PageType.PageTypeDefault, PageType.PageTypeQuiz, PageType.PageTypeFollow -> {
                        keynoteContainer?.visibility = View.VISIBLE
                    }
                    else -> {

                    }
                }
            }
        })
    }

    /**
     * Teacher in room with camera on brings teacherRtc to the front. In room with camera off shows
     * the keynote and raises it only if it is loaded, and otherwise changes nothing. Teacher
     * absent brings teacherRtc to the front.
     */
    private fun updateFragmentLayout() {
        val isKeynoteViewLoaded =
                (findFragmentByTag(getString(R.string.tag_fragment_keynote)) as? BaseCourseWareFragment) != null
        // The bundle only carries string values for the log line; it does not affect the layout.
        val params = Bundle()
        params.putString("isTeacherCameraOpen", "$isTeacherCameraOpen")
        params.putString("!isVideoAvailable", "${!isTeacherCameraOpen}")
        params.putString("isKeynoteViewLoaded", "$isKeynoteViewLoaded")
        LogHolder.i("half updateFragmentLayout", params)
        if (isTeacherInClassroom) {
            if (isTeacherCameraOpen) {
                teacherRtc?.bringToFront()
            } else {
                if (isKeynoteViewLoaded) {
                    keynoteContainer?.visibility = View.VISIBLE
                    keynoteAndDoodleContainer?.bringToFront()
                }
            }
        } else {
            teacherRtc?.bringToFront()
        }
    }

    /**
     * Delegates to the keynote fragment, and does nothing if the keynote has not been attached
     * yet.
     */
    private fun handleTeacherLeave() {
        (findFragmentByTag(getString(R.string.tag_fragment_keynote)) as? BaseCourseWareFragment)?.handleTeacherLeave()
    }

    /**
     * Marks are dropped when getSeekBar returns null, that is, when the mask fragment is missing
     * or of another type.
     */
    private fun bindMarkListObserver() {
        viewModel.marks.observe(viewLifecycleOwner, Observer {
            getSeekBar()?.addMarks(it)
        })
    }

    // the board view is attached only once
    private var hasAddDoodleView = false

    /**
     * Only VoteFragment gets special handling, receiving this room's id as its "roomId" argument.
     * All other classes use the default instantiation.
     */
    private fun initFragmentFactory() {
        fragmentManager?.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
                if (className == VoteFragment::class.java.name) {
                    val id = this@StudentHalfMiniGroupPlaybackFragment.roomId
                    return VoteFragment.newInstance().apply {
                        arguments = Bundle().apply {
                            putString("roomId", id)
                        }
                    }
                }
                return super.instantiate(classLoader, className)
            }
        }
    }

    /**
     * Every mask hook here depends on the mask fragment already being present under its tag; if it
     * is absent, each hook is skipped without error.
     */
    private fun initView() {
        initScreenShotClick()
        initRootViewTouchListener()
        initMarkClick()
        initPlaybackQuizFragment()
        initSeekLoadingView()
        initBallotView()
        initShowRightMenuClick()
    }

    /**
     * Nothing is registered when the container is null. The listener may fire many times, but
     * addBoardToContainer keeps only the first board.
     */
    private fun initDoodle() {
        halfDoodleContainer?.let { container ->
            container.visibility = View.GONE
            boardManager.registerBoardChangeObserver(object : ViewEventListener {
                override fun onViewEvent(
                    id: String, boardView: View,
                    doodleAction: DoodleConfig
                ) {
                    addBoardToContainer(boardView)
                }
            })
        }
    }

    /**
     * A View can have only one parent, so the board is detached from any previous parent before
     * addView, which would otherwise throw.
     */
    private fun addBoardToContainer(boardView: View) {
        if (hasAddDoodleView) {
            return
        }
        if (boardView.parent != null) {
            (boardView.parent as ViewGroup).removeView(boardView)
        }
        halfDoodleContainer?.removeAllViews()

        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        halfDoodleContainer?.addView(boardView, params)
        hasAddDoodleView = true
    }

    /**
     * The doodle layer follows the courseware: VISIBLE once loaded, GONE while loading or
     * unloaded.
     */
    private fun initCoursewareFragment() {
        (findFragmentByTag(getString(R.string.tag_fragment_keynote)) as? BaseCourseWareFragment)
            ?.onCourseWareVisibleListener = (object : LoadingStateListener {
                override fun onLoadingStateChanged(loaded: Boolean) {
                    halfDoodleContainer?.visibility =
                        if (loaded) View.VISIBLE else View.GONE
                }
            })
    }

    private fun initScreenShotClick() {
        (findFragmentByTag(TAG_MASK_FRAGMENT) as? BaseMaskFragment)
            ?.setOnScreenShotClick { handleScreenShotClick() }
    }

    /**
     * The mask reports the right-menu state, and handleChatClick forwards it inverted to the chat
     * listener.
     */
    private fun initShowRightMenuClick() {
        (findFragmentByTag(TAG_MASK_FRAGMENT) as? BaseMaskFragment)
            ?.setShowRightMenuClick { handleChatClick(it) }
    }

    /**
     * The chat fragment must already exist under the chat tag, because getChatFragment's non-null
     * cast throws otherwise. For example, visible true dispatches false.
     */
    private fun handleChatClick(visible: Boolean) {
        getChatFragment()
        if (visible) {
            maskRightClickListener.dispatch(false)
        } else {
            maskRightClickListener.dispatch(true)
        }
    }

    private fun getChatFragment(): BaseHalfStudentChatFragment =
        findFragmentByTag(getString(R.string.tag_fragment_chat)) as BaseHalfStudentChatFragment

    /**
     * A missing root view shows the failure animation straight away. The screenshot event is
     * logged in both cases.
     */
    private fun handleScreenShotClick() {
        val classRootView = classroomRootView
        if (classRootView != null) {
            checkToGetScreenShot(classRootView)
        } else {
            showScreenShotAnim(false)
        }
        appLog.onEvent("ppt_screenshot")
    }

    /**
     * With no context the failure animation plays. If permission is denied, nothing happens, not
     * even the failure animation.
     */
    private fun checkToGetScreenShot(v: View) {
        val context = context ?: run {
            showScreenShotAnim(false)
            return
        }
        val permissionManager = PermissionManager.getInstance()
        if (permissionManager.isPermissionGranted(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            doGetScreenShot(v)
        } else {
            permissionManager.requestPermissions(this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                object : PermissionRequester2() {
                    override fun onAllPermissionsReady() {
                        doGetScreenShot(v)
                    }

                    override fun onPermissionDenied(deniedPermission: String?) {
                        // do nothing
                    }
                })
        }
    }

    /**
     * The success animation plays only when a file comes back; a null file counts as failure.
     */
    private fun doGetScreenShot(d: View) {
        handleSaveViewShot(d, onSuccess = {
            showScreenShotAnim(it != null)
        }, onFail = {
            showScreenShotAnim(false)
        })
    }

    /**
     * Shared by screenshot and mark capture, so the two cannot overlap. A request made while one
     * is running returns without calling either callback. doFinally clears the flag on success,
     * error or disposal.
     */
    private var isInScreenshot = false

    /**
     * 通过 ScreenShotUtils 实现的截屏功能
     */
    private fun handleSaveViewShot(
        view: View,
        onSuccess: (File?) -> Unit,
        onFail: () -> Unit
    ) {
        if (isInScreenshot) {
            return
        }
        isInScreenshot = true
        val observable = ScreenShotUtils.shotToFile(view, true)
            .doFinally { isInScreenshot = false }

        // The subscription joins the fragment's disposables, so it is disposed together with them.
        RxUtils.subscribe(
            observable,
            disposables,
            { onSuccess(it) },
            { onFail() }
        )
    }


    private fun showScreenShotAnim(success: Boolean) {
        (findFragmentByTag(TAG_MASK_FRAGMENT) as? BaseMaskFragment)?.showScreenShotAnim(success)
    }

    /**
     * The seek loading view is VISIBLE while playing is true and INVISIBLE otherwise.
     */
    private fun initSeekLoadingView() {
        viewModel.playing.observe(viewLifecycleOwner, Observer {
            seekLoadingView.visibility = if (!it!!) View.INVISIBLE else View.VISIBLE
        })
    }

    /**
     * shouldIntercept returns false, so root touches are only observed and passed to the mask
     * fragment; they keep flowing to the children.
     */
    private fun initRootViewTouchListener() {
        val classRootView = classroomRootView
        if (classRootView != null) {
            classRootView.dispatchTouchEventListener = (object :
                AspectRatioLayout.TouchEventListener {
                override fun onTouch(ev: MotionEvent?) {
                    handleRootViewTouchEvent(ev)
                }

                override fun shouldIntercept(): Boolean = false
            })
        }
    }

    private fun handleRootViewTouchEvent(ev: MotionEvent?) {
        findFragmentByTag(TAG_MASK_FRAGMENT)?.let {
            (it as? BaseMaskFragment)?.handleRootViewTouchEvent(ev)
        }
    }

    private fun initMarkClick() {
        (findFragmentByTag(TAG_MASK_FRAGMENT) as? BaseMaskFragment)?.setOnMarkClick {
            handleMarkClick()
        }
        // A successful markUiState removes the matching mark from the seek bar and shows the
        // success toast. On failure the server tips are shown, or the generic failure text when
        // the tips are empty.
        viewModel.markUiState.observe(viewLifecycleOwner, Observer {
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

        // Successful markUiEvent results add the mark to the seek bar; failures are ignored here.
        viewModel.markUiEvent.observe(viewLifecycleOwner, Observer {
            if (it.success) {
                handleMarkSuccess(true, it, it.time)
            }
        })
    }

    /**
     * The seek bar's progress is used as the mark's playback time. Both a null bitmap and a
     * capture error show the failure toast and report result code -5.
     */
    private fun handleMarkClick() {
        val seekBar = getSeekBar() ?: return
        val forScreenShot = pageContainer
        if (forScreenShot == null) {
            showToast(R.string.mark_fail)
            return
        }

        handleGetViewShot(forScreenShot, onSuccess = {
            if (it != null) {
                viewModel.uploadViewShot(roomId, seekBar.progress.toLong(), it)
                appLog.onEvent("ppt_mark")
            } else {
                showToast(R.string.mark_fail)
                MarkResultReporter.reportMarkResult(-5)
            }
        }, onFail = {
            showToast(R.string.mark_fail)
            MarkResultReporter.reportMarkResult(-5)
        })
    }

    /**
     * Uses the same isInScreenshot guard as handleSaveViewShot, so a mark tap during a screenshot
     * is ignored without calling either callback.
     */
    private fun handleGetViewShot(
        view: View,
        onSuccess: (Bitmap?) -> Unit,
        onFail: () -> Unit
    ) {
        if (isInScreenshot) {
            return
        }
        isInScreenshot = true
        val observable = ScreenShotUtils.captureBitmap(view)
            .doFinally { isInScreenshot = false }

        RxUtils.subscribe(
            observable,
            disposables,
            { onSuccess(it) },
            { onFail() }
        )
    }

    /**
     * Builds a MarkInfo from the result's id, image url and the given time. isLocalMark true adds
     * it to the seek bar, and false removes it.
     */
    private fun handleMarkSuccess(isLocalMark: Boolean, it: MarkResult, time: Long) {
        val mark = MarkInfo.Builder().mark_id(it.markId).img_url(it.imgUrl)
            .playback_relative_time(time).build()
        if (isLocalMark) {
            getSeekBar()?.addMarks(mutableListOf(mark))
        } else {
            getSeekBar()?.removeMarks(mutableListOf(mark))
        }
    }

    /**
     * Removing the network listener here matches its registration in initLiveData.
     */
    override fun onDestroy() {
        super.onDestroy()
        uiModuleLoadManager.clear()
        SoundPlayer.release()
        NetworkMonitor2.removeListener(networkListener)
    }

    /**
     * Returns null when the mask fragment is absent or is not an
     * EVHalfMiniGroupPlaybackMaskFragment.
     */
    private fun getSeekBar(): TagSeekBar? {
        val maskFragment = findFragmentByTag(TAG_MASK_FRAGMENT)
        return (maskFragment as? EVHalfMiniGroupPlaybackMaskFragment)?.tagSeekBar
    }

    /**
     * When the interactive quiz becomes visible, the keynote's media player is stopped so the two
     * do not play together.
     */
    private fun initPlaybackQuizFragment() {
        quizManager.quiz?.observe(
            viewLifecycleOwner,
            Observer { updateQuizFragmentVisible() })
        (findFragmentByTag(getString(R.string.tag_fragment_interactive_quiz)) as? BaseInteractiveQuizFragment<*>)
            ?.quizViewVisibleChangeListener = (object : QuizModeListener {
                override fun onModeChanged(visible: Boolean, mode: QuestionMode?) {
                    if (visible) {
                        val fragment =
                            findFragmentByTag(getString(R.string.tag_fragment_keynote)) as? BaseCourseWareFragment
                        fragment?.stopMediaPlayer()
                    }
                }

            })
    }

    /**
     * For a quiz page with an interactive quiz, only the interactive container shows. For a quiz
     * page whose quiz is null or not interactive, only the static container shows. For any other
     * page, both are hidden.
     */
    private fun updateQuizFragmentVisible() {
        val pageType = viewModel.pageType.value
        val quizInfo = quizManager.quiz.value
        Logger.d("HalfPlaybackFragment", "initQuizFragment pageType:$pageType quizInfo?.questionMode:${quizInfo?.questionMode}")
        if (pageType == PageType.PageTypeQuiz) {
            if (quizInfo != null && quizInfo.isInteractive) {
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

    /**
     * Returns null when the safe child manager is unavailable, and every caller treats that as the
     * fragment being absent.
     */
    private fun findFragmentByTag(tag: String): Fragment? {
        return LifecycleUtils.getChildFragmentManagerSafe(this)?.findFragmentByTag(tag)
    }

    /**
     * Skipped while detached, since there is no context to show the toast in.
     */
    private fun showToast(msgId: Int) {
        context?.let { ctx -> UiConfig.get().toast.showToast(ctx, msgId) }
    }

    private fun showToast(msg: String) {
        context?.let { ctx -> UiConfig.get().toast.showToast(ctx, msg) }
    }

    /**
     * While attached, the result goes to PermissionManager, which drives the PermissionRequester2
     * callbacks from checkToGetScreenShot. super is called only when activity is null.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        activity?.let {
            PermissionManager.getInstance().onRequestPermissionsResult(
                it,
                permissions,
                grantResults
            )
        }
                ?: super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Receives the inverted right-menu state from handleChatClick.
     */
    @Inject
    lateinit var maskRightClickListener: ChatStateListener

    /**
     * Used in onAttach to register the superclass's room listener when there is one.
     */
    @Inject
    lateinit var roomManager: RoomStore

    /**
     * Built lazily through scopedComponent on first access, which is component.inject(this) in
     * onAttach. The classroom core component is built first and bound into the half mini-group
     * component.
     */
    private val component: StudentHalfMiniGroupPlaybackComponent by scopedComponent {
        val classroomComponent = ClassroomComponent2.builder()
            .setBaseModule(AppComponent.Component)
            .setAppId(roomId)
            .setClientType(clientType)
            .setScene(scene)
            .setToken(token)
            .setStartTime(initTime)
            .build()

        HalfMiniGroupPlaybackComponent.builder()
            .bindBaseDependencies(AppComponent.Component)
            .bindCoreDependencies(classroomComponent)
            .bindRoomId(roomId)
            .bindUserId(source)
            .bindAppId(token)
            .bindClassroomType(classroomType)
            .bindGroupId(initTime)
            .bindBundle(appLogCommonBundle)
            .build()
    }

    /**
     * Each inject override forwards its child to this same component instance, so the children get
     * their dependencies from the component this fragment uses.
     */
    override fun inject(fragment: EVHalfMiniGroupPlaybackMaskFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: HalfCourseWareFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: HalfLiveTeacherRtcFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: StudentPhotoFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: CoursewareVideoFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: HalfAudioFollowFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: EnvelopePlaybackFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: HalfGroupBallotFragment) {
        component.inject(fragment)
    }


    override fun inject(fragment: StudentPhotoWallFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: HalfGroupPlaybackStudentChatFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: PlaybackInteractiveQuizFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: HalfQuizStaticFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: PlaybackSignInFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: LiveSignInFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: GoldAnimFragment) {
        component.inject(fragment)
    }

    /**
     * Read from the shared component on every access.
     */
    override val competeMicBuilder: CompeteMicSubcomponent.Builder
        get() = component.competeMicBuilder

    override fun inject(fragment: HalfClassGameFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: EVHalfPlaybackRateFragment) {
        component.inject(fragment)
    }
}
