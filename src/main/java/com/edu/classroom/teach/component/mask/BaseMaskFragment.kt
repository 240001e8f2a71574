/*
 * Base fragment for the classroom mask overlay, with top and bottom bars that toggle on taps, hide
 * themselves 3000 ms after being shown, and host back, mark, screenshot and eye-protection
 * controls. Subclasses supply the layout, the bar views, the view model and extra view lists; the
 * base merges those lists with the container views and animates them through animator groups.
 * Shared state ties the flows together: one hideTitleRunnable posted on containerTopView is the
 * only hide timer, titleAnimateRunning gates tap toggles, and mCurFragmentTag names a child panel
 * that the next tap removes instead of toggling. onViewCreated must create the view model before
 * initView uses it.
 */
package com.edu.classroom.teach.component.mask

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.os.SystemClock
import android.view.Display
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.Space
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.ui.TouchGestureDispatcher
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.ui.eyeprotect.EyeProtectController
import com.edu.classroom.base.ui.utils.AnimatorGroup
import com.edu.classroom.base.ui.utils.animatorGroup
import com.edu.classroom.base.utils.ClassroomPreferences
import com.edu.classroom.base.utils.LifecycleUtils
import com.edu.classroom.room.module.CloseStatus
import com.edu.classroom.teach.component.mask.viewmodel.MaskViewModel
import javax.inject.Inject
import javax.inject.Named

abstract class BaseMaskFragment : Fragment() {
    /**
     * Assigned only in onViewCreated; reading it before then, including through getViewModel,
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: MaskViewModel
    /**
     * Holds the most recently started show or hide group; forced show and hide calls and
     * onDestroyView cancel it before anything else runs.
     */
    var mAnimController: AnimatorGroup.AnimatorGroupBuilder?  = null

    /**
     * Last measured width of the mask container, so the offset work runs only when the width
     * changes; onDestroyView clears it so a new view recomputes on its first layout.
     */
    var preWidth: Int?= null
    /**
     * While true, onClickMask returns immediately; a hide without animation sets it back to false
     * so later taps are not blocked.
     */
    internal var titleAnimateRunning: Boolean = false

    abstract val maskContainerView: View?

    abstract val containerTopView: View?

    abstract val containerBottomView: View?

    abstract val ivScreenshot: View?

    abstract val titleTextView: TextView?

    abstract val ivTagPpt: View?

    abstract val screenshotAnimMask: View?

    abstract val backIconView: View?

    abstract val eyeProtectionAnim: LottieAnimationView?

    abstract fun layoutId(): Int

    abstract fun createViewModel(): MaskViewModel

    abstract fun buildSettingFragment(): Fragment

    internal abstract fun checkMarkClick()

    abstract fun showClassroomFragment(type: String)

    abstract fun onEyeShieldChangeEvent(status: Boolean, stayTime: Long?)

    /**
     * Maps a child-panel tag to a lambda that builds the fragment on demand;
     * bindClassroomFragmentBuilder fills it.
     */
    val classroomFragmentMap = mutableMapOf<String, () -> Fragment>()

    private var onMarkClick: (() -> Unit)? = null

    /**
     * Wall-clock time of the last accepted mark; starting at 0 lets the first mark through, since
     * the current time minus 0 far exceeds 5000.
     */
    private var lastMarkTime: Long = 0

    open fun isRemarkable(): Boolean = true

    @Inject
    @Named
    lateinit var roomId: String

    @Inject
    lateinit var appLog: EventSink

    @Inject
    lateinit var gestureDetectHelper: TouchGestureDispatcher

    /**
     * doClickMark and checkHideFragment call it with true, hideChat with false.
     */
    private var showRightMenuClick: ((isFromUser: Boolean) -> Unit)? = null

    /**
     * 用户离开教室的行为
     * 默认为后台，有如下几种情况：
     * 1. 点击左上角关闭按钮 传入 close
     */
    var leaveType = "backstage"

