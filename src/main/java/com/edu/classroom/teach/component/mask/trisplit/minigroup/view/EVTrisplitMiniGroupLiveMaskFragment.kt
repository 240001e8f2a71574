/*
 * Runs the control overlay of a mini-group live classroom screen. It wires toolbar buttons for
 * settings, eye protection, feedback, teammate-chat filtering and the student's own camera, shows
 * a gold-coin counter and sends analytics events. State comes from two view models: the mask view
 * model and a chat view model scoped to this fragment. Their LiveData values are mirrored into
 * icon images. Dependencies are injected in onAttach, before any other step uses them. A camera
 * click passes a permission check and a link-type guard before it reaches the view model. The
 * enter time recorded from room info is consumed when the leave event is sent.
 */
package com.edu.classroom.teach.component.mask.trisplit.minigroup.view

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.ToastUtils
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.daliketang.R
import com.edu.classroom.LinkType
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.permission.PermissionManager
import com.edu.classroom.base.permission.PermissionRequester2
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.eyeprotect.EyeProtectController
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.entity.AwardCurrency
import com.edu.classroom.feedback.ui.TriFeedbackFragment
import com.edu.classroom.im.ui.group.half.viewmodel.HalfGroupStudentChatViewModel
import com.edu.classroom.quiz.api.QuizService2
import com.edu.classroom.room.module.CloseStatus
import com.edu.classroom.teach.component.mask.trisplit.base.EVTrisplitBaseMaskFragment
import com.edu.classroom.teach.component.mask.trisplit.minigroup.di.MiniGroupLiveMaskInjector
import com.edu.classroom.teach.component.mask.trisplit.minigroup.viewmodel.EVTrisplitMiniGroupLiveMaskViewModel
import com.edu.classroom.teach.component.settings.half.ui.EVTransparentSettingsFragment
import com.edu.classroom.user.api.enableFinalSelf
import javax.inject.Inject

open class EVTrisplitMiniGroupLiveMaskFragment : EVTrisplitBaseMaskFragment() {

    companion object {
        /**
         * Edge length in dp of the square gold icon in setCoinCount; 18 dp becomes about 54 px on
         * a 3x density screen.
         */
        private const val DIAMOND_AND_GOLD_ICON_SIZE = 18.0f
    }

    /**
     * Set from outside this class; while it is null, a feedback click opens the form with no
     * screenshot.
     */
    var bitmapGetter: MiniGroupScreenshotCapturer? = null
    /**
     * Filled just before the feedback fragment is built, then cleared by buildFeedbackFragment so
     * one capture is handed over only once.
     */
    var feedbackScreenshot: Bitmap? = null

    /**
     * Seconds between the scheduled start and the first room info seen; 0 means not yet recorded,
     * or already consumed by exitRoomAppLogEvent.
     */
    private var mEnterRoomTime: Long = 0L

    /**
     * Kept as a field so the same callback instance goes to PermissionManager for every request.
     */
    private var permissionAction: PermissionRequester2 = CameraPermissionCallback(this)

    override val maskContainerView: View?
        get() = view?.findViewById<View>(R.id.maskContainer)

    override val backIconView: View?
        get() = view?.findViewById<ImageView>(R.id.back_icon)

    override val titleTextView: TextView?
        get() = view?.findViewById<TextView>(R.id.title)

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

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<EVTrisplitMiniGroupLiveMaskViewModel>
    @Inject
    lateinit var quizManager: QuizService2

    @Inject
    lateinit var imViewModelFactory: ViewModelFactory<HalfGroupStudentChatViewModel>

    /**
     * Lazy, so it is created on first use, after onAttach has injected imViewModelFactory; it is
     * scoped to this fragment, not the activity.
     */
    private val imViewModel: HalfGroupStudentChatViewModel by lazy {
        ViewModelProviders.of(this, imViewModelFactory)[HalfGroupStudentChatViewModel::class.java]
    }

    override fun createViewModel(): EVTrisplitMiniGroupLiveMaskViewModel {
        return ViewModelProviders.of(this, viewModelFactory)[EVTrisplitMiniGroupLiveMaskViewModel::class.java]
    }

    override fun layoutId(): Int = R.layout.fragment_mask_trisplit_minigroup_live

