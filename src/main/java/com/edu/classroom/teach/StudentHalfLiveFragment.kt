/*
 * Hosts the half classroom's live scene. The fragment builds a scoped DI component from its room
 * arguments and injects itself in onAttach. It then serves as the injector for its child fragments
 * by handing each inject call to that component. The courseware fragment is committed in
 * onCreateView, and the teacher video, mask and ballot fragments in onViewCreated. Observers set
 * up in onActivityCreated drive the loading view, the no-network view, the quiz containers, toasts
 * and the order of the teacher video and keynote. Leaving goes through a double back press and
 * then leaveClassroom, and the isInScreenshot flag lets only one capture run at a time.
 */
package com.edu.classroom.teach

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import android.os.Bundle
import android.view.LayoutInflater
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
import com.edu.classroom.UserQualityFragment
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.AppComponent
import com.edu.classroom.base.log.ClassroomLogger
import com.edu.classroom.base.network.NetworkMonitor2
import com.edu.classroom.base.rx.RxUtils
import com.edu.classroom.base.sdkmonitor.QualityMonitor
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.ui.di.scopedComponent
import com.edu.classroom.base.ui.utils.DoubleBackPressChecker
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.base.ui.widget.AspectRatioLayout
import com.edu.classroom.base.ui.widget.NoNetErrorView
import com.edu.classroom.base.utils.LifecycleUtils
import com.edu.classroom.base.utils.ScreenShotUtils
import com.edu.classroom.board.BoardChangeObserver
import com.edu.classroom.board.ViewEventListener
import com.edu.classroom.classgame.ui.HalfClassGameFragment
import com.edu.classroom.classgame.ui.injection.HalfClassGameFragmentInjector
import com.edu.classroom.classvideo.di.ClassVideoComponent
import com.edu.classroom.classvideo.ui.CoursewareVideoFragment
import com.edu.classroom.core.ClassroomComponentImpl
import com.edu.classroom.courseware.api.CoursewareService
import com.edu.classroom.courseware.ui.BaseCourseWareFragment
import com.edu.classroom.courseware.ui.HalfCourseWareFragment
import com.edu.classroom.courseware.ui.LoadingStateListener
import com.edu.classroom.courseware.ui.injector.HalfCourseWareFragmentInjector
import com.edu.classroom.doodle.listener.DoodleConfig
import com.edu.classroom.envelope.batter.di.EnvelopeFragmentInjector
import com.edu.classroom.envelope.batter.ui.BatterEnvelopeFragment
import com.edu.classroom.envelope.fix.di.FixEnvelopeComponent
import com.edu.classroom.envelope.fix.ui.FixEnvelopeFragment
import com.edu.classroom.feedback.request.FeedbackRequestService
import com.edu.classroom.feedback.ui.HalfFeedbackFragment
import com.edu.classroom.feedback.ui.HalfFeedbackInjector
import com.edu.classroom.follow.ui.half.HalfAudioFollowFragment
import com.edu.classroom.follow.ui.half.di.HalfAudioFollowComponent
import com.edu.classroom.im.ui.half.di.ChatStateListener
import com.edu.classroom.im.ui.half.di.StudentChatInjector
import com.edu.classroom.im.ui.half.view.HalfStudentChatFragment
import com.edu.classroom.quiz.api.QuizCompletionHandler
import com.edu.classroom.quiz.api.QuizService2
import com.edu.classroom.quiz.ui.LiveInteractiveQuizFragment
import com.edu.classroom.quiz.ui.injection.LiveInteractiveQuizInjector
import com.edu.classroom.quiz.ui.normal.HalfQuizStaticFragment
import com.edu.classroom.quiz.ui.normal.inject.HalfQuizStaticFragmentInjector
import com.edu.classroom.room.RoomStore
import com.edu.classroom.room.module.CloseStatus
import com.edu.classroom.sale.ui.LiveSaleViewModel
import com.edu.classroom.signin.di.LiveSignInInjector
import com.edu.classroom.signin.ui.LiveSignInFragment
import com.edu.classroom.stimulate.common.inject.GoldAnimFragmentInjector
import com.edu.classroom.stimulate.common.ui.GoldAnimFragment
import com.edu.classroom.stimulate.half.provider.EVHalfGoldRankListFragmentInjector
import com.edu.classroom.stimulate.half.ui.EVHalfGoldRankListFragment
import com.edu.classroom.student.mic.CompeteMicHalfBuilderProvider
import com.edu.classroom.student.mic.CompeteMicHalfSubcomponent
import com.edu.classroom.student.mic.SpeechMicInjector
import com.edu.classroom.student.mic.UserQualityInjector
import com.edu.classroom.teach.component.mask.half.inject.EVHalfLiveMaskInjector
import com.edu.classroom.teach.component.mask.half.ui.EVHalfLiveMaskFragment
import com.edu.classroom.teach.di.HalfLiveTeachComponent
import com.edu.classroom.teach.di.StudentHalfLiveComponent
import com.edu.classroom.teacher.HalfLiveTeacherRtcFragment
import com.edu.classroom.teacher.injector.HalfLiveTeacherRtcFragmentInjector
import com.edu.classroom.tools.ballot.di.BallotFragmentInjector
import com.edu.classroom.tools.ballot.ui.BallotFragment
import com.edu.classroom.wall.ui.StudentPhotoFragment
import com.edu.classroom.wall.ui.StudentPhotoWallFragment
import com.edu.classroom.wall.ui.injection.StudentPhotoFragmentInjector
import com.edu.classroom.wall.ui.injection.StudentPhotoWallFragmentInjector
import edu.drariza.common.TeacherState
import edu.drariza.page.PageType
import kotlinx.android.synthetic.main.fragment_student_half_live.*
import javax.inject.Inject

