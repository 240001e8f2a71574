/*
 * Hosts the student screen of a recorded AI classroom. It injects its own dependencies from a
 * lazily built component, reacts to room state published by StudentAIRecordViewModel, and passes
 * that same component to child fragments through the many inject overrides. Lifecycle order
 * matters: onAttach fills the shared ClassroomConfig holder, injects and installs the back
 * handler; onViewCreated wires views and mask callbacks; onActivityCreated then attaches the view
 * model observers. A countdown, a no-network view and a leave dialog guard entry and exit, and the
 * enter and leave analytics events share mEnterRoomTime so the leave event can report a duration.
 * Mark and screenshot captures share the isInScreenshot flag, so only one capture runs at a time.
 */
package edu.jalbelia.classroom.teach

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
import androidx.annotation.StringRes
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bytedance.common.utility.DisplayUtils
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.NetworkUtils
import com.edu.android.daliketang.R

import edu.jalbelia.classroom.SpeechMicFragment
import edu.jalbelia.classroom.base.ui.viewmodel.ViewModelFactory
import edu.jalbelia.classroom.base.ui.widget.AspectRatioLayout
import edu.jalbelia.classroom.base.ui.widget.CommonDialog
import edu.jalbelia.classroom.base.ui.widget.NoNetErrorView
import edu.jalbelia.classroom.base.log.AppLog
import edu.jalbelia.classroom.base.config.ClassroomConfig
import edu.jalbelia.classroom.base.network.NetworkMonitor
import edu.jalbelia.classroom.base.permission.PermissionManager
import edu.jalbelia.classroom.base.permission.PermissionCallback
import edu.jalbelia.classroom.base.ntp.NtpClock
import edu.jalbelia.classroom.base.ui.toast.ToastManager
import edu.jalbelia.classroom.base.ui.utils.DoubleBackPressChecker
import edu.jalbelia.classroom.base.ui.di.LazyComponentDelegate
import edu.jalbelia.classroom.base.di.DiComponentProvider
import edu.jalbelia.classroom.base.rx.RxHelper
import edu.jalbelia.classroom.base.utils.FragmentUtils
import edu.jalbelia.classroom.base.utils.ScreenShotUtils
import edu.jalbelia.classroom.base.utils.ResourceCleaner
import edu.jalbelia.classroom.mic.di.CompeteMicComponentProvider
import edu.jalbelia.classroom.mic.di.SpeechMicInjector
import edu.jalbelia.classroom.classvideo.ui.CoursewareVideoFragment
import edu.jalbelia.classroom.classvideo.di.CoursewareVideoInjector
import edu.jalbelia.classroom.board.BoardManager
import edu.jalbelia.classroom.board.BoardViewListener
import edu.jalbelia.classroom.core.DaggerCoreComponent
import edu.jalbelia.classroom.courseware.ui.BaseCourseWareFragment
import edu.jalbelia.classroom.courseware.ui.CourseWareFragment
import edu.jalbelia.classroom.courseware.ui.OnCourseWareVisibleListener
import edu.jalbelia.classroom.courseware.ui.di.CourseWareInjector
import edu.jalbelia.classroom.doodle.model.DoodleAction
import edu.jalbelia.classroom.feedback.ui.TriFeedbackFragment
import edu.jalbelia.classroom.feedback.ui.TriFeedbackInjector
import edu.jalbelia.classroom.feedback.api.provider.FeedbackProvider
import edu.jalbelia.classroom.follow.log.AudioFollowLogger
import edu.jalbelia.classroom.follow.ui.AudioFollowFragment
import edu.jalbelia.classroom.follow.ui.di.AudioFollowInjector
import edu.jalbelia.classroom.im.ui.di.StudentChatComponentProvider
import edu.jalbelia.classroom.quiz.api.QuizManager
import edu.jalbelia.classroom.quiz.ui.BaseInteractiveQuizFragment
import edu.jalbelia.classroom.quiz.ui.LiveInteractiveQuizFragment
import edu.jalbelia.classroom.quiz.ui.di.LiveInteractiveQuizInjector
import edu.jalbelia.classroom.quiz.ui.normal.QuizStaticFragment
import edu.jalbelia.classroom.quiz.ui.normal.di.QuizStaticInjector
import edu.jalbelia.classroom.room.RoomManager
import edu.jalbelia.classroom.room.module.RoomStatus
import edu.jalbelia.classroom.signin.di.LiveSignInInjector
import edu.jalbelia.classroom.signin.ui.CountDownTimerView
import edu.jalbelia.classroom.signin.ui.LiveSignInFragment
import edu.jalbelia.classroom.stimulate.common.di.GoldAnimInjector
import edu.jalbelia.classroom.stimulate.common.ui.GoldAnimFragment
import edu.jalbelia.classroom.stimulate.trisplit.di.TrisplitGoldRankInjector
import edu.jalbelia.classroom.stimulate.trisplit.ui.EVTrisplitGoldRankListFragment
import edu.jalbelia.classroom.survey.ui.LiveSurveyFragment
import edu.jalbelia.classroom.survey.ui.di.LiveSurveyInjector
import edu.jalbelia.classroom.teach.di.DaggerTeachComponent
import edu.jalbelia.classroom.teach.di.TeachComponent
import edu.jalbelia.classroom.teach.component.mask.BaseMaskFragment
import edu.jalbelia.classroom.teach.component.mask.di.MaskInjector
import edu.jalbelia.classroom.teach.component.mask.trisplit.AIRecordMaskFragment
import edu.jalbelia.classroom.teach.component.widget.ClassroomErrorDialogs
import edu.jalbelia.classroom.teach.widget.VolumeBarView
import edu.jalbelia.classroom.teacher.TeacherBigRtcFragment
import edu.jalbelia.classroom.teacher.TeacherHighCameraFragment
import edu.jalbelia.classroom.teacher.TeacherRtcFragment
import edu.jalbelia.classroom.teacher.di.TeacherBigRtcInjector
import edu.jalbelia.classroom.teacher.di.TeacherHighCameraInjector
import edu.jalbelia.classroom.teacher.di.TeacherRtcInjector
import edu.jalbelia.classroom.vote.ui.VoteFragment
import edu.jalbelia.classroom.vote.ui.di.VoteInjector
import edu.drariza.common.RoomInfo
import edu.drariza.page.PageType
import edu.drariza.quiz.QuestionMode

