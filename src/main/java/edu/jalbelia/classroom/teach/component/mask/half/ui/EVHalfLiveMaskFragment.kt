/*
 * Supplies the half-screen live mask panel's views to its base class and lets marking happen only
 * when the room is Active and no class game is on. It wires the settings, feedback and gold-count
 * taps to child fragments whose builders are registered in classroomFragmentMap under string keys.
 * Each tap first calls checkHideFragment and stops if that returns true; otherwise it shows the
 * keyed fragment. The gold count follows an award-currency observer, and its visibility follows
 * liveState. Enter and leave log events share mEnterRoomTime, which the enter event stores and the
 * leave event consumes and resets to zero.
 */
package edu.jalbelia.classroom.teach.component.mask.half.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.m
import com.edu.android.daliketang.R

import edu.jalbelia.classroom.base.ntp.NtpClock
import edu.jalbelia.classroom.base.ui.ToastHelper
import edu.jalbelia.classroom.base.ui.di.FragmentInjector
import edu.jalbelia.classroom.base.ui.utils.ViewUtils
import edu.jalbelia.classroom.base.ui.viewmodel.ViewModelFactory
import edu.jalbelia.classroom.entity.AwardCurrency
import edu.jalbelia.classroom.envelope.api.EnvelopeState
import edu.jalbelia.classroom.envelope.manager.EnvelopeUiManager
import edu.jalbelia.classroom.feedback.ui.HalfFeedbackFragment
import edu.jalbelia.classroom.stimulate.half.ui.EVHalfGoldRankListFragment
import edu.jalbelia.classroom.teach.component.mask.half.di.MaskHalfComponent
import edu.jalbelia.classroom.teach.component.mask.half.base.EVHalfBaseMaskFragment
import edu.jalbelia.classroom.teach.component.mask.half.viewmodel.EVHalfLiveMaskViewModel
import edu.jalbelia.classroom.teach.component.settings.half.ui.EVHalfSettingsFragment
import edu.jalbelia.classroom.teach.component.settings.half.ui.EVHalfSettingsSwitchType
import edu.jalbelia.classroom.room.module.RoomStatus
import edu.drariza.common.RoomInfo

import javax.inject.Inject

/**
 * EV 半屏互动直播间 MaskFragment 控制类，不要有任何其他逻辑。
 *
 * 核心功能：mask 模块标记，还有其他特有的逻辑。
 */
@Keep
class EVHalfLiveMaskFragment : EVHalfBaseMaskFragment() {

    companion object {
        private const val TAG = "LiveMaskFragment"


        /**
         * 钻石 & 金币图标大小都设置为 18*18 dp
         */
        private const val DIAMOND_AND_GOLD_ICON_SIZE = 18f

    }

    /**
     * Seconds from the room's scheduled_begin_ts to the last room-info emission; 0 is read as "no
     * entry recorded", and exitRoomAppLogEvent resets it to 0 after use.
     */
    private var mEnterRoomTime: Long = 0L

    // 【重写父类的方法】

    /**
     * 护眼功能的动画
     */
    override fun getEyeProtectionAnim(): LottieAnimationView? {
        return view?.findViewById(R.id.eye_protection_anim)
    }

    /**
     * mask 面板模块的根 view
     */
    override fun getMaskContainerView(): View? {
        return view?.findViewById(R.id.maskContainer)
    }

    /**
     * 返回按钮
     */
    override fun getBackIconView(): View? = view?.findViewById(R.id.back_icon)

    /**
     * 标题文案
     */
    override fun getTitleTextView(): TextView? = view?.findViewById(R.id.title)
    /**
     * Gold count view, private to this class; setCoinCount and bindStimulate both look it up again
     * on each call rather than caching it.
     */
    private fun getGoldCountTextView(): TextView? = view?.findViewById(R.id.tvCoinCount)

    /**
     * 标记名称父容器
     */
    override fun getContainerTopView(): View? = view?.findViewById(R.id.titleContainerTop)

    /**
     * 标记名称父容器的子容器
     */
    override fun getContainerBottomView(): View? = containerBottomView

    /**
     * mask 面板模块的标记按钮
     */
    override fun getIvTagPpt(): View? = view?.findViewById(R.id.tagPptIv)