/**
 * The half classroom's live scene: enters the room through its view model, shows the courseware, the teacher's
 * video, the quiz and the mask over them, and the sale panel while the room's sale field is on.
 */
internal class StudentHalfLiveFragment : ClassroomFragment(R.layout.fragment_student_half_live),
    HalfClassGameFragmentInjector,
    ClassVideoComponent,
    HalfCourseWareFragmentInjector,
    EnvelopeFragmentInjector,
    FixEnvelopeComponent,
    HalfFeedbackInjector,
    HalfAudioFollowComponent,
    StudentChatInjector,
    LiveInteractiveQuizInjector,
    HalfQuizStaticFragmentInjector,
    LiveSignInInjector,
    GoldAnimFragmentInjector,
    EVHalfGoldRankListFragmentInjector,
    CompeteMicHalfBuilderProvider,
    SpeechMicInjector,
    UserQualityInjector,
    EVHalfLiveMaskInjector,
    HalfLiveTeacherRtcFragmentInjector,
    BallotFragmentInjector,
    StudentPhotoFragmentInjector,
    StudentPhotoWallFragmentInjector {

    /**
     * Used by the lazy viewModel below, so it must be injected before viewModel is first read in
     * onActivityCreated.
     */
    @Inject
    lateinit var vmFactory: ViewModelFactory<StudentHalfLiveViewModel>

    @Inject
    lateinit var saleViewModelFactory: ViewModelFactory<LiveSaleViewModel>

    @Inject
    lateinit var appLog: EventSink

    @Inject
    lateinit var roomManager: RoomStore

    @Inject
    lateinit var coursewareManager: CoursewareService

    @Inject
    lateinit var quizManager: QuizService2

    @Inject
    lateinit var feedbackProvider: FeedbackRequestService

    @Inject
    lateinit var boardManager: BoardChangeObserver

    /**
     * Receives the negation of the flag the mask passes to its right-menu click handler.
     */
    @Inject
    lateinit var maskRightClickListener: ChatStateListener

    /**
     * Cleared in onDestroy.
     */
    @Inject
    lateinit var uiModuleLoadManager: QuizCompletionHandler

    private val viewModel: StudentHalfLiveViewModel by lazy {
        ViewModelProviders.of(this, vmFactory).get(StudentHalfLiveViewModel::class.java)
    }

    /**
     * Not private, unlike viewModel; only read here when UiConfig has a factory for the sale state
     * observer.
     */
    val saleViewModel: LiveSaleViewModel by lazy {
        ViewModelProviders.of(this, saleViewModelFactory).get(LiveSaleViewModel::class.java)
    }

    /**
     * Built from the fragment's own room arguments, which feed both the room dependencies and the
     * three bound names. Its first use is the inject call in onAttach.
     */
    private val component: StudentHalfLiveComponent by scopedComponent {
        HalfLiveTeachComponent.builder()
            .extras(appLogCommonBundle)
            .classroomType(classroomType)
            .baseDependencies(AppComponent.Component)
            .roomDependencies(
                ClassroomComponentImpl.builder()
                    .setBaseModule(AppComponent.Component)
                    .setAppId(roomId)
                    .setAppKey(source)
                    .setToken(token)
                    .setClientType(clientType)
                    .setScene(scene)
                    .build()
            )
            .bindFirstName(roomId)
            .bindSecondName(source)
            .bindThirdName(token)
            .build()
    }

    /**
     * Set true on the first room info and never reset here. While it is false, a network that
     * comes back can re-enter the room.
     */
    private var isInClass = false
    /**
     * Together with isTeacherInClassroom this decides, in updateFragmentLayout, which of the
     * teacher video and keynote is in front.
     */
    private var isTeacherCameraOpen = false
    private var isTeacherInClassroom = false
    /**
     * One flag for both handleScreenShotClick and handleGetViewShot, so a capture of either kind
     * blocks the other until its doFinally resets it.
     */
    private var isInScreenshot = false
    /**
     * Only the first board view is placed in the doodle container; later board events are ignored.
     */
    private var hasAddDoodleView = false
    /**
     * Starts as UNKNOWN, so the first report of any other type is handled.
     */
    private var lastNetworkType = NetworkUtils.NetworkType.UNKNOWN
    /**
     * Created in onAttach, before the back-press callback that uses it can run.
     */
    private lateinit var doubleBackPressChecker: DoubleBackPressChecker

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The room values are written into the global config under these field names before the
        // component is injected.
        QualityMonitor.updateLiveClassroomTime(true)
        ClassroomConfig2.get().appName = roomId
        ClassroomConfig2.get().appVersion = token
        ClassroomConfig2.get().channel = scene.toString().toLowerCase()
        ClassroomConfig2.get().deviceId = classroomType.toString().toLowerCase()
        // Injection must precede the next line, which uses roomManager.
        component.inject(this)
        roomEventListener?.let { roomManager.addRoomListener(it) }
        // Once the checker lets the press through, a close event is logged and leaveClassroom
        // runs.
        doubleBackPressChecker = DoubleBackPressChecker(context, R.string.try_again_to_exit) {
            exitRoomAppLogEvent("close")
            leaveClassroom()
        }
        // Registered with this fragment as lifecycle owner, so the dispatcher only calls it while
        // the fragment is started and drops it when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                doubleBackPressChecker.onBackPressed()
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated by the superclass before the child courseware fragment is added.
        val v = super.onCreateView(inflater, container, savedInstanceState)
        initFragment()
        return v
    }

    private fun initFragment() {
        ClassroomLogger.i("StudentHalfLiveFragment initFragment replace HalfCourseWareFragment")
        // The commit is synchronous, so initCoursewareFragment can find the fragment by its tag
        // straight afterwards. A null child manager skips the commit, and the listener setup then
        // finds nothing.
        LifecycleUtils.getChildFragmentManagerSafe(this)?.beginTransaction()
            ?.replace(R.id.keynoteContainer, HalfCourseWareFragment(), getString(R.string.tag_fragment_keynote))
            ?.commitNowAllowingStateLoss()
        initCoursewareFragment()
        // The doodle container is hidden until the courseware reports a successful load.
        initDoodle()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The teacher video, mask and ballot fragments are all committed at once. The mask gets a
        // bitmap getter built on this fragment, which leads back to handleGetViewShot.
        childFragmentManager.beginTransaction()
            .replace(R.id.teacherRtc, HalfLiveTeacherRtcFragment(), "teacher_rtc")
            .replace(R.id.halfLiveMaskContainer, EVHalfLiveMaskFragment().also { it.bitmapGetter = StudentHalfLiveViewShotProvider(this) }, TAG_MASK_FRAGMENT)
            .replace(R.id.ballotContainer, BallotFragment(), "ballot")
            .commitNowAllowingStateLoss()
        getMaskFragment()?.setOnScreenShotClick { handleScreenShotClick() }
        getMaskFragment()?.setShowRightMenuClick { maskRightClickListener.dispatch(!it) }
        // Every touch on the root view is copied to the mask fragment, and the root never
        // intercepts it.
        classroomRootView.dispatchTouchEventListener = object : AspectRatioLayout.TouchEventListener {
            override fun shouldIntercept(): Boolean = false

            override fun onTouch(event: MotionEvent?) {
                getMaskFragment()?.handleRootViewTouchEvent(event)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model observes the fragment lifecycle before any of its LiveData is observed.
        lifecycle.addObserver(viewModel)
        initLiveData()
    }

    private val networkListener = object : NetworkMonitor2.NetworkChangeListener {
        override fun onNetworkChanged(available: Boolean, networkType: NetworkUtils.NetworkType) {
            // Repeated reports of the same network type are ignored, whatever their availability.
            if (lastNetworkType == networkType) {
                return
            }
            lastNetworkType = networkType
            // When the network comes back, the room is re-entered only if it was never entered and
            // the no-network view is showing. An unavailable network changes nothing here.
            if (available) {
                if (!isInClass && errorView.visibility == View.VISIBLE) {
                    viewModel.enterRoom()
                }
                errorView.visibility = View.GONE
            }
        }
    }

    private fun initLiveData() {
        roomEventListener?.let { viewModel.addRoomListener(it) }
        interceptEventListener?.let { viewModel.addRoomCallback(it) }
        NetworkMonitor2.addListener(networkListener)
        NetworkMonitor2.checkNetwork()
        // Every room info emission marks the student as in class and logs enter_classroom.
        viewModel.roomInfo.observe(viewLifecycleOwner, Observer {
            isInClass = true
            appLog.onEvent("enter_classroom")
        })
        viewModel.loading.observe(viewLifecycleOwner, Observer {
            // INVISIBLE rather than GONE, so the loading view keeps its place in the layout.
            loadingView.visibility = if (it) View.VISIBLE else View.INVISIBLE
            // When loading ends and the host activity is a LoadingView2, its own loading view is
            // hidden too.
            if (!it) (activity as? LoadingView2)?.hideLoadingView()
        })
        viewModel.error.observe(viewLifecycleOwner, Observer {
            // When the NetworkUtils.b check on the activity passes, the error message, or the
            // leave text if there is none, shows as a toast. Otherwise the no-network view with
            // retry is shown.
            if (NetworkUtils.b(activity)) {
                showToast(it.message ?: getString(R.string.leave_dialog_text))
            } else {
                showEnterRoomNetworkErrorView()
            }
        })
        viewModel.roomStatus.observe(viewLifecycleOwner, Observer {
            // Only a Close status ends the scene: non-empty tips show as a toast, a close event is
            // logged, and the activity finishes.
            if (it is CloseStatus.Close) {
                it.info?.tips?.takeIf { tips -> tips.isNotEmpty() }?.let { tips -> showToast(tips) }
                exitRoomAppLogEvent("close")
                activity?.finish()
            }
        })
        viewModel.markResult.observe(viewLifecycleOwner, Observer {
            // A failed mark shows its own tips, or the mark_fail text when the tips are empty.
            if (it.success) showToast(getString(R.string.mark_success))
            else showToast(it.tips.ifEmpty { getString(R.string.mark_fail) })
        })
        viewModel.teacherPresent.observe(viewLifecycleOwner, Observer {
            isTeacherCameraOpen = it
            updateFragmentLayout()
        })
        viewModel.teacherState.observe(viewLifecycleOwner, Observer {
            isTeacherInClassroom = it == TeacherState.TeacherStateInsideRoom
            updateFragmentLayout()
        })
        // A page-type change and a quiz change both re-evaluate the quiz containers; a quiz change
        // uses the current page type.
        viewModel.pageType.observe(viewLifecycleOwner, Observer { updateQuizFragmentVisible(it) })
        quizManager.quiz.observe(viewLifecycleOwner, Observer { updateQuizFragmentVisible(viewModel.pageType.value) })
        viewModel.completeRoomFlag.observe(viewLifecycleOwner, Observer {
            // The host activity is told when the room becomes complete, and only if it offers the
            // evaluation popup.
            if (it) (activity as? IClassroomEvaluationPopup)?.prepareEvaluationPopup()
        })
        // The sale panel is only observed when UiConfig has a factory.
        UiConfig.get().factory?.let { saleViewModel.statusData.observe(viewLifecycleOwner, StudentHalfLiveSaleStateObserver(it, this)) }
    }

    /** Leaving shows the class evaluation instead when the room is complete and the activity offers it. */
    private fun leaveClassroom() {
        val popup = activity as? IClassroomEvaluationPopup
        if (viewModel.completeRoomFlag.value == true && popup != null && popup.canShowEvaluationPopup(true)) {
            popup.showEvaluationPopup()
            return
        }
        (activity as? IClassroomFinish)?.finishClassroom() ?: requireActivity().finish()
    }

    private fun showEnterRoomNetworkErrorView() {
        errorView.visibility = View.VISIBLE
        errorView.showNetError()
        // Back finishes the activity, while retry hides the view and enters the room again.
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

    /**
     * Example: teacher inside the room with the camera closed shows the keynote and brings it to
     * front. Any other combination brings the teacher video to front.
     */
    private fun updateFragmentLayout() {
        if (isTeacherInClassroom && !isTeacherCameraOpen) {
            keynoteContainer.visibility = View.VISIBLE
            keynoteAndDoodleContainer.bringToFront()
        } else {
            teacherRtc.bringToFront()
        }
    }

    /**
     * Example: a quiz page with an interactive quiz shows only the interactive container. A quiz
     * page with a static quiz shows only quizContainer. A page of any other type hides both.
     */
    private fun updateQuizFragmentVisible(pageType: PageType?) {
        val interactive = quizManager.quiz.value?.isInteractive == true
        quizContainer.visibility = if (pageType == PageType.PageTypeQuiz && !interactive) View.VISIBLE else View.INVISIBLE
        quizInteractiveContainer.visibility = if (pageType == PageType.PageTypeQuiz && interactive) View.VISIBLE else View.INVISIBLE
    }

    private fun initDoodle() {
        halfDoodleContainer?.visibility = View.GONE
        boardManager.registerBoardChangeObserver(object : ViewEventListener {
            // The board view is moved out of any current parent, because a view can have only one
            // parent. It then fills the container, since -1 is MATCH_PARENT.
            override fun onViewEvent(id: String, boardView: View, doodleAction: DoodleConfig) {
                if (hasAddDoodleView) return
                (boardView.parent as? ViewGroup)?.removeView(boardView)
                halfDoodleContainer?.removeAllViews()
                halfDoodleContainer?.addView(boardView, ViewGroup.LayoutParams(-1, -1))
                hasAddDoodleView = true
            }
        })
    }

    /**
     * Only a courseware fragment found under the keynote tag gets the listener. The doodle
     * container then follows its load result: visible on success, gone on failure.
     */
    private fun initCoursewareFragment() {
        (findFragmentByTag(getString(R.string.tag_fragment_keynote)) as? BaseCourseWareFragment)
            ?.onCourseWareVisibleListener = object : LoadingStateListener {
                override fun onLoadingStateChanged(success: Boolean) {
                    halfDoodleContainer?.visibility = if (success) View.VISIBLE else View.GONE
                }
            }
    }

    private fun handleScreenShotClick() {
        // A click during a running capture is dropped.
        if (isInScreenshot) return
        isInScreenshot = true
        // The mask's animation reports success only when a file comes back; an error, or a null
        // file, shows the failure animation.
        RxUtils.subscribe(ScreenShotUtils.shotToFile(classroomRootView, true).doFinally { isInScreenshot = false },
            disposables, SaveViewShotSuccessCallback { getMaskFragment()?.showScreenShotAnim(it != null) },
            SaveViewShotFailCallback { getMaskFragment()?.showScreenShotAnim(false) })
        // Logged for each click that starts a capture.
        appLog.onEvent("ppt_screenshot")
    }

    internal fun handleGetViewShot(view: View, onSuccess: (Bitmap?) -> Unit, onFail: () -> Unit) {
        // When a capture is already running, this returns without calling onSuccess or onFail.
        if (isInScreenshot) return
        isInScreenshot = true
        RxUtils.subscribe(ScreenShotUtils.captureBitmap(view).doFinally { isInScreenshot = false },
            disposables, ViewShotSuccessCallback(onSuccess), ViewShotFailCallback(onFail))
    }

    private fun exitRoomAppLogEvent(type: String) {
        getMaskFragment()?.exitRoomAppLogEvent(type)
    }

    private fun showToast(msg: String) {
        // The toast is skipped when the fragment has no context.
        context?.let { UiConfig.get().toast.showToast(it, msg) }
    }

    private fun getMaskFragment() = findFragmentByTag(TAG_MASK_FRAGMENT) as? EVHalfLiveMaskFragment

    /**
     * Null when the child fragment manager is not available, so every tag lookup then finds
     * nothing.
     */
    private fun findFragmentByTag(tag: String): Fragment? = LifecycleUtils.getChildFragmentManagerSafe(this)?.findFragmentByTag(tag)

    /**
     * Read from resources on each access, so it needs the fragment to be attached.
     */
    private val TAG_MASK_FRAGMENT: String
        get() = getString(R.string.tag_fragment_mask)

    override fun onDestroy() {
        super.onDestroy()
        uiModuleLoadManager.clear()
        // Removes the listener that initLiveData added.
        NetworkMonitor2.removeListener(networkListener)
    }

    /**
     * Every inject override below hands the child fragment to the same scoped component.
     */
    override fun inject(fragment: HalfClassGameFragment) = component.inject(fragment)

    override fun inject(coursewareVideoFragment: CoursewareVideoFragment) = component.inject(coursewareVideoFragment)

    override fun inject(courseWareFragment: HalfCourseWareFragment) = component.inject(courseWareFragment)

    override fun inject(fragment: BatterEnvelopeFragment) = component.inject(fragment)

    override fun inject(fixEnvelopeFragment: FixEnvelopeFragment) = component.inject(fixEnvelopeFragment)

    override fun inject(f: HalfFeedbackFragment) = component.inject(f)

    override fun inject(fragment: HalfAudioFollowFragment) = component.inject(fragment)

    override fun inject(fragment: HalfStudentChatFragment) = component.inject(fragment)

    override fun inject(fragment: LiveInteractiveQuizFragment) = component.inject(fragment)

    override fun inject(halfQuizFragment: HalfQuizStaticFragment) = component.inject(halfQuizFragment)

    override fun inject(fragment: LiveSignInFragment) = component.inject(fragment)

    override fun inject(fragment: GoldAnimFragment) = component.inject(fragment)

    override fun inject(fragment: EVHalfGoldRankListFragment) = component.inject(fragment)

    /**
     * Child mic fragments get their subcomponent builder from the same component.
     */
    override val competeMicBuilder: CompeteMicHalfSubcomponent.Builder
        get() = component.competeMicBuilder

    override fun inject(fragment: SpeechMicFragment) = component.inject(fragment)

    override fun inject(fragment: UserQualityFragment) = component.inject(fragment)

    override fun inject(fragment: EVHalfLiveMaskFragment) = component.inject(fragment)

    override fun inject(fragment: HalfLiveTeacherRtcFragment) = component.inject(fragment)

    override fun inject(instance: BallotFragment) = component.inject(instance)

    override fun inject(fragment: StudentPhotoFragment) = component.inject(fragment)

    override fun inject(fragment: StudentPhotoWallFragment) = component.inject(fragment)

    /**
     * Passes the bitmap to onSuccess unchanged, including a null one.
     */
    private class ViewShotSuccessCallback(private val onSuccess: (Bitmap?) -> Unit) :
        (Bitmap?) -> Unit {
        override fun invoke(bitmap: Bitmap?) {
            onSuccess(bitmap)
        }
    }

    /**
     * The error is dropped, so onFail gets no detail about it.
     */
    private class ViewShotFailCallback(private val onFail: () -> Unit) : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            onFail()
        }
    }

    /**
     * Passes the saved file to onSuccess unchanged, including a null one.
     */
    private class SaveViewShotSuccessCallback(private val onSuccess: (File?) -> Unit) :
        (File?) -> Unit {
        override fun invoke(file: File?) {
            onSuccess(file)
        }
    }

    /**
     * The throwable is dropped; callers only learn that saving failed.
     */
    private class SaveViewShotFailCallback(private val onFail: () -> Unit) : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            onFail()
        }
    }
}
