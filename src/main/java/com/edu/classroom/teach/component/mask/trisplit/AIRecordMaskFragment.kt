/*
 * Drives the mask layer shown over the live AI-recorded classroom: it wires up the title bar
 * buttons for settings, feedback and eye protection, the gold coin counter and the courseware tap
 * area, and it logs classroom analytics events. The base mask fragment owns the lifecycle and
 * calls the overridden hooks: the view getters, initView, bindClassroomFragmentBuilder,
 * exitRoomAppLogEvent and the eye-shield event. Side fragments are opened by key through
 * classroomFragmentMap. The feedback flow first stores a screenshot in feedbackScreenshot, and the
 * registered builder then hands it to the new fragment and clears it. Enter time comes from the
 * room info LiveData, and exitRoomAppLogEvent turns it into a stay duration.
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
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.base.ui.widget.ClickAnimImageView
import com.edu.classroom.entity.AwardCurrency
import com.edu.classroom.feedback.ui.TriFeedbackFragment
import com.edu.classroom.follow.control.FollowController
import com.edu.classroom.quiz.api.QuizService2
import com.edu.classroom.room.RoomStore
import com.edu.classroom.room.module.CloseStatus
import com.edu.classroom.teach.component.mask.ClassStateObserver
import com.edu.classroom.teach.component.mask.airecord.AIRecordMaskInjector
import com.edu.classroom.teach.component.mask.trisplit.base.EVTrisplitBaseMaskFragment
import com.edu.classroom.teach.component.mask.trisplit.viewmodel.LiveMaskViewModel
import javax.inject.Inject

/**
 * 课堂内阴影部分fragment
 */
@Keep
class AIRecordMaskFragment : EVTrisplitBaseMaskFragment() {

    override val maskContainerView: View?
        get() = view?.findViewById<ConstraintLayout>(R.id.maskContainer)

    override val backIconView: View?
        get() = view?.findViewById<ImageView>(R.id.back_icon)

    override val titleTextView: TextView?
        get() = view?.findViewById<TextView>(R.id.title)

    private fun getGoldCountTextView(): TextView? = view?.findViewById<TextView>(R.id.tvCoinCount)

    override val containerTopView: View?
        get() = view?.findViewById<FrameLayout>(R.id.titleContainerTop)

    override val containerBottomView: View?
        get() = view?.findViewById<ConstraintLayout>(R.id.titleContainerBottom)

    override val ivTagPpt: View?
        get() = view?.findViewById<ImageView>(R.id.tagPptIv)

    override val ivScreenshot: View?
        get() = view?.findViewById<ImageView>(R.id.screenshotIv)

    override val screenshotAnimMask: View?
        get() = view?.findViewById<View?>(R.id.screenshotAnimView)

    override val eyeProtectionAnim: LottieAnimationView?
        get() = view?.findViewById<LottieAnimationView?>(R.id.eye_protection_anim)

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<LiveMaskViewModel>

    @Inject
    lateinit var roomManager: RoomStore

    @Inject
    lateinit var followManager: FollowController

    @Inject
    lateinit var quizManaegr: QuizService2

    /**
     * Seconds since the scheduled class start at the first room info. A value of 0 means nothing
     * is recorded yet, and both the observer and the exit log treat it that way.
     */
    private var mEnterRoomTime: Long = 0

    private var onFeedbackClick: (() -> Unit)? = null

    private var bitmapGetter: ScreenshotCapturer? = null

    /**
     * Holds the captured bitmap only from capture until buildFeedbackFragment reads and clears it.
     */
    private var feedbackScreenshot: Bitmap? = null

    override fun layoutId(): Int = R.layout.fragment_mask_live

    override fun createViewModel(): LiveMaskViewModel = ViewModelProviders.of(this, viewModelFactory).get(LiveMaskViewModel::class.java)

    override fun checkMarkClick() {
        val status = getViewModel()?.getRoomStatus()?.value
        // Marking goes ahead only when the room status equals CloseStatus.KickOut. A null view
        // model or status counts as not equal, so the tip is shown.
        if (status == CloseStatus.KickOut) doClickMark()
        else showTips(R.string.teach_tag_not_permitted)
    }