import io.reactivex.functions.Action

import java.io.File
import java.util.Locale
import java.util.Random

import javax.inject.Inject

/**
 * Besides being the screen, the fragment is the dependency source for its children. Each injector
 * interface it implements is satisfied by forwarding to the same TeachComponent, so all children
 * share that component's objects. Keys reach it through View.OnKeyListener, which acts only on
 * volume keys.
 */
class StudentAIRecordFragment : ClassroomFragment(R.layout.classroom_fragment_student_ai_record), View.OnKeyListener,
    CompeteMicComponentProvider, SpeechMicInjector, CoursewareVideoInjector, CourseWareInjector, TriFeedbackInjector,
    AudioFollowInjector, StudentChatComponentProvider, LiveInteractiveQuizInjector, QuizStaticInjector,
    LiveSignInInjector, GoldAnimInjector, TrisplitGoldRankInjector, LiveSurveyInjector, MaskInjector,
    TeacherRtcInjector, TeacherBigRtcInjector, TeacherHighCameraInjector, VoteInjector {

    /**
     * Holds the view returned by the superclass so that the room observers can inflate the
     * countdown stub from it.
     */
    private var rootView: View? = null


    /**
     * Created on first access from vmFactory, so it must not be read before onAttach has run the
     * injection. The back handler and the observers only touch it after that.
     */
    private val viewModel: StudentAIRecordViewModel by lazy {
        ViewModelProviders.of(
            this,
            vmFactory
        ).get(StudentAIRecordViewModel::class.java)
    }

    @Inject
    lateinit var vmFactory: ViewModelFactory<StudentAIRecordViewModel>

    @Inject
    lateinit var boardManager: BoardManager

    private lateinit var doubleBackpressChecker: DoubleBackPressChecker

    @Inject
    lateinit var feedbackProvider: FeedbackProvider

    @Inject
    lateinit var quizManager : QuizManager

    @Inject
    lateinit var appLog: AppLog

    @Inject
    lateinit var roomManager: RoomManager

    /**
     * Seconds from the scheduled start at which the room was entered, set by enterRoomAppLogEvent.
     * A value of 0 means no entry is pending, and exitRoomAppLogEvent resets it to 0 after
     * reporting a duration.
     */
    private var mEnterRoomTime = 0L

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = super.onCreateView(inflater, container, savedInstanceState)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Registering the view model as a lifecycle observer lets it follow this fragment's
        // lifecycle. initLiveData can observe with viewLifecycleOwner here because the view
        // already exists when onActivityCreated runs.
        lifecycle.addObserver(viewModel)
        initLiveData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The factory is installed on the hosting manager before super.onCreate, so it is already
        // set while this fragment is being created; see initFragmentFactory for what it changes.
        initFragmentFactory()
        super.onCreate(savedInstanceState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The shared config holder is filled before injection, so it already has this room's
        // values when the component is built and injected below. Scene and classroom type are
        // lowercased with the default locale.
        ClassroomConfig.ConfigHolder.getInstance().setRoomId(roomId)
        ClassroomConfig.ConfigHolder.getInstance().setToken(token)
        ClassroomConfig.ConfigHolder.getInstance().setScene(scene.toString().lowercase(Locale.getDefault()))
        ClassroomConfig.ConfigHolder.getInstance().setClassroomType(classroomType.toString().lowercase(Locale.getDefault()))
        // Injection must come before the listener registration below, because roomManager is an
        // injected lateinit field and reading it earlier throws
        // UninitializedPropertyAccessException.
        component.injectStudentAIRecordFragment(this)
        roomEventListener?.let {
            roomManager.addRoomEventListener(it)
        }

        // The lambda is the exit action the checker runs: it records a 'close' leave, logs it and
        // finishes the activity.
        doubleBackpressChecker = DoubleBackPressChecker(context, R.string.classroom_try_again_to_exit) {

            leaveType = "close"
            exitRoomAppLogEvent(leaveType)
            requireActivity().finish()
        }
        val dispatcher = requireActivity().onBackPressedDispatcher

        // Passing this fragment as lifecycle owner means the callback is active only while the
        // fragment is at least started, and it is removed when the fragment is destroyed.
        dispatcher.addCallback(this, object : OnBackPressedCallback(true) {

            override fun handleOnBackPressed() {
                // Back behaviour depends on room status. Before class starts, a second press is
                // needed. During an Active class, the user must confirm in the leave dialog. In
                // any other state, including a null status, the activity finishes at once after a
                // 'close' leave is logged.
                val roomStatus = viewModel.roomStatus.value


                if (roomStatus == RoomStatus.RoomStateBefore) {
                    doubleBackpressChecker.onBackPressed()

                } else if (roomStatus == RoomStatus.Active) {
                    showLeaveDialog()

                } else {
                    leaveType = "close"
                    exitRoomAppLogEvent(leaveType)
                    requireActivity().finish()
                }


            }
        })

    }

    override fun onStop() {
        super.onStop()
        // leaveType keeps its initial 'backstage' value until an explicit exit sets it to 'close'.
        // This logs a leave event only when the fragment stops without such an exit, so an
        // explicit exit is not reported twice.
        if ("backstage" == leaveType ){
            exitRoomAppLogEvent(leaveType)
        }

    }


    private fun showLeaveDialog() {
        // getSafeFragmentManager may return null, in which case no dialog is shown.
        val fm = FragmentUtils.getSafeFragmentManager(this@StudentAIRecordFragment)
        fm?.let {
            val dialog = CommonDialog()
            // 下课弹窗兜底文案
            val defaultText = getString(R.string.classroom_leave_during_classroom_hint)
            val config = viewModel.leaveDialogConfig
            val tips = config?.leaveTips ?: emptyList()
            // A tip is picked uniformly at random: with three configured tips, nextInt(3) yields
            // 0, 1 or 2. A missing config or an empty list falls back to the built-in string.
            val text = if (tips.isNotEmpty()) {
                tips[Random().nextInt(tips.size)]
            } else {
                defaultText
            }
            dialog.setTitle(text)
            dialog.setLeftBtnText(getString(R.string.classroom_give_up))
            dialog.setRightBtnText(getString(R.string.classroom_keep_going))
            dialog.setOnClickAdapter(object : CommonDialog.OnClickAdapter() {
                // The left button gives up the class. The leave is logged first. The activity then
                // shows its evaluation popup instead of finishing only if evaluation is enabled,
                // the activity implements IClassroomEvaluationPopup and
                // canShowEvaluationPopup(true) returns true.
                override fun onLeftClick() {
                    leaveType = "close"
                    exitRoomAppLogEvent(leaveType)
                    if ((viewModel.evaluationEnabled.value == true) && (activity is IClassroomEvaluationPopup) && ((activity as IClassroomEvaluationPopup).canShowEvaluationPopup(true))) {
                        (activity as IClassroomEvaluationPopup).showEvaluationPopup()
                        return
                    }
                    requireActivity().finish()
                }

                override fun onRightClick() {
                    dialog.dismissAllowingStateLoss()
                }
            })
            // Pending transactions are flushed so that isAdded reflects any earlier show. The
            // dialog is shown only while this fragment is still attached to an activity.
            fm.executePendingTransactions()
            if (!dialog.isAdded) {
                if (activity != null && isAdded) {
                    dialog.show(fm, "leave_dialog")
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Runs from onActivityCreated, after initView has run in onViewCreated, so every view these
     * observers touch already exists.
     */
    private fun initLiveData() {
        roomEventListener?.let {
            viewModel.addRoomEventListener(it)
        }
        // The listener stays registered until onDestroy. refresh is called right after
        // registration and again at the end of each listener callback.
        NetworkMonitor.register(networkListener)
        NetworkMonitor.refresh()
        // The first room info emission marks the student as in class, which changes how the
        // network listener reacts to going offline. The countdown decision is repeated in the
        // roomStatus observer because both values are needed and either may arrive last.
        viewModel.roomInfo.observe(viewLifecycleOwner, Observer {
            isInClass = true
            val roomStatus = viewModel.roomStatus.value
            roomStatus?.let {
                val roomInfo = viewModel.roomInfo.value
                roomInfo?.let {
                    rootView?.let { rootView ->
                        if (roomStatus == RoomStatus.RoomStateBefore) {
                            if (countDownTimerView == null) {
                                countDownTimerView =
                                    (rootView.findViewById<ViewStub>(R.id.viewstub_countdown_timer)).inflate() as CountDownTimerView
                            }
                            // Remaining time is the scheduled start in seconds, converted to
                            // milliseconds, minus NTP time. A start of 1000 s with the clock at
                            // 400000 ms gives 600000 ms, which is ten minutes. The stub is
                            // inflated once and the view is kept, because a ViewStub can be
                            // inflated only once.
                            countDownTimerView?.start(roomInfo.scheduled_begin_ts * 1000L - NtpClock.currentTimeMillis())
                        } else {
                            countDownTimerView?.visibility = android.view.View.GONE
                            countDownTimerView?.cancel()
                        }
                    }
                }
            }
            // Runs on every room info emission, so each emission overwrites mEnterRoomTime.
            enterRoomAppLogEvent(it)
        })
        viewModel.roomStatus.observe(viewLifecycleOwner, Observer {
            val roomInfo = viewModel.roomInfo.value
            roomInfo?.let {
                rootView?.let { rootView ->
                    if (it == RoomStatus.RoomStateBefore) {
                        if (countDownTimerView == null) {
                            countDownTimerView =
                                (rootView.findViewById<ViewStub>(R.id.viewstub_countdown_timer)).inflate() as CountDownTimerView
                        }
                        countDownTimerView?.start(roomInfo.scheduled_begin_ts * 1000L - NtpClock.currentTimeMillis())
                    } else {
                        countDownTimerView?.visibility = android.view.View.GONE
                        countDownTimerView?.cancel()
                    }
                }
            }
            // Any ActiveStatus sets leaveType to 'close' and logs a leave, which also stops onStop
            // from logging one again.
            if (it is RoomStatus.ActiveStatus) {
                leaveType = "close"
                exitRoomAppLogEvent(leaveType)
            }
        })

        viewModel.enterRoomError.observe(viewLifecycleOwner, Observer {
            // On an enter failure, an error dialog is shown when the device has a network;
            // otherwise the no-network view is shown with a retry option.
            if (NetworkUtils.isNetworkAvailable(activity)) {
                showEnterRoomErrorDialog(it)
            } else {
                showEnterRoomNetworkErrorView()
            }
        })
        viewModel.loading.observe(viewLifecycleOwner, Observer {
            // INVISIBLE rather than GONE keeps the loading view's space in the layout.
            requireView().findViewById<ContentLoadingProgressBar>(R.id.loadingView).visibility =
                if (it) {
                    android.view.View.VISIBLE
                } else {
                    android.view.View.INVISIBLE
                }
        })
        viewModel.followVisible.observe(viewLifecycleOwner, Observer {
            if (it) {
                showFollowFragment()
            } else {
                hideFollowFragment()
            }
        })
        changePage()
    }

    private fun showEnterRoomErrorDialog(e: Throwable) {
        val fm = FragmentUtils.getSafeFragmentManager(this@StudentAIRecordFragment)
        fm?.let {
            // Uses the same guard as showLeaveDialog: flush pending transactions, then show only
            // while attached, under the tag 'error_dialog'.
            val errorDialog = ClassroomErrorDialogs.createEnterRoomErrorDialog(activity, e)
            fm.executePendingTransactions()
            if (!errorDialog.isAdded) {
                if (activity != null && isAdded) {
                    errorDialog.show(fm, "error_dialog")
                }
            }
        }
    }

    /**
     * The retry button hides the view and asks the view model to enter the room again; the exit
     * button finishes the activity.
     */
    private fun showEnterRoomNetworkErrorView() {
        requireView().findViewById<NoNetErrorView>(R.id.errorView).visibility =
            android.view.View.VISIBLE
        requireView().findViewById<NoNetErrorView>(R.id.errorView).showWithRetry()
        requireView().findViewById<NoNetErrorView>(R.id.errorView).setClickListener(object :
            NoNetErrorView.ClickListener {
            override fun onExitClick() {
                activity?.finish()
            }

            override fun onRetryClick() {
                requireView().findViewById<NoNetErrorView>(R.id.errorView).visibility =
                    android.view.View.GONE
                viewModel.retryEnterRoom()
            }
        })
    }

    /**
     * Acts only on changes of network type: a callback whose type equals lastNetworkType just
     * triggers another refresh and returns. Availability is stored in mNetWorkAvailable and
     * combined with isInClass to choose between the offline view and a retry.
     */
    private val networkListener = object : NetworkMonitor.NetworkListener {
        override fun onNetworkChanged(networkAvailable: Boolean, type: NetworkUtils.NetworkType) {
            // view is null before onCreateView and after onDestroyView, so this guard also stops
            // the requireView calls below from throwing.
            if (view?.findViewById<NoNetErrorView>(R.id.errorView) == null) {
                return
            }
            if (lastNetworkType == type) {
                NetworkMonitor.refresh()
                return
            }
            lastNetworkType = type
            mNetWorkAvailable = networkAvailable
            // Going offline during class shows the view without retry. Its retry callback is
            // empty, so exiting is the only action that does anything.
            if (!mNetWorkAvailable && isInClass) {
                requireView().findViewById<NoNetErrorView>(R.id.errorView).visibility =
                    android.view.View.VISIBLE
                requireView().findViewById<NoNetErrorView>(R.id.errorView).showWithoutRetry()
                requireView().findViewById<NoNetErrorView>(R.id.errorView).setClickListener(object :
                    NoNetErrorView.ClickListener {
                    override fun onExitClick() {
                        activity?.finish()
                    }

                    override fun onRetryClick() {
                    }
                })
            }
            // Coming back online before class has started retries entering the room, but only if
            // the error view was showing, meaning an earlier failure was on screen. In every
            // online case the error view is then hidden.
            if (mNetWorkAvailable) {
                if (!isInClass) {
                    if (requireView().findViewById<NoNetErrorView>(R.id.errorView).visibility == android.view.View.VISIBLE) {
                        viewModel.retryEnterRoom()
                    }
                }
                requireView().findViewById<NoNetErrorView>(R.id.errorView).visibility =
                    android.view.View.GONE
            }
            // Shows its fixed toast whenever the new type is available but is not Wi-Fi, for
            // example after a switch from Wi-Fi to a cellular network.
            if (type.isAvailable && !type.isWifi) {
                DisplayUtils.showToast(activity, "正在使用移动网络，请注意流量消耗")
            }
            NetworkMonitor.refresh()
        }
    }

    private fun initFragmentFactory() {
        // Installed on the manager that hosts this fragment, not on childFragmentManager. Only
        // VoteFragment is built specially, through newInstance with this room's id under the
        // 'roomId' argument key; every other class goes to the default instantiation.
        fragmentManager?.fragmentFactory = object : androidx.fragment.app.FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
                return if (className == (VoteFragment::class.java.name)) {
                    val roomId = roomId
                    VoteFragment.newInstance().apply {
                        arguments = Bundle().apply {
                            putString("roomId", roomId)
                        }
                    }
                } else {
                    super.instantiate(classLoader, className)
                }
            }
        }
    }

    /**
     * Set after the first board view is placed; later onBoardViewCreated calls are ignored.
     */
    private var hasAddDoodleView: Boolean = false
    /**
     * Runs from onViewCreated. The mask and quiz lookups in the calls below find child fragments
     * only if those fragments are already in the fragment manager at this point; otherwise their
     * callbacks are simply not set.
     */
    private fun initView() {
        initDebugView()
        initVolumeView()
        initCoursewareFragment()
        initRootViewTouchListener()
        initDoodle()
        initMarkClick()
        initScreenShotClick()
        initQuizFragment()
    }

    private fun initVolumeView() {
        requireView().findViewById<VolumeBarView>(R.id.volume_bar)?.let {
            it.setListener(object : VolumeBarView.Listener {

                override fun onHide() {
                    // When the volume bar hides, the mask's top view returns to full opacity after
                    // onKeyDown dimmed it to 0.5.
                    setMaskContainerTopViewAlpha(1.0f)

                }

            })
        }
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // The KeyEvent is not inspected, so both the down and the up action of a key reach
        // onKeyDown. Only volume keys are consumed; all other keys pass through.
        return onKeyDown(keyCode)
    }

    private fun onKeyDown(keyCode: Int): Boolean {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {

            val root = requireView().findViewById<AspectRatioLayout>(R.id.classroomRootView)
            val vol = requireView().findViewById<VolumeBarView>(R.id.volume_bar)
            val mask = requireView().findViewById<FragmentContainerView>(R.id.maskContainer)

            // Child order in the root sets drawing order, and later children draw on top. For
            // example, with the mask visible, the bar at index 2 and the mask at 5: removing the
            // bar shifts the mask to 4, and inserting at 4 + 1 places the bar over it.
            if (mask.visibility == View.VISIBLE) {

                // While the mask is shown, keep the volume bar right above it
                if (root.indexOfChild(vol) < root.indexOfChild(mask)) {
                    root.removeView(vol)
                    root.addView(vol, root.indexOfChild(mask) + 1)
                }

                setMaskContainerTopViewAlpha(0.5f)
            } else {

                // With the mask hidden, the bar is moved below it. For example, with the bar at 6
                // and the mask at 5: removing the bar leaves the mask at 5, and inserting at 4
                // places the bar two positions under the mask.
                if (root.indexOfChild(vol) > root.indexOfChild(mask)) {
                    root.removeView(vol)
                    root.addView(vol, root.indexOfChild(mask) - 1)

                }

            }

            // The bar receives the key together with the view model's current volume, after the
            // reorder above has set its depth.
            requireView().findViewById<VolumeBarView>(R.id.volume_bar)
                .onVolumeKeyDown(keyCode, viewModel.currentVolume)

            return true
        }
        return false
    }

    private fun setMaskContainerTopViewAlpha(alpha: Float) {

        // If the tagged fragment is missing or is not a BaseMaskFragment, the alpha is left
        // unchanged.
        val baseMaskFragment = findFragmentByTag(TAG_MASK_FRAGMENT)?.let {
            it as? BaseMaskFragment
        }
        baseMaskFragment?.setContainerTopViewAlpha(alpha)
    }

    /**
     * Inflated lazily from the countdown ViewStub; stays null until a RoomStateBefore status is
     * seen while room info is present.
     */
    private var countDownTimerView: CountDownTimerView? = null


    private fun initDebugView() {
        // The debug text is shown for debug builds or when the environment is 'local'; otherwise
        // it is GONE and takes no space.
        val debugConfig = ClassroomConfig.ConfigHolder.getInstance().appProperty
        requireView().findViewById<TextView>(R.id.debugTv).visibility =
            if (debugConfig.isDebug || debugConfig.env == "local") {
                android.view.View.VISIBLE
            } else {
                android.view.View.GONE
            }
    }

    private fun initRootViewTouchListener() {
        requireView().findViewById<AspectRatioLayout>(R.id.classroomRootView)?.let {
            // The listener only observes touches. shouldInterceptTouchEvent returns false, so
            // every event still reaches the children and is also forwarded to the mask fragment.
            it.setDispatchTouchEventListener(object : AspectRatioLayout.DispatchTouchEventListener {
                override fun onDispatchTouchEvent(event: MotionEvent?) {
                    handleRootViewTouchEvent(event)
                }

                override fun shouldInterceptTouchEvent(): Boolean {
                    return false
                }

            })
        }
    }

    private fun handleRootViewTouchEvent(event: MotionEvent?) {
        findFragmentByTag(TAG_MASK_FRAGMENT)?.let {
            (it as? BaseMaskFragment)?.handleRootViewTouchEvent(event)
        }
    }

    private fun initDoodle() {
        // The doodle container starts INVISIBLE, and the courseware visibility listener later
        // shows or hides it. The board listener is registered only when the container exists.
        requireView().findViewById<FrameLayout>(R.id.doodleContainer)?.let {
            it.visibility = android.view.View.INVISIBLE
            boardManager.addBoardViewListener(object : BoardViewListener {
                override fun onBoardViewCreated(
                    id: String,
                    boardView: android.view.View,
                    doodleAction: DoodleAction
                ) {
                    addBoardToContainer(boardView)
                }
            })
        }
    }

    private fun initMarkClick() {
        (findFragmentByTag(TAG_MASK_FRAGMENT) as? AIRecordMaskFragment)?.setOnMarkClick {
            handleMarkClick()
        }
        // A failed mark shows the result's message when it is non-empty, otherwise the generic
        // failure string.
        viewModel.markResult.observe(viewLifecycleOwner, Observer {
            if (it.isSuccess) {
                showToast(R.string.classroom_mark_success)
            } else {
                if (it.message.isNotEmpty()) {
                    showToast(it.message)
                } else {
                    showToast(R.string.classroom_mark_fail)
                }
            }
        })
    }

    private fun initScreenShotClick() {
        (findFragmentByTag(TAG_MASK_FRAGMENT) as? AIRecordMaskFragment?)?.setOnScreenShotClick {
            handleScreenShotClick()
        }
    }

    /**
     * Doodles follow the courseware: the container is VISIBLE while the courseware reports visible
     * and INVISIBLE otherwise, and the board view stays attached in both cases.
     */
    private fun initCoursewareFragment() {
        (findFragmentByTag(getString(R.string.classroom_tag_fragment_keynote)) as? BaseCourseWareFragment)
            ?.setOnCourseWareVisibleListener(object : OnCourseWareVisibleListener {
                override fun onVisibleChanged(visible: Boolean) {
                    requireView().findViewById<FrameLayout>(R.id.doodleContainer)?.let {
                        it.visibility =
                            if (visible) {
                                android.view.View.VISIBLE
                            } else {
                                android.view.View.INVISIBLE
                            }
                    }
                }
            })
    }

    private fun initQuizFragment() {
        // Any change to quiz info re-evaluates which quiz container to show. The page type
        // observer does the same, so a change in either value alone updates the layout.
        quizManager.quizInfo?.observe(viewLifecycleOwner, Observer {
            updateQuizFragmentVisible()
        })
        (findFragmentByTag(getString(R.string.classroom_tag_fragment_interactive_quiz)) as? BaseInteractiveQuizFragment)
            ?.setQuizViewVisibleChangeListener(object : edu.jalbelia.classroom.quiz.ui.widget.QuizViewVisibleChangeListener {
                override fun onVisibleChanged(visible: Boolean, questionMode: QuestionMode?) {
                    // Courseware media is paused whenever the quiz view appears. It resumes only
                    // on a visible-to-hidden transition of a Cocos quiz; isInteractiveQuizShow
                    // holds the previous visibility, so a repeated hidden call does not resume
                    // playback.
                    if (visible) {
                        (findFragmentByTag(getString(R.string.classroom_tag_fragment_keynote)) as? BaseCourseWareFragment)
                            ?.stopMediaPlayer()
                    } else {
                        if (isInteractiveQuizShow && questionMode == QuestionMode.Cocos) {
                            (findFragmentByTag(getString(R.string.classroom_tag_fragment_keynote)) as? BaseCourseWareFragment)
                                ?.playMediaPlayer(true)
                        }
                    }
                    isInteractiveQuizShow = visible
                }
            })
    }

    private fun changePage() {
        viewModel.pageType.observe(viewLifecycleOwner, Observer {
            // The keynote container is hidden first and shown again only for default, quiz and
            // follow pages; any other page type leaves it INVISIBLE.
            requireView().findViewById<FragmentContainerView>(R.id.keynoteContainer)?.let {
                it.visibility = android.view.View.INVISIBLE
            }
            updateQuizFragmentVisible()
            when (it) {
                PageType.PageTypeDefault -> {
                    requireView().findViewById<FragmentContainerView>(R.id.keynoteContainer)?.let {
                        it.visibility = android.view.View.VISIBLE
                    }
                }
                PageType.PageTypeQuiz -> {
                    requireView().findViewById<FragmentContainerView>(R.id.keynoteContainer)?.let {
                        it.visibility = android.view.View.VISIBLE
                    }
                }
                PageType.PageTypeFollow -> {
                    requireView().findViewById<FragmentContainerView>(R.id.keynoteContainer)?.let {
                        it.visibility = android.view.View.VISIBLE
                    }
                }
                else -> {}
            }
        })
    }

    /**
     * Outside quiz pages, both quiz containers are hidden. On a quiz page, the interactive
     * container is shown when quizInfo.isInteractive is true and the static one otherwise; a null
     * quizInfo counts as not interactive.
     */
    private fun updateQuizFragmentVisible() {
        val pageType = viewModel.pageType.value
        val value = quizManager.quizInfo.value
        Logger.d("LiveFragment", "initQuizFragment pageType:$pageType quizInfo?.questionMode:${value?.questionMode}")
        if (pageType == PageType.PageTypeQuiz) {
            if (value?.isInteractive == true) {
                requireView().findViewById<FragmentContainerView>(R.id.quizContainer)?.let {
                    it.visibility = android.view.View.INVISIBLE
                }
                requireView().findViewById<FragmentContainerView>(R.id.quizInteractiveContainer)?.let {
                    it.visibility = android.view.View.VISIBLE
                }
            } else {
                requireView().findViewById<FragmentContainerView>(R.id.quizInteractiveContainer)?.let {
                    it.visibility = android.view.View.INVISIBLE
                }
                requireView().findViewById<FragmentContainerView>(R.id.quizContainer)?.let {
                    it.visibility = android.view.View.VISIBLE
                }
            }
        } else {
            requireView().findViewById<FragmentContainerView>(R.id.quizContainer)?.let {
                it.visibility = android.view.View.INVISIBLE
            }

            requireView().findViewById<FragmentContainerView>(R.id.quizInteractiveContainer)?.let {
                it.visibility = android.view.View.INVISIBLE
            }


        }
    }


    /**
     * Previous visibility of the interactive quiz view, updated at the end of every visibility
     * callback.
     */
    private var isInteractiveQuizShow = false

    /**
     * Every explicit exit path sets this to 'close': the back handler, the double-press exit, the
     * dialog's give-up button and an ActiveStatus update.
     */
    private var leaveType = "backstage"

    /**
     * A board view may already belong to another parent, and addView throws IllegalStateException
     * for a child that has one, so it is detached first. The container is cleared, and the board
     * fills it with -1, which is MATCH_PARENT, in both dimensions.
     */
    private fun addBoardToContainer(boardView: View) {
        if (hasAddDoodleView) {
            return
        }
        if (boardView.parent != null) {
            (boardView.parent as ViewGroup).removeView(boardView)
        }
        requireView().findViewById<FrameLayout>(R.id.doodleContainer)?.let {
            it.removeAllViews()
            it.addView(boardView, ViewGroup.LayoutParams(-1, -1))
        }
        hasAddDoodleView = true
    }

    private fun handleMarkClick() {
        // Captures pageContainer rather than the whole root and uploads the bitmap with the room
        // id and the NTP time. A null bitmap, a capture error or a missing container each show the
        // failure toast. A capture already in progress makes this return silently, with no toast.
        requireView().findViewById<FrameLayout>(R.id.pageContainer)?.let {
            handleGetViewShot(it, { bitmap ->
                if (bitmap != null) {
                    viewModel.uploadMark(roomId, NtpClock.currentTimeMillis(), bitmap)
                    appLog.onEvent("ppt_mark")
                } else {
                    showToast(R.string.classroom_mark_fail)
                }

            }, {
                showToast(R.string.classroom_mark_fail)
            })
        } ?: run {
            showToast(R.string.classroom_mark_fail)
        }
    }


    private fun handleScreenShotClick() {
        // The screenshot covers the whole classroom root. The event is logged on every click,
        // whatever the capture outcome.
        requireView().findViewById<AspectRatioLayout>(R.id.classroomRootView)?.let {
            checkToGetScreenShot(it)
        } ?: run {
            showScreenShotAnim(false)
        }
        appLog.onEvent("ppt_screenshot")
    }

    private fun checkToGetScreenShot(anyView: View) {
        val context = context
        if (context != null) {
            val permissionManager = PermissionManager.getInstance()
            // Saving needs WRITE_EXTERNAL_STORAGE. If the permission is denied, nothing is shown;
            // a missing context instead shows the failure animation.
            if (permissionManager.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                doGetScreenShot(anyView)
            } else {
                permissionManager.requestPermissions(
                    this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    object : PermissionCallback {
                        override fun onGranted() {
                            doGetScreenShot(anyView)
                        }

                        override fun onDenied(permission: String?) {}
                    })
            }
        } else {
            showScreenShotAnim(false)
        }
    }

    private fun doGetScreenShot(anyView: View) {
        // Success is judged by a non-null saved file.
        handleSaveViewShot(anyView, {
            showScreenShotAnim(it != null)
        }, {
            showScreenShotAnim(false)
        })
    }

    /**
     * Replaces whatever is in audioFollowContainer with a new AudioFollowFragment tagged
     * 'fragment_follow'. The commit is synchronous, so hideFollowFragment can find the fragment by
     * that tag right away.
     */
    private fun showFollowFragment() {
        AudioFollowLogger.info("StudentLiveFragment.showFollowFragment()")

        val fm = FragmentUtils.getSafeFragmentManager(this@StudentAIRecordFragment)
        fm?.let {
            val ft = it.beginTransaction()
            ft.replace(
                R.id.audioFollowContainer,
                AudioFollowFragment(),
                "fragment_follow"
            )
            ft.commitNowAllowingStateLoss()
        }
    }

    private fun hideFollowFragment() {
        AudioFollowLogger.info("StudentLiveFragment.hideFollowFragment()")

        val fm = FragmentUtils.getSafeFragmentManager(this@StudentAIRecordFragment)
        fm?.let {
            // The removal commit is asynchronous and allowed after state is saved; nothing happens
            // when no fragment has the tag.
            val followFragment = it.findFragmentByTag("fragment_follow")
            followFragment?.let { fragment ->
                it.beginTransaction().remove(fragment).commitAllowingStateLoss()
            }
        }
    }

    private fun showScreenShotAnim(success: Boolean) {
        // Skipped once detached. A missing mask fragment, or one of a different type, also means
        // no animation.
        if (isDetached) {
            return
        }
        val maskFragment = findFragmentByTag(TAG_MASK_FRAGMENT)?.let {
            it as? AIRecordMaskFragment
        }
        maskFragment?.showScreenShotAnim(success)
    }

    private fun findFragmentByTag(tag: String): Fragment? {
        // Returns null when getSafeFragmentManager has no manager or no fragment has the tag.
        return FragmentUtils.getSafeFragmentManager(this)?.findFragmentByTag(tag)
    }

    /**
     * Evaluated on every access: the string resource while a context exists, and the literal
     * fallback before attach or after detach.
     */
    private val TAG_MASK_FRAGMENT: String
        get() = context?.getString(R.string.classroom_tag_fragment_mask) ?: "fragment_mask"

    private var mNetWorkAvailable: Boolean = true

    /**
     * Starts as UNKNOWN, so the first reported type counts as a change.
     */
    private var lastNetworkType: NetworkUtils.NetworkType = NetworkUtils.NetworkType.UNKNOWN

    private fun showToast(@StringRes resId: Int) {
        // Toasts are dropped when the fragment has no context.
        context?.let { ToastManager.getInstance().toast.show(it, resId) }
    }

    private fun showToast(message: String?) {
        context?.let { ToastManager.getInstance().toast.show(it, message) }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Whenever an activity is present, permission results go to PermissionManager, the same
        // object checkToGetScreenShot uses to request permissions. The superclass handles them
        // only when there is no activity.
        activity?.let {
            PermissionManager.getInstance().onRequestPermissionsResult(
                it,
                permissions,
                grantResults
            )
        } ?: kotlin.run {
            super.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the countdown along with the view hierarchy it lives in.
        countDownTimerView?.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in initLiveData.
        NetworkMonitor.unregister(networkListener)
        ResourceCleaner.release()
    }


    /**
     * Built once, on first use, through LazyComponentDelegate. First a core component is built
     * from the base component and the room parameters; then the TeachComponent is built on top of
     * it with the same room id, source and token, plus the classroom type and the log bundle. The
     * first use is the injection in onAttach, so the room values must be available by then.
     */
    private val component: TeachComponent by LazyComponentDelegate.lazyComponent(this) {
        val coreComponent = DaggerCoreComponent.builder()
            .baseComponent(DiComponentProvider.getBaseComponent())
            .roomId(roomId)
            .source(source)
            .clientType(clientType)
            .scene(scene)
            .token(token)
            .build()
        DaggerTeachComponent.builder().coreComponent(coreComponent)
            .baseComponent(DiComponentProvider.getBaseComponent()).roomId(roomId)
            .source(source)
            .token(token).classroomType(classroomType).appLogCommonBundle(appLogCommonBundle).build()
    }

    /**
     * Each inject override passes the child fragment to this one TeachComponent, so children share
     * the component's objects with the host.
     */
    override fun inject(fragment: TeacherRtcFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: TeacherHighCameraFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: GoldAnimFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: EVTrisplitGoldRankListFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: AIRecordMaskFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: CoursewareVideoFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: CourseWareFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: TriFeedbackFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: VoteFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: AudioFollowFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: QuizStaticFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: LiveInteractiveQuizFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: LiveSignInFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: LiveSurveyFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: TeacherBigRtcFragment) {
        component.inject(fragment)
    }

    override fun inject(fragment: SpeechMicFragment) {
        component.inject(fragment)
    }

    /**
     * Returns builders taken straight from the shared component.
     */
    override fun getCompeteMicBuilder() = component.getCompeteMicBuilder()

    override fun getStudentChatBuilder() = component.getStudentChatBuilder()


    /**
     * enter_time is whole seconds since the scheduled start. For example, a start of 1000 s with
     * NTP time at 1060000 ms gives 60; joining early gives a negative value. The value is also
     * stored in mEnterRoomTime for the leave event.
     */
    private fun enterRoomAppLogEvent(roomInfo: RoomInfo?) {
        roomInfo ?: return
        val enterRoomTime = NtpClock.currentTimeMillis() / 1000 - roomInfo.scheduled_begin_ts
        mEnterRoomTime = enterRoomTime

        val bundle = Bundle()
        bundle.putLong("enter_time", enterRoomTime)
        appLog.onEvent("enter_classroom", bundle)
    }


    private fun exitRoomAppLogEvent(type: String?) {
        // Null or empty types are ignored, and no event is sent while room info is still unknown.
        if (TextUtils.isEmpty(type)) return
        val liveData = viewModel.roomInfo
        liveData?.let {
            val roomInfo = liveData.value
            roomInfo?.let {
                // Continuing the example, leaving at 1360000 ms gives leave_time 360 and duration
                // 300. Because mEnterRoomTime is reset to 0, a second leave without a new entry
                // reports duration -1. So does an entry logged exactly at the scheduled second,
                // whose stored 0 reads as no entry.
                val exitRoomTime = NtpClock.currentTimeMillis() / 1000 - it.scheduled_begin_ts
                var duration = -1L
                if (mEnterRoomTime != 0L) {
                    duration = exitRoomTime - mEnterRoomTime
                    mEnterRoomTime = 0L
                }
                val bundle = Bundle()
                bundle.putLong("leave_time", exitRoomTime)
                bundle.putString("type", type)
                bundle.putLong("duration", duration)
                appLog.onEvent("leave_classroom", bundle)
            }
        }
    }

    private var isInScreenshot = false
    private var isInClass = false

    private fun handleGetViewShot(
        view: View,
        onViewShotSuccess: ((Bitmap?) -> Unit),
        onViewShotError: (() -> Unit)?
    ) {
        // Mark and screenshot share isInScreenshot, so while one capture runs, a second request of
        // either kind is dropped without calling either callback. The flag is cleared only by the
        // Action passed to the chained call below.
        if (isInScreenshot) {
            return
        }
        isInScreenshot = true
        val viewShot = ScreenShotUtils.getViewShot(view)
            .b(Action {
                isInScreenshot = false
            })
        // The subscription is tied to getDisposables, with success and error routed to the given
        // callbacks.
        val rxLifeScope = getDisposables()
        RxHelper.subscribeSafely(viewShot, rxLifeScope,
            { onViewShotSuccess(it) }, { onViewShotError?.invoke() })
    }

    private fun handleSaveViewShot(
        view: View,
        onSaveShotSuccess: ((File?) -> Unit),
        onSaveShotError: (() -> Unit)?
    ) {
        // Uses the same single-capture guard as handleGetViewShot, with the flag cleared only by
        // the Action passed to the chained call below.
        if (isInScreenshot) {
            return
        }
        isInScreenshot = true
        val saveViewShot = ScreenShotUtils.saveViewShot(view, true)
            .b(Action {
                isInScreenshot = false
            })
        val rxLifeScope = getDisposables()
        RxHelper.subscribeSafely(saveViewShot, rxLifeScope,
            { onSaveShotSuccess(it) }, { onSaveShotError?.invoke() })
    }
}