    private var onScreenShotClick: (() -> Unit)? = null

    /**
     * 右侧面板隐藏控制
     */
    var rightBoardHideController: ClassStateObserver? = null

    /**
     * 护眼时长
     */
    internal var mEyesOpenTime = 0L

    /**
     * 护眼模式初始状态
     */
    internal var mEyeProtectionInitStatus = false
    /**
     * Replaced on every showScreenShotAnim call and cancelled in onDestroyView.
     */
    private var mScreenshotAnimController: ValueAnimator? = null
    /**
     * Uptime recorded at onStop; a non-zero value in onResume shows the fragment has stopped at
     * least once, so the resume is not a first entry.
     */
    private var mStopUptimeMillis = 0L

    /**
     * Overrides must call super, or the settings entry is missing from the map.
     */
    @CallSuper
    open fun bindClassroomFragmentBuilder() {
        classroomFragmentMap[FRAGMENT_TAG_SETTINGS] = { buildSettingFragment() }
    }

    open fun exitRoomAppLogEvent(type: String) {}

    companion object {
        /**
         * Minimum gap in milliseconds between two accepted marks.
         */
        private const val MARK_TIME_INTERVAL = 5000L

        const val FRAGMENT_TAG_SETTINGS = "settings_fragment"
        const val FRAGMENT_TAG_PK_ROUND_LIST = "pk_round_list_fragment"
        const val FRAGMENT_TAG_STIMULATE = "stimulate_rank_fragment"

        /**
         * Delay in milliseconds before the shown bars hide themselves.
         */
        private const val MASK_DISPLAY_TIME = 3000L
        private const val MASK_ANIM_TIME = 400L

        const val FRAGMENT_TAG_FEEDBACK = "feedback_fragment"
    }

    /**
     * fragment tag
     */
    var mCurFragmentTag: String? = null

    /**
     * 是否第一次进入教室
     */
    internal var mIsFirstEnter = true

    /**
     * Each getter adds the matching container view to the subclass list and yields null when both
     * are absent.
     */
    private fun getTopShowTarget() =
        addTopShowTarget().buildTargets(containerTopView)

    private fun getTopHideTarget() =
        addTopHideTarget().buildTargets(containerTopView)

    private fun getBottomShowTarget() =
        addBottomShowTarget().buildTargets(containerBottomView)

    private fun getBottomHideTarget() =
        addBottomHideTarget().buildTargets(containerBottomView)

    override fun onStart() {
        super.onStart()
        // Start time for the eye-protection duration that handleEyeShieldChange reports when the
        // mode is turned off.
        if (EyeProtectController.isEnabled) {
            mEyesOpenTime = SystemClock.elapsedRealtime()
        }
    }

    override fun onResume() {
        super.onResume()
        if (mStopUptimeMillis != 0L) {
            mIsFirstEnter = false
        }
    }

    override fun onStop() {
        super.onStop()
        mStopUptimeMillis = SystemClock.uptimeMillis()
    }

