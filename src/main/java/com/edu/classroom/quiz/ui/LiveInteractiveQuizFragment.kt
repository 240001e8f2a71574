/*
 * Runs the live interactive quiz panel: it sets up the quiz web view and a teammate strip,
 * switches between a full-screen layout and a padded 16:9 mini-group layout, and passes answer
 * submissions, auth changes and relay timing between the web view and the view model. When the
 * configured value matches the TriSplitGroup classroom type, it also handles hand gestures.
 * Supported gesture ids fill uiDataMap, and each gesture state goes through handleStateChanged,
 * which checks camera permission, shows or hides tips on the self teammate item and starts the
 * gesture manager. Teammates' gesture animations play through the shared GestureAnimator and are
 * held back based on lastAnimEndTime and MATCH_TRIGGER_INTERVAL. The flags isGestureOn,
 * stateOnHandled, isTipsShowed, isCameraOffTipsShowed and mIsCloseByTeacher decide which tip or
 * animation may appear, and while a teacher's camera-close notice is visible, gesture states are
 * ignored.
 */
package com.edu.classroom.quiz.ui

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.ToastUtils
import com.edu.android.daliketang.R
import com.edu.classroom.authorize.state.AuthState
import com.edu.classroom.base.ClassroomType
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.permission.PermissionManager
import com.edu.classroom.base.permission.PermissionRequester2
import com.edu.classroom.base.ui.TipsView
import com.edu.classroom.base.ui.VisibilityListener
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.base.ui.widget.CommonDialog
import com.edu.classroom.base.utils.LifecycleUtils
import com.edu.classroom.gesture.GestureAnimationHost
import com.edu.classroom.gesture.TripleHolder
import com.edu.classroom.gesture.api.GestureLogger
import com.edu.classroom.gesture.manager.GestureViewModel2
import com.edu.classroom.gesture.model.GestureConfigWrapper
import com.edu.classroom.gesture.model.GestureState2
import com.edu.classroom.gesture.model.StateCode
import com.edu.classroom.gesture.view.GestureAnimator
import com.edu.classroom.gesture.viewmodel.AnimationData
import com.edu.classroom.gesture.viewmodel.GesturePrompt
import com.edu.classroom.gesture.viewmodel.GestureUiData
import com.edu.classroom.message.fsm.FsmLiveEventSource
import com.edu.classroom.quiz.api.QuizLogger
import com.edu.classroom.quiz.api.QuizStatus
import com.edu.classroom.quiz.api.model.QuizInfo
import com.edu.classroom.quiz.ui.callback.ProgressProvider
import com.edu.classroom.quiz.ui.callback.QuizPanelPresenter
import com.edu.classroom.quiz.ui.injection.LiveInteractiveQuizInjector
import com.edu.classroom.quiz.ui.normal.QuizReporter
import com.edu.classroom.quiz.ui.widget.GestureTips
import com.edu.classroom.quiz.ui.widget.QuizActionAdapter
import com.edu.classroom.quiz.ui.widget.QuizEventListener
import com.edu.classroom.quiz.ui.widget.QuizModeListener
import com.edu.classroom.quiz.ui.widget.QuizTeammateView
import com.edu.classroom.quiz.ui.widget.QuizViewCallback
import com.edu.classroom.quiz.ui.widget.QuizVideoListener
import com.edu.classroom.quiz.ui.widget.WebViewDynamicQuizView
import com.edu.classroom.RemoteVideoStateProvider
import com.edu.classroom.texture_manager.TextureCallback
import com.edu.classroom.tools.listener.ChangeListener
import com.edu.classroom.tools.listener.ListenerRegistry
import com.edu.classroom.user.api.UserController
import edu.drariza.channel.Notice
import edu.drariza.common.AuthStatus
import edu.drariza.common.AuthType
import edu.drariza.common.CooperationMatchRule
import edu.drariza.common.CooperationMode
import edu.drariza.common.GestureType
import edu.drariza.common.GroupBasicInfo
import edu.drariza.common.GroupInfo
import edu.drariza.common.GroupStatisticInfo
import edu.drariza.common.GroupType
import edu.drariza.common.GroupUserInfo
import edu.drariza.common.InteractiveMode
import edu.drariza.common.RoomUserBaseInfo
import edu.drariza.quiz.QuestionMode
import edu.drariza.quiz.SubmitOptionResponse
import edu.drariza.quiz.SubmitQuizResponse
import edu.drariza.quiz.UserOptionAnswer
import edu.drariza.quiz.UserQuizAnswer
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlin.coroutines.CoroutineContext

/**
 * The overridden texture, mute, dialog and event methods serve the teammate strip. The
 * CoroutineScope it exposes is built from MainScope, so coroutines launched on the fragment run on
 * the main dispatcher.
 */
class LiveInteractiveQuizFragment : BaseInteractiveQuizFragment<LiveInteractiveQuizViewModel>(), QuizVideoListener, CoroutineScope {

    companion object {
        private const val TAG = "QuizFragment"
    }

    /**
     * Holds the last mode applied by updateUI. The teacher's camera notice is only shown while
     * this is true.
     */
    private var mIsMiniGroupMode: Boolean = false

    var classroomType: String? = null
    /**
     * Maps a gesture type value to its prompt and animation assets. loadGestureUIData rebuilds it,
     * and getUiData and every tip or animation call read it, so a type missing here makes those
     * calls get null.
     */
    var uiDataMap: HashMap<Int, GestureUiData> = hashMapOf()
    var type: GestureType? = null

    /**
     * Set when a gesture match is seen. Once true, showGestureTips returns immediately.
     */
    var isTipsShowed = false

