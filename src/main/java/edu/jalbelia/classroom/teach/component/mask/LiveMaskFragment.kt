/*
 * A live-class overlay fragment that shows title controls, a gold coin count, an award-rank
 * button, a PK round list entry and an optional feedback entry, and reports usage events. Every
 * view getter looks the view up again from the current root, so each returns null before the view
 * exists or after it is destroyed. Dependencies are injected in onAttach, gestures and the
 * envelope observer are set up in onActivityCreated, and initView wires the buttons and LiveData
 * observers. The coin count is redrawn each time the ViewModel reports a new gold amount.
 */
package edu.jalbelia.classroom.teach.component.mask

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.Keep
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.UIUtils
import com.edu.android.daliketang.R
import edu.jalbelia.classroom.base.config.ClassroomConfig
import edu.jalbelia.classroom.base.ntp.NtpClock
import edu.jalbelia.classroom.base.ui.GestureDetectHelper
import edu.jalbelia.classroom.base.ui.ToastProvider
import edu.jalbelia.classroom.base.ui.di.Injector
import edu.jalbelia.classroom.base.ui.eyeprotection.EyeProtectionHelper
import edu.jalbelia.classroom.base.ui.utils.ViewUtils
import edu.jalbelia.classroom.base.ui.viewmodel.ViewModelFactory
import edu.jalbelia.classroom.envelope.EnvelopeUiManager
import edu.jalbelia.classroom.envelope.api.EnvelopeStatus
import edu.jalbelia.classroom.pk.ui.log.PkLogger
import edu.jalbelia.classroom.room.module.RoomStatus
import edu.jalbelia.classroom.teach.component.mask.di.MaskComponent
import edu.jalbelia.classroom.teach.component.mask.viewmodel.LiveMaskViewModel
import edu.drariza.common.AwardCurrency
import javax.inject.Inject

/**
 * Kept from code shrinking; the injected fields below are only usable once onAttach has run.
 */