    /**
     * Runs after onViewCreated, so the view model and views already exist here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mEyeProtectionInitStatus = EyeProtectController.isEnabled
        context?.let {
            gestureDetectHelper.addGestureListener(it, maskGestureListener)
            // Reads the persisted flag and, if it is still true, writes false at once, so only the
            // first entry on this device sees true.
            mIsFirstEnter = ClassroomPreferences.getClassroomPreferences(it)
                .getBoolean("lesson_first_enter", true)
            if (mIsFirstEnter) {
                ClassroomPreferences.getClassroomPreferences(it).edit()
                    .putBoolean("lesson_first_enter", false).apply()
            }
        }
        bindClassroomFragmentBuilder()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(layoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must precede initView, which observes the room name and whose back handler reads the
        // room status; onClickMask then sets the initial bar state.
        viewModel = createViewModel()
        initView()
        onClickMask()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        rightBoardHideController?.unregister()
        // Cancels running animators so their listeners stop changing views once the view is gone.
        mAnimController?.cancel()
        mScreenshotAnimController?.cancel()
        rightBoardHideController?.unregister()
        preWidth = null
    }

    open fun initView() {
        maskContainerView?.isFocusableInTouchMode = true
        maskContainerView?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // A layout pass with an unchanged width returns early, so the margin and guideline
                // writes below, which trigger another layout, cannot loop.
                val width = right - left
                if (preWidth != null && width == preWidth) {
                    return
                }
                preWidth = width
                // 按遮罩容器右侧到屏幕右边缘的距离修正右侧容器偏移
                val constraintLayout =
                    this@BaseMaskFragment.view?.findViewById<ConstraintLayout>(R.id.maskContainer)

                constraintLayout?.apply {
                    val location = IntArray(2)
                    getLocationOnScreen(location)
                    // getRealSize gives the full display size, so the offset below covers the
                    // whole gap between the container's right edge and the screen edge.
                    var windowManager: Display? = null

                    val wm = this@BaseMaskFragment.context?.getSystemService(Context.WINDOW_SERVICE)
                    if (wm is WindowManager) {
                        windowManager = wm.defaultDisplay
                    }
                    windowManager?.apply {
                        val point = Point()
                        getRealSize(point)
                        val screenWidth = point.x
                        val curX = location[0]
                        val curWidth = constraintLayout.width
                        // Example: screen width 2400, container left at 100 and width 2200 give
                        // offset 100, so the spacer margin becomes -100 and the guideline end is
                        // the n.b value minus 100.
                        val offset = (screenWidth - curX - curWidth).toFloat()

                        this@BaseMaskFragment.view?.findViewById<Space>(R.id.right_container_offset)?.apply {
                            // Setting layoutParams again makes the new negative end margin take
                            // effect in the next layout.
                            layoutParams = (this@BaseMaskFragment.view?.findViewById<Space>(R.id.right_container_offset)?.layoutParams as? ViewGroup.MarginLayoutParams)
                                ?.apply {
                                    marginEnd = (-offset).toInt()
                                }
                        }
                        this@BaseMaskFragment.view?.findViewById<Guideline>(R.id.right_menu_min_space)?.apply {
                            setGuidelineEnd((n.b(this@BaseMaskFragment.context, 220f) - offset).toInt())
                        }
                    }
                }
            }
        })
        backIconView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // A kicked-out room goes through normal back handling; any other status records
                // "close", logs it and finishes the activity.
                if (viewModel.getRoomStatus().value == CloseStatus.KickOut) {
                    activity?.onBackPressed()
                } else {
                    leaveType = "close"
                    exitRoomAppLogEvent(leaveType)
                    requireActivity().finish()
                }
            }
        })
        // Taps on either bar go through the same toggle as a tap on the mask.
        containerTopView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                onClickMask()
            }
        })
        containerBottomView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                onClickMask()
            }
        })
        viewModel.getRoomName().observe(viewLifecycleOwner, Observer {
            // A null room name clears the title instead of leaving old text.
            titleTextView?.text = it ?: ""
        })
        ivTagPpt?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                checkMarkClick()
            }
        })
        ivScreenshot?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Hides the bars at once with no animation, then posts the callback so it runs
                // after that change is applied; when containerTopView is null nothing can be
                // posted and the elvis calls it directly.
                hideTitleContainerWithoutCheck(false)
                containerTopView?.post {
                    onScreenShotClick?.invoke()
                } ?: onScreenShotClick?.invoke()
            }
        })
        initEyeShieldAnimView()
    }

    fun hideChat() {
        showRightMenuClick?.invoke(false)
    }

    /**
     * Order matters: the animation gate comes first, then the view model exit, then an open child
     * panel consumes the tap, and only then are the bars toggled.
     */
    fun onClickMask() {
        if (titleAnimateRunning) {
            return
        }

        viewModel.exit()

        if(checkHideFragment()){
            return
        }

        containerTopView?.apply {
            removeCallbacks(hideTitleRunnable)
            // Visible bars hide with animation; hidden bars arm the 3000 ms timer and show.
            if (visibility == View.VISIBLE) {
                hideTitleContainer()
            } else {
                delayHideMask(this)
                showTitleContainer()
            }
        }
    }