    /**
     * mask 面板模块的截屏按钮
     */
    override fun getIvScreenshot(): View? = view?.findViewById(R.id.screenshotIv)

    /**
     * mask 面板模块的截屏遮罩层
     */
    override fun getScreenshotAnimMask(): View? = view?.findViewById(R.id.screenshotAnimView)

    // 【重写父类的方法结束】
    override fun layoutId(): Int = R.layout.classroom_fragment_mask_half_live

    /**
     * Filled by the injection in onAttach, which runs before super.onAttach.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory<EVHalfLiveMaskViewModel>

    @Inject
    lateinit var envelopeUiManager: EnvelopeUiManager

    /**
     * ViewModelProviders.of(this, ...) scopes the view model to this fragment, so repeated calls
     * while it lives return the same instance.
     */
    override fun createViewModel(): EVHalfLiveMaskViewModel {
        return ViewModelProviders.of(this, viewModelFactory).get(EVHalfLiveMaskViewModel::class.java)
    }

    /**
     * 点击 "标记" 之前需要先判断直播间处于什么状态。
     */
    override fun checkMarkClick() {
        // A null status or any value other than RoomStatus.Active falls to the tip, so marking is
        // refused until status is known.
        if (viewModel?.status?.value == RoomStatus.Active) {
            // 在上课中才允许标记
            doClickMark()
        } else {
            showTips(R.string.classroom_teach_tag_not_permitted)
        }
    }

    /**
     * 埋点：护眼模式开关
     * @param on 是否开启护眼模式
     * @param duration 停留时长
     */
    override fun onEyeShieldChangeEvent(on: Boolean, duration: Long?) {
        // stay_time is only added when duration is non-null, so the event may carry four or five
        // keys.
        val bundle = Bundle()
        bundle.putString("room_id", roomId)
        bundle.putString("is_first_alltime", if (mIsFirstEnter) "yes" else "no")
        bundle.putString("status", if (on) "on" else "off")
        bundle.putString("initial_status", if (!mEyeProtectionInitStatus) "off" else "on")
        duration?.let {
            bundle.putLong("stay_time", duration)
        }
        appLog.logEvent("eyes_protect_inside", bundle)
    }

    /**
     * 游戏开启中不允许使用手动标记
     */
    override fun isRemarkable(): Boolean {
        // The `!= true` test treats a null view model, a non-EV view model or a null game state as
        // "no game", so marking is allowed in those cases.
        val result = (viewModel as? EVHalfLiveMaskViewModel)?.isClassGameOn() != true
        if (!result) {
            // context!! throws if the fragment is no longer attached when marking is blocked.
            ToastHelper.toastManager.toaster.show(context!!, "游戏期间不支持标记")
        }
        return result
    }

    /**
     * Set from outside; while it is null the feedback fragment is built without a screenshot.
     */
    var bitmapGetter: BitmapGetter? = null
    override fun onAttach(context: Context) {
        // Injection happens before super.onAttach so the injected fields are already set when the
        // base class's attach logic runs.
        FragmentInjector.get(MaskHalfComponent::class.java, this).inject(this)
        super.onAttach(context)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Every roomInfo emission logs enter_classroom and overwrites mEnterRoomTime; observing
        // through viewLifecycleOwner stops delivery once the view is destroyed.
        viewModel?.let { vm ->
            vm.roomInfo?.observe(viewLifecycleOwner, Observer { roomInfo ->
                enterRoomAppLogEvent(roomInfo)
            })
        }
        // When an envelope becomes UNRECEIVED, checkHideFragment is called and its result is
        // ignored here.
        envelopeUiManager.getEnvelopeInfo().observe(viewLifecycleOwner, Observer {
            if (it.state == EnvelopeState.UNRECEIVED) {
                checkHideFragment()
            }
        })
    }

    override fun initView() {
        super.initView()
        initSetting()
        // Shows 0 with the gold icon until the award-currency observer delivers a real value.
        setCoinCount(0)
        bindFeedback()
        bindStimulate()
        initEyeShieldAnimView()
    }