    /**
     * Becomes true in startGesture. While it is set, the teammate callback reacts to the current
     * user's camera events, and an inactive state resets the gesture manager only once.
     */
    var isGestureOn = false
    /**
     * Makes gestureManager.hideGesture run at most once per active gesture period. It is cleared
     * when an inactive state arrives.
     */
    var stateOnHandled = false
    var lastAnimEndTime: Long = 0
    var isMatched = false
    /**
     * Milliseconds that must pass after lastAnimEndTime before a group animation may start at
     * once.
     */
    internal val MATCH_TRIGGER_INTERVAL: Long = 4_000
    /**
     * Mirrors whether the teacher-camera tip is visible. While true, handleStateChanged ignores
     * states and showCameraOffTips does nothing.
     */
    private var mIsCloseByTeacher: Boolean = false

    /**
     * Holds the subscriptions to the view model's gesture subjects and is disposed in onDestroy.
     */
    private val disposables by lazy { CompositeDisposable() }
    /**
     * Holds the delayed group-animation timers from startGroupAnim, so onDestroy cancels any that
     * have not fired yet.
     */
    internal val groupAnimDisposables by lazy { CompositeDisposable() }
    private val coroutineScope = MainScope()

    val animator = GestureAnimator()
    /**
     * Holds one entry per teammate that has a user id: the id, that item's gesture icon view, and
     * a flag set to true when that user's camera event is not local. userObs rebuilds it for each
     * user list, and the same holders are handed to the animator.
     */
    private val lottieViews = ArrayList<TripleHolder<String, LottieAnimationView, Boolean>>()
    internal val currentUsersState = ArrayList<Triple<String, AnimationData?, Boolean>>()
    /**
     * Bound to the main looper, so its messages are handled on the UI thread.
     */
    internal val mHandler = LiveInteractiveQuizFragmentMatchHandler(this, Looper.getMainLooper())

    // UI
    private var contentView: ConstraintLayout? = null
    private var quizOptionCardView: CardView? = null
    private var teammateView: QuizTeammateView? = null
    private var cameraTipsView: TipsView? = null
    /**
     * The previous status seen by onReceiveQuizStatus, used to detect the change into QuizEnded.
     * It is cleared when the view is destroyed.
     */
    private var lastQuizStatus: QuizStatus? = null
    /**
     * Once set by showCameraOffTips, the camera-off text is not shown again through that method.
     */
    var isCameraOffTipsShowed: Boolean = false

    @Inject
    lateinit var groupStateManager: FsmLiveEventSource

    @Inject
    lateinit var pkUIManager: ListenerRegistry

    @Inject
    lateinit var quizUIManager: QuizPanelPresenter

    @Inject
    lateinit var userInfoManager: UserController

    @Inject
    lateinit var apertureProvider: RemoteVideoStateProvider
    @Inject
    lateinit var gestureManager: GestureViewModel2

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<LiveInteractiveQuizViewModel>

    /**
     * Set through setDataListener. Every push of users, auth, loading, mute or visibility state
     * goes through it and is skipped while it is null.
     */
    private var teammateDataListener: QuizViewCallback? = null

    /**
     * The last active gesture state. The permission callback replays it once camera access is
     * granted.
     */
    var currentState: GestureState2? = null

    override fun initView(inflater: LayoutInflater, container: ViewGroup?) {
        // The root is cast to ConstraintLayout. The child lookups below may return null, and the
        // rest of the class treats each of them as optional.
        rootView = inflater.inflate(R.layout.live_interactive_quiz_fragment, container, false) as ConstraintLayout
        dynamicQuizView = rootView?.findViewById<WebViewDynamicQuizView>(R.id.dynamic_quiz_view)
        teammateView = rootView?.findViewById(R.id.view_teammate)
        contentView = rootView?.findViewById(R.id.content_view)
        quizOptionCardView = rootView?.findViewById(R.id.quiz_option_card_view)
        // The teacher-notice tip is built in code and is only shown inside a PopupWindow by
        // showCameraCloseByTeacher. Without a context it stays null.
        cameraTipsView = context?.let { TipsView(it) }
    }

    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    /**
     * Observers and gesture wiring are attached before the view model is returned. startObserver
     * uses viewLifecycleOwner, so this must run after the view exists.
     */
    override fun createQuizViewModel(): LiveInteractiveQuizViewModel {
        return ViewModelProviders.of(this, viewModelFactory).get(LiveInteractiveQuizViewModel::class.java).apply {
            startObserver(this)
            initGesture(this)
        }
    }

    private fun startObserver(quizViewModel: LiveInteractiveQuizViewModel) {
        quizViewModel.observeGroupState(viewLifecycleOwner)
        quizViewModel.groupAuthLiveData.observe(viewLifecycleOwner, Observer { authState ->
            QuizLogger.logInfo("QuizFragment#groupAuthObserver", bundleOf("is_mini_group" to isMiniGroup(), "status" to authState.toString()))
            // Auth changes only reach the web view in mini-group rooms. A null state counts as no
            // auth and is sent with version -1.
            if (!isMiniGroup()) return@Observer
            dynamicQuizView?.handleAuthChange(hasAuth(authState), authState?.version ?: -1)
            // The teammate listener gets the auth state only for relay-cooperation quizzes.
            // Otherwise it gets null.
            teammateDataListener?.onAuthorizeInfo(authState.takeIf { _ -> quizViewModel.quizInfoLiveData.value?.isRelayCooperation == true })
        })
        // A null sequence id is forwarded to the web view as 0.
        quizViewModel.seqIdData.observe(viewLifecycleOwner, { seqId ->
            dynamicQuizView?.updateRelayTime(seqId ?: 0L)
        })
    }

    private fun initGesture(viewModel: LiveInteractiveQuizViewModel) {
        classroomType = ClassroomConfig2.get().deviceId
        QuizLogger.logInfo("initGesture classroomType $classroomType")
        // Gesture wiring only happens when the configured value equals the lowercased
        // TriSplitGroup name. Otherwise no gesture subject is subscribed and uiDataMap stays
        // empty.
        if (classroomType == ClassroomType.TriSplitGroup.toString().lowercase(Locale.getDefault())) {
            disposables.add(viewModel.gestureSubject.subscribe(LiveInteractiveQuizFragmentStateConsumer(this)))
            // Each new set of supported gesture ids rebuilds uiDataMap. The update is skipped when
            // the fragment has no context.
            disposables.add(viewModel.selectedIdsSubject.subscribe { set ->
                context?.let { loadGestureUIData(set, it) }
            })
            // The hosting context is used as the lifecycle owner, so this line requires that
            // context to implement LifecycleOwner.
            viewModel.gestureLiveData.observe(context as LifecycleOwner, LiveInteractiveQuizFragmentInitGesture1(this))
        }
    }

