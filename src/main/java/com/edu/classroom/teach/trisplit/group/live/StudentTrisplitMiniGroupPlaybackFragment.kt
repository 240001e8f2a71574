/*
 * Hosts the student playback screen for a tri-split mini-group class. It builds a scoped
 * dependency component, injects itself with it, and hands the same component to every child
 * fragment through the injector overrides at the end. After attach, view creation sets up touch
 * forwarding, board containers, quiz containers, marks, screenshots and the ballot panel. Activity
 * creation then subscribes to view-model LiveData for room entry, errors, loading, follow panel,
 * page type and seek-bar marks. A network listener pauses playback on a change to mobile data and
 * offers a one-time dialog. Mark capture and screenshot capture share one busy flag, so only one
 * capture runs at a time.
 */
package com.edu.classroom.teach.trisplit.group.live

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bytedance.common.utility.NetworkUtils
import com.edu.android.daliketang.R
import com.edu.classroom.SpeechMicFragment
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.ui.di.scopedComponent
import com.edu.classroom.base.ui.utils.DoubleBackPressChecker
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.base.ui.widget.CommonDialog
import com.edu.classroom.base.ui.widget.LoadingView
import com.edu.classroom.base.ui.widget.NoNetErrorView
import com.edu.classroom.base.utils.LifecycleUtils
import com.edu.classroom.base.utils.ScreenShotUtils
import com.edu.classroom.base.utils.SoundPlayer
import com.edu.classroom.base.network.NetworkMonitor2
import com.edu.classroom.base.permission.PermissionManager
import com.edu.classroom.base.permission.PermissionRequester2
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.AppComponent
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.rx.RxUtils
import com.edu.classroom.base.sdkmonitor.QualityMonitor
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.board.BoardChangeObserver
import com.edu.classroom.board.ViewEventListener
import com.edu.classroom.classgame.ui.ClassGameFragment
import com.edu.classroom.classgame.ui.injection.ClassGameFragmentInjector
import com.edu.classroom.classvideo.ui.CoursewareVideoFragment
import com.edu.classroom.classvideo.di.ClassVideoComponent
import com.edu.classroom.core.ClassroomComponent2
import com.edu.classroom.courseware.ui.BaseCourseWareFragment
import com.edu.classroom.courseware.ui.CourseWareFragment
import com.edu.classroom.courseware.ui.injector.CourseWareFragmentInjector
import com.edu.classroom.doodle.listener.DoodleConfig
import com.edu.classroom.envelope.playback.EnvelopePlaybackFragment
import com.edu.classroom.envelope.playback.PlaybackComponent
import com.edu.classroom.follow.ui.AudioFollowFragment
import com.edu.classroom.follow.control.FollowLogger
import com.edu.classroom.follow.ui.di.AudioFollowComponent
import com.edu.classroom.im.ui.group.info.PlaybackGroupStudentChatInjector
import com.edu.classroom.im.ui.group.trisplit.PlaybackGroupStudentChatFragment
import com.edu.classroom.im.ui.view.StudentChatFragment
import com.edu.classroom.quiz.ui.BaseInteractiveQuizFragment
import com.edu.classroom.quiz.ui.PlaybackInteractiveQuizFragment
import com.edu.classroom.quiz.ui.injection.PlaybackInteractiveQuizInjector
import com.edu.classroom.quiz.ui.normal.QuizStaticFragment
import com.edu.classroom.quiz.ui.normal.inject.QuizStaticFragmentInjector
import com.edu.classroom.quiz.ui.widget.QuizModeListener
import com.edu.classroom.quiz.api.QuizService2
import com.edu.classroom.room.RoomStore
import com.edu.classroom.signin.ui.PlaybackSignInFragment
import com.edu.classroom.signin.di.PlaybackSignInInjector
import com.edu.classroom.stimulate.common.ui.GoldAnimFragment
import com.edu.classroom.stimulate.common.inject.GoldAnimFragmentInjector
import com.edu.classroom.student.mic.SpeechMicInjector
import com.edu.classroom.student.mic.CompeteMicBuilderProvider
import com.edu.classroom.student.mic.CompeteMicSubcomponent
import com.edu.classroom.survey.ui.PlaybackSurveyFragment
import com.edu.classroom.survey.ui.di.PlaybackSurveyFragmentInjector
import com.edu.classroom.teach.ClassroomFragment
import com.edu.classroom.teach.LoadingView2
import com.edu.classroom.teach.SpeechMicPlaybackViewModel
import com.edu.classroom.teach.component.mask.BaseMaskFragment
import com.edu.classroom.teach.component.mask.trisplit.minigroup.di.MiniGroupPlaybackMaskInjector
import com.edu.classroom.teach.component.mask.trisplit.minigroup.view.EVTrisplitMiniGroupPlaybackMaskFragment
import com.edu.classroom.teach.component.widget.TagSeekBar
import com.edu.classroom.teach.trisplit.group.live.di.StudentTrisplitMiniGroupPlaybackComponent
import com.edu.classroom.teach.trisplit.group.live.di.TrisplitMiniGroupPlaybackComponent
import com.edu.classroom.teach.widget.RootDispatchLayout
import com.edu.classroom.teacher.GroupTeacherRtcFragment
import com.edu.classroom.teacher.TeacherRtcFragment
import com.edu.classroom.teacher.injector.GroupTeacherRtcFragmentInjector
import com.edu.classroom.teacher.injector.TeacherRtcFragmentInjector
import com.edu.classroom.tools.ballot.ui.TrisplitGroupBallotFragment
import com.edu.classroom.tools.ballot.di.TrisplitGroupBallotFragmentInjector
import com.edu.classroom.tools.api.provider.MarkResult
import com.edu.classroom.tools.api.provider.MarkResultReporter
import com.edu.classroom.tools.stopwatch.playback.PlaybackStopwatchFragment
import com.edu.classroom.tools.stopwatch.playback.di.PlaybackStopwatchComponent
import com.edu.classroom.wall.ui.StudentPhotoFragment
import com.edu.classroom.wall.ui.StudentPhotoWallFragment
import com.edu.classroom.wall.ui.injection.StudentPhotoFragmentInjector
import com.edu.classroom.wall.ui.injection.StudentPhotoWallFragmentInjector
import edu.drariza.mark.MarkInfo
import edu.drariza.page.PageType
import edu.drariza.quiz.QuestionMode
import java.io.File
import javax.inject.Inject