    override fun checkMarkClick() {
        // 学生状态校验
        val roomStatus = getViewModel()?.getRoomStatus()?.value
        if (roomStatus == CloseStatus.KickOut) {
            doClickMark()
        } else {
            showTips(R.string.teach_tag_not_permitted)
        }
    }

    override fun isRemarkable(): Boolean {
        // A view model of another type, or one with no game running, counts as not in a game, so
        // marking stays allowed.
        val isClassGameOn = (getViewModel() as? EVTrisplitMiniGroupLiveMaskViewModel)?.isClassGameOn() ?: false
        if (isClassGameOn) {
            // context!! throws if this runs while the fragment is detached.
            UiConfig.get().toast.showToast(context!!, "游戏期间不支持标记")
        }
        return !isClassGameOn
    }

    override fun onAttach(context: Context) {
        // Runs before super.onAttach so the lateinit factories and quizManager are set before any
        // later lifecycle step can read them.
        ComponentFinder.findComponent(MiniGroupLiveMaskInjector::class.java, this).inject(this)
        super.onAttach(context)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The observers registered here use viewLifecycleOwner, so they are removed when the view
        // is destroyed.
        initLiveData()
        // Enter time in seconds from the scheduled start, the same unit exitRoomAppLogEvent uses.
        getViewModel()?.getRoomInfo()?.observe(viewLifecycleOwner) { info ->
            if (info != null && mEnterRoomTime == 0L) {
                // Recorded only on the first non-null info. Example: scheduled start 1,000,000 s
                // and now 1,000,100 s gives 100. Entering before the start gives a negative value,
                // and a result of exactly 0 stays unrecorded until the next emission.
                mEnterRoomTime = NtpClock.currentTimeMillis() / 1000 - info.scheduled_begin_ts
            }
        }
    }

    override fun showRightMenuFragment(
        fragmentManager: FragmentManager,
        fragment: Fragment,
        fragmentTag: String
    ) {
        hideChat()
        // Settings opens in the full-screen container with a slide animation, and the title bar is
        // hidden; every other tag goes to the base behaviour.
        if (fragmentTag == "settings_fragment") {
            fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
                .add(R.id.right_menu_container_fullscreen, fragment, fragmentTag)
                .commitAllowingStateLoss()
            hideTitleContainerWithoutCheck()
        } else {
            super.showRightMenuFragment(fragmentManager, fragment, fragmentTag)
        }
    }

    override fun buildSettingFragment(): Fragment {
        return EVTransparentSettingsFragment.newInstance().apply {
            // When settings closes, the title bar comes back only if checkHideFragment() returns
            // true.
            mOnClose = {
                if (checkHideFragment()) {
                    showTitleContainerWithoutCheck()
                }
            }
        }
    }

    private fun initLiveData() {
        observeOnlyTeacher()
        observeUserVideo()
    }

    private fun observeOnlyTeacher() {
        // The current value is applied at once, with null treated as off, so the icon is right
        // before the first observer callback.
        val onlyTeacher = imViewModel.getVisibleFlag().value ?: false
        setOnlyTeacherViewState(onlyTeacher)

        imViewModel.getVisibleFlag().observe(viewLifecycleOwner) {
            setOnlyTeacherViewState(it)
        }
    }

    private fun observeUserVideo() {
        (getViewModel() as? EVTrisplitMiniGroupLiveMaskViewModel)?.let { viewModel ->
            val state = viewModel.userCameraState.value
            // A null camera state is shown as not muted, so the icon starts in its video-on form.
            val isMute = state?.let {
                !viewModel.isCameraAvailable(it)
            } ?: false
            setUserVideoViewState(isMute)

            viewModel.userCameraState.observe(viewLifecycleOwner) {
                val isMute = !viewModel.isCameraAvailable(it)
                setUserVideoViewState(isMute)
            }
        }
    }

    /**
     * Same calculation as observeUserVideo without registering an observer; the permission
     * callback uses it to refresh the icon on demand.
     */
    private fun updateUserVideoView() {
        (getViewModel() as? EVTrisplitMiniGroupLiveMaskViewModel)?.let { viewModel ->
            val state = viewModel.userCameraState.value
            val isMute = state?.let {
                !viewModel.isCameraAvailable(it)
            } ?: false
            setUserVideoViewState(isMute)
        }
    }

