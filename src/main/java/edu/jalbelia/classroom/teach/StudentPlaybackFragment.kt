/*
 * Hosts a student's classroom playback screen: it builds the dependency graph for the room,
 * injects itself and every child panel that asks, and wires view-model and manager streams to show
 * or hide its containers. In onAttach it fills ConfigHolder, injects its fields and hooks the back
 * button; onViewCreated wires the views, and onActivityCreated then adds the network listener and
 * the remaining observers. The mask fragment, found by tag, supplies the seek bar, the mark and
 * screenshot buttons and touch handling, so most UI actions do nothing when it is absent. Marks
 * and screenshots capture a view as a bitmap or file behind one shared in-progress flag, and mark
 * results are drawn on the seek bar.
 */
package edu.jalbelia.classroom.teach

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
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

import edu.jalbelia.classroom.base.ui.viewmodel.ViewModelFactory
import edu.jalbelia.classroom.base.ui.widget.AspectRatioLayout
import edu.jalbelia.classroom.base.ui.widget.NoNetErrorView
import edu.jalbelia.classroom.base.log.AppLog
import edu.jalbelia.classroom.base.network.NetworkMonitor
import edu.jalbelia.classroom.base.ntp.NtpClock
import edu.jalbelia.classroom.base.config.ConfigHolder
import edu.jalbelia.classroom.base.permission.PermissionManager
import edu.jalbelia.classroom.base.permission.PermissionCallback
import edu.jalbelia.classroom.base.utils.FragmentUtils
import edu.jalbelia.classroom.base.utils.ResourceCleaner
import edu.jalbelia.classroom.base.utils.ScreenShotUtils
import edu.jalbelia.classroom.base.ui.utils.DoubleBackPressChecker
import edu.jalbelia.classroom.base.ui.ToastHelper
import edu.jalbelia.classroom.base.sdkmonitor.SdkMonitor
import edu.jalbelia.classroom.base.rx.RxHelper
import edu.jalbelia.classroom.base.di.DiComponentProvider
import edu.jalbelia.classroom.base.ui.di.LazyComponentDelegate
import edu.jalbelia.classroom.board.BoardManager
import edu.jalbelia.classroom.board.BoardViewListener
import edu.jalbelia.classroom.competemic.di.ClassroomInjector
import edu.jalbelia.classroom.competemic.di.CompeteMicComponent
import edu.jalbelia.classroom.core.DaggerRoomComponent
import edu.jalbelia.classroom.doodle.action.DoodleAction
import edu.jalbelia.classroom.classgame.ui.ClassGameFragment
import edu.jalbelia.classroom.classgame.ui.di.ClassGameComponent
import edu.jalbelia.classroom.classvideo.ui.CoursewareVideoFragment
import edu.jalbelia.classroom.classvideo.di.CoursewareVideoComponent
import edu.jalbelia.classroom.courseware.ui.BaseCourseWareFragment
import edu.jalbelia.classroom.courseware.ui.CourseWareFragment
import edu.jalbelia.classroom.courseware.ui.di.CourseWareComponent
import edu.jalbelia.classroom.envelope.playback.EnvelopePlaybackFragment
import edu.jalbelia.classroom.envelope.playback.EnvelopePlaybackComponent
import edu.jalbelia.classroom.follow.ui.AudioFollowFragment
import edu.jalbelia.classroom.follow.ui.di.FollowListener
import edu.jalbelia.classroom.follow.log.FollowLogger
import edu.jalbelia.classroom.im.ui.di.ImComponentProvider
import edu.jalbelia.classroom.im.ui.di.StudentChatComponent
import edu.jalbelia.classroom.im.ui.di.StudentChatWallComponent
import edu.jalbelia.classroom.im.ui.di.StudentChatWallComponentProvider
import edu.jalbelia.classroom.im.ui.view.StudentChatFragment
import edu.jalbelia.classroom.pk.ui.view.PKFragment
import edu.jalbelia.classroom.pk.ui.di.PkFragmentComponent
import edu.jalbelia.classroom.pk.core.PkManager
import edu.jalbelia.classroom.quiz.api.QuizManager
import edu.jalbelia.classroom.quiz.ui.BaseInteractiveQuizFragment
import edu.jalbelia.classroom.quiz.ui.PlaybackInteractiveQuizFragment
import edu.jalbelia.classroom.quiz.ui.di.QuizComponent
import edu.jalbelia.classroom.quiz.ui.normal.QuizStaticFragment
import edu.jalbelia.classroom.quiz.ui.normal.component.QuizComponent as NormalQuizComponent
import edu.jalbelia.classroom.quiz.ui.widget.QuizVisibleChangeListener
import edu.jalbelia.classroom.room.RoomManager
import edu.jalbelia.classroom.signin.ui.PlaybackSignInFragment
import edu.jalbelia.classroom.signin.di.PlaybackSignInComponent
import edu.jalbelia.classroom.stimulate.common.ui.GoldAnimFragment
import edu.jalbelia.classroom.stimulate.common.di.StimulateComponent
import edu.jalbelia.classroom.survey.ui.PlaybackSurveyFragment
import edu.jalbelia.classroom.survey.ui.di.PlaybackSurveyComponent
import edu.jalbelia.classroom.teach.di.DaggerTeachComponent3
import edu.jalbelia.classroom.teach.di.TeachComponent3
import edu.jalbelia.classroom.teach.component.mask.BaseMaskFragment
import edu.jalbelia.classroom.teach.component.mask.trisplit.PlaybackMaskFragment
import edu.jalbelia.classroom.teach.component.mask.trisplit.di.PlaybackMaskComponent
import edu.jalbelia.classroom.teach.component.widget.TagSeekBar
import edu.jalbelia.classroom.teach.component.widget.ClassroomErrorDialogs
import edu.jalbelia.classroom.teacher.TeacherBigRtcFragment
import edu.jalbelia.classroom.teacher.TeacherHighCameraFragment
import edu.jalbelia.classroom.teacher.TeacherRtcFragment
import edu.jalbelia.classroom.teacher.di.TeacherBigRtcComponent
import edu.jalbelia.classroom.teacher.di.TeacherComponent
import edu.jalbelia.classroom.teacher.di.TeacherHighCameraComponent
import edu.jalbelia.classroom.tools.stopwatch.playback.PlaybackStopwatchFragment
import edu.jalbelia.classroom.tools.stopwatch.playback.di.PlaybackStopwatchComponent
import edu.jalbelia.classroom.tools.api.provider.MarkReporter
import edu.jalbelia.classroom.tools.api.provider.MarkResult
import edu.jalbelia.classroom.vote.ui.VoteFragment
import edu.jalbelia.classroom.vote.ui.di.VoteListener
import edu.drariza.mark.MarkInfo
import edu.drariza.page.PageType
import edu.drariza.quiz.QuestionMode