    /**
     * Shows a teammate's gesture animation at once if more than MATCH_TRIGGER_INTERVAL has passed
     * since lastAnimEndTime, and otherwise after 3 s. Example: lastAnimEndTime 10_000 and now
     * 13_000 give 3_000, which is not above 4_000, so a 3 s timer starts the animation.
     */
    internal fun startGroupAnim(userId: String, type: GestureType, isSelf: Boolean) {
        GestureLogger.info("startGroupAnim id $userId")
        if (currentTime() - lastAnimEndTime > MATCH_TRIGGER_INTERVAL) {
            startGroupAnimWithID(userId, type, isSelf)
        } else {
            // The timer counts on the computation scheduler but delivers on the main thread,
            // because the animator works with views.
            val disposable = Observable.timer(3, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        startGroupAnimWithID(userId, type, isSelf)
                    }

            groupAnimDisposables.add(disposable)
        }
    }

    private fun startGroupAnimWithID(userId: String, type: GestureType, isSelf: Boolean) {
        GestureLogger.info("startGroupAnimWithID")
        // If the type has no ui data or no teacher animation, that user's group animation is
        // hidden instead.
        if (uiDataMap[type.value] != null && uiDataMap[type.value]?.teacherAnimData != null) {
            animator.showGroupAnim(userId, uiDataMap[type.value]?.teacherAnimData, isSelf)
        } else {
            hideGroupAnim(userId)
        }
    }

    internal fun startAllGroupAnim(usersType: java.util.ArrayList<Triple<String, AnimationData?, Boolean>>, finish: () -> Unit) {
        animator.showAllGroupAnim(usersType, finish)
    }

    internal fun hideAllGroupAnim(finish: () -> Unit) {
        QuizLogger.logInfo("hideGroupAnim")
        animator.hideAllGroupAnim(true, finish)
    }

    internal fun hideGroupAnim(userId: String) {
        QuizLogger.logInfo("hideGroupAnim id $userId")
        animator.hideGroupAnim(true, userId)
    }

    /**
     * Plays the full-screen animation for the state's gesture after a 2000 ms delay. It returns
     * early while one is already showing, when the state has no config, or when uiDataMap has no
     * entry for the configured type.
     */
    internal fun startBigAnim(state: GestureState2) {
        if (animator.bigAnimShowing) {
            return
        }

        val config = state.config ?: return
        val uiData = getUiData(config) ?: return
        animator.showBigAnim(uiData.bigAnimData, finish = LiveInteractiveQuizFragmentStartBigAnim11, delay = 2000)
    }

    /**
     * Hides only when the configured type has ui data, the same guard startBigAnim uses.
     */
    private fun stopBigAnim(state: GestureState2) {
        val config = state.config ?: return
        getUiData(config) ?: return
        animator.hideBigAnim(LiveInteractiveQuizFragmentStopBigAnim11)
    }

    /**
     * Mini-group mode shows the teammate strip, pads the root by 8 dp, rounds the quiz card and
     * locks it to 16:9. The other mode undoes all of that so the card fills its parent. Both
     * branches then resize contentView.
     */
    private fun updateUI(miniGroupMode: Boolean) {
        mIsMiniGroupMode = miniGroupMode
        if (miniGroupMode) {
            teammateView?.visibility = View.VISIBLE
            rootView?.setPadding(8f.dp2PxInt(), 8f.dp2PxInt(), 8f.dp2PxInt(), 8f.dp2PxInt())
            quizOptionCardView?.radius = 8f.dp2Px()
            quizOptionCardView?.let { cardView ->
                val params = cardView.layoutParams as ConstraintLayout.LayoutParams
                params.dimensionRatio = "16:9"
                // A width of 0 is match-constraints in ConstraintLayout, so the 16:9 ratio derives
                // the width from the height.
                params.width = 0
                cardView.layoutParams = params
            }
            rootView?.setBackgroundResource(R.drawable.bg_trisplit_minigroup_classroom)
        } else {
            teammateView?.visibility = View.GONE
            rootView?.setPadding(0, 0, 0, 0)
            quizOptionCardView?.radius = 0f
            quizOptionCardView?.let { cardView ->
                val params = cardView.layoutParams as ConstraintLayout.LayoutParams
                // The ratio must be cleared, or the card keeps its 16:9 box after leaving
                // mini-group mode.
                params.dimensionRatio = null
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                cardView.layoutParams = params
            }
            rootView?.setBackgroundColor(Color.TRANSPARENT)
        }
        updateContentViewUI(miniGroupMode)
    }

    /**
     * Decides which side of contentView becomes constraint-sized by comparing the screen's
     * height/width ratio with miniGroupQuizRatio. Example: width 1920 and height 1080 give 0.5625.
     * If that is above the limit, the height is set to 0; otherwise the width is set to 0.
     */
    private fun updateContentViewUI(miniGroupMode: Boolean) {
        if (miniGroupMode) {
            val screenWidth = ToastUtils.getScreenWidth(context)
            val screenHeight = ToastUtils.getScreenHeight(context)
            val quizRatio = screenHeight.toFloat() / screenWidth
            if (quizRatio > miniGroupQuizRatio) {
                contentView?.apply {
                    layoutParams?.height = 0
                    // Assigning layoutParams back to the view makes it request a new layout after
                    // the in-place edit.
                    layoutParams = layoutParams
                }
            } else {
                contentView?.apply {
                    layoutParams?.width = 0
                    layoutParams = layoutParams
                }
            }
        } else {
            contentView?.apply {
                layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams = layoutParams
            }
        }
    }