    private fun hasCameraPermission(): Boolean {
        // Uses the context from ClassroomConfig2, so the check does not depend on this fragment
        // being attached.
        return ContextCompat.checkSelfPermission(
            ClassroomConfig2.get().context,
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun requestCameraPermission() {
        PermissionManager.getInstance().requestPermissions(
            this,
            arrayOf(Manifest.permission.CAMERA),
            permissionAction)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The requestCode is not passed on; PermissionManager matches the result by itself.
        // activity!! throws if the result arrives after detach.
        PermissionManager.getInstance().onRequestPermissionsResult(
            activity!!,
            permissions,
            grantResults)
    }

    override fun onStop() {
        super.onStop()
        // Reports eye-protection time once per stop. Example: 125,900 ms since mEyesOpenTime gives
        // 125 s after integer division. The reset to 0 keeps a second stop from reporting it
        // again.
        if (EyeProtectController.isEnabled && mEyesOpenTime > 0L) {
            val duration = (SystemClock.elapsedRealtime() - mEyesOpenTime) / 1000
            mEyesOpenTime = 0L
            onEyeShieldChangeEvent(true, duration)
        }
    }

    override fun initView() {
        super.initView()

        initSetting()
        initEyeProtectionView()
        // Shows 0 and sets the coin icon before initStimulate starts delivering the real gold
        // count.
        setCoinCount(0)
        bindFeedback()
        initStimulate()
        initOnlyTeacher()
        initUserVideo()
    }

    private fun initEyeProtectionView() {
        setEyeProtectionViewState(EyeProtectController.isEnabled)
        view?.findViewById<ImageView>(R.id.iv_eye_protection)?.setOnClickListener {
            // The controller state is flipped first, and the icon is then drawn from the same
            // flipped value, so both agree.
            val pre = EyeProtectController.isEnabled
            //更新状态
            handleEyeShieldChange(!pre)
            //更新视图
            setEyeProtectionViewState(!pre)
        }
    }

    private fun initSetting() {
        view?.findViewById<ImageView>(R.id.iv_settings)?.setOnClickListener {
            // A true result from checkHideFragment() ends the click here, and settings is not
            // opened.
            if (checkHideFragment()) {
                return@setOnClickListener
            }
            showClassroomFragment("settings_fragment")
        }
    }

    override fun bindClassroomFragmentBuilder() {
        super.bindClassroomFragmentBuilder()
        // The key must match the one FeedbackClickListener passes to showClassroomFragment.
        classroomFragmentMap["feedback_fragment"] = {
            buildFeedbackFragment()
        }
    }

    open fun buildFeedbackFragment(): Fragment {
        val fragment = TriFeedbackFragment()
        // Takes whatever screenshot was captured for this open, which may be null.
        fragment.viewShot = feedbackScreenshot
        fragment.setOnClose {
            if (checkHideFragment()) {
                showTitleContainerWithoutCheck()
            }
        }

        // Cleared after hand-off, so a later open without a capture cannot reuse an old bitmap.
        feedbackScreenshot = null
        return fragment
    }

    private fun setEyeProtectionViewState(isOn: Boolean) {
        view?.findViewById<ImageView>(R.id.iv_eye_protection)?.setImageResource(
            if (isOn) {
                R.drawable.icon_trisplit_minigroup_mask_eyeprotection_on
            } else {
                R.drawable.icon_trisplit_minigroup_mask_eyeprotection_off
            }
        )
    }

    open fun initOnlyTeacher() {
        view?.findViewById<ImageView>(R.id.iv_onlyteacher)?.setOnClickListener {
            // Nothing happens while the flag is null. Writing the flipped value triggers
            // observeOnlyTeacher's observer, which redraws the icon, and the toast text follows
            // the new state.
            imViewModel.getVisibleFlag().value?.let {
                val isOn = it
                imViewModel.getVisibleFlag().value = !isOn
                val tip = if (!isOn) "已开启不看队友发言~" else "已关闭不看队友发言~"
                ToastUtils.showToast(context, tip)
            }
        }
    }

    private fun setOnlyTeacherViewState(isOn: Boolean) {
        view?.findViewById<ImageView>(R.id.iv_onlyteacher)?.setImageResource(
            if (isOn) {
                R.drawable.icon_trisplit_minigroup_mask_onlyteacher_on
            } else {
                R.drawable.icon_trisplit_minigroup_mask_onlyteacher_off
            }
        )
    }

    open fun initUserVideo() {
        view?.findViewById<ImageView>(R.id.iv_uservideo)?.setOnClickListener(
            UserVideoClickListener(this)
        )
    }

    private fun setUserVideoViewState(isMute: Boolean) {
        view?.findViewById<ImageView>(R.id.iv_uservideo)?.setImageResource(
            if (isMute) {
                R.drawable.icon_trisplit_minigroup_mask_uservideo_off
            } else {
                R.drawable.icon_trisplit_minigroup_mask_uservideo_on
            }
        )
    }

    open fun bindFeedback() {
        // Visibility is read once here from the preference; the click listener is set either way.
        view?.findViewById<ImageView>(R.id.iv_feedback)?.visibility =
                if (PreferenceStore.isClassFeedbackEnabled(ClassroomConfig2.get().context)) View.VISIBLE else View.GONE

        view?.findViewById<ImageView>(R.id.iv_feedback)?.setOnClickListener(FeedbackClickListener(this))
    }

    private fun initStimulate() {
        // 控制刺激币容器的显示/隐藏
        (getViewModel() as? EVTrisplitMiniGroupLiveMaskViewModel)
            ?.maskVisible?.observe(viewLifecycleOwner) {
                // Any value other than true, including null, hides the coin container.
                view?.findViewById<LinearLayout>(R.id.stimulateContainer)?.visibility =
                        if (it == true) View.VISIBLE else View.GONE
        }
        (getViewModel() as? EVTrisplitMiniGroupLiveMaskViewModel)
            ?.fetchData()

        // 监听金币数量
        (getViewModel() as? EVTrisplitMiniGroupLiveMaskViewModel)
            ?.observeGold(AwardCurrency.AwardCurrencyGold) {
                // Each gold update replaces the counter text and re-applies the font and icon.
                setCoinCount(it)
        }
    }

    private fun setCoinCount(count: Int) {
        view?.findViewById<TextView>(R.id.tvCoinCount)?.text = count.toString()
        // 设置字体
        UiConfig.getInstance().fontSupport.getTertiaryTypeface()?.let {
            view?.findViewById<TextView>(R.id.tvCoinCount)?.typeface = it
        }
        // 设置左侧图标
        context?.let {
            // Inside context?.let, so the fragment is attached and the resources getter does not
            // throw.
            val icon = resources.getDrawable(R.drawable.icon_gold_ev)
            // setCompoundDrawables draws with the bounds the drawable already has and does not set
            // them, so they are fixed here to an 18 dp square.
            icon.setBounds(
                0,
                0,
                ToastUtils.dipToPx(it, DIAMOND_AND_GOLD_ICON_SIZE).toInt(),
                ToastUtils.dipToPx(it, DIAMOND_AND_GOLD_ICON_SIZE).toInt()
            )
            view?.findViewById<TextView>(R.id.tvCoinCount)
                ?.setCompoundDrawables(
                    icon, // left
                    null, // top
                    null, // right
                    null // bottom
                )
        }
    }

    override fun onEyeShieldChangeEvent(enabled: Boolean, stayTime: Long?) {
        val params = Bundle().apply {
            putString("room_id", roomId)
            putString("is_first_alltime", if (mIsFirstEnter) "yes" else "no")
            putString("status", if (enabled) "on" else "off")
            putString("initial_status", if (mEyeProtectionInitStatus) "on" else "off")
            // stay_time is left out of the event when no duration is given.
            stayTime?.let {
                putLong("stay_time", it)
            }
        }
        appLog.onEvent("eyes_protect_inside", params)
    }

    override fun exitRoomAppLogEvent(type: String) {
        // An empty or null type sends no event.
        if (TextUtils.isEmpty(type)) {
            return
        }
        // With no room info loaded, nothing is logged.
        getViewModel()?.getRoomInfo()?.value?.let {
            val leaveTime = NtpClock.currentTimeMillis() / 1000 - it.scheduled_begin_ts
            var stayTime = -1L
            if (mEnterRoomTime != 0L) {
                // Example: entered at 100 s, left at 1,900 s gives a duration of 1,800. The reset
                // means a second call sends -1, as does a call when no enter time was recorded.
                stayTime = leaveTime - mEnterRoomTime
                mEnterRoomTime = 0L
            }
            val params = Bundle().apply {
                putLong("leave_time", leaveTime)
                putString("type", type)
                putLong("duration", stayTime)
            }
            appLog.onEvent("leave_classroom", params)
        }
    }

    private class FeedbackClickListener(private val fragment: EVTrisplitMiniGroupLiveMaskFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (fragment.checkHideFragment()) {
                return
            }
            // With a capturer, the fragment opens only in the capture callback, after the bitmap
            // is stored. Without one, it opens at once with no screenshot.
            if (fragment.bitmapGetter == null) {
                fragment.feedbackScreenshot = null
                fragment.showClassroomFragment("feedback_fragment")
            } else {
                fragment.bitmapGetter?.captureScreenshot { bitmap ->
                    fragment.feedbackScreenshot = bitmap
                    fragment.showClassroomFragment("feedback_fragment")
                }
            }
        }
    }

    private class UserVideoClickListener(private val fragment: EVTrisplitMiniGroupLiveMaskFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Without camera permission the click only starts a request; CameraPermissionCallback
            // handles the outcome.
            if (!fragment.hasCameraPermission()) {
                fragment.requestCameraPermission()
                return
            }
            (fragment.getViewModel() as? EVTrisplitMiniGroupLiveMaskViewModel)
                ?.let { viewModel ->
                    if (viewModel.linkType == LinkType.AUDIO_VIDEO || viewModel.linkType == LinkType.PURE_AUDIO) {
                        val userCameraState = viewModel.userCameraState.value
                        if (userCameraState?.enableFinalSelf() == true) {
                            ToastUtils.showToast(
                                fragment.context,
                                R.string.class_room_compete_mic_video_connected_mute_toast
                            )
                            return
                        }
                    }
                }
            (fragment.getViewModel() as? EVTrisplitMiniGroupLiveMaskViewModel)?.let { viewModel ->
                viewModel.userCameraState.value?.let {
                    val isMute = !viewModel.isCameraAvailable(it)
                    viewModel.setCameraEnabled(!isMute) { enabled ->
                        if (!enabled) {
                            return@setCameraEnabled
                        }
                        // The camera event is skipped while a quiz is active, but the toast is
                        // still shown.
                        if (fragment.quizManager.isQuizActive.value != true) {
                            val eventParams = Bundle()
                            // open_type is "open" when the camera state was not available before
                            // the click, and "close" otherwise.
                            eventParams.putString("open_type", if (isMute) "open" else "close")
                            fragment.appLog
                                .onEvent("sdkclass_mini_group_class_open_camera", eventParams)
                        }
                        val tip = if (isMute) "已开启实时视频~" else "已关闭实时视频~"
                        ToastUtils.showToast(fragment.context, tip)
                    }
                }
            }
        }
    }

