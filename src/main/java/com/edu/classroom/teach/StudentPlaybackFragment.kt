/*
 * Hosts a classroom playback screen for a student: it builds a scoped dependency component from
 * the room arguments, injects itself and every child fragment through it, then wires the view
 * model's LiveData to the layout containers. Control runs onAttach (config, injection, back
 * handling), then onCreate (fragment factory), onViewCreated (views, child fragment hooks), then
 * onActivityCreated (view model lifecycle, network listener, observers). The mask fragment found
 * by tag supplies the seek bar, mark and screenshot buttons, and marks and screenshots share one
 * isInScreenshot flag, so only one capture runs at a time. The network listener added in
 * onActivityCreated is removed in onDestroyView.
 */
package com.edu.classroom.teach

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import com.edu.classroom.base.ApiRxUtils
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.AppComponent
import com.edu.classroom.base.network.NetworkMonitor2
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.permission.PermissionManager
import com.edu.classroom.base.permission.PermissionRequester2
import com.edu.classroom.base.sdkmonitor.QualityMonitor
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.ui.di.scopedComponent
import com.edu.classroom.base.ui.utils.DoubleBackPressChecker
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.base.ui.widget.AspectRatioLayout
import com.edu.classroom.base.ui.widget.NoNetErrorView
import com.edu.classroom.base.utils.ScreenShotUtils
import com.edu.classroom.base.utils.SoundPlayer
import com.edu.classroom.base.utils.LifecycleUtils
import com.edu.classroom.board.BoardChangeObserver
import com.edu.classroom.board.ViewEventListener
import com.edu.classroom.classgame.ui.ClassGameFragment
import com.edu.classroom.classgame.ui.injection.ClassGameFragmentInjector
import com.edu.classroom.classvideo.di.ClassVideoComponent
import com.edu.classroom.classvideo.ui.CoursewareVideoFragment
import com.edu.classroom.core.ClassroomComponent2
import com.edu.classroom.courseware.ui.BaseCourseWareFragment
import com.edu.classroom.courseware.ui.CourseWareFragment
import com.edu.classroom.courseware.ui.injector.CourseWareFragmentInjector
import com.edu.classroom.doodle.listener.DoodleConfig
import com.edu.classroom.envelope.playback.EnvelopePlaybackFragment
import com.edu.classroom.envelope.playback.PlaybackComponent
import com.edu.classroom.follow.control.FollowLogger
import com.edu.classroom.follow.ui.AudioFollowFragment
import com.edu.classroom.follow.ui.di.AudioFollowComponent
import com.edu.classroom.im.ui.info.StudentChatBuilderProvider
import com.edu.classroom.im.ui.info.StudentChatSubcomponent
import com.edu.classroom.im.ui.info.StudentChatWallBuilderProvider
import com.edu.classroom.im.ui.info.StudentChatWallSubcomponent
import com.edu.classroom.im.ui.view.StudentChatFragment
import com.edu.classroom.pk.core.PKEnableMode
import com.edu.classroom.pk.core.PKStateManager
import com.edu.classroom.pk.ui.inject.PKFragmentInjector
import com.edu.classroom.pk.ui.view.PKFragment
import com.edu.classroom.quiz.api.QuizService2
import com.edu.classroom.quiz.ui.BaseInteractiveQuizFragment
import com.edu.classroom.quiz.ui.PlaybackInteractiveQuizFragment
import com.edu.classroom.quiz.ui.injection.PlaybackInteractiveQuizInjector
import com.edu.classroom.quiz.ui.normal.QuizStaticFragment
import com.edu.classroom.quiz.ui.normal.inject.QuizStaticFragmentInjector
import com.edu.classroom.quiz.ui.widget.QuizModeListener
import com.edu.classroom.room.RoomStore
import com.edu.classroom.signin.di.PlaybackSignInInjector
import com.edu.classroom.signin.ui.PlaybackSignInFragment
import com.edu.classroom.stimulate.common.inject.GoldAnimFragmentInjector
import com.edu.classroom.stimulate.common.ui.GoldAnimFragment
import com.edu.classroom.student.mic.CompeteMicBuilderProvider
import com.edu.classroom.student.mic.CompeteMicSubcomponent
import com.edu.classroom.survey.ui.PlaybackSurveyFragment
import com.edu.classroom.survey.ui.di.PlaybackSurveyFragmentInjector
import com.edu.classroom.teach.component.mask.BaseMaskFragment
import com.edu.classroom.teach.component.mask.trisplit.PlaybackMaskFragment
import com.edu.classroom.teach.component.mask.trisplit.di.PlaybackMaskInjector
import com.edu.classroom.teach.component.widget.DialogFactory
import com.edu.classroom.teach.component.widget.TagSeekBar
import com.edu.classroom.teach.di.PlaybackComponentImpl
import com.edu.classroom.teach.di.StudentPlaybackComponent
import com.edu.classroom.teacher.TeacherBigRtcFragment
import com.edu.classroom.teacher.TeacherHighCameraFragment
import com.edu.classroom.teacher.TeacherRtcFragment
import com.edu.classroom.teacher.injector.TeacherBigRtcFragmentInjector
import com.edu.classroom.teacher.injector.TeacherHighCameraFragmentInjector
import com.edu.classroom.teacher.injector.TeacherRtcFragmentInjector
import com.edu.classroom.tools.api.provider.MarkResult
import com.edu.classroom.tools.api.provider.MarkResultReporter
import com.edu.classroom.tools.ballot.di.TrisplitGroupBallotFragmentInjector
import com.edu.classroom.tools.ballot.ui.TrisplitGroupBallotFragment
import com.edu.classroom.tools.stopwatch.playback.PlaybackStopwatchFragment
import com.edu.classroom.tools.stopwatch.playback.di.PlaybackStopwatchComponent
import com.edu.classroom.vote.ui.VoteFragment
import com.edu.classroom.vote.ui.di.VoteComponent
import com.edu.classroom.wall.ui.StudentPhotoFragment
import com.edu.classroom.wall.ui.StudentPhotoWallFragment
import com.edu.classroom.wall.ui.injection.StudentPhotoFragmentInjector
import com.edu.classroom.wall.ui.injection.StudentPhotoWallFragmentInjector
import edu.drariza.mark.MarkInfo
import edu.drariza.page.PageType
import edu.drariza.quiz.QuestionMode
import io.reactivex.functions.Action
import java.io.File
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_student_playback.*
import kotlinx.android.synthetic.main.classroom_fragment_mask_playback.tagSeekBar