    /**
     * Converts through dp2Px and drops the fraction.
     */
    private fun Float.dp2PxInt(): Int {
        return dp2Px().toInt()
    }

    private fun Float.dp2Px(): Float {
        // Without a context the result is 0, so padding and radius set before attach collapse to
        // 0.
        return context?.let { ToastUtils.dp2px(it, this) } ?: 0f
    }

    /**
     * Decides whether the current user has full quiz auth. A null state or a non-positive
     * timeCount means no auth. Otherwise the user's AuthTypeQuiz entry must have status
     * AuthStatusFullAuth, and a missing step anywhere in the map chain gives false.
     */
    private fun hasAuth(authState: AuthState?): Boolean {
        if (authState == null || authState.timeCount <= 0) {
            return false
        }
        val userId = ClassroomConfig2.get().accountInfo.userId()
        return authState.groupAuth?.UserAuthMap?.get(userId)?.AuthMap?.
        get(AuthType.AuthTypeQuiz.value)?.auth_status == AuthStatus.AuthStatusFullAuth
    }

    /**
     * Orders group users by ascending auth_index, with missing competition info counting as 0.
     * Indexes 3, 1 and missing sort as 0, 1, 3, and equal indexes keep their input order under
     * sorted().
     */
    class UserSortKey(val info: GroupUserInfo) : Comparable<UserSortKey> {
        override fun compareTo(other: UserSortKey): Int {
            val authIndex = info.user_competition_info?.auth_index ?: 0
            val otherAuthIndex = other.info.user_competition_info?.auth_index ?: 0
            return if (authIndex > otherAuthIndex) 1 else if (authIndex == otherAuthIndex) 0 else -1
        }
    }

    /**
     * Removes the web view from quizManager2, undoing the registration in createQuizViewListeners.
     * It also clears lastQuizStatus, so a recreated view treats the next QuizEnded as new.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        dynamicQuizView?.let { viewModel.quizManager2.removeInteractiveObserver(it) }
        lastQuizStatus = null
    }

    /**
     * Gesture timing reads the NTP-corrected clock rather than the device clock.
     */
    internal fun currentTime() = NtpClock.now()

    /**
     * Connects the web view to the fragment: submissions go through the view model, reports go to
     * QuizReporter, and mode changes show or hide the root.
     */
    override fun createQuizViewListeners() {
        dynamicQuizView?.quizViewListener = object : QuizActionAdapter() {
            override fun getRoomUserBaseInfo(): RoomUserBaseInfo? {
                return viewModel.roomManager.roomUserInfo.value
            }

            override fun submitQuizAnswer(answer: UserQuizAnswer, interactiveQuestion: Boolean, failUnfinished: Boolean, myVideoFree: Long): Single<SubmitQuizResponse>? {
                // Interactive questions are submitted with the user's mini-group. A missing or
                // empty group id logs an error and submits nothing. Non-interactive answers are
                // sent with no groups.
                val groups = if (interactiveQuestion) {
                    val gId = viewModel.groupId?.takeIf { it.isNotEmpty() }
                            ?: kotlin.run {
                                QuizLogger.logError("QuizFragment#submitOption fail, gId null")
                                // This return leaves submitQuizAnswer itself, not just the run
                                // block.
                                return null
                            }
                    listOf(GroupInfo.Builder().group_id(gId).group_type(GroupType.GroupTypeMiniGroup).build())
                } else null
                return viewModel.submitQuizAnswer(answer, groups, failUnfinished, myVideoFree)
            }

            override fun submitOptionAnswer(quizId: String, questionId: String, answer: Map<String, UserOptionAnswer>): Single<SubmitOptionResponse>? {
                // Option answers always need a group id. Without one the method returns null.
                val gId = viewModel.groupId?.takeIf { it.isNotEmpty() } ?: kotlin.run {
                    QuizLogger.logError("QuizFragment#submitOption fail, gId null")
                    return null
                }
                return viewModel.submitOptionAnswer(quizId, questionId, answer, gId)
            }

            override fun onQuizSubmitted(quizInfo: QuizInfo?, response: SubmitQuizResponse, interactiveQuiz: Boolean) {
                // An unknown inactive method is reported as an empty string.
                QuizReporter.reportSubmitQuiz(appLog, quizInfo, response, interactiveQuiz, dynamicQuizView?.inactiveMethod ?: "")
            }

            override fun onInactiveMethod(quizInfo: QuizInfo?, inactiveMethod: String) {
                QuizReporter.showQuiz(appLog, quizInfo, inactiveMethod)
            }

        }
        dynamicQuizView?.let {
            // A live quiz is never in playback mode. onActivityCreated sets this again.
            it.playbackMode = false
            it.visibleChangeListener = object : QuizModeListener {

                override fun onModeChanged(visible: Boolean, mode: QuestionMode?) {
                    quizViewVisibleChangeListener?.onModeChanged(visible, mode)
                    showRoot(visible)
                }
            }
            // Removed again in onDestroyView.
            viewModel.quizManager2.addInteractiveObserver(it)
        }
    }

    /**
     * An interactive quiz is loaded into the web view, and the teammate strip gets the room and
     * quiz id. Any other quiz, including null, only refreshes the web view settings. The layout
     * uses mini-group mode only for group-mode quizzes in a mini-group room.
     */
    override fun handleQuizInfoChange(quizInfo: QuizInfo?) {
        if (quizInfo?.isInteractive == true) {
            dynamicQuizView?.showQuiz(roomId, quizInfo)
            teammateView?.setRoomInfo(roomId, quizInfo.quizId)
        } else {
            dynamicQuizView?.refreshWebViewSettings()
        }
        updateUI(quizInfo?.interactiveMode == InteractiveMode.InteractiveModeGroup && isMiniGroup())
    }