    /**
     * Example: last mark at 10000 ms and a tap at 13000 gives 3000 < 5000, so a busy tip shows; a
     * tap at 15000 gives 5000, which passes and becomes the new lastMarkTime.
     */
    internal fun doClickMark() {
        if (!isRemarkable()) {
            return
        }
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastMarkTime < MARK_TIME_INTERVAL) {
            showTips(R.string.teach_tag_too_busy)
            return
        }
        lastMarkTime = currentTime

        hideTitleContainerWithoutCheck(false)
        containerTopView?.post {
            onMarkClick?.invoke()
        } ?: onMarkClick?.invoke()
    }

    open fun getViewModel(): MaskViewModel? = viewModel

    /**
     * Returns null without a top container, false if the bars were hidden and are now shown, and
     * true if they were already visible; the timer is cancelled either way, and
     * handleRootViewTouchActionUp arms it again.
     */
    fun handleRootViewTouchActionDown(): Boolean? {
        containerTopView?.apply {
            removeCallbacks(hideTitleRunnable)
            return if (visibility != View.VISIBLE) {
                showTitleContainer()
                false
            } else {
                true
            }
        }
        return null
    }

    fun handleRootViewTouchActionUp() {
        delayHideMask(containerTopView)
    }

    /**
     * Unlike onClickMask, a down event toggles the bars without checking titleAnimateRunning or
     * calling the view model, and closing a child panel does not stop the toggle.
     */
    fun handleRootViewTouchEvent(ev: MotionEvent?) {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                containerTopView?.apply {
                    removeCallbacks(hideTitleRunnable)
                    if (visibility == View.VISIBLE) {
                        hideTitleContainer()
                    } else {
                        delayHideMask(this)
                        showTitleContainer()
                    }
                }
                checkHideFragment()
            }
            MotionEvent.ACTION_MOVE -> {
                // Removing the timer while a finger moves keeps the bars up during a drag; up or
                // cancel restarts the full 3000 ms.
                containerTopView?.removeCallbacks(hideTitleRunnable)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                containerTopView?.apply {
                    delayHideMask(this)
                }
            }
        }
    }

    fun setOnMarkClick(onMarkClick: () -> Unit) {
        this.onMarkClick = onMarkClick
    }

    fun setShowRightMenuClick(showRightMenuClick: (isFromUser: Boolean) -> Unit) {
        this.showRightMenuClick = showRightMenuClick
    }

    fun setOnScreenShotClick(onScreenShotClick: () -> Unit) {
        this.onScreenShotClick = onScreenShotClick
    }

    /**
     * animatedFraction already has the decelerate interpolator applied, so the alpha falls quickly
     * at first and slowly near the end of the 1100 ms; the integer range itself is never read.
     */
    fun showScreenShotAnim(success: Boolean) {
        screenshotAnimMask?.let { mask ->
            mScreenshotAnimController = ValueAnimator.ofInt(0, 1100)
            mScreenshotAnimController!!.apply {
                duration = 1100L
                addUpdateListener {
                    mask.alpha = 1f - it.animatedFraction
                }
                addListener(ScreenshotAnimListener(mask, this@BaseMaskFragment, success))
                interpolator = DecelerateInterpolator()
                start()
            }
        }
    }

    /**
     * Restores the mask to GONE and full alpha so the next screenshot fades from opaque, then
     * shows a success or failure tip.
     */
    internal fun onScreenshotAnimFinish(success: Boolean) {
        screenshotAnimMask?.visibility = View.GONE
        screenshotAnimMask?.alpha = 1f
        showTips(if (success) R.string.screenshot_success else R.string.screenshot_fail)
    }

    /**
     * A single instance is kept so removeCallbacks can find and cancel any pending hide.
     */
    private val hideTitleRunnable = object : Runnable {
        override fun run() {
            hideTitleContainer()
        }
    }

    private fun showTitleContainer() {
        val topShowTarget = getTopShowTarget()
        val bottomShowTarget = getBottomShowTarget()
        val alphaShowTarget = this.alphaShowTarget
        // With no targets at all, nothing animates and no state-change event is logged.
        if (topShowTarget == null && bottomShowTarget == null && alphaShowTarget == null) {
            return
        }
        mAnimController =
            animatorGroup(ShowTitleContainerAction(this, topShowTarget, bottomShowTarget, alphaShowTarget))
                .start()
        reportMaskStateChangeEvent(true)
    }

    private fun hideTitleContainer(withAnim: Boolean = true) {
        val topHideTarget = getTopHideTarget()
        val bottomHideTarget = getBottomHideTarget()
        val alphaHideTarget = this.alphaHideTarget
        if (topHideTarget == null && bottomHideTarget == null && alphaHideTarget == null) {
            return
        }
        if (withAnim) {
            mAnimController =
                animatorGroup(HideTitleContainerAction(this, topHideTarget, bottomHideTarget, alphaHideTarget))
                    .start()
        } else {
            // The instant path sets views to GONE and resets translation and alpha, so a later
            // show animation starts from a clean state.
            titleAnimateRunning = false
            setVisible(false, topHideTarget, bottomHideTarget, alphaHideTarget)
            resetViewState(topHideTarget, bottomHideTarget, alphaHideTarget)
        }
        reportMaskStateChangeEvent(isShow = false)
    }

    private fun reportMaskStateChangeEvent(isShow: Boolean) {
        // Logs "on" for every show and "off" for every hide, including forced ones.
        appLog.onEvent("status_bar_click", Bundle().apply {
            putString("status", if (isShow) "on" else "off")
        })
    }

    /**
     * Shows the bars whatever their current visibility and restarts the 3000 ms timer.
     */
    fun showTitleContainerWithoutCheck() {
        mAnimController?.cancel()
        containerTopView?.apply {
            removeCallbacks(hideTitleRunnable)
            delayHideMask(this)
            showTitleContainer()
        }
    }

    fun hideTitleContainerWithoutCheck(withAnim: Boolean = true) {
        mAnimController?.cancel()
        containerTopView?.apply {
            removeCallbacks(hideTitleRunnable)
            hideTitleContainer(withAnim)
        }
    }

    /**
     * Returns false when no tag is recorded or no child manager is available; otherwise it removes
     * the tagged fragment if found, clears the tag and returns true even when no fragment matched.
     */
    fun checkHideFragment(): Boolean {
        showRightMenuClick?.invoke(true)
        if (mCurFragmentTag == null || mCurFragmentTag?.isEmpty() == true) {
            return false
        }
        val fm = LifecycleUtils.getChildFragmentManagerSafe(this) ?: return false
        fm.findFragmentByTag(mCurFragmentTag)?.apply {
            // commitAllowingStateLoss avoids the exception a normal commit throws after the state
            // has been saved.
            fm.beginTransaction().setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_right
            ).remove(this)
                .commitAllowingStateLoss()
        }
        mCurFragmentTag = null
        return true
    }

    fun removeHideRunnable() {
        containerTopView?.removeCallbacks(hideTitleRunnable)
    }

    private fun initEyeShieldAnimView() {
        eyeProtectionAnim?.addAnimatorListener(object : AnimatorListenerAdapter() {
            // The listener shows the Lottie view only while it plays and leaves it INVISIBLE once
            // it ends.
            override fun onAnimationStart(animation: Animator) {
                eyeProtectionAnim?.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                eyeProtectionAnim?.visibility = View.INVISIBLE
            }
        })
    }

    fun handleEyeShieldChange(enable: Boolean) {
        if (enable) {
            eyeProtectionAnim?.visibility = View.VISIBLE
            // On enable the mode change waits 500 ms while the animation plays; on disable it
            // switches off at once.
            eyeProtectionAnim?.postDelayed({ EyeProtectController.setMode(true, true) }, 500)
            eyeProtectionAnim?.playAnimation()
            mEyesOpenTime = SystemClock.elapsedRealtime()
        } else {
            eyeProtectionAnim?.visibility = View.GONE
            EyeProtectController.setMode(false, true)
        }
        // Reported only on disable with a recorded start: opened at 100000 ms and closed at 165500
        // gives 65500 / 1000 = 65 seconds; resetting to -1 makes a second disable report null.
        val duration = if (!enable && mEyesOpenTime > 0) {
            ((SystemClock.elapsedRealtime() - mEyesOpenTime) / 1000).also {
                mEyesOpenTime = -1L
            }
        } else null
        onEyeShieldChangeEvent(enable, duration)
    }

    /**
     * Default hooks add nothing; the matching container view is still added by buildTargets.
     */
    open fun addTopShowTarget(): List<View>? {
        return null
    }

    open fun addTopHideTarget(): List<View>? {
        return null
    }

    open fun addBottomShowTarget(): List<View>? {
        return null
    }

    open fun addBottomHideTarget(): List<View>? {
        return null
    }

    /**
     * Alpha lists are used as they are, with no container view merged in.
     */
    open val alphaShowTarget: List<View>? get() = null

    open val alphaHideTarget: List<View>? get() = null

    open fun addAlphaShowTarget(): List<View>? {
        return null
    }

    open fun addAlphaHideTarget(): List<View>? {
        return null
    }

    /**
     * Example: receiver [a] with containerTopView t gives [a, t]; a null receiver with a null view
     * gives null, which callers treat as nothing to animate.
     */
    fun List<View>?.buildTargets(
        vararg views: View?
    ): List<View>? {
        val result = mutableListOf<View>()
        this?.apply { result.addAll(this) }
        views.forEach {
            it?.let { view ->
                result.add(view)
            }
        }
        if (result.isEmpty()) {
            return null
        }
        return result
    }

    /**
     * Null lists are skipped; false means GONE, never INVISIBLE.
     */
    internal fun setVisible(isVisible: Boolean, vararg views: List<View>?) {
        views.forEach { e ->
            e?.forEach {
                it.visibility = if (isVisible) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
    }

    internal fun resetViewState(vararg views: List<View>?) {
        views.forEach { e ->
            e?.forEach {
                it.translationY = 0f
                it.alpha = 1f
            }
        }
    }

    /**
     * Removing before posting keeps at most one pending hide, so each call restarts the full delay
     * rather than adding a second hide.
     */
    private fun delayHideMask(view: View?) {
        if (view == null) {
            return
        }
        view.removeCallbacks(hideTitleRunnable)
        view.postDelayed(hideTitleRunnable, MASK_DISPLAY_TIME)
    }

    private val maskGestureListener = object : GestureDetector.SimpleOnGestureListener() {
        // Returns false, so the tap is reported as not consumed.
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            onClickMask()
            return false
        }
    }

    private fun List<View>.hideViewAndSetAlpha1() {
        forEach {
            it.visibility = View.GONE
            it.alpha = 1f
        }
    }

    /**
     * A detached fragment has no context, so no tip is shown.
     */
    internal fun showTips(msgId: Int) {
        context?.let {
            UiConfig.get().toast.showToast(it, msgId)
        }
    }

    fun setContainerTopViewAlpha(alpha: Float) {
        containerTopView?.alpha = alpha
    }
}