import java.io.File

import javax.inject.Inject

import kotlinx.android.synthetic.main.classroom_fragment_student_playback.*

class StudentPlaybackFragment : ClassroomFragment(R.layout.classroom_fragment_student_playback),
    ClassroomInjector,
    ClassGameComponent,
    CoursewareVideoComponent,
    CourseWareComponent,
    EnvelopePlaybackComponent,
    FollowListener,
    ImComponentProvider,
    StudentChatWallComponentProvider,
    PkFragmentComponent,
    QuizComponent,
    NormalQuizComponent,
    PlaybackSignInComponent,
    StimulateComponent,
    PlaybackSurveyComponent,
    PlaybackMaskComponent,
    TeacherBigRtcComponent,
    TeacherComponent,
    TeacherHighCameraComponent,
    PlaybackStopwatchComponent,
    VoteListener {

    // Fields marked @Inject are filled by component.inject(this) in onAttach, so nothing may read
    // them before that call.
    @Inject
    lateinit var boardManager: BoardManager

    @Inject
    lateinit var roomManager: RoomManager

    @Inject
    lateinit var appLog: AppLog

    @Inject
    lateinit var quizManager: QuizManager

    @Inject
    lateinit var pkManager: PkManager

    // The factory behind viewModel, so viewModel must not be touched before injection.
    @Inject
    lateinit var vmFactory: ViewModelFactory<StudentPlaybackViewModel>

    // Created in onAttach; the back-press callback registered there calls it.
    private lateinit var doubleBackpressChecker: DoubleBackPressChecker

    @Inject
    lateinit var speechPlaybackViewModel: SpeechMicPlaybackViewModel

    // Resolved on first access through the injected factory and scoped to this fragment, so every
    // observer here shares one StudentPlaybackViewModel instance.
    private val viewModel: StudentPlaybackViewModel by lazy {
        ViewModelProviders.of(this, vmFactory).get(StudentPlaybackViewModel::class.java)
    }

    // Last availability reported by the network listener.
    private var mNetWorkAvailable = true
    // Starts as UNKNOWN, so the first real report always differs from it and is processed.
    private var lastNetworkType: NetworkUtils.NetworkType = NetworkUtils.NetworkType.UNKNOWN
    // Set to true once roomInfo emits and never reset in this class; the network listener uses it
    // to decide whether a restored network should retry entering the room.
    private var isInClass = false
    // Shared by the mark capture and the screenshot save, so only one capture runs at a time,
    // whichever started it.
    private var isInScreenshot = false

    // The only write shown sets it to close just before the leave event is logged.
    private var leaveType: String = "backstage"

    // Reacts only when the network type changes: a report with the same type as last time just
    // calls refresh and returns, so a Wi-Fi to Wi-Fi report leaves everything as it was, while
    // Wi-Fi to mobile goes through the full update.
    private val networkListener = object : NetworkMonitor.NetworkListener {
        override fun onNetworkChanged(
            availableNetwork: Boolean,
            networkType: NetworkUtils.NetworkType
        ) {
            // errorView is a view property and is absent when no view exists; the listener can
            // still fire between view teardown and its removal.
            if (errorView == null) return
            if (lastNetworkType == networkType) {
                NetworkMonitor.refresh()
                return
            }
            lastNetworkType = networkType
            mNetWorkAvailable = availableNetwork
            if (!mNetWorkAvailable && isInClass) {
            }
            // When the network is back and the room was never entered, a visible error view means
            // an earlier entry failed, so the entry is retried; the error view is hidden whenever
            // the network is available.
            if (mNetWorkAvailable) {
                if (!isInClass) {
                    if (errorView.visibility == View.VISIBLE)
                        viewModel.retry()
                }
                errorView.visibility = View.GONE
            }
            // On a usable network that is not Wi-Fi, m.a is called with the activity and a fixed
            // text.
            if (networkType.isAvailable && !networkType.isWifi) {
                com.bytedance.common.utility.m.a(activity, "正在使用移动网络，请注意流量消耗")
            }
            NetworkMonitor.refresh()
        }
    }

    // Built from the room parameters when first accessed: a room component is made from roomId,
    // clientType, scene, token and initTime, then passed into the TeachComponent3 builder with the
    // source, classroom type and log bundle; the inject call in onAttach is the first use shown
    // here.
    private val component: TeachComponent3 by LazyComponentDelegate.lazyComponent(this) {
        val roomComponent = DaggerRoomComponent.builder()
            .appComponent(DiComponentProvider.get()).roomId(roomId)
            .clientType(clientType).scene(scene)
            .token(token).initTime(initTime).build()
        DaggerTeachComponent3.builder().appComponent(DiComponentProvider.get()).roomComponent(roomComponent)
            .roomId(roomId).appComponent(DiComponentProvider.get())
            .source(source).token(token)
            .classroomType(classroomType)
            .appLogCommonBundle(appLogCommonBundle).build()
    }

    // Runs after onViewCreated, so viewLifecycleOwner is available for the observers registered in
    // initLiveData.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Adding the view model as a lifecycle observer lets it follow this fragment's lifecycle
        // events.
        lifecycle.addObserver(viewModel)
        initLiveData()
        SdkMonitor.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The factory is installed on the fragment manager before super.onCreate runs; when
        // fragmentManager is null no factory is installed.
        initFragmentFactory()
        super.onCreate(savedInstanceState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // ConfigHolder is filled before injection, so it already holds this room's id, token and
        // lowercased scene and classroom type by the time the graph is built.
        ConfigHolder.get().setRoomId(roomId)
        ConfigHolder.get().setToken(token)
        ConfigHolder.get().setScene(scene.toString().toLowerCase())
        ConfigHolder.get().setClassroomType(classroomType.toString().toLowerCase())
        // Must run before anything reads an injected field or viewModel; every later lifecycle
        // step depends on it.
        component.inject(this)
        // roomEventListener is registered only when the superclass provides one.
        roomEventListener?.let {
            roomManager.addRoomEventListener(it)
        }
        // The lambda passed to the checker records the close leave type, logs leave_classroom and
        // finishes the host activity.
        doubleBackpressChecker = DoubleBackPressChecker(context, R.string.classroom_try_again_to_exit) {
                leaveType = "close"
                exitRoomAppLogEvent(leaveType)
                requireActivity().finish()
            }
        // Tied to this fragment as lifecycle owner, so the dispatcher removes the callback when
        // the fragment is destroyed.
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
        // Pairs with addListener in initLiveData so the listener stops touching this fragment's
        // views once they are gone.
        NetworkMonitor.removeListener(networkListener)
    }

    private fun initLiveData() {
        // refresh right after adding the listener asks the monitor for the current state at once
        // instead of waiting for the next change.
        NetworkMonitor.addListener(networkListener)
        NetworkMonitor.refresh()
        // The first roomInfo emission marks the student as in class and logs the entry event; a
        // later emission logs it again.
        viewModel.roomInfo.observe(viewLifecycleOwner, Observer {
            isInClass = true
            enterRoomAppLogEvent()
        })
        // NetworkUtils.b decides which path is taken: the error dialog or the full-screen
        // no-network view with retry.
        viewModel.error.observe(viewLifecycleOwner, Observer {
            if (NetworkUtils.b(activity)) {
                showEnterRoomErrorDialog(it)
            } else {
                showEnterRoomNetworkErrorView()
            }
        })
        viewModel.loading.observe(viewLifecycleOwner, Observer {
            val activity = activity
            // it == false also filters out a null value, so only an explicit false hides the
            // host's loading, and only when the host activity is a ClassroomFinishHandler.
            if (activity != null && activity is ClassroomFinishHandler && it == false) {
                activity.hideLoading()
            }
        })
        // Showing replaces the follow container's content with a fresh AudioFollowFragment; hiding
        // removes it by tag.
        viewModel.followVisible.observe(viewLifecycleOwner, Observer {
            if (it) {
                showFollowFragment()
            } else {
                hideFollowFragment()
            }
        })
        changePage()
        bindMarkListObserver()
        // Started last, after all observers above are attached.
        speechPlaybackViewModel.start()
    }

    private fun enterRoomAppLogEvent() {
        appLog.onEvent("enter_classroom", Bundle().apply {
            // Converts NTP-corrected milliseconds to whole seconds by integer division, for
            // example 12_345_678 ms becomes 12_345 s.
            putLong("enter_time", NtpClock.currentTimeMillis() / 1000)
        })
    }

    private fun exitRoomAppLogEvent(leaveType: String) {
        appLog.onEvent("leave_classroom", Bundle().apply {
            putString("type", leaveType)
            putLong("leave_time", NtpClock.currentTimeMillis() / 1000)
        })
    }

    private fun showEnterRoomErrorDialog(e: Throwable) {
        // Does nothing if no usable fragment manager is returned; pending transactions are run
        // first so the dialog is shown on an up-to-date manager under the playback_enter_error
        // tag.
        FragmentUtils.safeFragmentManager(this)?.let {
            val dialog = ClassroomErrorDialogs.createEnterRoomErrorDialog(activity, e)
            it.executePendingTransactions()
            dialog.show(it, "playback_enter_error")
        }
    }

    private fun showEnterRoomNetworkErrorView() {
        errorView.visibility = View.VISIBLE
        errorView.showError()
        errorView.setClickListener(object : NoNetErrorView.ClickListener {
            override fun onBackClick() {
                activity?.finish()
            }
            // Hides the error view before retrying; if the retry fails again the error observer
            // may show it again.
            override fun onRetryClick() {
                errorView.visibility = View.GONE
                viewModel.retry()
            }
        })
    }

    private fun initFragmentFactory() {
        // Only VoteFragment is built here, with roomId in its arguments; every other class name
        // goes to the default instantiation.
        fragmentManager?.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
                return when {
                    className == VoteFragment::class.java.name -> {
                        VoteFragment.newInstance().also { it.arguments = Bundle().apply { putString("roomId", roomId) } }
                    }
                    else -> {
                        super.instantiate(classLoader, className)
                    }
                }
            }
        }
    }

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
    }

    private fun initSeekLoadingView() {
        // Follows every playerReady change while the view exists.
        viewModel.playerReady.observe(viewLifecycleOwner, Observer { isPlayReady ->
            seekLoadingView.visibility = if (!isPlayReady) View.INVISIBLE else View.VISIBLE
        })

    }

    private fun initDebugView() {
        val config = ConfigHolder.get().appProperty()
        // The debug view stays visible in debug mode or in the local environment; it is hidden
        // only when both are false.
        debugTv.visibility = if (config.isDebugMode().not() && config.environment() != "local") View.GONE else View.VISIBLE
    }

    private fun initRootViewTouchListener() {
        classroomRootView?.setDispatchTouchEventListener(object : AspectRatioLayout.DispatchTouchEventListener {
            // Returning false keeps the root layout from intercepting, so children still get every
            // touch while the mask fragment sees a copy through onDispatchTouchEvent.
            override fun shouldInterceptTouch(): Boolean {
                return false
            }
            override fun onDispatchTouchEvent(ev: MotionEvent?) {
                handleRootViewTouchEvent(ev)
            }
        })
    }

    private fun handleRootViewTouchEvent(ev: MotionEvent?) {
        // Events are dropped when no mask fragment is found by tag or it is not a
        // BaseMaskFragment.
        val fragment = findFragmentByTag(TAG_MASK_FRAGMENT) as? BaseMaskFragment
        fragment?.handleRootViewTouchEvent(ev)
    }

    // Guards addBoardToContainer so only the first board view created is shown in the doodle
    // container.
    private var hasAddDoodleView = false

    private fun initDoodle() {
        // The board listener is registered only when the layout has a doodle container.
        if (doodleContainer != null)
            boardManager.registerBoardListener(object : BoardViewListener {
                override fun onBoardViewCreated(id: String, boardView: View, doodleAction: DoodleAction) {
                    addBoardToContainer(boardView)
                }
            })
    }

    private fun initMarkClick() {
        (findFragmentByTag(TAG_MASK_FRAGMENT) as? PlaybackMaskFragment)?.setOnMarkClick {
            handleMarkClick()
        }
        // A primary mark's result updates the seek bar and gives feedback: success shows the
        // success toast, a failure with a server message shows that message, and any other failure
        // shows the generic failure text.
        viewModel.primaryMarkState.observe(viewLifecycleOwner, Observer { result ->
            if (result.isSuccess()) {
                handleMarkSuccess(false, result, result.relativeTime())
                showToast(R.string.classroom_mark_success)
            } else if (result.message().isNotEmpty()) {
                showToast(result.message())
            } else {
                showToast(R.string.classroom_mark_fail)
            }
        })
        // Secondary results are silent and only successes change the seek bar, by adding the mark
        // rather than updating it.
        viewModel.secondaryMarkState.observe(viewLifecycleOwner, Observer { result ->
            if (result.isSuccess()) {
                handleMarkSuccess(true, result, result.relativeTime())
            }
        })
    }

    private fun initScreenShotClick() {
        (findFragmentByTag(TAG_MASK_FRAGMENT) as? PlaybackMaskFragment)?.setOnScreenShotClick {
            handleScreenShotClick()
        }
    }

    private fun addBoardToContainer(view: View) {
        // Later board views are ignored once one has been added, even if the listener fires again.
        if (hasAddDoodleView) return
        doodleContainer?.removeAllViews()
        // -1 by -1 is MATCH_PARENT in both directions, so the board fills the container.
        doodleContainer?.addView(view, ViewGroup.LayoutParams(-1, -1))
        hasAddDoodleView = true
    }

    private fun handleMarkClick() {
        // Without a mask fragment there is no seek bar and the click is ignored with no feedback.
        val seekBar = getSeekBar() ?: return
        val pageContainer = pageContainer
        if (pageContainer != null) {
            // A null bitmap and a capture error both show the failure toast and report -5; a
            // missing page container shows the toast without a report.
            handleGetViewShot(pageContainer, {
                if (it != null) {
                    // The seek bar's current progress is sent as the mark's relative playback
                    // time, so the mark lands where the student is watching.
                    val playbackRelativeTime = seekBar.progress.toLong()
                    viewModel.addMark(roomId, playbackRelativeTime, it)
                    appLog.onEvent("ppt_mark")
                } else {
                    showToast(R.string.classroom_mark_fail)
                    MarkReporter.reportMarkFail(-5)
                }
            }, {
                showToast(R.string.classroom_mark_fail)
                MarkReporter.reportMarkFail(-5)
            })
        } else {
            showToast(R.string.classroom_mark_fail)
        }
    }

    private fun handleScreenShotClick() {
        val rootView = classroomRootView
        if (rootView != null) {
            checkToGetScreenShot(rootView)
        } else {
            showScreenShotAnim(false)
        }
        // Logged on every click, whatever the outcome of the capture.
        appLog.onEvent("ppt_screenshot")
    }

    private fun checkToGetScreenShot(d: View) {
        // Without a context the permission check cannot run, so the failure animation is shown
        // instead.
        val context = context ?: run {
            showScreenShotAnim(false)
            return
        }

        val rxPermissionDelegate = PermissionManager.getInstance()
        // Saving the image needs WRITE_EXTERNAL_STORAGE; when it is already held the save starts
        // at once, otherwise it starts only from onGranted.
        if (rxPermissionDelegate.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            doGetScreenShot(d)
        } else {
            rxPermissionDelegate.requestPermissions(this,
                arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"),
                object : PermissionCallback {
                    override fun onGranted() {
                        doGetScreenShot(d)
                    }

                    override fun onDenied(permission: String?) {
                    }
                })
        }
    }

    private fun doGetScreenShot(d: View) {
        handleSaveViewShot(d, {
            // The animation reports success only when a file came back; a null file counts as
            // failure.
            showScreenShotAnim(it != null)
        }, {
            showScreenShotAnim(false)
        })
    }

    private fun handleMarkSuccess(isSecond: Boolean, result: MarkResult, playbackRelativeTime: Long) {
        // Builds a single MarkInfo from the result's id and image URL and the given relative time.
        val markInfo = MarkInfo.Builder()
            .mark_id(result.markId())
            .img_url(result.imgUrl())
            .playback_relative_time(playbackRelativeTime)
            .build()
        // Secondary results append to the seek bar's marks, primary ones go through updateMarks;
        // both do nothing without a mask fragment.
        if (isSecond) {
            getSeekBar()?.addMarks(mutableListOf(markInfo))
        } else {
            getSeekBar()?.updateMarks(mutableListOf(markInfo))
        }
    }

    private fun changePage() {
        // Each page change first hides the keynote container and recomputes the quiz containers;
        // only the default, quiz and follow page types show the keynote again, so any other type
        // leaves it hidden.
        viewModel.pageType.observe(viewLifecycleOwner, androidx.lifecycle.Observer { pageType ->
            keynoteContainer?.visibility = View.INVISIBLE
            updateQuizFragmentVisible()
            when (pageType) {
                PageType.PageTypeDefault -> {
                    keynoteContainer?.visibility = View.VISIBLE
                }
                PageType.PageTypeQuiz -> {
                    keynoteContainer?.visibility = View.VISIBLE
                }
                PageType.PageTypeFollow -> {
                    keynoteContainer?.visibility = View.VISIBLE
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        ResourceCleaner.release()
    }


    // Child fragments reach these inject overrides through the interfaces this class implements;
    // each override forwards to the same component, so all children share the graph built from
    // this room's parameters.
    override fun inject(fragment: VoteFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: PlaybackSurveyFragment) {
        component.inject(fragment)
    }

    private fun showFollowFragment() {
        FollowLogger.log("StudentPlaybackFragment.showFollowFragment()")
        // The replace is committed now, allowing state loss, so the follow panel appears at once
        // even if state was already saved.
        FragmentUtils.safeFragmentManager(this)?.let {
            val transaction = it.beginTransaction()
            transaction.replace(
                R.id.audioFollowContainer,
                AudioFollowFragment(),
                "fragment_follow"
            )
            transaction.commitNowAllowingStateLoss()
        }
    }

    private fun hideFollowFragment() {
        FollowLogger.log("StudentPlaybackFragment.hideFollowFragment()")
        FragmentUtils.safeFragmentManager(this)?.let {
            // Only an existing follow fragment is removed; hiding when none is attached does
            // nothing.
            val fragment1 = it.findFragmentByTag("fragment_follow")
            if (fragment1 != null) {
                it.beginTransaction().remove(fragment1).commitAllowingStateLoss()
            }
        }
    }

    private fun bindMarkListObserver() {
        viewModel.marks.observe(viewLifecycleOwner,
            androidx.lifecycle.Observer {
                // Each emitted list is added to the seek bar, and the list is dropped when the
                // mask fragment is not there yet.
                getSeekBar()?.addMarks(it)
            })
    }

    private fun bindPKFragment() {
        pkManager.pkEnabled().observe(viewLifecycleOwner,
            androidx.lifecycle.Observer {
                // The PK container is shown only while the PK manager reports PK as enabled.
                pkContainer?.visibility =
                    if (!it) View.GONE else View.VISIBLE
            })
    }

    private fun showScreenShotAnim(success: Boolean) {
        // Does nothing when the mask fragment is missing, so a failed screenshot then gives no
        // visual feedback.
        val fragment = findFragmentByTag(TAG_MASK_FRAGMENT) as? PlaybackMaskFragment
        fragment?.showScreenShotAnim(success)
    }

    private fun getSeekBar(): TagSeekBar? {
        // The seek bar belongs to the mask fragment, so this is null until that fragment is
        // attached under its tag.
        return (findFragmentByTag(TAG_MASK_FRAGMENT) as? PlaybackMaskFragment)?.getTagSeekBar()
    }

    private fun initPlaybackStatus() {
        val chatFragment =
            findFragmentByTag(getString(R.string.classroom_tag_fragment_chat)) as? StudentChatFragment
        // Puts the chat panel in playback mode when it exists under its tag.
        chatFragment?.updatePlaybackMode(true)
    }

    private fun initPlaybackQuizFragment() {
        // Quiz info changes recompute the quiz containers just as page changes do, so either
        // stream can change which one is visible.
        quizManager.quizInfo()?.observe(viewLifecycleOwner, Observer {
            updateQuizFragmentVisible()
        })

        val interactiveQuizFragment = findFragmentByTag(
            getString(R.string.classroom_tag_fragment_interactive_quiz)
        ) as? BaseInteractiveQuizFragment
        interactiveQuizFragment?.setQuizViewVisibleChangeListener(object :
            QuizVisibleChangeListener {
            // When the interactive quiz becomes visible, the keynote fragment's media player is
            // stopped so courseware sound does not play over the quiz.
            override fun onVisibleChanged(visible: Boolean, mode: QuestionMode?) {
                if (visible) {
                    (findFragmentByTag(getString(R.string.classroom_tag_fragment_keynote)) as? BaseCourseWareFragment)
                        ?.stopMediaPlayer()
                }
            }
        })
    }

    private fun updateQuizFragmentVisible() {
        // Reads the current values of both streams instead of an emitted value, so the result is
        // the same whichever observer called it.
        val pageType =
            viewModel.pageType.value
        val quizInfo = quizManager.quizInfo().value

        Logger.d(
            "PlaybackFragment",
            "initQuizFragment pageType:$pageType quizInfo?.questionMode:${quizInfo?.questionMode}"
        )
        // On a quiz page an interactive quiz shows the interactive container; any other quiz info,
        // including none yet, shows the static one. Any other page hides both.
        if (pageType == PageType.PageTypeQuiz) {
            if (quizInfo?.isInteractive() == true) {
                quizContainer?.visibility =
                    View.INVISIBLE
                quizInteractiveContainer?.visibility =
                    View.VISIBLE
            } else {
                quizInteractiveContainer?.visibility =
                    View.INVISIBLE
                quizContainer?.visibility =
                    View.VISIBLE
            }

        } else {
            quizContainer?.visibility =
                View.INVISIBLE
            quizInteractiveContainer?.visibility =
                View.INVISIBLE
        }
    }

    private fun findFragmentByTag(tag: String): Fragment? {
        // Returns null when no usable fragment manager is available, so every tag lookup in this
        // class degrades to no action.
        val fragmentManager = FragmentUtils.safeFragmentManager(this) ?: return null
        return fragmentManager.findFragmentByTag(tag)
    }

    private fun showToast(resId: Int) {
        // Toasts are skipped when the fragment has no context, for example after detaching.
        context?.let {
            ToastHelper.getInstance().getToaster().show(it, resId)
        }
    }

    private fun showToast(message: String) {
        context?.let {
            ToastHelper.getInstance().getToaster().show(it, message)
        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // With an activity present the result goes only to the permission manager, which runs the
        // callback given in checkToGetScreenShot; super is called only when there is no activity.
        activity?.let {
            PermissionManager.getInstance().onRequestPermissionsResult(
                it, permissions, grantResults
            )
        } ?: super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun inject(fragment: PlaybackMaskFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: CourseWareFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: TeacherRtcFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: PlaybackSignInFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: CoursewareVideoFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: GoldAnimFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: QuizStaticFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: PlaybackInteractiveQuizFragment) {
        component.inject(fragment)
    }

    // The chat, chat wall and compete-mic builders all come from the same component, so those
    // child graphs are made from this room's dependencies.
    override fun getStudentChatBuilder(): StudentChatComponent.Builder {
        return component.getStudentChatBuilder()
    }

    override fun getStudentChatWallBuilder(): StudentChatWallComponent.Builder {
        return component.getStudentChatWallBuilder()
    }

    override fun getCompeteMicBuilder(): CompeteMicComponent.Builder {
        return component.getCompeteMicBuilder()
    }

    override fun inject(fragment: AudioFollowFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: ClassGameFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: PKFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: EnvelopePlaybackFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: PlaybackStopwatchFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: TeacherBigRtcFragment) {
        component.inject(fragment)
    }

    private fun handleGetViewShot(
        view: View,
        onSucceed: (Bitmap?) -> Unit,
        onError: () -> Unit
    ) {
        // A second call while a capture is running returns at once without calling either
        // callback, so a repeated click has no effect.
        if (isInScreenshot) return
        isInScreenshot = true
        // The block passed to b clears the shared flag; the subscription is added to disposables
        // and routes the bitmap or error to the callbacks.
        val single = ScreenShotUtils.getViewShot(view)
            .b { isInScreenshot = false }
        RxHelper.subscribe(single, disposables, { onSucceed(it) }, { onError() })
    }

    private fun handleSaveViewShot(
        view: View,
        onSucceed: (File?) -> Unit,
        onError: () -> Unit
    ) {
        // Shares isInScreenshot with handleGetViewShot, so a screenshot and a mark capture can
        // never run together.
        if (isInScreenshot) return
        isInScreenshot = true
        // The second argument, true, is passed to saveViewShot; the block given to b clears the
        // in-progress flag.
        val single = ScreenShotUtils.saveViewShot(view, true)
            .b { isInScreenshot = false }
        RxHelper.subscribe(single, disposables, { onSucceed(it) }, { onError() })
    }

    override fun inject(fragment: TeacherHighCameraFragment) {
        component.inject(fragment)
    }

    // Read from resources when a context exists, otherwise the literal fragment_mask is used, so
    // lookups still have a tag after detaching.
    private val TAG_MASK_FRAGMENT: String
        get() = context?.getString(R.string.classroom_tag_fragment_mask) ?: "fragment_mask"

}