    override fun onReceiveQuizStatus(status: QuizStatus?) {
        // Only the change into QuizEnded stops the loading state and all quiz sounds. Repeated
        // QuizEnded statuses do nothing more.
        if (lastQuizStatus != QuizStatus.QuizEnded && status == QuizStatus.QuizEnded) {
            teammateDataListener?.setLoading(false)
            QuizSoundPlayer.stopAll()
        }
        lastQuizStatus = status
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fills the @Inject fields. Reading any of those lateinit fields before this point throws.
        ComponentFinder.findComponent(LiveInteractiveQuizInjector::class.java, this).inject(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Starts in the full-screen layout until quiz info says otherwise.
        updateUI(false)
        teammateView?.setController(this)
        // Reports quiz progress as the user's position in the team, or null when the teammate view
        // is missing.
        quizUIManager.setProgressProvider(object : ProgressProvider {
            override fun getProgress(): Pair<Int, Int>? {
                return teammateView?.getMyPositionInTeam()
            }
        })
        bindObserver()

        // The flag mutes the teammate listener and decides whether group user lists are delivered:
        // true attaches userObs and false removes it. LiveData ignores a second observe call with
        // the same observer and owner, so repeated true values don't duplicate deliveries.
        viewModel.flagLiveData.observe(viewLifecycleOwner, { flag ->
            teammateDataListener?.setMuted(flag)
            if (flag) {
                viewModel.groupUsersLiveData.observe(viewLifecycleOwner, userObs)
            } else {
                viewModel.groupUsersLiveData.removeObserver(userObs)
            }
        })

        // A demotion change recomputes the layout using the same rule as handleQuizInfoChange.
        viewModel.competitionDemotionLiveData.observe(viewLifecycleOwner, {
            setCompetitionDemotion(it)
            val isMiniGroupQuiz = viewModel.quizInfoLiveData.value?.interactiveMode == InteractiveMode.InteractiveModeGroup && isMiniGroup()
            updateUI(isMiniGroupQuiz)
        })
        // Teacher notices only appear while the mini-group layout is active.
        viewModel.noticeLiveData.observe(viewLifecycleOwner, { notice ->
            QuizLogger.logInfo("mIsMiniGroupMode $mIsMiniGroupMode")
            if (mIsMiniGroupMode) {
                showCameraCloseByTeacher(notice)
            }

        })
        dynamicQuizView?.playbackMode = false
        dynamicQuizView?.setMiniGroup(isMiniGroup())
    }

    /**
     * Shows the notice in a tip popup for 15 s, placed left of the self teammate item with its
     * bottom edge level with that item's bottom. Example: self view at x 500, y 200 with height
     * 120, and a 300 by 60 tip, give x = 500 − 300 − 8 dp and y = 200 + 120 − 60 = 260.
     */
    private fun showCameraCloseByTeacher(notice: Notice) {
        val isFinish = activity?.isFinishing
        QuizLogger.logDebug("isFinish $isFinish")
        if (isFinish == true) {
            return
        }
        // Re-registers the teammate callback without a gesture state, so camera events during the
        // notice cannot restart a gesture from an older state.
        itemCameraCallback(null)
        // Measuring with 0, 0 (unspecified) gives the tip's natural size, which the popup offsets
        // below use.
        cameraTipsView?.measure(0, 0)
        cameraTipsView?.setText(notice.NoticeContent)
        cameraTipsView?.show(15000L)
        // The popup is not focusable and ignores outside touches. It is dismissed only when the
        // tip becomes invisible.
        val popupWindow = PopupWindow(cameraTipsView, WRAP_CONTENT, WRAP_CONTENT, false)
        popupWindow.isOutsideTouchable = false
        val location = IntArray(2)
        teammateView?.getSelfView()?.getLocationInWindow(location)
        popupWindow.showAtLocation(contentView, Gravity.NO_GRAVITY, location[0] - (cameraTipsView?.measuredWidth
                ?: 0) -
                ToastUtils.dp2px(context, 8f).toInt(),
                location[1] + (teammateView?.getSelfView()?.height ?: 0) - (cameraTipsView?.measuredHeight
                ?: 0))
        // The tip's visibility sets mIsCloseByTeacher, which blocks gesture handling, and is also
        // passed to the teammate listener.
        cameraTipsView?.listener = (object : VisibilityListener {
            override fun onVisibilityChanged(visible: Int) {
                mIsCloseByTeacher = visible == View.VISIBLE
                QuizLogger.logInfo("onVisibilityChanged $mIsCloseByTeacher")
                teammateDataListener?.setVisible(mIsCloseByTeacher)
                if (mIsCloseByTeacher.not()) {
                    popupWindow.dismiss()
                }
            }

        })
    }


    /**
     * Handles the result of the camera request made in handleStateChanged. On grant it starts the
     * gesture if the last state is completed, and otherwise shows the camera-off tip. On denial it
     * shows a toast and logs an error.
     */
    private var mPermissionAction = object : PermissionRequester2() {
        override fun onPermissionDenied(permission: String?) {
            // Shows no toast once the fragment has lost its context.
            val context: Context = context ?: return
            ToastUtils.showToast(context, "授权失败")
            GestureLogger.error("permission denied")
        }

        override fun onAllPermissionsReady() {
            GestureLogger.info("permission granted ")
            if (currentState?.completed == true) {
                currentState?.let { startGesture(it) }
            } else {
                showCameraOffTips()
            }
        }

    }

    private fun bindObserver() {
        // Pushes the group name and win count to the teammate listener under this fragment's TAG.
        groupStateManager.subscribe(TAG, "group_basic_info", "group_statistic_info") { basicInfo: GroupBasicInfo?, statisticInfo: GroupStatisticInfo? ->
            teammateDataListener?.onUserStatus(basicInfo?.group_name, statisticInfo?.win_cnt)
        }
        // Removed again in onDestroy.
        pkUIManager.addListener(pkUIListener)
    }

    private val pkUIListener = object : ChangeListener {
        // When the PK start animation ends, the teammate view enters loading. onReceiveQuizStatus
        // turns loading off when the quiz ends.
        override fun onChanged(isEnd: Boolean) {
            if (isEnd) {
                teammateDataListener?.setLoading(true)
            }
            QuizLogger.logInfo("QuizFragment#onStartAnimationEnd", bundleOf("is_end" to isEnd))
        }
    }

    /**
     * Each group user list resets the animator: a new full-screen host, the sorted list for the
     * teammate listener, and the per-user gesture icon views from the teammate strip.
     */
    private val userObs = Observer<List<GroupUserInfo>?> { list ->
        QuizLogger.logInfo("QuizFragment#receiveGroupUserListChanghe", bundleOf("valid_listener" to (teammateDataListener != null)))

        // Each read of animationView removes the Lottie view added before and attaches a new
        // full-size one to the fragment root. release removes the current one.
        animator.setBigAnimView(null, object : GestureAnimationHost {

            private var lottieView: LottieAnimationView? = null

            override val animationView: LottieAnimationView? get() {
                lottieView?.let {
                    (view as? ViewGroup)?.removeView(it)
                }
                context?.let {
                    lottieView = LottieAnimationView(it)
                    (view as? ViewGroup)?.addView(lottieView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                }
                return lottieView
            }

            override fun release() {
                lottieView?.let {
                    (view as? ViewGroup)?.removeView(it)
                    lottieView = null
                }
            }

        })
        // Without a teammate listener this block is skipped, and the animator keeps its previous
        // group views.
        teammateDataListener?.let { listener ->
            listener.onGroupUsers(sortUserList(list))
            // Cleared before refilling, so users who have left no longer get animation slots.
            lottieViews.clear()
            view?.findViewById<QuizTeammateView>(R.id.view_teammate)?.getStudentList()?.forEach { itemView ->
                if (!TextUtils.isEmpty(itemView.viewUserId)) {
                    lottieViews.add(TripleHolder(itemView.viewUserId!!, itemView.findViewById<LottieAnimationView>(R.id.gesture_icon), false))

                    if (itemView.isSelf()) {
                        itemView.findViewById<GestureTips>(R.id.gesture_tips)?.findViewById<LottieAnimationView>(R.id.gesture_tip_animation_view)?.let { animView ->
                            animator.setTipsAnimView(animView)
                        }
                    }
                }
            }
            animator.setGroupAnimViews(lottieViews)
        }

    }

    override fun setDataListener(listener: QuizViewCallback) {
        // Only the latest listener is kept.
        teammateDataListener = listener
    }

    override fun acquireTextureView(uid: String, textureCallback: TextureCallback) {
        viewModel.loadTexture(uid, textureCallback)
    }

    override fun releaseTextureView(uid: String) {
        viewModel.releaseTexture(uid)
    }

    override fun muteVideo(muted: Boolean, callback: ((Boolean) -> Unit)?) {
        userInfoManager.muteVideo(muted, callback)
    }

    override fun onCameraOpenEvent(bundle: Bundle) {
        // Adds answer_type and pk_type to the given bundle in place. getPKType gives null for
        // rules other than mission and opponent, so pk_type is then left out, while answer_type
        // can be an empty string.
        appLog.onEvent("mini_group_class_open_camera", bundle.apply {
            getAnswerType()?.let {
                putString("answer_type", it)
            }
            getPKType()?.let {
                putString("pk_type", it)
            }
        })
    }

    /**
     * Asks for confirmation before turning off the user's own video, and does nothing if no child
     * fragment manager is available. The left button is the close action and the right one
     * cancels. The click listener gets both the callback and the dialog.
     */
    fun showCloseMyVideoConfirmDialog(callback: (Boolean) -> Unit) {
        val fm = LifecycleUtils.getChildFragmentManagerSafe(this) ?: return
        val dialog = CommonDialog()
        val title = this.context?.resources?.getString(R.string.quiz_dialog_main_text)
        val content = this.context?.resources?.getString(R.string.quiz_dialog_text)
        dialog.setTitle(title)
        dialog.setContent(content)
        val leftText = this.context?.resources?.getString(R.string.quiz_dialog_close)
        dialog.setLeftBtnText(leftText)
        val rightText = this.context?.resources?.getString(R.string.common_dialog_cancel)
        dialog.setRightBtnText(rightText)
        dialog.setOnClickAdapter(LiveInteractiveQuizFragmentDialogClickListener(callback, dialog))
        dialog.show(fm, "close self video dialog")
    }

    override fun onAuthEndEvent(bundle: Bundle) {
        val that = appLog

        // Only pk_type is added to this event.
        val eventBundle = bundle.apply {
            getPKType()?.let {
                putString("pk_type", it)
            }
        }
        that.onEvent("mini_group_answer_relay_finish", eventBundle)
    }

    private fun getAnswerType(): String? {
        // Returns null with no quiz info, and an empty string for modes other than together and
        // relay.
        val quizInfo = viewModel.quizInfoLiveData.value ?: return null
        return when (quizInfo.cooperationMode) {
            CooperationMode.CooperationModeTogether -> {
                "cooperate"
            }
            CooperationMode.CooperationModeRelay -> {
                "relay"
            }

            else -> ""
        }
    }

    private fun getPKType(): String? {
        return viewModel.quizInfoLiveData.value?.cooperationMatchRule?.let {
            when (it) {
                CooperationMatchRule.CooperationMatchRuleMission -> {
                    "mission"
                }

                CooperationMatchRule.CooperationMatchRuleOpponent -> {
                    "pk"
                }
                else -> null
            }
        }

    }

    /**
     * In relay cooperation, users are ordered by auth index through UserSortKey. Any other mode
     * keeps the given order, and a null list stays null.
     */
    private fun sortUserList(userInfoList: List<GroupUserInfo>?): List<GroupUserInfo>? {
        val quizInfo = viewModel.quizInfoLiveData.value
        return if (quizInfo?.isRelayCooperation == true) {
            userInfoList?.map { UserSortKey(it) }?.sorted()?.map { it.info }
        } else userInfoList
    }

    /**
     * Releases the sound player and removes the PK listener and the gesture subscriptions.
     * Disposing groupAnimDisposables also cancels any pending delayed group animation.
     */
    override fun onDestroy() {
        super.onDestroy()
        QuizSoundPlayer.release()

        pkUIManager.removeListener(pkUIListener)
        disposables.dispose()
        groupAnimDisposables.dispose()
    }

    /**
     * Handles a not-matched state. Unless the tip animation is already playing, it shows the
     * gesture tip and hides the current user's own group animation.
     */
    private fun hideSelf(state: GestureState2) {
        if (animator.tipsShowing) {
            return
        }

        QuizLogger.logInfo("QuizFragment showGestureTips1")
        state.gestureType?.let { showGestureTips(it, uiDataMap[it.value]) }
        hideGroupAnim(ClassroomConfig2.get().accountInfo.userId())
    }

    /**
     * States are ignored while the teacher has closed the camera. An active state re-registers the
     * teammate callback with itself and is stored for the permission result. A not-matched state
     * only shows the tip. Otherwise the gesture starts when camera permission is granted and the
     * state is completed; if not, the camera-off tip shows and permission is requested when it is
     * missing. An inactive state clears stateOnHandled and, if a gesture was on, resets the
     * gesture manager once.
     */
    internal fun handleStateChanged(state: GestureState2) {
        if (mIsCloseByTeacher) {
            return
        }
        if (state.active) {
            itemCameraCallback(state)
            currentState = state
            if (state.state == StateCode.GESTURE_NOT_MATCH) {
                hideSelf(state)
            } else {
                if (PermissionManager.getInstance().isPermissionGranted(context, android.Manifest.permission.CAMERA) && state.completed) {
                    startGesture(state)
                } else {
                    showCameraOffTips()
                    if (!PermissionManager.getInstance().isPermissionGranted(context, android.Manifest.permission.CAMERA)) {
                        // The result arrives in mPermissionAction, which replays currentState.
                        PermissionManager.getInstance().requestPermissions(this, arrayOf(android.Manifest.permission.CAMERA), mPermissionAction)

                    } else if (!state.completed) {
                        showCameraOffTips()
                    }
                }
            }
        } else {
            stateOnHandled = false
            if (isGestureOn) {
                isGestureOn = false

                gestureManager.resetGesture()
            }
        }
    }

    /**
     * Replaces the teammate strip's gesture callback. The callback keeps the given state for later
     * camera events.
     */
    private fun itemCameraCallback(state: GestureState2?) {
        val teammateLayout = view?.findViewById<QuizTeammateView>(R.id.view_teammate)
        teammateLayout?.setGestureCallback(object : QuizEventListener {
            override fun onQuizStateChanged(userId: String, isLocal: Boolean) {
                // A local camera event from the current user hides the teacher-notice tip.
                if (userId == ClassroomConfig2.get().accountInfo.userId() && isLocal) {
                    cameraTipsView?.hide()
                }
                // While the notice is up, the self gesture tip is forced hidden and nothing else
                // runs.
                if (mIsCloseByTeacher) {
                    val currentTeammateView = view?.findViewById<QuizTeammateView>(R.id.view_teammate)
                    currentTeammateView?.getSelfView()?.gestureTips?.setVisibility(View.GONE)
                    return
                }
                if (userId == ClassroomConfig2.get().accountInfo.userId()) {
                    if (isGestureOn) {
                        // If the current user's camera comes back locally, the captured gesture
                        // and its tip restart; a non-local event shows the camera-off tip instead.
                        // Neither happens unless a gesture is on.
                        if (isLocal) {
                            closeCameraOffTips()
                            state?.let { gestureState -> startGesture(gestureState) }
                            state?.gestureType?.let { type -> showGestureTips(type, uiDataMap[type.value]) }
                        } else {
                            showCameraOffTips()
                        }
                    }
                } else {
                    // For teammates, the holder flag records a non-local camera event. These are
                    // the same holders the animator was given.
                    lottieViews.forEach {
                        if (it.first == userId) {
                            it.third = !isLocal
                        }
                    }
                }
            }

            override fun onQuizIdChanged(userId: String) {
                // A teammate switching quiz loses their group animation.
                hideGroupAnim(userId)
            }

        })

    }

    /**
     * Marks the gesture as on and clears the camera-off tip. gestureManager.hideGesture runs at
     * most once per active period, and only for a known gesture type. A matched state hides the
     * tip and blocks later tips through isTipsShowed. Any other state shows the tip for its type.
     */
    private fun startGesture(state: GestureState2) {
        isGestureOn = true
        closeCameraOffTips()
        GestureLogger.debug("start gesture type ${state.gestureType}")
        if (!stateOnHandled
                && state.gestureType != null
                && state.gestureType != GestureType.GestureTypeUnknown) {
            gestureManager.hideGesture()
            stateOnHandled = true
            GestureLogger.info("start gesture")
        }
        if (state.state == StateCode.GESTURE_MATCH) {
            isTipsShowed = true
            hideGestureTips()
            GestureLogger.debug("gesture match")
        } else {
            state.gestureType?.let {
                QuizLogger.logInfo("QuizFragment showGestureTips2")
                showGestureTips(it, uiDataMap[it.value])
            }
        }
    }

    /**
     * Shows the camera-off text on the self item's tip with its image hidden. It does nothing
     * while the teacher notice is up.
     */
    private fun showCameraOffTips() {
        if (isCameraOffTipsShowed || mIsCloseByTeacher) {
            return
        }
        isCameraOffTipsShowed = true
        val vTipIv = view?.findViewById<QuizTeammateView>(R.id.view_teammate)?.getSelfView()?.gestureTips
        vTipIv?.setVisibility(View.VISIBLE)
        vTipIv?.setTipImageVisible(View.GONE)

        vTipIv?.setTipText(R.string.gesture_on_camera_off_tips)
    }

    internal fun closeCameraOffTips() {
        val vTipIv = view?.findViewById<QuizTeammateView>(R.id.view_teammate)?.getSelfView()?.gestureTips
        // Leaves the tip alone while its Lottie animation is visible, so a camera-on event does
        // not hide a gesture tip that is playing.
        if (vTipIv?.findViewById<LottieAnimationView>(R.id.gesture_tip_animation_view)?.visibility == View.VISIBLE) return
        vTipIv?.setVisibility(View.GONE)
    }

    /**
     * Returns early after a match or when the tip is already visible. Types other than the four
     * named below still show the tip and animation but keep the previous text.
     */
    private fun showGestureTips(type: GestureType, uiData: GestureUiData?) {
        GestureLogger.info("showGestureTips type $type data $uiData isTipsShowed $isTipsShowed")
        if (isTipsShowed) {
            return
        }

        val vTipIv = view?.findViewById<QuizTeammateView>(R.id.view_teammate)?.getSelfView()?.gestureTips
        if (vTipIv?.visibility == View.VISIBLE) {
            return
        }
        vTipIv?.setVisibility(View.VISIBLE)
        vTipIv?.setTipImageVisible(View.VISIBLE)

        // With no ui data for the type, null is passed to the animator.
        animator.showTipsAnim(uiData?.tipsAnimData)

        when (type) {
            GestureType.GestureTypeHeart -> vTipIv?.setTipText(R.string.classroom_gesture_on_heart_tips)
            GestureType.GestureTypeHighFive -> vTipIv?.setTipText(R.string.classroom_gesture_on_high_five_tips)
            GestureType.GestureTypeLike -> vTipIv?.setTipText(R.string.classroom_gesture_on_like_tips)
            GestureType.GestureType666 -> vTipIv?.setTipText(R.string.classroom_gesture_on_666_tips)
            else -> {
            }
        }
    }

    /**
     * Acts only when the self tip is visible, and then also hides the teacher animation.
     */
    internal fun hideGestureTips() {
        GestureLogger.info("hideGestureTips")
        val vTipIv = view?.findViewById<QuizTeammateView>(R.id.view_teammate)?.getSelfView()?.gestureTips
        if (vTipIv?.visibility != View.VISIBLE) {
            return
        }
        vTipIv.setVisibility(View.GONE)
        animator.hideTeacherAnim(true)
    }

    /**
     * Rebuilds uiDataMap from the supported gesture ids, skipping ids outside 1 to 4. Each entry
     * holds a prompt, action text and three Lottie assets with a raw resource: the group
     * animation, the tip animation and the full-screen animation. Only high five uses a separate
     * tip file.
     */
    private fun loadGestureUIData(supportedSet: Set<Int>, context: Context) {
        uiDataMap.clear()
        for (key in supportedSet) {
            when (key) {
                // heart
                2 -> {
                    GestureUiData().apply {
                        gesturePrompt = GesturePrompt(context.getString(R.string.gesture_prompt_heart), R.drawable.gesture_icon_heart)
                        actionText = context.getString(R.string.gesture_action_heart)
                        teacherAnimData = AnimationData("gesture/group/gesture_group_heart.json",
                                "gesture/group/images",
                                R.raw.gesture_teacher_anim_appear)
                        tipsAnimData = AnimationData("gesture/group/gesture_group_heart.json",
                                "gesture/group/images",
                                R.raw.gesture_teacher_anim_appear)
                        bigAnimData = AnimationData("gesture/big/gesture_teacher_heart.json",
                                "gesture/big/images",
                                R.raw.gesture_heart)
                        uiDataMap[key] = this
                    }
                }

                // like
                3 -> {
                    GestureUiData().apply {
                        gesturePrompt = GesturePrompt(context.getString(R.string.gesture_prompt_like), R.drawable.gesture_icon_like)
                        actionText = context.getString(R.string.gesture_action_like)
                        teacherAnimData = AnimationData("gesture/group/gesture_group_like.json",
                                "gesture/group/images",
                                R.raw.gesture_teacher_anim_appear)
                        tipsAnimData = AnimationData("gesture/group/gesture_group_like.json",
                                "gesture/group/images",
                                R.raw.gesture_teacher_anim_appear)
                        bigAnimData = AnimationData("gesture/big/gesture_teacher_like.json",
                                "gesture/big/images",
                                R.raw.gesture_like)
                        uiDataMap[key] = this
                    }
                }

                // high five
                1 -> {
                    GestureUiData().apply {
                        gesturePrompt = GesturePrompt(context.getString(R.string.gesture_prompt_highfive), R.drawable.gesture_icon_highfive)
                        actionText = context.getString(R.string.gesture_action_highfive)
                        teacherAnimData = AnimationData("gesture/group/gesture_group_highfive.json",
                                "gesture/group/images",
                                R.raw.gesture_teacher_anim_appear)
                        tipsAnimData = AnimationData("gesture/group/gesture_group_tips_highfive.json",
                                "gesture/group/images",
                                R.raw.gesture_teacher_anim_appear)
                        bigAnimData = AnimationData("gesture/big/gesture_teacher_highfive.json",
                                "gesture/big/images",
                                R.raw.gesture_highfive)
                        uiDataMap[key] = this
                    }
                }

                // 666
                4 -> {
                    GestureUiData().apply {
                        gesturePrompt = GesturePrompt(context.getString(R.string.gesture_prompt_666), R.drawable.gesture_icon_666)
                        actionText = context.getString(R.string.gesture_action_666)
                        teacherAnimData = AnimationData("gesture/group/gesture_group_666.json",
                                "gesture/group/images",
                                R.raw.gesture_teacher_anim_appear)
                        tipsAnimData = AnimationData("gesture/group/gesture_group_666.json",
                                "gesture/group/images",
                                R.raw.gesture_teacher_anim_appear)
                        bigAnimData = AnimationData("gesture/big/gesture_teacher_666.json",
                                "gesture/big/images",
                                R.raw.gesture_666)
                        uiDataMap[key] = this
                    }
                }
            }
        }

        GestureLogger.debug("load ui data for support gestures")
    }

    /**
     * Looks up by the config's gesture type value, the same key loadGestureUIData used. It returns
     * null when that type was not supported.
     */
    fun getUiData(config: GestureConfigWrapper) = uiDataMap[config.config.gesture_type.value]

}
