/*
 * Draws the live-classroom mask overlay on top of the base trisplit mask, with the title bar,
 * settings and feedback buttons, a gold-coin counter, a courseware tap-catcher and eye-protection
 * analytics. Dependencies are injected in onAttach, the right-board hide controller is wired in
 * onViewCreated, and initView sets up the buttons and subscribes the coin counter and stimulate
 * container to LiveMaskViewModel. Many actions first call checkHideFragment and stop when it
 * returns true. Eye-protection and leave-room events both go out through appLog as Bundles.
 */
package edu.jalbelia.classroom.teach.component.mask.trisplit

import android.content.Context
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.m
import com.edu.android.daliketang.R
import edu.jalbelia.classroom.base.font.FontConfig
import edu.jalbelia.classroom.base.ntp.NtpClock
import edu.jalbelia.classroom.base.ui.ToastHelper
import edu.jalbelia.classroom.base.ui.di.FragmentInjector
import edu.jalbelia.classroom.base.ui.viewmodel.ViewModelFactory
import edu.jalbelia.classroom.base.ui.widget.ClickAnimImageView
import edu.jalbelia.classroom.entity.AwardCurrency
import edu.jalbelia.classroom.follow.manager.FollowManager
import edu.jalbelia.classroom.quiz.api.QuizManager
import edu.jalbelia.classroom.room.RoomManager
import edu.jalbelia.classroom.room.module.RoomStatus
import edu.jalbelia.classroom.teach.component.mask.RightBoardHideController
import edu.jalbelia.classroom.teach.component.mask.di.MaskComponent
import edu.jalbelia.classroom.teach.component.mask.trisplit.base.EVTrisplitBaseMaskFragment
import edu.jalbelia.classroom.teach.component.mask.trisplit.viewmodel.LiveMaskViewModel
import edu.jalbelia.classroom.base.ui.eye.protection.EyeProtectionHelper
import javax.inject.Inject

@Keep
class AIRecordMaskFragment : EVTrisplitBaseMaskFragment() {

    companion object {
        private const val TAG = "LiveMaskFragment"
        /**
         * Used as both the width and the height of the gold icon's bounds in setCoinCount.
         */
        private const val DIAMOND_AND_GOLD_ICON_SIZE = 18f
    }


    /**
     * Injected fields are lateinit and are set only by the inject call in onAttach.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory<LiveMaskViewModel>

    @Inject
    lateinit var roomManager: RoomManager

    @Inject
    lateinit var followManager: FollowManager

    @Inject
    lateinit var quizManaegr: QuizManager

    /**
     * Zero means no entry time is recorded, and exitRoomAppLogEvent then reports duration -1.
     */
    private var mEnterRoomTime: Long = 0

    /**
     * Each of these getters runs findViewById on every access and yields null whenever the
     * fragment has no view.
     */
    override val maskContainerView: View?
        get() = view?.findViewById<ConstraintLayout>(R.id.maskContainer)


    override val backIconView: View?
        get() = view?.findViewById<ImageView>(R.id.back_icon)

    override val titleTextView: TextView?
        get() = view?.findViewById<TextView>(R.id.title)

    private val goldCountTextView: TextView?
        get() = view?.findViewById<TextView>(R.id.tvCoinCount)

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

    override fun layoutId(): Int {
        return R.layout.classroom_fragment_mask_live
    }

    override fun createViewModel(): LiveMaskViewModel {
        return ViewModelProviders.of(this, viewModelFactory)
            .get(LiveMaskViewModel::class.java)
    }

    /**
     * Marking goes ahead only when the room status is exactly Active; a null or any other status
     * shows the not-permitted tip instead.
     */
    internal override fun checkMarkClick() {
        if (viewModel?.status?.value == RoomStatus.Active) {
            doClickMark()
        } else {
            showTips(R.string.classroom_teach_tag_not_permitted)
        }
    }

