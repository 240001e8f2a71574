/*
 * Drives the companion-study mask layer of a tri-split classroom and reuses the show, hide and
 * fragment-routing logic of EVTrisplitBaseMaskFragment. Dependencies are injected in onAttach.
 * initView then wires the toolbar buttons (settings, eye protection, feedback, only-teacher, user
 * video, coin rank), and onActivityCreated subscribes to LiveData from the mask view model,
 * StageViewModel and EnvelopeStore. Camera toggles first pass through a runtime CAMERA permission
 * check, whose result comes back through PermissionManager into PermissionAction. mEnterRoomTime
 * is shared between the room-info observer and exitRoomAppLogEvent, which uses it to compute the
 * stay duration logged on leaving.
 */
package com.edu.classroom.teach.component.mask.trisplit

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.n
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.daliketang.R
import com.edu.classroom.LinkType
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.permission.PermissionManager
import com.edu.classroom.base.permission.PermissionRequester2
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.eyeprotect.EyeProtectController
import com.edu.classroom.base.ui.utils.TouchAreaUtils
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.entity.AwardCurrency
import com.edu.classroom.envelope.api.EnvelopeState
import com.edu.classroom.envelope.manager.EnvelopeStore
import com.edu.classroom.feedback.ui.TriFeedbackFragment
import com.edu.classroom.quiz.api.QuizService2
import com.edu.classroom.room.module.CloseStatus
import com.edu.classroom.stimulate.trisplit.ui.EVTrisplitGoldRankListFragment
import com.edu.classroom.student.stage.StageViewModel
import com.edu.classroom.teach.component.mask.trisplit.di.CompanionLiveMaskInjector
import com.edu.classroom.teach.component.mask.trisplit.base.EVTrisplitBaseMaskFragment
import com.edu.classroom.teach.component.mask.trisplit.minigroup.view.MiniGroupScreenshotCapturer
import com.edu.classroom.teach.component.mask.trisplit.minigroup.viewmodel.EVTrisplitMiniGroupLiveMaskViewModel
import com.edu.classroom.teach.component.settings.half.ui.EVTransparentSettingsFragment
import com.edu.classroom.user.api.enableFinalSelf

import javax.inject.Inject

class CompanionLiveMaskFragment : EVTrisplitBaseMaskFragment() {
    /**
     * Set by injection in onAttach, so it is used only after attach (here through
     * createViewModel).
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory<EVTrisplitMiniGroupLiveMaskViewModel>
    @Inject
    lateinit var imViewModelFactory: ViewModelFactory<StageViewModel>
    @Inject
    lateinit var envelopeUiManager: EnvelopeStore

    @Inject
    lateinit var quizManager: QuizService2

    /**
     * A single instance receives every camera-permission result forwarded through
     * onRequestPermissionsResult.
     */
    private val permissionAction = PermissionAction() // 摄像头权限

    /**
     * Stays null unless assigned from outside; when null, buildFeedbackFragment opens feedback
     * with no screenshot.
     */
    var bitmapGetter: MiniGroupScreenshotCapturer? = null // 用于陪学反馈页截屏

    companion object {
        /**
         * Used for both the width and the height of the gold icon in setCoinCount.
         */
        private const val DIAMOND_AND_GOLD_ICON_SIZE = 18f
    }

    /**
     * Created on first access, which needs imViewModelFactory to have been injected already.
     */
    private val imViewModel by lazy {
        ViewModelProviders.of(this, imViewModelFactory)[StageViewModel::class.java]
    }

    /**
     * These overrides call findViewById on every access, so they return null before onCreateView
     * and after onDestroyView.
     */
    override val maskContainerView: View?
        get() = view?.findViewById<ConstraintLayout>(R.id.maskContainer)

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

    override fun layoutId(): Int {
        return R.layout.fragment_mask_trisplit_minigroup_live
    }

    override fun createViewModel(): EVTrisplitMiniGroupLiveMaskViewModel {
        return ViewModelProviders.of(this, viewModelFactory).get(EVTrisplitMiniGroupLiveMaskViewModel::class.java)
    }

    /**
     * Builds a fresh list on each access, adding the screenshot icon to the base targets.
     */
    override val alphaShowTarget: List<View>?
        get() = addAlphaShowTarget().buildTargets(ivScreenshot)

    override val alphaHideTarget: List<View>?
        get() = addAlphaHideTarget().buildTargets(ivScreenshot)