@Keep
class LiveMaskFragment : BaseMaskFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<LiveMaskViewModel>
    @Inject
    lateinit var gestureDetectHelper: GestureDetectHelper
    @Inject
    lateinit var envelopeUiManager: EnvelopeUiManager


    /**
     * Zero means the enter time is unknown, which makes exitRoomAppLogEvent report a duration of
     * -1.
     */
    private var mEnterRoomTime = 0L


    /**
     * Set by the host through setOnFeedbackClick; while null, a feedback tap only hides the title
     * container.
     */
    private var onFeedbackClick: (() -> Unit)? = null

    /**
     * Looked up on every access rather than cached, so it stays in step with the current view.
     */
    override val maskContainerView: View?
        get() {
            return this.view?.findViewById(R.id.maskContainer)
        }

    override val backIconView: View?
        get() {
            return this.view?.findViewById(R.id.back_icon)
        }

    override val titleTextView: TextView?
        get() {
            return this.view?.findViewById(R.id.title)
        }

    private val goldCountTextView: TextView?
        get() {
            return this.view?.findViewById(R.id.tvCoinCount)
        }

    private val rankBtn: View?
        get() {
            return this.view?.findViewById(R.id.iv_rank)
        }

    private val pkRoundListView: View?
        get() {
            return this.view?.findViewById(R.id.pkRoundListIv)
        }


    override val containerTopView: View?
        get() {
            return this.view?.findViewById(R.id.titleContainerTop)
        }

    override val containerBottomView: View?
        get() {
            return this.view?.findViewById(R.id.titleContainerBottom)
        }

    override val ivSettings: View?
        get() {
            return this.view?.findViewById(R.id.iv_settings)
        }

    override val ivTagPpt: View?
        get() {
            return this.view?.findViewById(R.id.tagPptIv)
        }

    override val ivScreenshot: View?
        get() {
            return this.view?.findViewById(R.id.screenshotIv)
        }
    override val screenshotAnimMask: View?
        get() {
            return this.view?.findViewById(R.id.screenshotAnimView)
        }

    override val eyeProtectionAnim: LottieAnimationView?
        get() {
            return this.view?.findViewById(R.id.eye_protection_anim)
        }

    override fun layoutId(): Int {
        return R.layout.classroom_fragment_mask_live
    }

    override fun createViewModel(): LiveMaskViewModel {
        // Uses the injected factory, so it must not be called before onAttach has injected this
        // fragment.
        return ViewModelProviders.of(this, viewModelFactory)[LiveMaskViewModel::class.java]!!
    }

    override fun checkMarkClick() {

        // A null status, such as before room data arrives, counts as not ClassOn and shows the
        // tip.
        val status = getViewModel()?.roomStatus?.value
        if (status == RoomStatus.ClassOn) {
            doClickMark()
        } else {
            showTips(R.string.classroom_teach_tag_not_permitted)
        }
    }

    override fun isRemarkable(): Boolean {
        // Comparing with true means a missing ViewModel or a null answer counts as not in game, so
        // marking is allowed.
        return if ((getViewModel() as? LiveMaskViewModel)?.isInGame() != true) {
            true
        } else {
            ToastProvider.get().proxyToast().showShort(context!!, "游戏期间不支持标记")
            false
        }
    }


    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so injected fields are already set when the base
        // lifecycle code runs.
        Injector.getComponent(MaskComponent::class.java, this).inject(this)
        super.onAttach(context)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Gestures are registered only while a context exists; a detached fragment skips this.
        context?.let {
            gestureDetectHelper.registerMaskGestureDetect(it, maskGestureListener)
        }

        // Bound to the view lifecycle, so it stops when the view is destroyed; a null value from
        // get() is ignored and only EnvelopeOn hides the mask.
        envelopeUiManager.observeEnvelopeStatus().observe(this.viewLifecycleOwner, Observer {
            val status = it.get() ?: return@Observer
            if (status == EnvelopeStatus.EnvelopeOn) {
                checkHideFragment()
            }
        })

    }


    override fun onStop() {
        super.onStop()
        // Reports time spent in eye-shield mode in whole seconds, e.g. 90,500 ms elapsed gives 90;
        // resetting mEyesOpenTime to 0 stops a later onStop from reporting the same span again.
        if (EyeProtectionHelper.isEyeShiledMode() && mEyesOpenTime > 0) {
            val duration = (SystemClock.elapsedRealtime() - mEyesOpenTime) / 1000
            mEyesOpenTime = 0
            onEyeShieldChangeEvent(true, duration);
        }

    }

    override fun initView() {
        super.initView()
        // Shows 0 until the gold currency observer in bindStimulate delivers a real count.
        setCoinCount(0)

        bindFeedback()
        bindStimulate()
        bindPKRoundList()
    }

    private fun bindFeedback() {
        view?.findViewById<ImageView>(R.id.iv_feedback)?.let {
            // The feedback entry is shown only when the settings flag is on; otherwise it is
            // removed from layout.
            if (ClassroomConfig.get().settingsConfig().EDU_CLASSROOM_FEEDBACK_ENTRY()()) {
                it.visibility = View.VISIBLE
                view?.findViewById<ImageView>(R.id.iv_feedback)?.setOnClickListener {
                    hideTitleContainerWithoutCheck(false)
                    // The callback is posted so it runs after the hide request, and it is called
                    // directly when there is no top container to post to.
                    containerTopView?.post {
                        onFeedbackClick?.invoke()
                    } ?: onFeedbackClick?.invoke()
                }

            } else {
                it.visibility = View.GONE
            }
        }
    }


    private fun bindStimulate() {
        rankBtn?.apply {
            setOnClickListener {
                // Only when checkHideFragment returns false is panel 1 opened and the award rank
                // fetched.
                if (!checkHideFragment()) {
                    showClassroomFragment(1)
                    (getViewModel() as? LiveMaskViewModel)?.fetchAwardRank()
                }
            }
            // Enlarges the touch area of the small rank icon by 25.
            ViewUtils.setViewHotArea(this, 25)
        }


        (getViewModel() as? LiveMaskViewModel)?.getMaskVisibility()?.observe(viewLifecycleOwner, Observer {
            // A null or false visibility value hides the stimulate container.
            view?.findViewById<LinearLayout>(R.id.stimulateContainer)?.visibility = if (it == true) View.VISIBLE else View.GONE
        })
        // 获取激励数据
        (getViewModel() as? LiveMaskViewModel)?.fetchData()
        (getViewModel() as? LiveMaskViewModel)?.observeAwardCurrency(AwardCurrency.AwardCurrencyGold) { i: Int ->
            setCoinCount(i)
        }

    }

    private fun bindPKRoundList() {
        pkRoundListView?.apply {
            setOnClickListener {
                if (!checkHideFragment()) {
                    // Panel 3 is the PK list; the click is logged both to appLog with the small
                    // class id and to PkLogger.
                    showClassroomFragment(3)
                    appLog.onEvent("pk_list_click", Bundle().apply {
                        putString("xiaoban_id", pkManager.smallClassId())
                    })
                    PkLogger.onEvent("onEvent:pk_list_click")
                }
            }
            ViewUtils.setViewHotArea(this, 25)
        }
        // The entry's visibility follows pkListEnable for as long as the view lives.
        pkManager.pkListEnable().observe(viewLifecycleOwner, Observer{
            pkRoundListView?.apply {
                visibility = if (it) View.VISIBLE else View.GONE
            }
        })
    }

    private fun setCoinCount(count: Int) {
        // The font from ToastProvider is applied only when a config and typeface are present.
        goldCountTextView?.text = "$count"
        ToastProvider.get().fontConfig()?.apply {
            typeFace?.apply {
                goldCountTextView?.typeface = this
            }
        }
        context?.apply {
            // setCompoundDrawables needs explicit bounds, so the icon is sized to an 18 dp square
            // before being attached left of the text.
            val drawable = resources.getDrawable(R.drawable.classroom_icon_gold_ev)
            drawable.setBounds(0,0, UIUtils.dip2Px(this, DIAMOND_AND_GOLD_ICON_SIZE).toInt(), UIUtils.dip2Px(this, DIAMOND_AND_GOLD_ICON_SIZE).toInt())
            goldCountTextView?.setCompoundDrawables(drawable, null, null, null)
        }
    }

    /**
     * Replaces any earlier callback; only one feedback handler is kept.
     */
    fun setOnFeedbackClick(onFeedbackClick: () -> Unit) {
        this.onFeedbackClick = onFeedbackClick
    }

    /**
     * stay_time is added only when a duration is given; the other fields describe first entry and
     * the initial and previous shield states.
     */
    override fun onEyeShieldChangeEvent(isTurnOnOldValue: Boolean, duration: Long?) {
        appLog.onEvent("eyes_protect_inside", Bundle().apply {
            putString("room_id", roomId)
            putString("is_first_alltime", if (mIsFirstEnter) "yes" else "no")
            putString("status", if (isTurnOnOldValue) "on" else "off")
            putString("initial_status", if (mEyeProtectionInitStatus) "on" else "off")
            if (null != duration) {
                putLong("stay_time", duration)
            }
        })
    }

    /**
     * 显示课堂中的提示
     */
    private fun showTips(msg: String) {
        // A detached fragment has no context, so the tip is silently dropped.
        context?.let {
            ToastProvider.get().proxyToast().showShort(it, msg)
        }
    }

    override fun exitRoomAppLogEvent(type: String) {
        // An empty leave type sends no event, and neither does a missing room info.
        if (TextUtils.isEmpty(type)) {
            return
        }
        val roomInfo = getViewModel()?.roomInfo?.value ?: return
        // Leave time is seconds since the scheduled start, e.g. a clock at 1,000,600 s and a start
        // at 1,000,000 s give 600.
        val leaveTime = NtpClock.getTsMs() / 1000 - roomInfo.scheduled_begin_ts!!
        // -1 marks an unknown stay when no enter time was recorded.
        var duration = -1L
        if (mEnterRoomTime != 0L) {
            duration = leaveTime - mEnterRoomTime
            // Cleared so a second leave event does not reuse the same enter time.
            mEnterRoomTime = 0L
        }
        appLog.onEvent("leave_classroom", Bundle().apply {
            putLong("leave_time", leaveTime)
            putString("type", type)
            putLong("duration", duration)
        })


    }

    /**
     * Shows a tap catcher over the courseware; the first tap removes it and tries to hide the
     * mask.
     */
    override fun activeCourseWareClickInterceptor() {
        val view = view?.findViewById<View>(R.id.courseware_space)
        view?.visibility = View.VISIBLE
        view?.setOnClickListener {
            closeHolderSpaceClickInterceptor()
            checkHideFragment()
        }
    }

    private fun closeHolderSpaceClickInterceptor() {
        val view = view?.findViewById<View>(R.id.courseware_space)
        // INVISIBLE keeps the space in layout while the cleared listener stops it reacting to
        // taps.
        view?.setVisibility(View.INVISIBLE)
        view?.setOnClickListener(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The animation controller is released after the base class tears down the view.
        mAnimController?.onDestroy()
    }

    companion object {
        private const val TAG = "LiveMaskFragment"
        /**
         * Side length, in dp, of the gold icon drawn beside the coin count.
         */
        private const val DIAMOND_AND_GOLD_ICON_SIZE = 18f
    }

}
