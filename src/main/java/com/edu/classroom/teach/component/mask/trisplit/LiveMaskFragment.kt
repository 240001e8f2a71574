/*
 * Overlay for a live class: it gets its stores and services injected in onAttach, looks up each
 * view by id every time it is read, and in initView wires the settings, eye-protection, feedback,
 * gold-rank and PK-round-list buttons. Each panel button first calls checkHideFragment and stops
 * there if it returns true; otherwise it opens a panel through showClassroomFragment, using a key
 * whose builder bindClassroomFragmentBuilder registers. Two fields carry state between steps:
 * feedbackScreenshot passes a bitmap from the feedback click to the feedback builder, and
 * mEnterRoomTime links the entry observer to the leave event.
 */
package com.edu.classroom.teach.component.mask.trisplit

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.eyeprotect.EyeProtectController
import com.edu.classroom.base.ui.utils.TouchAreaUtils
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.base.ui.widget.ClickAnimImageView
import com.edu.classroom.classgame.api.ClassGameService
import com.edu.classroom.entity.AwardCurrency
import com.edu.classroom.envelope.api.EnvelopeState
import com.edu.classroom.envelope.manager.EnvelopeStore
import com.edu.classroom.feedback.ui.TriFeedbackFragment
import com.edu.classroom.follow.control.FollowController
import com.edu.classroom.pk.core.PKEnableMode
import com.edu.classroom.pk.core.PKStateManager
import com.edu.classroom.pk.core.classmode.PkManager
import com.edu.classroom.pk.ui.utils.PkLogger
import com.edu.classroom.pk.ui.view.PkRoundListFragment
import com.edu.classroom.quiz.api.QuizService2
import com.edu.classroom.room.RoomStore
import com.edu.classroom.room.module.CloseStatus
import com.edu.classroom.stimulate.trisplit.ui.EVTrisplitGoldRankListFragment
import com.edu.classroom.teach.component.mask.ClassStateObserver
import com.edu.classroom.teach.component.mask.trisplit.di.LiveMaskInjector
import com.edu.classroom.teach.component.mask.trisplit.base.EVTrisplitBaseMaskFragment
import com.edu.classroom.teach.component.mask.trisplit.viewmodel.LiveMaskViewModel
import javax.inject.Inject