    /**
     * Marking goes ahead only while the room status is KickOut. Any other status, a null status or
     * a missing view model shows the not-permitted tip.
     */
    override fun checkMarkClick() {
        when (getViewModel()?.getRoomStatus()?.value) {
            CloseStatus.KickOut -> doClickMark()
            else -> showTips(R.string.teach_tag_not_permitted)
        }
    }

    /**
     * Blocks marking while a class game is on. A null or other view-model type gives true, so
     * marking is allowed.
     */
    override fun isRemarkable(): Boolean {
        // 判断当前是否允许智能标记
        val singleRemarkPermission = (getViewModel() as? EVTrisplitMiniGroupLiveMaskViewModel)?.isClassGameOn() != true
        if (!singleRemarkPermission) {
            UiConfig.get().toast.showToast(context!!, "游戏期间不支持标记")
        }
        return singleRemarkPermission
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the injected fields exist before any later
        // lifecycle callback reads them.
        ComponentFinder.findComponent(CompanionLiveMaskInjector::class.java, this).inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (ivScreenshot as ImageView).setImageResource(R.drawable.icon_companion_screenshot)
        // Starts hidden. The maskVisible observer in initStimulate shows it again later.
        requireView().findViewById<LinearLayout>(R.id.stimulateContainer).visibility = View.GONE
        // 右上角pptIcon不显示
        requireView().findViewById<ImageView>(R.id.tagPptIv).visibility = View.GONE
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initLiveData()
        // An envelope switching to UNRECEIVED closes any open side fragment through
        // checkHideFragment.
        envelopeUiManager.info.observe(viewLifecycleOwner, Observer { envelopeInfo ->
            if (envelopeInfo.state == EnvelopeState.UNRECEIVED) {
                // 红包弹出时隐藏Fragment
                checkHideFragment()
            }
        })
        // Enter time in seconds from the scheduled start, the same unit exitRoomAppLogEvent uses.
        getViewModel()?.getRoomInfo()?.observe(viewLifecycleOwner, Observer { info ->
            if (info != null && mEnterRoomTime == 0L) {
                // Set only once per session, while still 0. For example, scheduled_begin_ts 1000
                // and NTP time 1300000 ms give 1300 - 1000 = 300. A result of exactly 0 looks
                // unset, so a later room-info update may overwrite it.
                mEnterRoomTime = NtpClock.currentTimeMillis() / 1000 - info.scheduled_begin_ts
            }
        })
    }

    private fun initLiveData() {
        observeOnlyTeacher()
        observeUserVideo()
    }


    private fun observeOnlyTeacher() {
        // Applies the current switch value straight away, with null treated as off, before
        // observing further changes.
        val isOnlyTeacher = imViewModel.getStageSwitch().value ?: false
        setOnlyTeacherViewState(isOnlyTeacher)
        imViewModel.getStageSwitch().observe(viewLifecycleOwner, Observer {
            setOnlyTeacherViewState(it)
        })
    }

    private fun observeUserVideo() {
        val vm = getViewModel() as? EVTrisplitMiniGroupLiveMaskViewModel ?: return
        // A null camera state counts as open, so the icon shows the video-on image.
        val isCameraClosed = vm.userCameraState.value?.let {
            !vm.isCameraAvailable(it)
        } ?: false
        setUserVideoViewState(isCameraClosed)
        vm.userCameraState.observe(viewLifecycleOwner) { u ->
            // 本地视频状态变化
            val isClosed = !vm.isCameraAvailable(u)
            setUserVideoViewState(isClosed)
        }
    }

    /**
     * Refreshes the icon once from the current state without subscribing; used after permission is
     * granted.
     */
    private fun updateUserVideoView() {
        val vm = getViewModel() as? EVTrisplitMiniGroupLiveMaskViewModel ?: return
        val isCameraClosed = vm.userCameraState.value?.let {
            !vm.isCameraAvailable(it)
        } ?: false
        setUserVideoViewState(isCameraClosed)
    }