    private fun initSetting() {
        view?.findViewById<ImageView>(R.id.iv_settings)?.also { settingIv ->
            settingIv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // When checkHideFragment returns true, the tap ends here and neither the
                    // settings fragment nor the log event happens.
                    if (checkHideFragment()) return

                    showClassroomFragment("settings_fragment")
                    reportEnterSettingLog()
                }

            })
        }
    }

    /*
     * 设置点击埋点：enter_mine_setting
     */
    private fun reportEnterSettingLog() {
        appLog.logEvent("enter_mine_setting")
    }

    private fun bindFeedback() {
        view?.findViewById<ImageView>(R.id.iv_feedback)?.also { feedbackIv ->
            feedbackIv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Same early return as the settings tap, so a hidden-fragment check also
                    // suppresses the feedback log.
                    if (checkHideFragment()) return

                    showClassroomFragment("feedback_fragment")
                    reportFeedbackClickEvent()
                }

            })
        }
    }

    /*
     * 反馈点击埋点：seek_help_click
     */
    private fun reportFeedbackClickEvent() {
        appLog.logEvent("seek_help_click")
    }

    private fun bindStimulate() {
        getGoldCountTextView()?.let { dCountText ->
            dCountText.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The game check comes before checkHideFragment, so during a game the tap only
                    // shows the toast.
                    if ((viewModel as EVHalfLiveMaskViewModel).isClassGameOn()) {
                        ToastHelper.toastManager.toaster.show(context!!, context!!.getString(R.string.classroom_no_gold_rank_while_playing))
                        return
                    }
                    if (checkHideFragment()) return

                    showClassroomFragment("stimulate_rank_fragment")

                    (viewModel as? EVHalfLiveMaskViewModel)?.fetchAwardRank()
                }
            })
            ViewUtils.expandClickArea(dCountText, 25)
        }
        (viewModel as? EVHalfLiveMaskViewModel)?.let { vm ->
            vm.liveState?.observe(viewLifecycleOwner, Observer { isOn ->
                getGoldCountTextView()?.visibility = if (isOn) View.VISIBLE else View.GONE
            })
        }
        (viewModel as? EVHalfLiveMaskViewModel)?.fetchData()
        (viewModel as? EVHalfLiveMaskViewModel)?.observeAwardCurrency(AwardCurrency.AwardCurrencyGold) {
            // Each gold update rewrites the text and reapplies the typeface and icon through
            // setCoinCount.
            setCoinCount(it)
        }
    }

    private var containerBottomView: View? = null

    override fun bindClassroomFragmentBuilder() {
        super.bindClassroomFragmentBuilder()
        // These keys match the strings passed to showClassroomFragment in the click handlers; the
        // values are lambdas, so a fragment is built only when the builder is invoked.
        classroomFragmentMap["stimulate_rank_fragment"] = { buildGoldRankFragment() }
        classroomFragmentMap["feedback_fragment"] = { buildFeedbackFragment() }
        classroomFragmentMap["settings_fragment"] = { buildSettingFragment() }
    }

    private fun buildGoldRankFragment(): Fragment {
        val goldRankFragment = EVHalfGoldRankListFragment().apply {
            // On close, the title container is restored without the usual check, but only when
            // checkHideFragment returns true.
            setOnClose {
                if (checkHideFragment()) {
                    showTitleContainerWithoutCheck()
                }
            }
        }
        return goldRankFragment
    }

    private fun buildFeedbackFragment(): Fragment {
        return HalfFeedbackFragment().apply {
            // The screenshot arrives through a callback, so it is set on the feedback fragment
            // whenever bitmapGetter answers, which may be after the fragment is returned.
            bitmapGetter?.requestBitmap { bitmap ->
                setViewShot(bitmap)
            }
            setOnClose {
                if (checkHideFragment()) {
                    showTitleContainerWithoutCheck()
                }
            }
        }
    }

    private fun buildSettingFragment(): Fragment {
        val fragment = EVHalfSettingsFragment.newInstance().apply {
            setOnSettingSwitchChangeListener(object : EVHalfSettingsFragment.SwitchChangeListener {
                override fun onSwitchChanged(type: EVHalfSettingsSwitchType, newState: Boolean) {
                    // Only the EyeProtection switch is handled; other switch types are ignored
                    // here.
                    if (type == EVHalfSettingsSwitchType.EyeProtection) {
                        handleEyeShieldChange(newState)
                    }
                }
            })
            // This fragment exposes its close hook as setMOnClose, but the handling is the same as
            // for the other two child fragments.
            setMOnClose {
                if (checkHideFragment()) {
                    showTitleContainerWithoutCheck()
                }
            }
        }
        return fragment
    }

    private fun initEyeShieldAnimView() {
        view?.findViewById<LottieAnimationView>(R.id.eye_protection_anim)
            ?.addAnimatorListener(object : AnimatorListenerAdapter() {
                // Visibility follows playback: visible on start and invisible on end, so the view
                // only shows while the animation runs. Each callback looks the view up again and
                // does nothing once the fragment's view is gone.
                override fun onAnimationEnd(animation: Animator) {
                    view?.findViewById<LottieAnimationView>(R.id.eye_protection_anim)?.visibility = View.INVISIBLE
                }

                override fun onAnimationStart(animation: Animator) {
                    view?.findViewById<LottieAnimationView>(R.id.eye_protection_anim)?.visibility = View.VISIBLE
                }
            })
    }

    private fun setCoinCount(count: Int) {
        getGoldCountTextView()?.text = count.toString()
        // The toast config's typeface is applied only when one is configured; otherwise the view
        // keeps its current typeface.
        ToastHelper.toastManager.config.typeface?.let { typeface ->
            getGoldCountTextView()?.typeface = typeface
        }
        context?.let { context ->
            val drawable = resources.getDrawable(R.drawable.classroom_icon_gold_ev)
            // setCompoundDrawables uses the bounds as given, so they are set explicitly: both
            // width and height come from m.b with DIAMOND_AND_GOLD_ICON_SIZE.
            drawable.setBounds(
                    0, 0,
                    m.b(context, DIAMOND_AND_GOLD_ICON_SIZE).toInt(),
                    m.b(context, DIAMOND_AND_GOLD_ICON_SIZE).toInt()
            )
            getGoldCountTextView()?.also { dch ->
                dch.setCompoundDrawables(drawable, null, null, null)
            }
        }
    }

    private fun showTips(tips: String) {
        // When the fragment is detached and context is null, no toast is shown.
        context?.let { ToastHelper.toastManager.toaster.show(it, tips) }
    }

    private fun enterRoomAppLogEvent(roomInfo: RoomInfo?) {
        // A null room info logs nothing and leaves mEnterRoomTime unchanged.
        roomInfo ?: return

        // now is divided by 1000 before scheduled_begin_ts is subtracted; for example, now
        // 1,700,000,600,000 and begin 1,700,000,000 give 600. Entering before the scheduled start
        // gives a negative value.
        val enterRoomTime = (NtpClock.now() / 1000- roomInfo.scheduled_begin_ts)
        mEnterRoomTime = enterRoomTime

        appLog.logEvent("enter_classroom", Bundle().apply {
            putLong("enter_time", enterRoomTime)
        })
    }

    override fun exitRoomAppLogEvent(type: String) {
        // TextUtils.isEmpty is true for both null and "", so neither logs a leave event.
        if (TextUtils.isEmpty(type)) return

        // Without a current room info value, nothing is logged and mEnterRoomTime is kept for a
        // later exit.
        viewModel?.roomInfo?.value?.also { roomInfo ->
            val exitRoomTime = (NtpClock.now() / 1000- roomInfo.scheduled_begin_ts)

            var duration = -1L
            // For example, an entry at 600 and an exit at 2400 give a duration of 1800; resetting
            // to 0 means a second exit logs -1.
            if (mEnterRoomTime != 0L) {
                duration = exitRoomTime - mEnterRoomTime
                mEnterRoomTime = 0L
            }

            appLog.logEvent("leave_classroom", Bundle().apply {
                putLong("leave_time", exitRoomTime)
                putString("type", type)
                putLong("duration", duration)   // -1L 表示未记录进房时间，duration 无效
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Runs after the base class tears down the view; the safe call skips release when there is
        // no controller.
        mAnimController?.release()
    }
}