@Keep
class LiveMaskFragment : EVTrisplitBaseMaskFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<LiveMaskViewModel>
    @Inject
    lateinit var envelopeUiManager: EnvelopeStore
    @Inject
    lateinit var roomManager: RoomStore
    @Inject
    lateinit var followManager: FollowController
    @Inject
    lateinit var quizManager: QuizService2
    @Inject
    lateinit var gameManager: ClassGameService
    @Inject
    internal lateinit var pkManager: PkManager
    @Inject
    lateinit var pkDataManager: PKStateManager

    /**
     * Set from outside the fragment; while it is null, feedback opens without a screenshot.
     */
    var bitmapGetter: ScreenshotCapturer? = null

    /**
     * Written by FeedbackClickListener just before the feedback panel opens, then read and cleared
     * by buildFeedbackFragment, so a later opening never reuses an older bitmap.
     */
    private var feedbackScreenshot: Bitmap? = null

    /**
     * Seconds between the scheduled class start and entry; 0 means no entry time is recorded.
     */
    private var mEnterRoomTime = 0L

    /**
     * Each getter searches the current view on every read, so it returns null before the view
     * exists and after it is destroyed.
     */
    override val maskContainerView: View?
        get() = view?.findViewById<ConstraintLayout>(R.id.maskContainer)

    override val backIconView: View?
        get() = view?.findViewById<ImageView>(R.id.back_icon)

    override val titleTextView: TextView?
        get() = view?.findViewById<TextView>(R.id.title)

    private fun getGoldCountTextView(): TextView? {
        return view?.findViewById<TextView>(R.id.tvCoinCount)
    }

    private fun getRankBtn(): View? {
        return view?.findViewById<ClickAnimImageView>(R.id.iv_rank)
    }

    private fun getPkRoundListView(): View? {
        return view?.findViewById<ClickAnimImageView>(R.id.pkRoundListIv)
    }

    override val containerTopView: View?
        get() = view?.findViewById<FrameLayout>(R.id.titleContainerTop)

    override val containerBottomView: View?
        get() = view?.findViewById<ConstraintLayout>(R.id.titleContainerBottom)

    override val ivTagPpt: View?
        get() = view?.findViewById<ImageView>(R.id.tagPptIv)

    override val ivScreenshot: View?
        get() = view?.findViewById<ImageView>(R.id.screenshotIv)

    override val screenshotAnimMask: View?
        get() = view?.findViewById<View>(R.id.screenshotAnimView)

    override val eyeProtectionAnim: LottieAnimationView?
        get() = view?.findViewById<LottieAnimationView>(R.id.eye_protection_anim)

    override fun layoutId(): Int = R.layout.fragment_mask_live

    override fun createViewModel(): LiveMaskViewModel {
        // ViewModelProviders scopes the view model to this fragment, so repeated calls return the
        // same instance.
        return ViewModelProviders.of(this, viewModelFactory)[LiveMaskViewModel::class.java]
    }

    override fun checkMarkClick() {
        // doClickMark runs only while the room status LiveData holds KickOut; any other value,
        // including null, shows the not-permitted tip.
        if (getViewModel()?.getRoomStatus()?.value == CloseStatus.KickOut) {
            doClickMark()
        } else {
            showTips(R.string.teach_tag_not_permitted)
        }
    }

    // Marking is not allowed while a class game is running.
    override fun isRemarkable(): Boolean {
        // A missing or non-LiveMaskViewModel view model counts as remarkable, and the toast
        // appears only when the result is false.
        return (getViewModel() as? LiveMaskViewModel).let {
            it == null || !it.isGameOn()
        }.also {
            if (!it) {
                UiConfig.getInstance().toast.showToast(context!!, "游戏期间不支持标记")
            }
        }
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so every lateinit field is filled before later
        // callbacks such as onActivityCreated and onViewCreated read them.
        ComponentFinder.findComponent(LiveMaskInjector::class.java, this).inject(this)
        super.onAttach(context)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        envelopeUiManager.info.observe(viewLifecycleOwner, Observer {
            // Calls checkHideFragment whenever envelope info reaches the UNRECEIVED state.
            if (it.state == EnvelopeState.UNRECEIVED) {
                checkHideFragment()
            }
        })
        // Enter time in seconds from the scheduled start, the same unit exitRoomAppLogEvent uses.
        getViewModel()?.getRoomInfo()?.observe(viewLifecycleOwner, Observer { info ->
            if (info != null && mEnterRoomTime == 0L) {
                // Only the first non-null room info sets the value. Example: scheduled_begin_ts
                // 1000 and a clock of 1,300,000 ms gives 1300 − 1000 = 300. A user who joins early
                // gets a negative value.
                mEnterRoomTime = NtpClock.currentTimeMillis() / 1000 - info.scheduled_begin_ts
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRightBoardHideController()
    }

    private fun initRightBoardHideController() {
        // setOnFinish is attached before register, so the callback is already in place when the
        // observer starts receiving events.
        rightBoardHideController = ClassStateObserver(
            roomManager, followManager, quizManager, gameManager, pkManager
        ).apply {
            setOnFinish {
                checkHideFragment()
            }
            register()
        }
    }

    override fun onStop() {
        super.onStop()
        // Only an eye-protection period that is still running is closed. For example, 125,400 ms
        // since mEyesOpenTime logs a stay_time of 125 s. Resetting to 0 stops a second onStop from
        // logging the same period again.
        if (EyeProtectController.isEnabled && mEyesOpenTime > 0) {
            val stayTime = (SystemClock.elapsedRealtime() - mEyesOpenTime) / 1000
            mEyesOpenTime = 0
            onEyeShieldChangeEvent(true, stayTime)
        }
    }

    override fun initView() {
        super.initView()
        initSetting()
        initEyeProtectionView()
        // Shows 0 until observeAwardCurrency delivers the real gold count.
        setCoinCount(0)
        bindFeedback()
        bindStimulate()
        bindPKRoundList()
    }

    private fun initEyeProtectionView() {
        setEyeProtectionViewState(EyeProtectController.isEnabled)
        view?.findViewById<ImageView>(R.id.iv_eye_protection)?.setOnClickListener{
            // The target state is computed once and used both for the handler and for the icon, so
            // the icon shows the new state and not the one read before the toggle.
            val willEnable = !EyeProtectController.isEnabled
            handleEyeShieldChange(willEnable)
            setEyeProtectionViewState(willEnable)
        }
    }

    private fun setEyeProtectionViewState(isShown: Boolean) {
        view?.findViewById<ImageView>(R.id.iv_eye_protection)?.setImageResource(
            if (isShown) R.drawable.icon_trisplit_minigroup_mask_eyeprotection_on
            else R.drawable.icon_trisplit_minigroup_mask_eyeprotection_off
        )
    }

    private fun initSetting() {
        view?.findViewById<ImageView>(R.id.iv_settings)?.setOnClickListener{
            // When checkHideFragment returns true, the tap only does that and no settings panel
            // opens.
            if (checkHideFragment()) {
                return@setOnClickListener
            }
            showClassroomFragment("settings_fragment")
        }
    }

    private fun bindFeedback() {
        view?.findViewById<ImageView>(R.id.iv_feedback)
            ?.setOnClickListener(FeedbackClickListener(this))
    }

    private fun bindStimulate() {
        bindStimulateRankView()
        (getViewModel() as? LiveMaskViewModel)?.maskVisible?.observe(viewLifecycleOwner) {
            view?.findViewById<LinearLayout>(R.id.stimulateContainer)?.visibility = if (it) View.VISIBLE else View.GONE
        }
        (getViewModel() as? LiveMaskViewModel)?.fetchData()
        (getViewModel() as? LiveMaskViewModel)?.observeAwardCurrency(AwardCurrency.AwardCurrencyGold) { goldCount ->
            setCoinCount(goldCount)
        }
    }

    private fun bindStimulateRankView() {
        getRankBtn()?.let {
            it.visibility = View.VISIBLE
            it.setOnClickListener{
                if (checkHideFragment()) {
                    return@setOnClickListener
                }
                showClassroomFragment("stimulate_rank_fragment")
                (getViewModel() as? LiveMaskViewModel)?.fetchAwardRank()
            }
            TouchAreaUtils.expandTouchArea(it, 25)
        }
    }

    private fun bindPKRoundList() {
        getPkRoundListView()?.let {
            it.setOnClickListener {
                if (checkHideFragment()) {
                    return@setOnClickListener
                }
                showClassroomFragment("pk_round_list_fragment")

                // pkManager.currentGroupId is logged under the xiaoban_id key.
                appLog.onEvent("pk_list_click", Bundle().apply { putString("xiaoban_id", pkManager.currentGroupId) })
                PkLogger.log("onEvent:pk_list_click")
            }
            TouchAreaUtils.expandTouchArea(it, 25)
        }
        // The PK list button is visible only in PKEnableMode.Class; any other mode hides it.
        pkDataManager.enableMode.observe(viewLifecycleOwner, Observer { modeType ->
            getPkRoundListView()?.visibility = if (modeType == PKEnableMode.Class) View.VISIBLE else View.GONE
        })

    }

    private fun setCoinCount(num: Int) {
        // The count is shown as plain text; the tertiary typeface is applied only if fontSupport
        // supplies one.
        getGoldCountTextView()?.text = "$num"
        UiConfig.getInstance().fontSupport.getTertiaryTypeface()?.let {
            getGoldCountTextView()?.typeface = it
        }
        context?.let { c ->
            val drawable = resources.getDrawable(R.drawable.icon_gold_ev)
            // setCompoundDrawables draws with the drawable's own bounds, so both width and height
            // are set from the same size before attaching; without bounds the icon would not show.
            drawable.setBounds(0, 0, n.b(c, DIAMOND_AND_GOLD_ICON_SIZE).toInt(), n.b(c, DIAMOND_AND_GOLD_ICON_SIZE).toInt())
            getGoldCountTextView()?.setCompoundDrawables(drawable, null, null, null)
        }
    }

    override fun onEyeShieldChangeEvent(status: Boolean, stayTime: Long?) {
        // stay_time is added only when a value is given; initial_status comes from the base
        // class's mEyeProtectionInitStatus, not from the current setting.
        val enterParams = Bundle().apply {
            putString("room_id", roomId)
            putString("is_first_alltime", if (mIsFirstEnter) "yes"  else "no")
            putString("status", if (status) "on" else "off")
            putString("initial_status", if (!mEyeProtectionInitStatus) "off" else  "on")
            stayTime?.run {
                putLong("stay_time", this)
            }
        }
        appLog.onEvent("eyes_protect_inside", enterParams)
    }

    override fun exitRoomAppLogEvent(type: String) {
        // An empty type skips the event, and so does missing room info.
        if (TextUtils.isEmpty(type)) return
        getViewModel()?.getRoomInfo()?.value?.let {
            val leaveTime = NtpClock.currentTimeMillis() / 1000 - it.scheduled_begin_ts
            // Example: entry 300 and leave 1500 give a duration of 1200. The entry time is reset
            // to 0, so a second exit logs −1 unless the room info observer records a new entry.
            val duration = if (mEnterRoomTime == 0L) -1L else (leaveTime - mEnterRoomTime).also { mEnterRoomTime = 0 }
            appLog.onEvent("leave_classroom", Bundle().apply {
                putLong("leave_time", leaveTime)
                putString("type", type)
                putLong("duration", duration)
            })
        }
    }

    override fun bindClassroomFragmentBuilder() {
        super.bindClassroomFragmentBuilder()

        // The keys must match the strings passed to showClassroomFragment. Only lambdas are stored
        // here, so each panel is built when it opens.
        classroomFragmentMap["stimulate_rank_fragment"] = {
            buildGoldRankFragment()
        }

        classroomFragmentMap["feedback_fragment"] = {
            buildFeedbackFragment()
        }

        classroomFragmentMap["pk_round_list_fragment"] = {
            buildPKRoundListFragment()
        }
    }

    private fun buildGoldRankFragment(): Fragment {
        return EVTrisplitGoldRankListFragment().apply {
            // The rank, feedback and PK panels share one close pattern: if checkHideFragment
            // returns true, the title container is shown again without further checks.
            setOnClose {
                if (checkHideFragment()) {
                    showTitleContainerWithoutCheck()
                }
            }
        }
    }

    private fun buildFeedbackFragment(): Fragment {
        return TriFeedbackFragment().apply {
            // The bitmap is handed to the panel inside apply, and the also block then clears the
            // field after the handoff.
            viewShot = feedbackScreenshot
            setOnClose {
                if (checkHideFragment()) {
                    showTitleContainerWithoutCheck()
                }
            }
        }.also {
            feedbackScreenshot = null
        }
    }

    private fun buildPKRoundListFragment(): Fragment {
        return PkRoundListFragment().apply {
            setOnClose {
                if (checkHideFragment()) {
                    showTitleContainerWithoutCheck()
                }
            }
        }
    }

    // Shows a transparent layer over the courseware that closes the open panel on tap.
    override fun activeCourseWareClickInterceptor() {
        // requireView throws if the view is gone; the layer stays visible until a tap or
        // closeHolderSpaceClickInterceptor hides it.
        requireView().findViewById<View>(R.id.courseware_space).apply {
            visibility = View.VISIBLE
            setOnClickListener{
                closeHolderSpaceClickInterceptor()
                checkHideFragment()
            }
        }
    }

    private fun closeHolderSpaceClickInterceptor() {
        requireView().findViewById<View>(R.id.courseware_space).apply {
            // INVISIBLE plus a null listener stops the layer from taking taps while it keeps its
            // place in the layout.
            visibility = View.INVISIBLE
            setOnClickListener(null)
        }
    }

    /**
     * A nested class reaches the fragment only through the reference passed in, and it writes the
     * fragment's private feedbackScreenshot before opening the panel.
     */
    private class FeedbackClickListener constructor(
            private val fragment: LiveMaskFragment): View.OnClickListener {

        override fun onClick(v: View?) {
            if (fragment.checkHideFragment()) {
                return
            }
            // The panel opens inside the capture callback, so it waits for the bitmap. The elvis
            // branch runs when bitmapGetter is null, and also if captureScreenshot itself returns
            // null.
            fragment.bitmapGetter?.captureScreenshot { bitmap ->
                fragment.feedbackScreenshot = bitmap
                fragment.showClassroomFragment("feedback_fragment")
            } ?: run {
                fragment.feedbackScreenshot = null
                fragment.showClassroomFragment("feedback_fragment")
            }
        }
    }

    companion object {

        private const val TAG = "LiveMaskFragment"
        /**
         * Used for both the width and the height of the gold icon bounds in setCoinCount.
         */
        private const val DIAMOND_AND_GOLD_ICON_SIZE = 18f

    }
}