/**
 * Each inject override delegates to the same scoped component, so child fragments receive bindings
 * from the graph built for this room rather than from their own.
 */
class StudentTrisplitMiniGroupPlaybackFragment : ClassroomFragment(R.layout.fragment_student_trisplit_group_playback),
    ClassGameFragmentInjector,
    ClassVideoComponent,
    CourseWareFragmentInjector, PlaybackComponent,
    AudioFollowComponent,
    PlaybackGroupStudentChatInjector,
    PlaybackInteractiveQuizInjector,
    QuizStaticFragmentInjector,
    PlaybackSignInInjector, GoldAnimFragmentInjector,
    CompeteMicBuilderProvider, SpeechMicInjector, PlaybackSurveyFragmentInjector, MiniGroupPlaybackMaskInjector,
    GroupTeacherRtcFragmentInjector, TeacherRtcFragmentInjector,
    TrisplitGroupBallotFragmentInjector, PlaybackStopwatchComponent, StudentPhotoFragmentInjector, StudentPhotoWallFragmentInjector {

    /**
     * Assigned in onAttach before the back-press callback that reads it is registered, so that
     * callback never sees it uninitialised.
     */
    private lateinit var doubleBackpressChecker: DoubleBackPressChecker

    /**
     * Filled by component.inject in onAttach; the lazy viewModel below must not be read before
     * that happens.
     */
    @Inject
    lateinit var vmFactory: ViewModelFactory<StudentTrisplitMiniGroupPlaybackViewModel>
    /**
     * First read in onActivityCreated, after injection has supplied vmFactory, so the provider is
     * built with the injected factory.
     */
    private val viewModel: StudentTrisplitMiniGroupPlaybackViewModel by lazy {
        ViewModelProviders.of(this, vmFactory)
            .get(StudentTrisplitMiniGroupPlaybackViewModel::class.java)
    }

    /**
     * Recomputed on every access; when the fragment has no context, for example after detach, it
     * falls back to the literal tag, so lookups still use a usable key.
     */
    private val TAG_MASK_FRAGMENT: String
        get() = context?.getString(R.string.tag_fragment_mask) ?: "fragment_mask"

    @Inject
    lateinit var appLog: EventSink
    @Inject
    lateinit var roomManager: RoomStore
    @Inject
    lateinit var quizManager: QuizService2
    @Inject
    lateinit var boardManager: BoardChangeObserver

    /**
     * Its registerListeners is called at the end of initLiveData, once the other observers are in
     * place.
     */
    @Inject
    lateinit var speechPlaybackViewModel: SpeechMicPlaybackViewModel


    /**
     * Becomes true on the first room-info emission and is never reset; while false, a network
     * recovery with the error view showing triggers another enterRoom.
     */
    private var isInClass: Boolean = false

    /**
     * Starts as UNKNOWN so that the first real network report only records a type and never
     * prompts. Example: UNKNOWN to mobile records mobile without a dialog, and a later change from
     * wifi to mobile pauses playback.
     */
    private var lastNetworkType: NetworkUtils.NetworkType = NetworkUtils.NetworkType.UNKNOWN
    /**
     * Set only when the dialog is actually shown; from then on showSwitchWifiDialog returns at
     * once for the rest of this fragment's life.
     */
    private var ifShownSwitchWifiDialog: Boolean = false
    /**
     * Overwritten with close just before the double-back exit logs it.
     */
    private var leaveType = "backstage"

    /**
     * This flag and the next one make each board container accept only the first view its observer
     * delivers; later deliveries are ignored.
     */
    private var hasAddCursorView: Boolean = false
    private var hasAddDoodleView: Boolean = false

    /**
     * Built once per scope. A core ClassroomComponent2 is assembled first from the room values,
     * then passed into the tri-split playback builder together with the same room id, token, start
     * time and log bundle.
     */
    private val component: StudentTrisplitMiniGroupPlaybackComponent by scopedComponent {
        val classroomComponent = ClassroomComponent2.builder()
            .setBaseModule(AppComponent.Component)
            .setAppId(roomId)
            .setClientType(clientType)
            .setScene(scene)
            .setToken(token)
            .setStartTime(initTime)
            .build()

        TrisplitMiniGroupPlaybackComponent.newBuilder()
            .bindBaseModule(AppComponent.Component)
            .bindCoreModule(classroomComponent)
            .bindThirdString(roomId)
            .bindSecondString(source)
            .bindFirstString(token)
            .bindClassroomType(classroomType)
            .bindLong(initTime)
            .bindBundle(appLogCommonBundle)
            .build()
    }

    /**
     * Order matters: config fields are set, then injection runs, and only then are injected
     * members such as roomManager used.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Populates the shared config from the room values before injection, so anything built
        // during injection that reads it sees these values.
        ClassroomConfig2.get().apply {
            appName = roomId
            appVersion = token
            channel = scene.toString().toLowerCase()
            deviceId = classroomType.toString().toLowerCase()
        }
        // Must run before the next line, which reads the injected roomManager, and before the lazy
        // viewModel is touched.
        component.inject(this)

        // The room listener is registered only when one is provided; a null listener is skipped.
        roomEventListener?.let { roomManager.addRoomListener(it) }
        // The checker calls this lambda only on a confirmed second back press; it records the
        // leave event and then finishes the hosting activity.
        doubleBackpressChecker = DoubleBackPressChecker(context, R.string.try_again_to_exit) {
            leaveType = "close"
            exitRoomAppLogEvent(leaveType)
            requireActivity().finish()
        }
        // Enabled from the start, so every back press while this fragment's lifecycle is active
        // goes to the checker instead of the default handling.
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                doubleBackpressChecker.onBackPressed()
            }
        }.apply {
            // Registering with this fragment as the lifecycle owner lets the dispatcher drop the
            // callback when the fragment is destroyed.
            requireActivity().onBackPressedDispatcher.addCallback(this@StudentTrisplitMiniGroupPlaybackFragment, this)
        }

    }

    /**
     * View lookups in initView need the inflated view, so they run here rather than in onAttach.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * The view model is added as a lifecycle observer before any LiveData subscription, then the
     * observers are wired, and QualityMonitor.markPauseStart is called last.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        lifecycle.addObserver(viewModel)
        initLiveData()
        QualityMonitor.markPauseStart()
    }

    /**
     * Every observer uses viewLifecycleOwner, so the subscriptions stop when the view is
     * destroyed, even though the fragment itself may live on.
     */
    private fun initLiveData() {
        // The listener is added before checkNetwork, so any report that check produces can reach
        // it; it is removed again in onDestroy.
        NetworkMonitor2.addListener(networkListener)
        NetworkMonitor2.checkNetwork()
        // Each room-info emission sets isInClass and logs an enter event, so a repeated emission
        // logs entry again.
        viewModel.roomInfoLiveData.observe(viewLifecycleOwner, Observer {
            isInClass = true
            enterRoomAppLogEvent()
        })
        // An entry error shows either the blocking error dialog or the inline retry view,
        // depending on NetworkUtils.b(activity).
        viewModel.errorLiveData.observe(viewLifecycleOwner, Observer {
            if (NetworkUtils.b(activity)) {
                showEnterRoomErrorDialog()
            } else {
                showEnterRoomNetworkErrorView()
            }
        })
        // Only a false value acts, and only when the hosting activity implements LoadingView2;
        // true values and other hosts are ignored here.
        viewModel.loadingLiveData.observe(viewLifecycleOwner, Observer {
            val activity = activity
            if(activity != null && activity is LoadingView2 && it == false){
                activity.hideLoadingView()
            }
        })
        viewModel.followVisibleLiveData.observe(viewLifecycleOwner, Observer {
            if (it) {
                showFollowFragment()
            } else {
                hideFollowFragment()
            }
        })

        // These register further observers; they must run here, where viewLifecycleOwner is valid.
        changePage()
        bindMarkListObserver()

        speechPlaybackViewModel.registerListeners()
    }

    /**
     * Each true emission replaces the container with a fresh AudioFollowFragment. commitNow
     * attaches it at once under the tag that hideFollowFragment searches for. Nothing happens if
     * no child manager is available.
     */
    private fun showFollowFragment() {
        FollowLogger.d("StudentPlaybackFragment.showFollowFragment()")
        LifecycleUtils.getChildFragmentManagerSafe(this)?.let { fragmentManager ->
            fragmentManager.beginTransaction().replace(
                R.id.audioFollowContainer,
                AudioFollowFragment(),
                "fragment_follow"
            ).commitNowAllowingStateLoss()
        }
    }

    /**
     * Does nothing when no fragment carries the tag; unlike the show path, the removal commits
     * asynchronously.
     */
    private fun hideFollowFragment() {
        FollowLogger.d("StudentPlaybackFragment.hideFollowFragment()")
        LifecycleUtils.getChildFragmentManagerSafe(this)?.let { fragmentManager ->
            fragmentManager.findFragmentByTag("fragment_follow")?.let {
                fragmentManager.beginTransaction()
                    .remove(it)
                    .commitAllowingStateLoss()
            }
        }
    }


    /**
     * 切页相关逻辑
     */
    private fun changePage() {
        // On each page change the keynote is hidden first and the quiz containers are recomputed.
        // The keynote is then shown again only for the default, quiz and follow types. Example: a
        // quiz page with an interactive quiz ends with the keynote and interactive container
        // visible and the static quiz container invisible.
        viewModel.pageTypeLiveData
            .observe(viewLifecycleOwner, Observer { pageType ->
                val keynoteContainer = view?.findViewById<FragmentContainerView>(R.id.keynoteContainer)
                // INVISIBLE keeps the container's layout space, so showing it again does not shift
                // the other views.
                keynoteContainer?.visibility = View.INVISIBLE
                updateQuizFragmentVisible()

                when (pageType) {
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

    /**
     * Every emission is appended to the seek bar; if the mask fragment that owns the bar is not
     * attached at that moment, that batch is dropped.
     */
    private fun bindMarkListObserver() {
        viewModel.marksLiveData
            .observe(viewLifecycleOwner, Observer {
                val seekBar = getSeekBar()
                seekBar?.addMarks(it)
            })
    }

    /**
     * Seconds come from integer division of the clock milliseconds, so 12_345_678 ms is logged as
     * 12_345.
     */
    private fun enterRoomAppLogEvent() {
        val eventParams = Bundle()
        eventParams.putLong("enter_time", NtpClock.currentTimeMillis() / 1000)
        appLog.onEvent("enter_classroom", eventParams)
    }

    /**
     * Uses the same second-resolution clock as the enter event, so the two times can be compared
     * directly.
     */
    private fun exitRoomAppLogEvent(type: String) {
        val eventParams = Bundle()
        eventParams.putString("type", type)
        eventParams.putLong("leave_time", NtpClock.currentTimeMillis() / 1000)
        appLog.onEvent("leave_classroom", eventParams)
    }

    private var mNetWorkAvailable = true

    /**
     * Reports are deduplicated by type: a repeat of the last type only re-checks. A new type hides
     * the error view, and may re-enter the room, if the network is available. A change to an
     * available non-wifi type pauses playback and prompts, unless the previous type was still
     * UNKNOWN.
     */
    private val networkListener = object : NetworkMonitor2.NetworkChangeListener {
        override fun onNetworkChanged(isAvailable: Boolean, networkType: NetworkUtils.NetworkType) {
            // Returns before anything else, including the lastNetworkType update, when the view is
            // gone or the layout has no error view.
            if (view?.findViewById<NoNetErrorView>(R.id.errorView) == null) return
            if (lastNetworkType == networkType) {
                NetworkMonitor2.checkNetwork()
                return
            }

            mNetWorkAvailable = isAvailable
            if (mNetWorkAvailable) {
                // Re-entry happens only before the room is entered and only while the retry view
                // from showEnterRoomNetworkErrorView is visible.
                if (!isInClass) {
                    if (view?.findViewById<NoNetErrorView>(R.id.errorView)?.visibility == View.VISIBLE) {
                        viewModel.enterRoom()
                    }
                }
                view?.findViewById<NoNetErrorView>(R.id.errorView)?.visibility = View.GONE
            }

            if (networkType.isAvailable() && !networkType.isWifi()) {
                // 非wifi
                if (lastNetworkType != NetworkUtils.NetworkType.UNKNOWN) {
                    viewModel.pausePlayback()
                    showSwitchWifiDialog()
                }
            }

            // Recorded after all decisions, so every comparison above uses the previous report's
            // type.
            lastNetworkType = networkType
            NetworkMonitor2.checkNetwork()
        }
    }


    /**
     * The left button finishes the activity, and the right one dismisses the dialog and resumes
     * playback.
     */
    private fun showSwitchWifiDialog() {
        if (ifShownSwitchWifiDialog) {
            return
        }
        val commonDialog = CommonDialog().apply {
            setDialogType(2)
            setTitle("正在使用移动网络，是否继续听课？")
            setLeftBtnText("暂停播放")
            setRightBtnText("继续听课")
            setOnClickAdapter(object : CommonDialog.OnClickAdapter() {
                override fun onLeftClick() {
                    this@StudentTrisplitMiniGroupPlaybackFragment.activity?.finish()
                }

                override fun onRightClick() {
                    this@apply.dismissAllowingStateLoss()
                    viewModel.startPlayback()
                }
            })
        }
        childFragmentManager.executePendingTransactions()
        if (commonDialog.isAdded) {
            return
        }
        // The flag is set only when the dialog is really shown, so a call made while detached
        // leaves a later change free to prompt.
        if (activity != null && isAdded) {
            ifShownSwitchWifiDialog = true
            commonDialog.show(childFragmentManager, "trisplit_group_replay")

        }
    }

    /**
     * The dialog is neither cancelable nor dismissable with back, so its single button, which
     * finishes the activity, is the only way out. Pending transactions are flushed before it is
     * shown.
     */
    private fun showEnterRoomErrorDialog() {
        LifecycleUtils.getChildFragmentManagerSafe(this)?.let { fragmentManager ->
            CommonDialog().apply {
                setCancelable(false)
                setEnableBackPressed(false)
                setDialogType(1)
                setTitle(this@StudentTrisplitMiniGroupPlaybackFragment.getString(R.string.enter_room_error))
                setOnClickAdapter(object : CommonDialog.OnClickAdapter() {
                    override fun onSingleClick() {
                        this@StudentTrisplitMiniGroupPlaybackFragment.activity?.finish()
                    }
                })
                fragmentManager.executePendingTransactions()
                show(fragmentManager, "playback_enter_error")
            }
        }
    }

    /**
     * Retry hides the view and calls enterRoom; the network listener can also trigger enterRoom
     * while this view is visible and the room has not been entered.
     */
    private fun showEnterRoomNetworkErrorView() {
        view?.findViewById<NoNetErrorView>(R.id.errorView)?.visibility = View.VISIBLE
        view?.findViewById<NoNetErrorView>(R.id.errorView)?.showNetError()
        view?.findViewById<NoNetErrorView>(R.id.errorView)?.setClickListener(object :
                NoNetErrorView.OnNetErrorActionListener {
            override fun onRetry() {
                view?.findViewById<NoNetErrorView>(R.id.errorView)?.visibility = View.GONE
                viewModel.enterRoom()
            }

            override fun onBack() {
                activity?.finish()
            }
        })
    }

    /**
     * Steps that look up a child fragment by tag do nothing if that fragment is not in the child
     * manager at this point.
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

    private fun initRootViewTouchListener() {
        (view?.findViewById<RootDispatchLayout>(R.id.classroomRootView))?.apply {
            dispatchTouchEventListener = object : RootDispatchLayout.DispatchTouchEventListener {
                // Every event is passed to the mask fragment, while shouldHandle always returns
                // false.
                override fun shouldHandle(): Boolean = false
                override fun onDispatchedTouch(event: MotionEvent?) {
                    handleRootViewTouchEvent(event)
                }
            }
        }
    }

    /**
     * Events reach the mask only when the tagged fragment is a BaseMaskFragment; otherwise they
     * are dropped.
     */
    private fun handleRootViewTouchEvent(ev: MotionEvent?) {
        findFragmentByTag(this.TAG_MASK_FRAGMENT)?.let {
            if (it is BaseMaskFragment) {
                it.handleRootViewTouchEvent(ev)
            }
        }
    }

    /**
     * Switches the chat fragment into playback mode if it is present as a StudentChatFragment.
     */
    private fun initPlaybackStatus() {
        (findFragmentByTag(getString(R.string.tag_fragment_chat)) as? StudentChatFragment)
            ?.updatePlaybackMode(true)
    }

    /**
     * Each board observer is registered only when its container exists in the layout, so the
     * callbacks below always have a target.
     */
    private fun initDoodle() {
        if (view?.findViewById<FrameLayout>(R.id.doodleContainer) != null) {
            boardManager.registerBoardChangeObserver(object : ViewEventListener {
                override fun onViewEvent(id: String, boardView: View, doodleAction: DoodleConfig) {
                    addBoardToContainer(boardView)
                }
            })
        }

        if (view?.findViewById<FrameLayout>(R.id.cursorContainer) != null) {
            boardManager.registerCursorBoardChangeObserver(object : ViewEventListener {
                override fun onViewEvent(id: String, boardView: View, doodleAction: DoodleConfig) {
                    addCursorToContainer(boardView)
                }
            })
        }
    }

    /**
     * The first delivered board view replaces whatever the container held; later deliveries return
     * early. The -1 values are MATCH_PARENT in both dimensions.
     */
    private fun addBoardToContainer(boardView: View) {
        if (hasAddDoodleView) {
            return
        }
        view?.findViewById<FrameLayout>(R.id.doodleContainer)?.apply {
            removeAllViews()
            addView(boardView, ViewGroup.LayoutParams(-1, -1))
        }
        hasAddDoodleView = true
    }

    /**
     * A view can have only one parent, so the cursor view is detached from any current parent
     * before being added; the flag ignores later deliveries.
     */
    private fun addCursorToContainer(boardView: View) {
        if(hasAddCursorView){
            return
        }
        if(boardView.parent != null){
            (boardView.parent as ViewGroup).removeView(boardView)
        }

        view?.findViewById<FrameLayout>(R.id.cursorContainer)?.apply {
            removeAllViews()
            addView(boardView, ViewGroup.LayoutParams(-1, -1))
        }
        hasAddCursorView = true
    }

    /**
     * The quiz observer keeps container visibility in step with quiz changes. The listener stops
     * the keynote media player whenever the interactive quiz reports playback mode.
     */
    private fun initPlaybackQuizFragment() {
        quizManager.quiz.observe(viewLifecycleOwner, Observer {
            updateQuizFragmentVisible()
        })

        (findFragmentByTag(getString(R.string.tag_fragment_interactive_quiz)) as? BaseInteractiveQuizFragment<*>)
            ?.quizViewVisibleChangeListener = (object : QuizModeListener {
                override fun onModeChanged(isPlayback: Boolean, mode: QuestionMode?) {
                    if (isPlayback) {
                        (findFragmentByTag(getString(R.string.tag_fragment_keynote)) as? BaseCourseWareFragment)
                            ?.stopMediaPlayer()
                    }
                }
            })
    }

    /**
     * Called from both the page-type and the quiz observers, so a change to either input
     * recomputes the result from the current values of both.
     */
    private fun updateQuizFragmentVisible() {
        when (viewModel.pageTypeLiveData.value) {
            PageType.PageTypeQuiz -> {
                val quizInfo = quizManager.quiz.value

                // Comparing with true treats a null quiz as non-interactive, so a quiz page with
                // no quiz data shows the static container.
                if (quizInfo?.isInteractive == true) {
                    view?.findViewById<FragmentContainerView>(R.id.quizContainer)?.visibility = View.INVISIBLE
                    view?.findViewById<FragmentContainerView>(R.id.quizInteractiveContainer)?.visibility = View.VISIBLE
                } else {
                    view?.findViewById<FragmentContainerView>(R.id.quizInteractiveContainer)?.visibility = View.INVISIBLE
                    view?.findViewById<FragmentContainerView>(R.id.quizContainer)?.visibility = View.VISIBLE
                }
            }
            else -> {
                view?.findViewById<FragmentContainerView>(R.id.quizContainer)?.visibility = View.INVISIBLE
                view?.findViewById<FragmentContainerView>(R.id.quizInteractiveContainer)?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * The loading view is visible while the observed value is true and invisible otherwise.
     */
    private fun initSeekLoadingView() {
        viewModel.playingLiveData.observe(viewLifecycleOwner, Observer { isSeeking ->
            view?.findViewById<LoadingView>(R.id.seekLoadingView)?.visibility = if (isSeeking) View.VISIBLE else View.INVISIBLE
        })
    }

    /**
     * Adds the ballot fragment only when none is found under its tag, so a restored child fragment
     * is not duplicated.
     */
    private fun initBallotView() {
        val tagBallot = "ballot"
        if (childFragmentManager.findFragmentByTag(tagBallot) == null) {
            childFragmentManager.beginTransaction().replace(
                R.id.ballotContainer,
                TrisplitGroupBallotFragment(), tagBallot
            ).commitNowAllowingStateLoss()
        }
    }

    /**
     * Mark clicks from the mask fragment start a capture. Results arrive through two LiveData:
     * toolsState reports success or failure to the user, and toolsStateLiveData updates the bar
     * silently.
     */
    private fun initMarkClick() {
        (findFragmentByTag(TAG_MASK_FRAGMENT) as? EVTrisplitMiniGroupPlaybackMaskFragment)
            ?.setOnMarkClick {
                handleMarkClick()
            }
        // A success is passed to handleMarkSuccess with isAdd false and then confirmed by toast. A
        // failure shows the server tips when they are non-empty, or the generic failure text
        // otherwise.
        viewModel.toolsState.observe(viewLifecycleOwner, Observer {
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
        // Only successes act here, adding the mark to the bar; failures from this source show
        // nothing.
        viewModel.toolsStateLiveData.observe(viewLifecycleOwner, Observer {
            if (it.success) {
                handleMarkSuccess(true, it, it.time)
            }
        })

    }

    /**
     * Requires the seek bar, since its progress becomes the mark time; without it nothing happens.
     * A missing page container only shows a toast. A null bitmap or a capture error also reports
     * code -5.
     */
    private fun handleMarkClick() {
        val seekBar = getSeekBar()
        if (seekBar != null) {
            view?.findViewById<CardView>(R.id.pageContainer)?.let {
                handleGetViewShot(it, {
                    if (it != null) {
                        // The progress is read when the capture finishes, not at the click, so the
                        // mark time reflects where playback was at completion.
                        val playbackRelativeTime = seekBar.progress.toLong()
                        viewModel.saveViewShot(roomId, playbackRelativeTime, it)
                        appLog.onEvent("ppt_mark")
                    } else {
                        showToast(R.string.mark_fail)
                        MarkResultReporter.reportMarkResult(-5)
                    }
                }, {
                    showToast(R.string.mark_fail)
                    MarkResultReporter.reportMarkResult(-5)
                })
            } ?: showToast(R.string.mark_fail)
        }
    }

    /**
     * isAdd picks between addMarks and removeMarks, each called with a single-item list.
     */
    private fun handleMarkSuccess(isAdd: Boolean, result: MarkResult, playbackRelativeTime: Long) {
        // For both callers the time comes from the result's own time field, not from the current
        // seek position.
        val markInfo = MarkInfo.Builder().mark_id(result.markId)
            .img_url(result.imgUrl)
            .playback_relative_time(playbackRelativeTime)
            .build()
        if (isAdd) {
            getSeekBar()?.addMarks(mutableListOf(markInfo))
        } else {
            getSeekBar()?.removeMarks(mutableListOf(markInfo))
        }
    }

    // Guards against starting a second capture while one is still running
    private var isInScreenshot = false

    private fun initScreenShotClick() {
        (findFragmentByTag(this.TAG_MASK_FRAGMENT) as? EVTrisplitMiniGroupPlaybackMaskFragment)
            ?.setOnScreenShotClick {
                handleScreenShotClick()
            }
    }

    /**
     * Captures the whole classroom root, or plays the failure animation when that view is missing;
     * the screenshot event is logged in either case.
     */
    private fun handleScreenShotClick() {
        (view?.findViewById<RootDispatchLayout>(R.id.classroomRootView))?.apply {
            checkToGetScreenShot(this)
        } ?: showScreenShotAnim(false)
        appLog.onEvent("ppt_screenshot")
    }

    /**
     * Writing the file needs storage permission: when granted, capture starts at once; otherwise
     * capture starts only after the request succeeds. With no context, the failure animation plays
     * instead.
     */
    private fun checkToGetScreenShot(targetView: View) {
        context?.let {
            val manager = PermissionManager.getInstance()
            if (manager.isPermissionGranted(it, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                doGetScreenShot(targetView)
            } else {
                manager.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    object : PermissionRequester2() {
                        override fun onAllPermissionsReady() {
                            doGetScreenShot(targetView)
                        }

                        override fun onPermissionDenied(permission: String?) {

                        }
                    })
            }
        } ?: showScreenShotAnim(false)
    }

    /**
     * The success animation plays only when a file is returned; a null file or an error plays the
     * failure animation.
     */
    private fun doGetScreenShot(view: View) {
        handleSaveViewShot(view, {
            showScreenShotAnim(it != null)
        }, {
            showScreenShotAnim(false)
        })
    }

    /**
     * While a capture runs, a second call returns without invoking either callback. doFinally
     * clears the flag on success, error or disposal, and adding the subscription to disposables
     * ties it to their clearing.
     */
    private fun handleGetViewShot(view: View, onSuccess: (Bitmap?) -> Unit, onFail: () -> Unit) {
        if (isInScreenshot) return
        isInScreenshot = true
        RxUtils.subscribe(
            ScreenShotUtils.captureBitmap(view).doFinally {
                isInScreenshot = false
            },
            disposables,
            {
                onSuccess.invoke(it)
            },
            {
                onFail.invoke()
            }
        )
    }

    /**
     * Uses the same busy flag as handleGetViewShot, so a screenshot and a mark capture can never
     * overlap.
     */
    private fun handleSaveViewShot(view: View, onSuccess: (File?) -> Unit, onFail: () -> Unit) {
        if (isInScreenshot) return
        isInScreenshot = true
        RxUtils.subscribe(
            ScreenShotUtils.shotToFile(view, true).doFinally {
                isInScreenshot = false
            },
            disposables,
            {
                onSuccess.invoke(it)
            },
            {
                onFail.invoke()
            }
        )
    }

    /**
     * Does nothing when the mask fragment is absent or of another type.
     */
    private fun showScreenShotAnim(success: Boolean) {
        (findFragmentByTag(this.TAG_MASK_FRAGMENT) as? EVTrisplitMiniGroupPlaybackMaskFragment)
            ?.showScreenShotAnim(success)
    }


    /**
     * Removes the network listener registered in initLiveData and releases the shared SoundPlayer.
     */
    override fun onDestroy() {
        super.onDestroy()
        NetworkMonitor2.removeListener(networkListener)
        SoundPlayer.release()
    }


    /**
     * Returns null when the mask fragment is missing or is not the tri-split mask, and callers
     * then skip their bar updates.
     */
    private fun getSeekBar(): TagSeekBar? {
        return (findFragmentByTag(this.TAG_MASK_FRAGMENT) as? EVTrisplitMiniGroupPlaybackMaskFragment)?.getTagSeekBar()
    }

    /**
     * Searches only this fragment's child manager and returns null when that manager is
     * unavailable.
     */
    private fun findFragmentByTag(tag: String): Fragment? {
        val fm = LifecycleUtils.getChildFragmentManagerSafe(this)
        return fm?.findFragmentByTag(tag)
    }

    /**
     * Does nothing when detached, and any Throwable from the toast call is swallowed so it never
     * reaches the caller; the String overload below behaves the same.
     */
    private fun showToast(msgId: Int) {
        context?.let { ctx ->
            try {
                UiConfig.getInstance().toast.showToast(ctx, msgId)
            } catch (ignore: Throwable) {
            }

        }
    }

    private fun showToast(msg: String) {
        context?.let { ctx ->
            try {
                UiConfig.getInstance().toast.showToast(ctx, msg)
            } catch (ignore: Throwable) {
            }

        }
    }

    /**
     * While attached, results go to PermissionManager, which drives the requester callbacks used
     * in checkToGetScreenShot; super handles them only when no activity is present.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        activity?.let {
            PermissionManager.getInstance().onRequestPermissionsResult(it, permissions, grantResults)
        } ?: super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun inject(fragment: SpeechMicFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: TeacherRtcFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: CourseWareFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: TrisplitGroupBallotFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: PlaybackSurveyFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: GoldAnimFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: PlaybackSignInFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: CoursewareVideoFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: ClassGameFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: PlaybackInteractiveQuizFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: QuizStaticFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: AudioFollowFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: EnvelopePlaybackFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: PlaybackStopwatchFragment) {
        component.inject(fragment)
    }

    /**
     * Read through on every access, so callers get the builder from the same scoped component as
     * the injections.
     */
    override val competeMicBuilder: CompeteMicSubcomponent.Builder
        get() = component.competeMicBuilder

    override fun inject(fragment: EVTrisplitMiniGroupPlaybackMaskFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: GroupTeacherRtcFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: PlaybackGroupStudentChatFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: StudentPhotoWallFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: StudentPhotoFragment) {
        component.inject(fragment)
    }
}