    override fun isRemarkable(): Boolean {
            // A null view model, or one that is not a LiveMaskViewModel, counts as not in a game,
            // so marking is allowed. During a game this returns false after showing a toast, and
            // context!! throws if the fragment is detached at that moment.
            val inGame = (getViewModel() as? LiveMaskViewModel)?.isGameOn() ?: false
            val status = !inGame
            if (!status) {
                UiConfig.getInstance().toast.showToast(context!!, "游戏期间不支持标记")
            }
            return status
        }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so that the lateinit fields are set before any
        // later lifecycle step reads them. Reading one earlier would throw
        // UninitializedPropertyAccessException.
        ComponentFinder.findComponent(AIRecordMaskInjector::class.java, this).inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer gets the room, follow and quiz services plus two nulls. Its finish callback
        // closes any open side fragment through checkHideFragment, and it is stored in the base
        // field rightBoardHideController.
        val hideController = ClassStateObserver(roomManager, followManager, quizManaegr, null, null).apply {
            setOnFinish { checkHideFragment() }
        }
        hideController.register()
        rightBoardHideController = hideController
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Enter time in seconds from the scheduled start, the same unit exitRoomAppLogEvent uses.
        getViewModel()?.getRoomInfo()?.observe(viewLifecycleOwner, Observer { info ->
            if (info != null && mEnterRoomTime == 0L) {
                // The zero check keeps only the first non-null room info. For example,
                // NtpClock.now() = 1,000,500,000 ms gives 1,000,500 s, and with scheduled_begin_ts
                // = 1,000,200 the enter time is 300.
                mEnterRoomTime = NtpClock.now() / 1000 - info.scheduled_begin_ts
            }
        })
    }

    override fun onStop() {
        super.onStop()
        if (EyeProtectController.isEnabled && mEyesOpenTime > 0) {
            // elapsedRealtime is in milliseconds, so 125,000 ms since mEyesOpenTime reports 125
            // seconds. Setting mEyesOpenTime to 0 afterwards stops the same span from being
            // reported again.
            val stayTimeInteger: Long = (SystemClock.elapsedRealtime() - mEyesOpenTime) / 1000
            mEyesOpenTime = 0
            onEyeShieldChangeEvent(true, stayTimeInteger)
        }
    }

    override fun  initView() {
        super.initView()
        initSetting()
        //初始化护眼模式
        initEyeProtectionView()
        // Shows 0 until the award currency observer set up in bindStimulate delivers the real
        // count.
        setCoinCount(0)
        bindFeedback()
        bindStimulate()
        bindPKRoundList()
    }

    /**
     * 护眼模式
     */
    private fun initEyeProtectionView() {
        setEyeProtectionViewState(EyeProtectController.isEnabled)
        view?.findViewById<ImageView?>(R.id.iv_eye_protection)?.setOnClickListener { v: View ->
            val isEnable = EyeProtectController.isEnabled
            // The new state is the negation of the controller state read before the click. Both
            // the base handler and the icon receive that same value, so they stay in step.
            handleEyeShieldChange(!isEnable)
            setEyeProtectionViewState(!isEnable)
        }
    }

    private fun setEyeProtectionViewState(isEnable: Boolean) {
        val imageIconId = if (isEnable) {
            R.drawable.icon_trisplit_minigroup_mask_eyeprotection_on
        } else {
            R.drawable.icon_trisplit_minigroup_mask_eyeprotection_off
        }
        view?.findViewById<ImageView?>(R.id.iv_eye_protection)?.setImageResource(imageIconId)
    }

    private fun initSetting() {
        view?.findViewById<ImageView?>(R.id.iv_settings)?.setOnClickListener {
            // When checkHideFragment returns true the tap is consumed there, so settings does not
            // open in the same tap.
            if (checkHideFragment()) return@setOnClickListener
            showClassroomFragment("settings_fragment")
        }
    }

    private fun bindFeedback() {
        view?.findViewById<ImageView?>(R.id.iv_feedback)?.setOnClickListener {
            if (checkHideFragment()) return@setOnClickListener
            val capturer = getBitmapGetter()
            if (capturer != null) {
                // The screenshot arrives in a callback. It is stored before showClassroomFragment
                // because the registered builder reads feedbackScreenshot while it builds the
                // fragment.
                capturer.captureScreenshot {
                    feedbackScreenshot = it
                    showClassroomFragment("feedback_fragment")
                }
            } else {
                // Without a capturer the field is cleared, so feedback opens with no screenshot
                // rather than a bitmap left over from before.
                feedbackScreenshot = null
                showClassroomFragment("feedback_fragment")
            }
        }
    }

    private fun bindStimulate() {
        bindStimulateRankView()
        (getViewModel() as? LiveMaskViewModel)?.maskVisible?.observe(viewLifecycleOwner, Observer {
            view?.findViewById<LinearLayout?>(R.id.stimulateContainer)?.let { container ->
                container.visibility = if (it) View.VISIBLE else View.GONE
            }
        })
        (getViewModel() as? LiveMaskViewModel)?.fetchData()
        (getViewModel() as? LiveMaskViewModel)?.observeAwardCurrency(AwardCurrency.AwardCurrencyGold) {
            setCoinCount(it)
        }
    }

    private fun bindStimulateRankView() {
        // The rank button is hidden and its listener is removed, so it stays inert in this mask.
        // bindPKRoundList does the same for the PK round list button.
        view?.findViewById<ClickAnimImageView?>(R.id.iv_rank)?.let {
            it.visibility = View.GONE
            it.setOnClickListener(null)
        }
    }

    private fun bindPKRoundList() {
        view?.findViewById<ClickAnimImageView?>(R.id.pkRoundListIv)?.let {
            it.visibility = View.GONE
            it.setOnClickListener(null)
        }
    }

    private fun setCoinCount(count: Int) {
        getGoldCountTextView()?.text = count.toString()
        UiConfig.getInstance().fontSupport.getTertiaryTypeface()?.let {
            getGoldCountTextView()?.typeface = it
        }
        context?.run {
            // setCompoundDrawables draws with the drawable's current bounds, so the bounds are set
            // first. They form a square whose side is n.b of the context and
            // DIAMOND_AND_GOLD_ICON_SIZE, truncated by toInt.
            val diamond = resources.getDrawable(R.drawable.icon_gold_ev).apply {
                setBounds(0, 0, n.b(this@run, DIAMOND_AND_GOLD_ICON_SIZE).toInt(), n.b(this@run, DIAMOND_AND_GOLD_ICON_SIZE).toInt())
            }
            getGoldCountTextView()?.setCompoundDrawables(diamond, null, null, null)
        }
    }

    override fun bindClassroomFragmentBuilder() {
        super.bindClassroomFragmentBuilder()
        // The builder is a lambda, so each open builds a new TriFeedbackFragment. The key matches
        // the one used in bindFeedback.
        classroomFragmentMap["feedback_fragment"] = { buildFeedbackFragment() }
    }

    private fun buildFeedbackFragment(): Fragment {
        val fb = TriFeedbackFragment()
        fb.viewShot = feedbackScreenshot
        fb.setOnClose {
            if(checkHideFragment()){
                showTitleContainerWithoutCheck()
            }
        }
        // Clearing the field after handing it over means each screenshot goes to exactly one
        // feedback fragment.
        feedbackScreenshot = null
        return fb
    }

    override fun onEyeShieldChangeEvent(status: Boolean, stayTime: Long?) {
        val paramMap = Bundle()
        paramMap.putString("room_id", roomId)
        paramMap.putString("is_first_alltime", if (mIsFirstEnter) "yes" else "no")
        paramMap.putString("status", if (status) "on" else "off")
        val initStatus = if (mEyeProtectionInitStatus) "on" else "off"
        paramMap.putString("initial_status", initStatus)
        // stay_time is added only when a duration is passed. onStop passes one with status true.
        stayTime?.let {
            paramMap.putLong("stay_time", stayTime)
        }
        appLog.onEvent("eyes_protect_inside", paramMap)
    }

    private fun showTips(msg: String) {
        context?.let {
            UiConfig.getInstance().toast.showToast(it, msg)
        }
    }

    override fun exitRoomAppLogEvent(type: String) {
        if (TextUtils.isEmpty(type)) {
            return
        }
        // With no room info yet, nothing is logged and mEnterRoomTime keeps its value.
        getViewModel()?.getRoomInfo()?.value?.let {
            val leaveRoomTime = NtpClock.now() / 1000 - it.scheduled_begin_ts
            //总停留时间
            var totalTime = -1L
            if (mEnterRoomTime != 0L) {
                // For example, leaving at 900 s after an enter time of 300 gives a duration of
                // 600. The enter time is then reset, so a second exit event logs -1 unless room
                // info records a new enter time first.
                totalTime = leaveRoomTime - mEnterRoomTime
                mEnterRoomTime = 0L
            }
            appLog.onEvent("leave_classroom", Bundle().apply {
                putLong("leave_time", leaveRoomTime)
                putString("type", type)
                putLong("duration", totalTime)
            })
        }
    }

    override fun activeCourseWareClickInterceptor() {
        // getView()!! throws if this is called when the fragment has no view.
        val view = getView()!!.findViewById<View>(R.id.courseware_space)
        view.visibility = View.VISIBLE
        // A tap on the courseware area takes the interceptor away again and then closes any open
        // side fragment.
        view.setOnClickListener {
            closeHolderSpaceClickInterceptor()
            checkHideFragment()
        }
    }

    private fun closeHolderSpaceClickInterceptor() {
        val view = getView()!!.findViewById<View>(R.id.courseware_space)
        // INVISIBLE keeps the view's layout space but removes it from sight, and clearing the
        // listener stops it from taking taps.
        view.visibility = View.INVISIBLE
        view.setOnClickListener(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // mAnimController is a base-class field. It is cancelled here so the animation does not
        // keep running after the view is gone.
        mAnimController?.cancel()
    }

    fun getBitmapGetter(): ScreenshotCapturer? {
        return bitmapGetter
    }

    /**
     * Callers supply the capturer from outside. Passing null makes feedback open without a
     * screenshot.
     */
    fun setBitmapGetter(value: ScreenshotCapturer?) {
        bitmapGetter = value
    }

    companion object {
        private const val TAG = "LiveMaskFragment"
        /**
         * Passed to n.b to get the coin icon's bound size in setCoinCount.
         */
        private const val DIAMOND_AND_GOLD_ICON_SIZE = 18.0f
    }
}