    private class CameraPermissionCallback(private val fragment: EVTrisplitMiniGroupLiveMaskFragment) : PermissionRequester2() {

        override fun onPermissionDenied(permissions: String?) {
            // A toast needs a context, so a detached fragment shows nothing.
            if (fragment.context == null) {
                return
            }
            ToastUtils.showToast(fragment.context, "授权失败")
        }

        override fun onAllPermissionsReady() {
            (fragment.getViewModel() as? EVTrisplitMiniGroupLiveMaskViewModel)
                ?.let { viewModel ->
                    var isMute = viewModel.userCameraState.value?.let{ viewModel.isCameraAvailable(it)}
                    if (isMute == false) {
                        // For a false result, setCameraEnabled(false) is called, and a toast is
                        // shown only when its callback reports true.
                        viewModel.setCameraEnabled(false) { enabled ->
                            if (!enabled) {
                                return@setCameraEnabled
                            }
                            else {
                                ToastUtils.showToast(fragment.context, "已开启实时视频~")
                            }
                        }
                    } else if (isMute == true) {
                        // For a true result, the icon is redrawn from the current state before the
                        // toast.
                        fragment.updateUserVideoView()
                        ToastUtils.showToast(fragment.context, "已开启实时视频~")
                    }
                }
        }
    }
}