    override fun isRemarkable(): Boolean {
        // True unless isGameOn() returns true, so a null or non-LiveMaskViewModel also allows
        // marking; when false, a toast explains why.
        val result = ((viewModel as? LiveMaskViewModel)?.isGameOn() != true)
        if (!result) {
            ToastHelper.instance().toast().show(context!!, "游戏期间不支持标记")
        }
        return result
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the lateinit fields are already filled when
        // base-class lifecycle code runs; reading them earlier throws
        // UninitializedPropertyAccessException.
        FragmentInjector.getComponent(MaskComponent::class.java, this).inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rightBoardHideController =
            RightBoardHideController(roomManager, followManager, quizManaegr, null,null)
        // When the controller signals a hide, the mask re-runs checkHideFragment.
        rightBoardHideController.setOnHideListener {
            checkHideFragment()
        }
        // The controller is started before it is handed to the base class through
        // setRightBoardHideController.
        rightBoardHideController.start()
        setRightBoardHideController(rightBoardHideController)

    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onStop() {
        super.onStop()
        // Only reports when eye protection is on and an open time was recorded. Integer division
        // truncates: 125,400 ms elapsed gives 125 seconds. The open time is reset to 0 so a later
        // stop does not report the same span again.
        if (EyeProtectionHelper.isEnabled() && mEyesOpenTime > 0) {
            val seconds = (SystemClock.elapsedRealtime() - mEyesOpenTime) / 1000
            mEyesOpenTime = 0
            onEyeShieldChangeEvent(true, seconds)
        }
    }

    override fun initView() {
        super.initView()
        initSetting()
        // Shows 0 until the gold observer in bindStimulate delivers the first value.
        setCoinCount(0)
        bindFeedback()
        bindStimulate()
        bindPKRoundList()
    }

    private fun initSetting() {
        view?.findViewById<ImageView>(R.id.iv_settings)?.setOnClickListener {
            // A true result from checkHideFragment consumes the tap, so the settings fragment is
            // not opened.
            if (checkHideFragment()) {
                return@setOnClickListener
            }
            showClassroomFragment("settings_fragment")
        }
    }

    private fun bindFeedback() {
        view?.findViewById<ImageView>(R.id.iv_feedback)?.setOnClickListener {
            if (checkHideFragment()) {
                return@setOnClickListener
            }
            showClassroomFragment("feedback_fragment")
        }
    }

    private fun bindStimulate() {
        bindStimulateRankView()
        (viewModel as? LiveMaskViewModel)?.enabledState?.observe(viewLifecycleOwner, Observer {
            view?.findViewById<LinearLayout>(R.id.stimulateContainer)?.visibility =
                if (it) View.VISIBLE else View.GONE
        })
        (viewModel as? LiveMaskViewModel)?.fetchData()
        (viewModel as? LiveMaskViewModel)?.observeAwardCurrency(AwardCurrency.AwardCurrencyGold) {
            setCoinCount(it)
        }
    }

    private fun bindStimulateRankView() {
        // The rank button is hidden and has its listener removed; bindPKRoundList treats the PK
        // round list button the same way.
        view?.findViewById<ClickAnimImageView>(R.id.iv_rank)?.let { imageView ->
            imageView.visibility = View.GONE
            imageView.setOnClickListener(null)
        }
    }

    private fun bindPKRoundList() {
        view?.findViewById<ClickAnimImageView>(R.id.pkRoundListIv)?.let { imageView ->
            imageView.visibility = View.GONE
            imageView.setOnClickListener(null)
        }
    }

    private fun setCoinCount(count: Int) {
        goldCountTextView?.text = count.toString()
        // The toast font's typeface, when there is one, is reapplied on every count update.
        val toastFontConfig: FontConfig? = ToastHelper.instance().fontConfig()

        if (toastFontConfig != null) {
            toastFontConfig.typeface()?.let { typeFace ->
                goldCountTextView?.typeface = typeFace
            }
        }

        context?.let { context ->
            val drawable = resources.getDrawable(R.drawable.classroom_icon_gold_ev)

            // setCompoundDrawables draws using the bounds already set on the drawable, so these
            // square bounds, both built from DIAMOND_AND_GOLD_ICON_SIZE, set the icon's size.
            drawable.setBounds(
                0, 0, m.b(context, DIAMOND_AND_GOLD_ICON_SIZE)
                    .toInt(), m.b(context, DIAMOND_AND_GOLD_ICON_SIZE).toInt()
            )
            goldCountTextView?.setCompoundDrawables(drawable, null, null, null)
        }
    }

    private var onFeedbackClick: (() -> Unit)? = null

    fun setOnFeedbackClick(onFeedbackClick: () -> Unit) {
        this.onFeedbackClick = onFeedbackClick
    }


    /**
     * 保护眼睛动画事件, 统一发送在这里
     */
    override fun onEyeShieldChangeEvent(isOpen: Boolean, stayTime: Long?) {
        val args = Bundle()
        args.putString("room_id", getRoomId())
        args.putString("is_first_alltime", if (mIsFirstEnter) "yes" else "no")
        args.putString("status", if (isOpen) "on" else "off")
        args.putString("initial_status", if (mEyeProtectionInitStatus) "on" else "off")
        // stay_time is added only when a duration is known; onStop passes the elapsed seconds.
        if (stayTime != null) {
            args.putLong("stay_time", stayTime)
        }
        appLog.onEvent("eyes_protect_inside", args)
    }


    private fun showTips(tips: String) {
        context?.let {
            ToastHelper.instance().toast().show(it, tips)
        }
    }

    // 离开教室埋点
    override fun exitRoomAppLogEvent(type: String) {
        if (TextUtils.isEmpty(type)) {
            return
        }

        // Leave time counts seconds since the scheduled start: now 10,000 s with
        // scheduled_begin_ts 9,400 gives 600. Without room info nothing is logged.
        val leaverTime: Long = viewModel?.roomInfo?.value?.let {
            NtpClock.currentTimeMillis() / 1000 - it.scheduled_begin_ts
        } ?: return

        // With mEnterRoomTime 100 and leaverTime 600, duration is 500. The time is then cleared,
        // so a second call reports -1.
        val duration = if (mEnterRoomTime == 0L) -1 else leaverTime - mEnterRoomTime
        if (mEnterRoomTime != 0L) {
            // 重置进房时间
            mEnterRoomTime = 0
        }

        appLog.onEvent("leave_classroom", Bundle().apply {
            putLong("leave_time", leaverTime)
            putString("type", type)
            putLong("duration", duration)
        })
    }

    override fun activeCourseWareClickInterceptor() {
        // requireView throws when no view exists. The space becomes visible and catches taps until
        // one of them closes it.
        requireView().findViewById<View>(R.id.courseware_space).apply {
            visibility = View.VISIBLE
        }.setOnClickListener {
            closeHolderSpaceClickInterceptor()
            checkHideFragment()
        }
    }

    private fun closeHolderSpaceClickInterceptor() {
        // INVISIBLE keeps the space's layout slot but stops drawing it, and the null listener
        // stops it taking clicks.
        requireView().findViewById<View>(R.id.courseware_space).apply {
            visibility = View.INVISIBLE
        }.setOnClickListener(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The animation controller is released after the base class tears down the view.
        mAnimController?.release()
    }

}
