/*
 * Runs the half-screen overlay for a live class: a top bar with settings, eye-protection, feedback
 * and gold-coin buttons, where each button opens a sub-fragment by key through builders registered
 * in bindClassroomFragmentBuilder. Dependencies are injected in onAttach, and the view model is
 * built from the injected factory. Once the activity is created, room info triggers an enter-class
 * log event, and envelope updates can close the open sub-fragment. A feedback screenshot moves
 * from the click listener to the feedback builder through feedbackScreenshot, and the builder
 * clears it after handing it over.
 */
package com.edu.classroom.teach.component.mask.half.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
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
import com.edu.classroom.entity.AwardCurrency
import com.edu.classroom.envelope.api.EnvelopeState
import com.edu.classroom.envelope.manager.EnvelopeStore
import com.edu.classroom.feedback.ui.HalfFeedbackFragment
import com.edu.classroom.room.module.CloseStatus
import com.edu.classroom.stimulate.half.ui.EVHalfGoldRankListFragment
import com.edu.classroom.teach.component.mask.half.base.EVHalfBaseMaskFragment
import com.edu.classroom.teach.component.mask.half.inject.EVHalfLiveMaskInjector
import com.edu.classroom.teach.component.mask.half.viewmodel.EVHalfLiveMaskViewModel
import edu.drariza.common.RoomInfo
import javax.inject.Inject

@Keep
class EVHalfLiveMaskFragment : EVHalfBaseMaskFragment() {

    override var containerBottomView: View? = null

    override val eyeProtectionAnim: LottieAnimationView?
        get() = view?.findViewById(R.id.eye_protection_anim)