/**
 * Implements each injector and provider interface by forwarding to the single component, so every
 * child fragment shares the same scoped graph.
 */
class StudentPlaybackFragment : ClassroomFragment(R.layout.fragment_student_playback),
    ClassGameFragmentInjector,
    ClassVideoComponent,
    CourseWareFragmentInjector, PlaybackComponent,
    AudioFollowComponent,
    StudentChatBuilderProvider, StudentChatWallBuilderProvider,
    PKFragmentInjector,
    PlaybackInteractiveQuizInjector,
    QuizStaticFragmentInjector,
    PlaybackSignInInjector,
    GoldAnimFragmentInjector,
    CompeteMicBuilderProvider,
    PlaybackSurveyFragmentInjector,
    PlaybackMaskInjector,
    TeacherBigRtcFragmentInjector,
    TeacherHighCameraFragmentInjector,
    TeacherRtcFragmentInjector,
    TrisplitGroupBallotFragmentInjector,
    PlaybackStopwatchComponent,
    VoteComponent,
    StudentPhotoFragmentInjector, StudentPhotoWallFragmentInjector {
    /**
     * Filled in by component.inject in onAttach, so it must be set before viewModel is first read.
     */
    @Inject
    lateinit var vmFactory: ViewModelFactory<StudentPlaybackViewModel>

    /**
     * Created on first access, which happens in onActivityCreated after injection has set
     * vmFactory.
     */
    private val viewModel: StudentPlaybackViewModel by lazy {
        ViewModelProviders.of(this, vmFactory).get(StudentPlaybackViewModel::class.java)
    }

    @Inject
    lateinit var quizManager: QuizService2
    @Inject
    lateinit var boardManager: BoardChangeObserver
    @Inject
    lateinit var roomManager: RoomStore
    @Inject
    lateinit var pkDataManager: PKStateManager
    @Inject
    lateinit var speechPlaybackViewModel: SpeechMicPlaybackViewModel

    @Inject
    lateinit var appLog: EventSink
    /**
     * Becomes true once roomInfo emits; while false, a reconnect with the error view showing
     * retries entering the room.
     */
    private var isInClass = false
    /**
     * Shared by handleGetViewShot and handleSaveViewShot: set before a capture starts and cleared
     * in doFinally, so a second request made meanwhile is dropped without calling either callback.
     */
    private var isInScreenshot = false
    /**
     * Built in onAttach because it needs a Context; its callback ends the activity.
     */
    private lateinit var doubleBackpressChecker : DoubleBackPressChecker

    /**
     * Last connectivity flag reported to networkListener.
     */
    private var mNetWorkAvailable = true
    /**
     * Starts as UNKNOWN, so the first real network type reported is always treated as a change.
     */
    private var lastNetworkType: NetworkUtils.NetworkType = NetworkUtils.NetworkType.UNKNOWN


    /**
     * Built on first access, which is component.inject(this) in onAttach, after the
     * ClassroomConfig2 fields are set there.
     */
    private val component: StudentPlaybackComponent by scopedComponent {
        val classroomComponent = ClassroomComponent2.builder()
            .setBaseModule(AppComponent.Component)
            .setAppId(roomId)
            .setClientType(clientType)
            .setScene(scene)
            .setToken(token)
            .setStartTime(initTime)
            .build()
        // The values are passed to the builder methods exactly as written; roomId receives
        // initTime and extras receives appLogCommonBundle.
        PlaybackComponentImpl.builder()
            .baseDependencies(AppComponent.Component)
            .coreDependencies(classroomComponent)
            .bindThirdName(roomId)
            .bindSecondName(source)
            .bindFirstName(token)
            .classroomType(classroomType)
            .roomId(initTime)
            .extras(appLogCommonBundle)
            .build()
    }

    /**
     * viewLifecycleOwner is already available here because this callback follows onViewCreated, so
     * the observers in initLiveData attach to the view lifecycle.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        lifecycle.addObserver(viewModel)
        initLiveData()
        QualityMonitor.markPauseStart()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The factory is installed before super.onCreate, so it is in place when child fragments
        // are restored; the child manager falls back to the parent's factory when it has none of
        // its own.
        initFragmentFactory()
        super.onCreate(savedInstanceState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ClassroomConfig2.get().appName = roomId
        ClassroomConfig2.get().appVersion = token
        ClassroomConfig2.get().channel = scene.toString().toLowerCase()
        ClassroomConfig2.get().deviceId = classroomType.toString().toLowerCase()
        // Must run before anything reads the @Inject fields, including roomManager on the next
        // line and vmFactory through viewModel.
        component.inject(this)
        // roomEventListener comes from the superclass; nothing is registered when it is null.
        roomEventListener?.let {
            roomManager.addRoomListener(it)
        }
        // The lambda runs only when the checker accepts a second back press; it records the leave
        // type "close" before logging the exit and finishing the activity.
        doubleBackpressChecker = DoubleBackPressChecker(
                context,
                R.string.try_again_to_exit) {
                    leaveType = "close"
                    exitRoomAppLogEvent(leaveType)
                    requireActivity().finish()
                }
        // Registered with this fragment as lifecycle owner, so the callback stops receiving back
        // presses once the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                doubleBackpressChecker.onBackPressed()
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Balances the addListener call in initLiveData, so no callback reaches a destroyed view.
        NetworkMonitor2.removeListener(networkListener)
    }

    private fun initLiveData() {
        // checkNetwork is called right after registering so the listener gets an initial report.
        NetworkMonitor2.addListener(networkListener)
        NetworkMonitor2.checkNetwork()
        // The first room info marks the student as in class and logs the enter event; each later
        // emission logs it again.
        viewModel.roomInfo.observe(viewLifecycleOwner, Observer {
            isInClass = true
            enterRoomAppLogEvent()
        })
        viewModel.error.observe(viewLifecycleOwner, Observer {
            // When NetworkUtils.b(activity) is true the error is shown in a dialog; otherwise the
            // full no-network view is shown, and its retry calls enterRoom.
            if (NetworkUtils.b(activity)){
                showEnterRoomErrorDialog(it)
            } else {
                showEnterRoomNetworkErrorView()
            }
        })
        viewModel.loading.observe(viewLifecycleOwner, Observer {
            // The activity's loading view is hidden only when loading turns false and the activity
            // implements LoadingView2.
            if (activity is LoadingView2 && !it) {
                (activity as LoadingView2).hideLoadingView()
            }
        })
        viewModel.followShow.observe(viewLifecycleOwner, Observer {
            if (it) {
                showFollowFragment()
            } else {
                hideFollowFragment()
            }
        })
        // These three calls register further observers, so they depend on the same
        // viewLifecycleOwner.
        changePage()
        bindMarkListObserver()
        speechPlaybackViewModel.registerListeners();
    }

    /**
     * Sent only by the double-back exit, which first overwrites it with "close".
     */
    private var leaveType = "backstage"

    private fun enterRoomAppLogEvent() {
        val data = Bundle()
        // Timestamps are sent in whole seconds, with the millisecond remainder truncated: 12_345
        // ms becomes 12.
        data.putLong("enter_time", NtpClock.currentTimeMillis() / 1000)
        appLog.onEvent("enter_classroom", data)
    }

    private fun exitRoomAppLogEvent(type:String) {
        val data = Bundle()
        data.putString("type", type)
        data.putLong("leave_time", NtpClock.currentTimeMillis() / 1000)
        appLog.onEvent("leave_classroom", data)
    }

    private fun showEnterRoomErrorDialog(throwable: Throwable) {
        // Returns null when the child manager can't be used; the dialog is then skipped silently.
        val fragmentManager = LifecycleUtils.getChildFragmentManagerSafe(this)
        if (fragmentManager != null) {
            val dialog = DialogFactory.createErrorDialog(activity, throwable)
            // Flushes queued transactions first so the dialog is shown against the manager's
            // current state.
            fragmentManager.executePendingTransactions()
            dialog.show(fragmentManager, "playback_enter_error")
        }
    }

    private fun showEnterRoomNetworkErrorView() {
        // Made visible here; networkListener hides it again when connectivity returns.
        errorView.visibility = View.VISIBLE
        errorView.showNetError()
        errorView.setClickListener(object : NoNetErrorView.OnNetErrorActionListener{
            override fun onBack() {
                activity?.finish()
            }

            override fun onRetry() {
                // Retrying hides the view first; if entering fails again, the error observer
                // decides anew between dialog and view.
                errorView.visibility = View.GONE
                viewModel.enterRoom()
            }
        })
    }
    private fun initFragmentFactory() {
        // Only VoteFragment is built specially, receiving this room's roomId in its arguments;
        // every other class name uses the default reflective creation.
        fragmentManager?.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
                return when (className) {
                    VoteFragment::class.java.name -> {
                        VoteFragment.newInstance().apply {
                            arguments = Bundle().also {
                                it.putString("roomId", this@StudentPlaybackFragment.roomId)
                            }
                        }
                    }
                    else -> {
                        super.instantiate(classLoader, className)
                    }
                }
            }
        }
    }

    /**
     * Runs from onViewCreated, so child fragments declared in the layout can already be found by
     * tag.
     */
    private fun initView() {
        initDebugView()
        initRootViewTouchListener()
        initPlaybackStatus()
        initDoodle()
        initMarkClick()
        initScreenShotClick()
        initPlaybackQuizFragment()
        bindPKFragment()
        initSeekLoadingView()
        initBallotView()
    }

    private fun initSeekLoadingView() {
        viewModel.seekResult.observe(viewLifecycleOwner, Observer<Boolean> {
            // INVISIBLE rather than GONE keeps the loading view's space in the layout.
            seekLoadingView.visibility = if (it) View.VISIBLE else View.INVISIBLE
        })
    }

    private fun initBallotView() {
        val ballotFragmentTag = "ballot"
        // The tag check stops a second ballot fragment from being added when the view is recreated
        // with the old one restored; commitNow adds it at once.
        if (childFragmentManager.findFragmentByTag(ballotFragmentTag) == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.ballotContainer, TrisplitGroupBallotFragment(), ballotFragmentTag)
                .commitNowAllowingStateLoss()
        }
    }


    private fun initDebugView() {
        val appConfig = ClassroomConfig2.get().appProperty
        // Shown when the app property is enabled or its channel equals "local"; otherwise it is
        // removed from the layout.
        debugTv.visibility = if (appConfig.enabled || appConfig.channel == "local") View.VISIBLE else View.GONE

    }

    private fun initRootViewTouchListener() {
        // shouldIntercept returns false, so touches are only observed and passed on to the mask
        // fragment, never consumed.
        classroomRootView?.dispatchTouchEventListener =
            object : AspectRatioLayout.TouchEventListener {
                override fun onTouch(event: MotionEvent?) {
                    handleRootViewTouchEvent(event)
                }

                override fun shouldIntercept(): Boolean {
                    return false
                }
            }
    }

    private fun handleRootViewTouchEvent(ev: MotionEvent?) {
        // Touches are dropped when no mask fragment exists or it isn't a BaseMaskFragment.
        val maskFragment = findFragmentByTag(tagMaskFragment)
        if (maskFragment != null) {
            (maskFragment as? BaseMaskFragment)?.handleRootViewTouchEvent(ev)
        }
    }

    /**
     * Falls back to the literal "fragment_mask" when the fragment has no context.
     */
    private val tagMaskFragment: String
        get() = context?.getString(R.string.tag_fragment_mask) ?: "fragment_mask"
    /**
     * Null unless the mask fragment is a PlaybackMaskFragment; callers then silently skip mark
     * updates.
     */
    private val seekBar: TagSeekBar?
        get() {
            val maskFragment = findFragmentByTag(tagMaskFragment)
            return (maskFragment as? PlaybackMaskFragment)?.tagSeekBar
        }

    private fun initDoodle() {
        // Board observers are registered only when the layout holds the matching container.
        if (doodleContainer != null) {
            boardManager.registerBoardChangeObserver(object :
                ViewEventListener {
                override fun onViewEvent(
                    id: String,
                    boardView: View,
                    doodleAction: DoodleConfig
                ) {
                    addBoardToContainer(boardView)
                }
            })
        }
        if (cursorContainer != null) {
            boardManager.registerCursorBoardChangeObserver(object :
                ViewEventListener {
                override fun onViewEvent(
                    id: String,
                    boardView: View,
                    doodleAction: DoodleConfig
                ) {
                    addCursorToContainer(boardView)
                }
            })
        }
    }

    private fun initMarkClick() {
        // The mark button is hooked up only when the mask fragment is a PlaybackMaskFragment.
        val maskFragment = findFragmentByTag(tagMaskFragment)
        if (maskFragment is PlaybackMaskFragment) {
            maskFragment.setOnMarkClick {
                handleMarkClick()
            }
        }
        viewModel.toolInfo.observe(viewLifecycleOwner, Observer {
            // A failure shows the server tips when they are non-empty, else the generic mark_fail
            // text.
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

        // Only successful statuses reach the seek bar; failed ones are ignored without a message.
        viewModel.toolStatus.observe(viewLifecycleOwner, Observer {
            if (it.success) {
                handleMarkSuccess(true, it, it.time)
            }
        })
    }

    private fun initScreenShotClick() {
        val maskFragment = findFragmentByTag(tagMaskFragment)
        if (maskFragment is PlaybackMaskFragment) {
            maskFragment.setOnScreenShotClick {
                handleScreenShotClick()
            }
        }
    }

    /**
     * Only the first board view reported is placed; later events are ignored.
     */
    private var hasAddDoodleView = false

    private fun addBoardToContainer(boardView: View) {
        if (hasAddDoodleView) {
            return
        }
        // A View can have only one parent and addView throws if it already has one, so it is
        // detached first.
        if (boardView.parent != null) {
            (boardView.parent as ViewGroup).removeView(boardView)
        }
        // Clears any placeholder before the board fills the container.
        doodleContainer?.removeAllViews()
        doodleContainer?.addView(boardView, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        hasAddDoodleView = true
    }

    /**
     * Same once-only rule as hasAddDoodleView, applied to the cursor layer.
     */
    private var hasAddCursorView = false
    private fun addCursorToContainer(boardView: View) {
        if (hasAddCursorView) {
            return
        }
        if (boardView.parent != null) {
            (boardView.parent as ViewGroup).removeView(boardView)
        }
        cursorContainer?.removeAllViews()
        cursorContainer?.addView(boardView, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        hasAddCursorView = true
    }

    private fun handleMarkClick() {
        // Nothing happens without a seek bar; a missing page container shows mark_fail.
        seekBar?.let { seekBar ->
            pageContainer?.let {
                handleGetViewShot(it, { bitmap ->
                    if (bitmap != null) {
                        // The seek bar's current progress is sent as the mark's playback time
                        // alongside the captured bitmap.
                        viewModel.saveViewShot(roomId, seekBar.progress.toLong(), bitmap)
                        appLog.onEvent("ppt_mark")
                    } else {
                        showToast(R.string.mark_fail)
                        // Both a null bitmap and a capture error report -5 to MarkResultReporter.
                        MarkResultReporter.reportMarkResult(-5)
                    }
                }, {
                    showToast(R.string.mark_fail)
                    MarkResultReporter.reportMarkResult(-5)
                })
            } ?: showToast(R.string.mark_fail)
        }
    }

    private fun handleScreenShotClick() {
        // 屏幕截图，需要截整个classroomRootView的图
        classroomRootView?.apply {
            checkToGetScreenShot(this)
        } ?: showScreenShotAnim(false)
        // Logged on every tap, even when the capture is skipped or fails.
        appLog.onEvent("ppt_screenshot")
    }

    private fun checkToGetScreenShot(view: View) {
        context?.let { context ->
            val permissionManager = PermissionManager.getInstance()
            // Writing the image file requires WRITE_EXTERNAL_STORAGE, so the capture waits until
            // it is granted.
            if (permissionManager.isPermissionGranted(
                    context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )) {
                doGetScreenShot(view)
            } else {
                // The grant result returns through onRequestPermissionsResult, which forwards it
                // to PermissionManager so this requester can be called back.
                permissionManager.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        object : PermissionRequester2() {
                            override fun onAllPermissionsReady() {
                                doGetScreenShot(view)
                            }

                            override fun onPermissionDenied(deniedPermission: String?) {
                            }
                        }
                    )
            }
        } ?: showScreenShotAnim(false)
    }
    /**
     * The success animation plays only when a file comes back non-null.
     */
    private fun doGetScreenShot(view: View) {
        handleSaveViewShot(view, {
            showScreenShotAnim(it != null)
        }, {
            showScreenShotAnim(false)
        })
    }

    private fun handleMarkSuccess(isLive: Boolean, markResult: MarkResult, time: Long) {
        // The mark carries the server id, image URL and playback time so the seek bar can match
        // it.
        val mark = MarkInfo.Builder()
            .mark_id(markResult.markId)
            .img_url(markResult.imgUrl)
            .playback_relative_time(time)
            .build()
        // toolStatus results pass true here and toolInfo results pass false.
        if (isLive) {
            seekBar?.addMarks(mutableListOf(mark))
        } else {
            seekBar?.removeMarks(mutableListOf(mark))
        }
    }

    private fun changePage() {
        viewModel.pageType.observe(viewLifecycleOwner, Observer {
            // Hiding the keynote first means any page type not listed below leaves it hidden.
            keynoteContainer?.visibility = View.INVISIBLE
            // Quiz container visibility is recomputed on every page change, from the current page
            // type and quiz.
            updateQuizFragmentVisible()
            when (it) {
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

    override fun onDestroy() {
        super.onDestroy()
        // Released with the fragment rather than the view, so sounds can still play between view
        // recreations.
        SoundPlayer.release()
    }

    private fun showFollowFragment() {
        FollowLogger.d("StudentPlaybackFragment.showFollowFragment()")
        // Each call replaces the container with a new AudioFollowFragment; the tag lets
        // hideFollowFragment find it.
        val fragmentManager = LifecycleUtils.getChildFragmentManagerSafe(this) ?: return
        fragmentManager.beginTransaction().replace(
            R.id.audioFollowContainer, AudioFollowFragment(), "fragment_follow"
        ).commitNowAllowingStateLoss()
    }

    private fun hideFollowFragment() {
        FollowLogger.d("StudentPlaybackFragment.hideFollowFragment()")
        val fragmentManager = LifecycleUtils.getChildFragmentManagerSafe(this) ?: return
        // Nothing is removed when no follow fragment exists, so repeated hide signals are
        // harmless.
        val fragment = fragmentManager.findFragmentByTag("fragment_follow") ?: return
        // Unlike the add, the removal is committed asynchronously.
        fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
    }

    private fun bindMarkListObserver() {
        // Marks that arrive while the seek bar is missing are not added later.
        viewModel.marks.observe(viewLifecycleOwner, Observer {
            seekBar?.addMarks(it)
        })
    }

    private fun bindPKFragment() {
        pkDataManager.enableMode.observe(viewLifecycleOwner, Observer {
            // The PK container is shown only in PKEnableMode.Class.
            pkContainer?.visibility = if (it == PKEnableMode.Class) View.VISIBLE else View.GONE
        })
    }

    private fun findFragmentByTag(tag: String): Fragment? {
        // Searches only this fragment's children, and returns null whenever the child manager
        // can't be used.
        return LifecycleUtils.getChildFragmentManagerSafe(this)?.findFragmentByTag(tag)
    }

    private fun showToast(toastId: Int) {
        // Toasts are skipped once the fragment is detached and has no context.
        context?.let {
            UiConfig.get().toast.showToast(it, toastId)
        }
    }

    private fun showToast(toastString: String) {
        context?.let {
            UiConfig.get().toast.showToast(it, toastString)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val activity = activity
        // While attached, results go only to PermissionManager, which dispatches them to pending
        // requesters.
        if (activity != null) {
            PermissionManager.getInstance().onRequestPermissionsResult(activity, permissions, grantResults)
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private fun showScreenShotAnim(have: Boolean) {
        val fragmentMask = findFragmentByTag(tagMaskFragment)
        (fragmentMask as? PlaybackMaskFragment)?.showScreenShotAnim(have)
    }

    private fun initPlaybackStatus() {
        // Switches the chat fragment, if present, into playback mode.
        val chatTag = getString(R.string.tag_fragment_chat)
        val chatFragment = findFragmentByTag(chatTag)
        (chatFragment as? StudentChatFragment)?.updatePlaybackMode(true)
    }


    private fun updateQuizFragmentVisible() {
        // Reads current values rather than observer arguments, so it works from both the page-type
        // and the quiz observers.
        val pageType = viewModel.pageType.value
        val quizInfo = quizManager.quiz.value
        Logger.d(
            "PlaybackFragment", "initQuizFragment pageType:$pageType" +
                    " quizInfo?.questionMode:${quizInfo?.questionMode}"
        )
        // Example: on a quiz page, an interactive quiz shows quizInteractiveContainer; a
        // non-interactive or null quiz shows quizContainer instead; on any other page both are
        // hidden.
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

    private fun initPlaybackQuizFragment() {
        // Re-evaluates container visibility whenever the quiz changes, independent of page
        // changes.
        quizManager.quiz?.observe(viewLifecycleOwner, Observer {
            updateQuizFragmentVisible()
        })
        val interactiveQuizTag = getString(R.string.tag_fragment_interactive_quiz)
        // When the interactive quiz reports it has a quiz, courseware media is stopped so it does
        // not play over the quiz.
        val interactiveQuizFragment = findFragmentByTag(interactiveQuizTag)
        (interactiveQuizFragment as? BaseInteractiveQuizFragment<*>)?.quizViewVisibleChangeListener = (
            object : QuizModeListener {
                override fun onModeChanged(haveQuiz: Boolean, questionMode: QuestionMode?) {
                    if (haveQuiz) {
                        val courseWareTag = getString(R.string.tag_fragment_keynote)
                        val courseWareFragment = findFragmentByTag(courseWareTag)
                        (courseWareFragment as? BaseCourseWareFragment)
                            ?.stopMediaPlayer()
                    }
                }
            }
        )
    }

    /**
     * These builders come from the same scoped component, so chat and compete-mic subcomponents
     * share its dependencies.
     */
    override fun getStudentChatBuilder(): StudentChatSubcomponent.StudentChatSubcomponentBuilder = component.getStudentChatBuilder()
    override fun getStudentChatWallBuilder(): StudentChatWallSubcomponent.StudentChatWallSubcomponentBuilder = component.getStudentChatWallBuilder()
    override val competeMicBuilder: CompeteMicSubcomponent.Builder get() = component.competeMicBuilder

    private val networkListener = object :
        NetworkMonitor2.NetworkChangeListener {
        override fun onNetworkChanged(
            isNetWorkConnected: Boolean,
            networkType: NetworkUtils.NetworkType
        ) {
            // The synthetic view is null once the view is destroyed, so events arriving after that
            // are ignored.
            if (errorView == null){
                return
            }
            // A report with the same network type only triggers another check; connectivity
            // changes are acted on only when the type changes.
            if (lastNetworkType == networkType){
                NetworkMonitor2.checkNetwork()
                return
            }
            lastNetworkType = networkType
            mNetWorkAvailable = isNetWorkConnected
            if (!mNetWorkAvailable) {
                if (isInClass) {
                }
            }
            if (mNetWorkAvailable) {
                // Re-enters the room only when entry had failed earlier, shown by the visible
                // error view.
                if (!isInClass && errorView.visibility == View.VISIBLE) {
                    viewModel.enterRoom()
                }
                errorView.visibility = View.GONE
            }
            // For an available type that is not Wi-Fi, a mobile-data traffic notice string is
            // passed to n.a.
            if (networkType.isAvailable() && !networkType.isWifi()) {
                n.a(activity, "正在使用移动网络，请注意流量消耗")
            }
            NetworkMonitor2.checkNetwork()
        }
    }

    /**
     * Each inject override forwards the child fragment to the scoped component, so all children
     * share one dependency graph.
     */
    override fun inject(maskFragment: PlaybackMaskFragment) {
        component.inject(maskFragment)
    }

    override fun inject(coursewareVideoFragment: CoursewareVideoFragment) {
        component.inject(coursewareVideoFragment)
    }

    // 课件
    override fun inject(courseWareFragment: CourseWareFragment) {
        component.inject(courseWareFragment)
    }

    override fun inject(teacherRtcFragment: TeacherRtcFragment) {
        component.inject(teacherRtcFragment)
    }

    override fun inject(teacherBigRtcFragment: TeacherBigRtcFragment) {
        component.inject(teacherBigRtcFragment)
    }

    override fun inject(teacherHighCameraFragment: TeacherHighCameraFragment) {
        component.inject(teacherHighCameraFragment)
    }

    override fun inject(playbackSurveyFragment: PlaybackSurveyFragment) {
        component.inject(playbackSurveyFragment)
    }

    override fun inject(voteFragment: VoteFragment) {
        component.inject(voteFragment)
    }

    override fun inject(playbackStopwatchFragment: PlaybackStopwatchFragment) {
        component.inject(playbackStopwatchFragment)
    }

    override fun inject(ballotFragment: TrisplitGroupBallotFragment) {
        component.inject(ballotFragment)
    }

    override fun inject(envelopePlaybackFragment: EnvelopePlaybackFragment) {
        component.inject(envelopePlaybackFragment)
    }
    // 留影
    override fun inject(studentPhotoWallFragment: StudentPhotoWallFragment) {
        component.inject(studentPhotoWallFragment)
    }

    override fun inject(studentPhotoFragment: StudentPhotoFragment) {
        component.inject(studentPhotoFragment)
    }
    // 互动答题
    override fun inject(playbackInteractiveQuizFragment: PlaybackInteractiveQuizFragment) {
        component.inject(playbackInteractiveQuizFragment)
    }
    override fun inject(playbackSignInFragment: PlaybackSignInFragment) {
        component.inject(playbackSignInFragment)
    }

    override fun inject(classGameFragment: ClassGameFragment) {
        component.inject(classGameFragment)
    }

    override fun inject(audioFollowFragment: AudioFollowFragment) {
        component.inject(audioFollowFragment)
    }
    // PK
    override fun inject(pkFragment: PKFragment) {
        component.inject(pkFragment)
    }
    // 静态测
    override fun inject(quizStaticFragment: QuizStaticFragment) {
        component.inject(quizStaticFragment)
    }

    override fun inject(goldAnimFragment: GoldAnimFragment) {
        component.inject(goldAnimFragment)
    }

    // 截屏

    private fun handleGetViewShot(view: View, onSuccess: (Bitmap?) -> Unit, onFail: () -> Unit) {
        // A request made during another capture is dropped and neither callback runs, so callers
        // get no feedback for it.
        if (isInScreenshot) {
            //当前正在截屏，忽略此次请求
            return
        }
        isInScreenshot = true

        // Subscribed through disposables, and doFinally clears the flag on success, error or
        // disposal.
        ApiRxUtils.subscribe(
            ScreenShotUtils.captureBitmap(view).doFinally(Action {
                isInScreenshot = false
            }), disposables,
            { onSuccess(it) },
            { onFail() })
    }

    private fun handleSaveViewShot(view: View, onSuccess: (File?) -> Unit, onFail: () -> Unit) {
        if (isInScreenshot) {
            //当前正在截屏，忽略此次请求
            return
        }
        isInScreenshot = true

        // The second argument to shotToFile is passed as true; the flag is reset in doFinally just
        // as in handleGetViewShot.
        ApiRxUtils.subscribe(ScreenShotUtils.shotToFile(view,true).doFinally(Action {
            isInScreenshot = false
        }), disposables,
            { onSuccess(it) },
            { onFail() })
    }

}