    private fun hasCameraPermission(): Boolean {
        // Checks against the global config context, not the fragment's, so the check does not
        // depend on the fragment being attached.
        return ContextCompat.checkSelfPermission(ClassroomConfig2.get().context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
    }

    private fun requestCameraPermission() {
        PermissionManager.getInstance().requestPermissions(this@CompanionLiveMaskFragment, arrayOf(Manifest.permission.CAMERA), permissionAction)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Forwards the result to PermissionManager, which reports back to permissionAction.
        // requestCode is not read, and activity!! throws if the fragment is detached.
        PermissionManager.getInstance().onRequestPermissionsResult(activity!!, permissions, grantResults)
    }

    override fun onStop() {
        super.onStop()
        // Closes the open eye-protection interval when leaving the screen. For example,
        // mEyesOpenTime 10000 ms and elapsedRealtime 70000 ms log stayTime 60 s. Resetting to 0
        // stops the same interval being logged twice.
        if (EyeProtectController.isEnabled) {
            if (mEyesOpenTime > 0) {
                val stayTime = (SystemClock.elapsedRealtime() - mEyesOpenTime) / 1000
                mEyesOpenTime = 0
                onEyeShieldChangeEvent(true, stayTime)
            }
        }
    }

    override fun initView() {
        super.initView()
        initSetting()
        initEyeProtectionView()
        // setCoinCount(0) runs here and again in initStimulate; both only reset the label to zero.
        setCoinCount(0)
        initFeedback()
        initStimulate()
        initOnlyTeacher()
        initUserVideo()
    }


    private fun initEyeProtectionView() {
        setEyeProtectionViewState(EyeProtectController.isEnabled)
        view?.findViewById<ImageView>(R.id.iv_eye_protection)?.setOnClickListener {
            // Reads the controller state at click time, so the icon and the event both follow the
            // actual current state, not a cached one.
            val enableState = EyeProtectController.isEnabled
            handleEyeShieldChange(!enableState)
            setEyeProtectionViewState(!enableState)
        }

    }

    private fun initSetting() {
        view?.findViewById<ImageView>(R.id.iv_settings)?.setOnClickListener {
            // When checkHideFragment reports true, the click only closes what is open and does not
            // open settings.
            if (checkHideFragment()) return@setOnClickListener
            showClassroomFragment("settings_fragment")
        }
    }

    override fun showRightMenuFragment(fragmentManager: FragmentManager, fragment: Fragment, fragmentTag: String) {
        // Chat is hidden first. The title bar is hidden after the transaction is queued, without
        // the usual checks.
        hideChat()
        // The settings fragment goes into the fullscreen container and every other tag into the
        // right-side container. commitAllowingStateLoss keeps the commit from throwing after state
        // has been saved.
        if (fragmentTag == "settings_fragment") {
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
                    .add(R.id.right_menu_container_fullscreen, fragment, fragmentTag)
                    .commitAllowingStateLoss()
        } else {
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
                    .add(R.id.right_menu_container, fragment, fragmentTag)
                    .commitAllowingStateLoss()
        }
        hideTitleContainerWithoutCheck()
    }

    override fun buildSettingFragment(): Fragment {
        return EVTransparentSettingsFragment.newInstance().apply {
            // On close, the title bar comes back only when checkHideFragment returns true.
            mOnClose = {
                if (checkHideFragment()) {
                    showTitleContainerWithoutCheck()
                }
            }
        }
    }

    override fun bindClassroomFragmentBuilder() {
        super.bindClassroomFragmentBuilder()
        // The keys must match the tags passed to showClassroomFragment in bindStimulateRankView
        // and initFeedback.
        classroomFragmentMap["stimulate_rank_fragment"] = { buildGoldRankFragment() }
        classroomFragmentMap["feedback_fragment"] = { buildFeedbackFragment() }
    }

    private fun buildGoldRankFragment(): Fragment {
        return EVTrisplitGoldRankListFragment().apply {
            setOnClose {
                if (checkHideFragment()) {
                    showTitleContainerWithoutCheck()
                }
            }
        }
    }

    private fun buildFeedbackFragment(): Fragment {
        return TriFeedbackFragment().apply {
            // The screenshot is requested when the fragment is built. viewShot is filled whenever
            // the capturer calls back, which may be after the fragment is created.
            bitmapGetter?.captureScreenshot {
                viewShot = it
            }
            setOnClose {
                if (checkHideFragment()) {
                    showTitleContainerWithoutCheck()
                }
            }
        }
    }

    private fun setEyeProtectionViewState(active: Boolean) {
        view?.findViewById<ImageView>(R.id.iv_eye_protection)?.setImageResource(
                if (active) R.drawable.icon_trisplit_minigroup_mask_eyeprotection_on else R.drawable.icon_trisplit_minigroup_mask_eyeprotection_off
        )
    }

    // 只看老师
    fun initOnlyTeacher() {
        view?.findViewById<ImageView>(R.id.iv_onlyteacher)?.setOnClickListener {
            // Toggles only when the switch already has a value. The message is chosen from the old
            // value, so false turns on and shows the first message.
            imViewModel.getStageSwitch().value?.let {
                imViewModel.getStageSwitch().value = !it
                n.a(this@CompanionLiveMaskFragment.context, if (!it) "已开启只看老师~" else "已关闭只看老师~")
            }
        }
    }

    private fun setOnlyTeacherViewState(active: Boolean) {
        view?.findViewById<ImageView>(R.id.iv_onlyteacher)?.setImageResource(
                if (active) R.drawable.icon_trisplit_minigroup_mask_onlyteacher_on else R.drawable.icon_trisplit_minigroup_mask_onlyteacher_off
        )
    }

    // 用户视频
    fun initUserVideo() {
        // Every tap is handled by one UserVideoClickListener.
        view?.findViewById<ImageView>(R.id.iv_uservideo)?.setOnClickListener(UserVideoClickListener())
    }

    fun closeCamera() {
        // Does nothing without permission, with another view-model type, with a null camera state,
        // or when the camera is already unavailable.
        if (!hasCameraPermission()) {
            return
        }
        val vm = getViewModel() as? EVTrisplitMiniGroupLiveMaskViewModel ?: return
        val isClosed = vm.userCameraState.value?.let {
            !vm.isCameraAvailable(it)
        } ?: return
        if (isClosed) {
            return
        }
        // On reaching this point isClosed is false, so the call always passes true and the logged
        // type is always close. Logging happens only on success and when no quiz is active.
        vm.setCameraEnabled(!isClosed) {
            if (!it) return@setCameraEnabled
            if (quizManager.isQuizActive.value != true) {
                appLog.onEvent("self_study_open_camera", Bundle().apply {
                    putString("type", if (isClosed) "open" else "close")
                })
            }
        }
    }

    private fun setUserVideoViewState(mute: Boolean) {
        view?.findViewById<ImageView>(R.id.iv_uservideo)?.setImageResource(
                if (mute) R.drawable.icon_trisplit_minigroup_mask_uservideo_off else R.drawable.icon_trisplit_minigroup_mask_uservideo_on
        )
    }

    fun initFeedback() {
        // Visibility is read once from preferences when the view is set up.
        view?.findViewById<ImageView>(R.id.iv_feedback)?.visibility =
                if (PreferenceStore.isClassFeedbackEnabled(ClassroomConfig2.get().context)) View.VISIBLE else View.GONE
        view?.findViewById<ImageView>(R.id.iv_feedback)?.setOnClickListener {
            if (checkHideFragment()) return@setOnClickListener
            showClassroomFragment("feedback_fragment")
        }
    }

    inner class UserVideoClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // Without permission, the tap only starts the request; PermissionAction finishes the
            // work once it is granted.
            if (!hasCameraPermission()) {
                requestCameraPermission()
                return
            }
            val vm = getViewModel() as? EVTrisplitMiniGroupLiveMaskViewModel ?: return
            // On an audio-video link, a state whose enableFinalSelf() is true stops the toggle and
            // shows the connected-mute message.
            if (vm.linkType == LinkType.AUDIO_VIDEO) {
                vm.userCameraState.value?.let {
                    if (it.enableFinalSelf()) {
                        n.a(context, R.string.class_room_compete_mic_video_connected_mute_toast)
                        return
                    }
                }
            }
            vm.userCameraState.value?.let { state ->
                val isClosed = !vm.isCameraAvailable(state)
                // Passes the current availability, i.e. !isClosed. Only a successful callback logs
                // the event (skipped during an active quiz) and shows the message picked from the
                // old state.
                vm.setCameraEnabled(!isClosed) {
                    if (!it) return@setCameraEnabled
                    if (quizManager.isQuizActive.value != true) {
                        appLog.onEvent("self_study_open_camera", Bundle().apply {
                            putString("type", if (isClosed) "open" else "close")
                        })
                    }
                    n.a(context, if (isClosed) "已开启实时视频~" else "已关闭实时视频~")
                }
            }
        }
    }

    inner class PermissionAction : PermissionRequester2() {
        override fun onAllPermissionsReady() {
            val vm = getViewModel() as? EVTrisplitMiniGroupLiveMaskViewModel ?: return
            // Despite the name, isClosed holds isCameraAvailable. false leads to
            // setCameraEnabled(false), true only refreshes the icon, and a null camera state does
            // nothing.
            val isClosed = vm.userCameraState.value?.let {
                vm.isCameraAvailable(it)
            }
            if (isClosed == false) {
                vm.setCameraEnabled(false) {
                    if (!it) return@setCameraEnabled
                    n.a(context, "已开启实时视频~")
                }
            } else if (isClosed == true) {
                updateUserVideoView()
                n.a(context, "已开启实时视频~")
            }
        }

        override fun onPermissionDenied(s: String?) {
            // The result can arrive after detach, so it returns early without a context.
            if (context == null) return
            n.a(context, "授权失败")
        }
    }

    private fun initStimulate() {
        bindStimulateRankView()
        setCoinCount(0)
        (getViewModel() as? EVTrisplitMiniGroupLiveMaskViewModel)?.maskVisible?.observe(viewLifecycleOwner, Observer {
            view?.findViewById<LinearLayout>(R.id.stimulateContainer)?.visibility = if (it) View.VISIBLE else View.GONE
        })
        (getViewModel() as? EVTrisplitMiniGroupLiveMaskViewModel)?.fetchData()
        (getViewModel() as? EVTrisplitMiniGroupLiveMaskViewModel)?.observeGold(AwardCurrency.AwardCurrencyGold) { coins ->
            setCoinCount(coins)
        }
    }


    private fun setCoinCount(num: Int) {
        view?.findViewById<TextView>(R.id.tvCoinCount)?.text = num.toString()
        // The tertiary typeface is applied only when the font support provides one.
        UiConfig.getInstance().fontSupport.getTertiaryTypeface()?.apply {
            view?.findViewById<TextView>(R.id.tvCoinCount)?.typeface = this
        }

        context?.let { context ->
            resources.getDrawable(R.drawable.icon_gold_ev).apply {
                // Width and height both come from n.b with DIAMOND_AND_GOLD_ICON_SIZE.
                // setCompoundDrawables needs these explicit bounds to draw the icon.
                setBounds(0, 0, n.b(context, DIAMOND_AND_GOLD_ICON_SIZE).toInt(),
                        n.b(context, DIAMOND_AND_GOLD_ICON_SIZE).toInt())
            }.also { drawable ->
                view?.findViewById<TextView>(R.id.tvCoinCount)?.setCompoundDrawables(drawable, null, null, null)
            }
        }
    }

    private fun bindStimulateRankView() {
        view?.findViewById<TextView>(R.id.tvCoinCount)?.apply {
            setOnClickListener {
                if (checkHideFragment()) return@setOnClickListener
                // Opens the rank fragment and then asks the view model for fresh rank data.
                showClassroomFragment("stimulate_rank_fragment")
                (getViewModel() as? EVTrisplitMiniGroupLiveMaskViewModel)?.fetchAwardRank()
            }
            TouchAreaUtils.expandTouchArea(this, 25)
        }
    }

    override fun onEyeShieldChangeEvent(status: Boolean, stayTime: Long?) {
        val params = Bundle().apply {
            putString("room_id", roomId) // string	房间号
            putString("is_first_alltime", if (mIsFirstEnter) "yes" else "no") // 本地标志位
            putString("status", if (status) "on" else "off") // string	是否开启护眼模式
            putString("initial_status", if (mEyeProtectionInitStatus) "on" else "off") // 初始状态
            // stay_time is added only when a duration is passed; onStop passes one when it closes
            // an interval.
            stayTime?.let {
                putLong("stay_time", it) // 当前这段护眼模式的时长
            }
        }
        appLog.onEvent("eyes_protect_inside", params)
    }

    override fun exitRoomAppLogEvent(type: String) {
        if (!TextUtils.isEmpty(type)) {
            getViewModel()?.getRoomInfo()?.value?.let {
                // leaveTime uses the same seconds-since-scheduled-start scale as mEnterRoomTime.
                // For example, leaveTime 900 with enter 300 logs duration 600. If no enter time
                // was recorded, -1 is logged, and the reset to 0 makes a second call log -1.
                val leaveTime = NtpClock.currentTimeMillis() / 1000 - it.scheduled_begin_ts
                var duration = -1L
                if (mEnterRoomTime != 0L) {
                    duration = leaveTime - mEnterRoomTime
                    mEnterRoomTime = 0L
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
     * Seconds from the scheduled start at which the user entered; 0 means not recorded yet or
     * already used by exitRoomAppLogEvent.
     */
    private var  mEnterRoomTime: Long = 0L

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