    companion object {
        // Used as both the width and the height of the gold icon bounds in setCoinCount, converted
        // with n.b and the current context.
        private const val DIAMOND_AND_GOLD_ICON_SIZE = 18f

        private const val TAG = "LiveMaskFragment"
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<EVHalfLiveMaskViewModel>

    @Inject
    lateinit var envelopeUiManager: EnvelopeStore

    /**
     * Entry offset in seconds from the scheduled class start, set by enterRoomAppLogEvent. A value
     * of 0 makes exitRoomAppLogEvent report a duration of -1.
     */
    private var mEnterRoomTime: Long = 0


    /**
     * Written by FeedbackClickListener just before the feedback fragment is shown, then read and
     * cleared by buildFeedbackFragment.
     */
    var feedbackScreenshot: Bitmap? = null

    override val maskContainerView: View?
        get() = view?.findViewById(R.id.maskContainer)

    override val backIconView: View?
        get() = view?.findViewById(R.id.back_icon)

    override val titleTextView: TextView?
        get() = view?.findViewById(R.id.title)

    private fun getGoldCountTextView(): TextView? {
        return view?.findViewById(R.id.tvCoinCount)
    }


    override val containerTopView: View?
        get() = view?.findViewById(R.id.titleContainerTop)

    override val ivTagPpt: View?
        get() = view?.findViewById(R.id.tagPptIv)

    override val ivScreenshot: View?
        get() = view?.findViewById(R.id.screenshotIv)

    override val screenshotAnimMask: View?
        get() = view?.findViewById(R.id.screenshotAnimView)

    override fun layoutId() = R.layout.fragment_mask_half_live

    /**
     * Depends on viewModelFactory, which is only set once onAttach has run the injector.
     */
    override fun createViewModel(): EVHalfLiveMaskViewModel {
        return ViewModelProviders.of(this, viewModelFactory)[EVHalfLiveMaskViewModel::class.java]
    }


    /**
     * Calls doClickMark only when the room status value equals CloseStatus.KickOut. Any other
     * status, or a null view model or status, shows the not-permitted tip instead.
     */
    override fun checkMarkClick() {
        if (getViewModel()?.getRoomStatus()?.value == CloseStatus.KickOut) {
            doClickMark()
        } else {
            showTips(R.string.teach_tag_not_permitted)
        }
    }

    override fun onEyeShieldChangeEvent(status: Boolean, stayTime: Long?) {
        val params = Bundle()
        params.putString("room_id", roomId)
        params.putString("is_first_alltime", if (mIsFirstEnter) "yes" else "no")
        params.putString("status", if (status) "on" else "off")
        params.putString("initial_status", if (!mEyeProtectionInitStatus) "off" else "on")

        // stay_time is added only when the caller passes a value, so the event can be logged
        // without it.
        stayTime?.let {
            params.putLong("stay_time", it)
        }
        appLog.onEvent("eyes_protect_inside", params)
    }


    override fun isRemarkable(): Boolean {
        // Marking is allowed when the view model is some other type or no game is running. During
        // a game, a toast is shown and false is returned.
        val isRemarkable = getViewModel() !is EVHalfLiveMaskViewModel || !(getViewModel() as EVHalfLiveMaskViewModel).isGameOn()
        if (!isRemarkable) UiConfig.getInstance().toast.showToast(context!!, "游戏期间不支持标记")
        return isRemarkable

    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the lateinit fields are set before any later
        // lifecycle step reads them. Reading one earlier would throw
        // UninitializedPropertyAccessException.
        ComponentFinder.findComponent(EVHalfLiveMaskInjector::class.java, this).inject(this)
        super.onAttach(context)

    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both observers are bound to viewLifecycleOwner, so they stop when the view is destroyed,
        // even though the fragment itself lives on.
        getViewModel()?.getRoomInfo()?.observe(viewLifecycleOwner, {
            it?.let { info ->
                enterRoomAppLogEvent(info)
            }
        })
        envelopeUiManager.info.observe(viewLifecycleOwner, { it ->
            if (it.state == EnvelopeState.UNRECEIVED) {
                checkHideFragment()
            }
        })
    }


    override fun initView() {
        super.initView()
        initSetting()
        initEyeProtectionView()
        // Shows 0 until bindStimulate's currency observer sends the first real gold count.
        setCoinCount(0)
        bindFeedback()
        bindStimulate()
        initEyeShieldAnimView()
    }

    private fun initSetting() {
        view?.findViewById<ImageView>(R.id.iv_settings)?.setOnClickListener {
            // If checkHideFragment returns true, the click ends there and settings does not open.
            if (checkHideFragment()) {
                return@setOnClickListener
            }
            showClassroomFragment("settings_fragment")
            reportEnterSettingLog()
        }
    }

    private fun initEyeProtectionView() {
        setEyeProtectionViewState(EyeProtectController.isEnabled)
        view?.findViewById<ImageView>(R.id.iv_iv_eye_protection)?.setOnClickListener {
            // Both calls get the inverse of the current state. For example, if protection is
            // enabled, handleEyeShieldChange receives false and the icon switches to the off
            // drawable.
            val isEnabled = EyeProtectController.isEnabled
            handleEyeShieldChange(!isEnabled)
            setEyeProtectionViewState(!isEnabled)

        }
    }

    private fun setEyeProtectionViewState(enabled: Boolean) {
        view?.findViewById<ImageView>(R.id.iv_iv_eye_protection)?.setImageResource(if (enabled) R.drawable.icon_ev_half_eye_protection_on else R.drawable.icon_ev_half_eye_protection_off)
    }

    private fun reportEnterSettingLog() {
        appLog.onEvent("enter_mine_setting")
    }

    private fun bindFeedback() {
        view?.findViewById<ImageView>(R.id.iv_feedback)?.setOnClickListener(
            FeedbackClickListener(this)
        )
    }

    /**
     * When bitmapGetter is set, the screenshot arrives asynchronously and the fragment is shown
     * inside the callback, so the bitmap is stored before buildFeedbackFragment reads it. The
     * click event is logged right away, before that callback runs.
     */
    class FeedbackClickListener(private val fragment: EVHalfLiveMaskFragment) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            if (fragment.checkHideFragment()) {
                return
            }
            val bitmapGetter = fragment.bitmapGetter
            if (bitmapGetter != null) {
                bitmapGetter.requestScreenshot { imageBitmap ->
                    fragment.feedbackScreenshot = imageBitmap
                    fragment.showClassroomFragment("feedback_fragment")
                }
            } else {
                fragment.feedbackScreenshot = null
                fragment.showClassroomFragment("feedback_fragment")
            }
            fragment.reportFeedbackClickEvent()
        }
    }

    fun reportFeedbackClickEvent() {
        appLog.onEvent("seek_help_click")
    }

    private fun bindStimulate() {
        getGoldCountTextView()?.apply {
            setOnClickListener {
                // This check comes before checkHideFragment, so during a game a click only shows
                // the toast and leaves any open sub-fragment alone.
                if ((getViewModel() as EVHalfLiveMaskViewModel).isGameOn()) {
                    UiConfig.getInstance().toast.showToast(
                        this@EVHalfLiveMaskFragment.context!!,
                        this@EVHalfLiveMaskFragment.context!!.getString(R.string.no_gold_rank_while_playing)
                    )
                    return@setOnClickListener
                }
                if (checkHideFragment()) {
                    return@setOnClickListener
                }
                showClassroomFragment("stimulate_rank_fragment")
                (getViewModel() as? EVHalfLiveMaskViewModel)?.fetchAwardRank()
            }
            // Enlarges the hit area of the small coin label by 25, in the units that
            // TouchAreaUtils uses.
            TouchAreaUtils.expandTouchArea(this, 25)
        }


        (getViewModel() as? EVHalfLiveMaskViewModel)?.maskVisibility?.observe(viewLifecycleOwner, {
            // The coin label follows the mask visibility: GONE when false, so it takes up no space
            // in the layout.
            getGoldCountTextView()?.visibility = if (it) View.VISIBLE else View.GONE

        })
        (getViewModel() as? EVHalfLiveMaskViewModel)?.fetchData()
        (getViewModel() as? EVHalfLiveMaskViewModel)?.observeAwardCurrency(AwardCurrency.AwardCurrencyGold) {
            setCoinCount(it)
        }

    }

    override fun bindClassroomFragmentBuilder() {
        super.bindClassroomFragmentBuilder()
        // These builders are lambdas, so each one runs only when its fragment is shown. This is
        // why the feedback builder sees the latest screenshot.
        classroomFragmentMap["stimulate_rank_fragment"] =
            { buildGoldRankFragment() }
        classroomFragmentMap["feedback_fragment"] =
            { buildFeedbackFragment() }
    }

    private fun buildGoldRankFragment(): Fragment {
        return EVHalfGoldRankListFragment().apply {
            // When the rank list closes, the title container is shown again without its usual
            // check, but only if checkHideFragment reports true.
            setOnClose {
                if (checkHideFragment()) {
                    showTitleContainerWithoutCheck()
                }
            }
        }
    }

    private fun buildFeedbackFragment(): Fragment {
        return HalfFeedbackFragment().also {
            it.viewShot = feedbackScreenshot
            it.setOnClose {
                if (checkHideFragment()) {
                    showTitleContainerWithoutCheck()
                }
            }
            // Cleared once handed over, so the bitmap is held only by the new fragment.
            feedbackScreenshot = null
        }
    }

    private fun initEyeShieldAnimView() {
        // The animation view is visible only while the animation plays and goes INVISIBLE when it
        // ends, so it keeps its place in the layout.
        view?.findViewById<LottieAnimationView>(R.id.eye_protection_anim)?.addAnimatorListener(object :
            AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                view?.findViewById<LottieAnimationView>(R.id.eye_protection_anim)?.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                view?.findViewById<LottieAnimationView>(R.id.eye_protection_anim)?.visibility = View.INVISIBLE
            }
        })
    }

    private fun setCoinCount(count: Int) {
        getGoldCountTextView()?.text = count.toString()
        UiConfig.getInstance().fontSupport.getTertiaryTypeface()?.let {
            getGoldCountTextView()?.typeface = it
        }
        // The icon is square, with both sides equal to DIAMOND_AND_GOLD_ICON_SIZE after
        // conversion. It is set only while a context exists.
        context?.let {
            val drawable = resources.getDrawable(R.drawable.icon_gold_ev);
            drawable.setBounds(
                0,
                0,
                n.b(it, DIAMOND_AND_GOLD_ICON_SIZE).toInt(),
                n.b(it, DIAMOND_AND_GOLD_ICON_SIZE).toInt()
            )
            getGoldCountTextView()?.setCompoundDrawables(drawable, null, null, null)
        }
    }

    private fun showTips(msg: String) {
        context?.let {
            UiConfig.getInstance().toast.showToast(it, msg)
        }
    }


    private fun enterRoomAppLogEvent(info: RoomInfo?) {
        // Does nothing without room info, so mEnterRoomTime stays as it was.
        info ?: return
        // seconds since the scheduled start of the class
        mEnterRoomTime = NtpClock.now() / 1000 - info.scheduled_begin_ts
        appLog.onEvent(
            "enter_classroom",
            Bundle().apply { putLong("enter_time", mEnterRoomTime) })
    }

    override fun exitRoomAppLogEvent(type: String) {
        // An empty type, or room info that is not yet loaded, skips the leave event entirely.
        if (!TextUtils.isEmpty(type)) {
            getViewModel()?.getRoomInfo()?.value?.let {
                // seconds since the scheduled start of the class
                val leaveTime = NtpClock.now() / 1000 - it.scheduled_begin_ts
                val duration: Long
                if (mEnterRoomTime != 0L) {
                    // For example, an entry at 120 and a leave at 420 give a duration of 300. The
                    // entry time is then reset, so a second exit without a new entry reports -1.
                    duration = leaveTime - mEnterRoomTime
                    mEnterRoomTime = 0L
                } else {
                    duration = -1
                }
                appLog.onEvent("leave_classroom", Bundle().apply {
                    putLong("leave_time", leaveTime)
                    putString("type", type)
                    putLong("duration", duration)
                })
            }
        }
    }


    /**
     * Assigned from outside this class. When it is null, feedback opens without a screenshot.
     */
    var bitmapGetter: ScreenshotRequester? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the running animation after the views are torn down.
        mAnimController?.cancel()
    }
}
