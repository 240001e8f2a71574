/*
 * Renders one group-quiz teammate tile: a live video or an avatar fallback, a name, an honor
 * badge, a camera toggle, an answer countdown and pop-up turn hints. bindUser is the main entry
 * point. It reads a GroupUserInfo and a LiveData of TextureView, picks one of three VideoStatus
 * states, and registers an observer that moves the emitted TextureView into the video container.
 * Taps go through setupClickListeners and applyVideoStatus, which either report to the
 * QuizStateListener (own tile) or mute locally through GroupQuizUserStore (teammate tile).
 * bindUser then reads that store back on the next bind. updateAuthState drives the countdown and
 * the animated hint, which pops in, waits two seconds and fades out.
 */
package com.edu.classroom.quiz.ui.widget

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.interpolator.ElasticInterpolator
import com.edu.classroom.base.ui.utils.AnimatorGroup
import com.edu.classroom.base.ui.utils.animatorGroup
import com.edu.classroom.base.ui.widget.ButtonLoadingView
import com.edu.classroom.quiz.api.QuizLogger
import com.edu.classroom.quiz.ui.QuizSoundPlayer
import com.edu.classroom.stimulate.common.HonorLevelIcons
import com.facebook.drawee.view.SimpleDraweeView
import edu.drariza.common.GroupUserInfo
import edu.drariza.common.UserCurStatus
import edu.drariza.common.UserVideoAudit

/**
 * Layout is inflated into this RelativeLayout in init, so every view field below is non-null once
 * construction finishes.
 */
class QuizTeammateItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    // 视频状态：打开、关闭、离线
    private var videoStatus: VideoStatus = VideoStatus.On

    /**
     * Offline is only set by bindUser for a teammate whose status is Leave; the tap handlers
     * ignore taps while in it.
     */
    enum class VideoStatus {
        On, Off, Offline
    }

    /**
     * Receives playback, visibility and camera-state events; every call through it is null-safe,
     * so the tile works without a listener.
     */
    private var stateListener: QuizStateListener? = null

    private val videoContainer: FrameLayout
    private val loadingView: ButtonLoadingView
    private val userNameView: AppCompatTextView
    private val tagView: ImageView
    private val avatarLayout: ConstraintLayout
    private val avatarView: SimpleDraweeView
    private val avatarNameView: AppCompatTextView

    private val buttonLayout: ConstraintLayout
    private val muteButton: AppCompatTextView
    private val muteContainer: LinearLayout

    private val authMark: View
    private val countDownView: CountDownClock
    private val myTurnHintView: TextView
    private val myTurnHintLayout: View
    /**
     * Public so callers can drive the gesture hint directly; setGestureTipsHidden only ever hides
     * it.
     */
    val gestureTips: GestureTips

    /**
     * The LiveData currently observed, kept so a rebind with a different source can unregister the
     * old observer first.
     */
    private var videoLiveData: LiveData<TextureView>? = null
    private var observer: Observer<TextureView>? = null

    /**
     * Used as the key into GroupQuizUserStore for locally muted users, so it should be set before
     * bindUser or the camera taps.
     */
    private var viewInfo: TeammateViewInfo? = null

    // 是否隐藏手势提示
    private var gestureTipsHidden = false

    private var isSelfView: Boolean = false

    // 团队成员是否没有视频： 没有相机或者有管控
    private var isVideoUnavailable: Boolean = false

    /**
     * True when the teammate's video audit is Interrupt or Warning; the observer then attaches the
     * texture but leaves the container hidden.
     */
    private var isAuditBlocked: Boolean = false

    var viewUserId: String? = null
        set(value) {
            // Mirrors the id into the View tag, so the tile can also be found by tag.
            tag = value
            field = value
        }

    /**
     * Last hint shown, compared in showAuthTips so the same hint and sound are not repeated on
     * every auth update.
     */
    private var lastAuthIndex: Int? = null
    /**
     * Starts at -1, which no real round matches, so the first round's hint always counts as new.
     */
    private var lastRoundIndex: Int = -1
    /**
     * Animator groups are rebuilt on each show or hide; these hold only the most recent one.
     */
    private var showAnimator: AnimatorGroup.AnimatorGroupBuilder? = null
    private var hideAnimator: AnimatorGroup.AnimatorGroupBuilder? = null

    /**
     * Created lazily by findViewCached.
     */
    private var viewCache: HashMap<Int, View?>? = null

    fun isSelf() = isSelfView

    fun setSelfView(self: Boolean) {
        isSelfView = self
    }

    /**
     * Despite the name, this listener receives every event the tile emits, not only mute taps.
     */
    fun setOnMutedClick(mutedClick: QuizStateListener) {
        stateListener = mutedClick
    }

    fun setViewInfo(viewInfo: TeammateViewInfo) {
        this.viewInfo = viewInfo
    }

    /**
     * Showing the tips again is not handled here; false only clears the flag, so later auth hints
     * resume.
     */
    fun setGestureTipsHidden(hidden: Boolean) {
        gestureTipsHidden = hidden
        if (hidden) {
            gestureTips.visibility = View.GONE
        }
    }

    init {
        val view = inflate(context, R.layout.group_interactive_quiz_team_item, this)
        videoContainer = view.findViewById(R.id.fl_video_container)
        loadingView = view.findViewById(R.id.lv_loading_view)
        userNameView = view.findViewById(R.id.tv_video_user_name)
        tagView = view.findViewById(R.id.iv_tag)
        avatarLayout = view.findViewById(R.id.cl_avatar_layout)
        avatarView = view.findViewById(R.id.iv_avatar)
        avatarNameView = view.findViewById(R.id.tv_avatar_user_name)
        buttonLayout = view.findViewById(R.id.cl_button_layout)
        muteButton = view.findViewById(R.id.btn_mute_teammate)
        muteContainer = view.findViewById(R.id.ll_mute_teammate_container)
        authMark = view.findViewById(R.id.view_auth_mark)
        countDownView = view.findViewById(R.id.countdown_view)
        myTurnHintView = view.findViewById(R.id.tv_my_turn_hint)
        myTurnHintLayout = view.findViewById(R.id.ll_my_turn_hint)
        gestureTips = view.findViewById(R.id.gesture_tips)
        // The loading spinner runs from construction; it is hidden once a texture arrives, when
        // the camera is off, or when no observer is registered.
        loadingView.startAnimation()
        setupClickListeners()
        lastRoundIndex = -1
    }

    private fun setupClickListeners() {
        // 点击开关摄像头
        muteContainer.setOnClickListener {
            // Mute container and button share identical handling: toggle the camera, then collapse
            // the button panel.
            if (videoStatus != VideoStatus.Offline) {
                applyVideoStatus()
                buttonLayout.visibility = View.GONE
            }
        }
        muteButton.setOnClickListener {
            if(videoStatus != VideoStatus.Offline) {
                applyVideoStatus()
                buttonLayout.visibility = View.GONE
            }
        }
        // 点击显示隐藏操作按钮
        setOnClickListener {
            // 用户离线，或者不是自己且没有视频时不显示操作按钮
            if (videoStatus == VideoStatus.Offline
                || (!isSelf() && isVideoUnavailable)
            ) {
                return@setOnClickListener
            }
            // Tapping the tile itself toggles the button panel between GONE and VISIBLE.
            if (buttonLayout.visibility == View.GONE) {
                buttonLayout.visibility = View.VISIBLE
            } else {
                buttonLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Acts on the state before the tap. Own tile: only the listener is told (true for On, false
     * for Off) and videoStatus waits for a later bind or setCameraOn. Teammate: the change is
     * applied locally and remembered in GroupQuizUserStore.
     */
    private fun applyVideoStatus() {
        when (videoStatus) {
            VideoStatus.On -> {
                if (isSelfView) {
                    stateListener?.onPlaybackChanged(true)
                } else {
                    updateVideoVisibility(false)
                }
                // Listener and analytics receive the new state, i.e. the opposite of the current
                // one.
                stateListener?.onVisibilityChanged(false)
                notifyCameraState(false)
            }

            VideoStatus.Off -> {
                if (isSelfView) {
                    stateListener?.onPlaybackChanged(false)
                } else {
                    updateVideoVisibility(true)
                }
                stateListener?.onVisibilityChanged(true)
                notifyCameraState(true)
            }

            else -> {}
        }
    }

    /**
     * Calls setCameraOn first so status, views and text agree, then records the choice. A muted
     * teammate stays in the store, and bindUser keeps their video off even when their camera is
     * on.
     */
    private fun updateVideoVisibility(play: Boolean) {
        setCameraOn(play)
        if (play) {
            videoContainer.visibility = View.VISIBLE
            GroupQuizUserStore.removeUserId(viewInfo)
        } else {
            videoContainer.visibility = View.INVISIBLE
            GroupQuizUserStore.addUserId(viewInfo)
        }
    }

    /**
     * Four cases collapse to three strings. When video is off, own and teammate tiles both show
     * the open-video label; when it is on, the teammate tile uses the "Ta" close label.
     */
    private fun updateMuteText() {
        val resId = if (isSelfView) {
            if (videoStatus == VideoStatus.On) {
                R.string.quiz_close_video
            } else {
                R.string.quiz_open_video
            }
        } else {
            if (videoStatus == VideoStatus.On) {
                R.string.quiz_close_Ta_video
            } else {
                R.string.quiz_open_video
            }
        }
        muteButton.text = context.resources.getString(resId)
    }

    /**
     * 设置摄像头状态。
     */
    fun setCameraOn(isOn: Boolean) {
        // Public entry that keeps videoStatus, the visible views and the button text in step; it
        // never produces Offline.
        videoStatus = if (isOn) VideoStatus.On else VideoStatus.Off
        updateViewsForCamera(isOn)
        updateMuteText()
    }

    /**
     * The on branch leaves the loading spinner alone, so a pending texture still shows it. Off
     * uses INVISIBLE for the video so its layout slot is kept.
     */
    private fun updateViewsForCamera(isOn: Boolean) {
        if (isOn) {
            userNameView.visibility = View.VISIBLE
            videoContainer.visibility = View.VISIBLE
            avatarLayout.visibility = View.GONE
            avatarNameView.visibility = View.GONE
        } else {
            loadingView.visibility = View.GONE
            userNameView.visibility = View.GONE
            videoContainer.visibility = View.INVISIBLE
            avatarLayout.visibility = View.VISIBLE
            avatarNameView.visibility = View.VISIBLE
        }
    }

    /**
     * Can be called repeatedly for the same tile. Each call re-derives status from userInfo, but
     * only re-registers the observer when the LiveData instance changes.
     */
    fun bindUser(videoTextureView: LiveData<TextureView>, userInfo: GroupUserInfo, self: Boolean) {
        val userName = userInfo.user_basic_info?.user_name
        val avatarUrl = userInfo.user_basic_info?.avatar_url
        val userCurStatus = userInfo.user_current_state?.user_cur_status
        val userVideoCQCState = userInfo.user_video_cqc_state
        val honorLeve = userInfo.user_stimulate_info?.honor_list?.firstOrNull()?.accumulative_honor_level?.honor_level
        val cameraState = userInfo.user_camera_state

        // Video counts as available only if camera_open, enable_push_video and has_auth are all
        // true; a missing camera state means no video.
        val hasCamera = (cameraState?.camera_open ?: false)
                && (cameraState?.enable_push_video ?: false)
                && (cameraState?.has_auth ?: false)
        // Example: the teammate's camera is on, but the local user muted them earlier, so
        // hasUserId is true, cameraOpen is false and the avatar is shown.
        val notMuted = !GroupQuizUserStore.hasUserId(viewInfo)
        val cameraOpen = hasCamera && notMuted
        val honorIcon = honorLeve?.let { level ->
            HonorLevelIcons.getHonorLevelIcon(level.value)
        }

        this.isSelfView = self

        // Derived from hasCamera, not cameraOpen, so a locally muted teammate still counts as
        // having video and keeps the button panel reachable for unmuting.
        this.isVideoUnavailable = !hasCamera
        val bundle = Bundle()
        bundle.putString("user_id", viewUserId ?: "")
        bundle.putString("camera_state", cameraState.toString())
        bundle.putString("user_cur_State", userCurStatus.toString())
        QuizLogger.logInfo("", bundle)
        // Leave only applies to teammates. The early return skips the audit check, the texture
        // attach and observer registration, so an offline tile keeps its old observer.
        if (userCurStatus == UserCurStatus.Leave && !self) {
            videoStatus = VideoStatus.Offline
            showUserLeave(avatarUrl ?: "")
            // 离线
            buttonLayout.visibility = View.GONE
            tagView.visibility = View.GONE
            return
        } else {
            setHonorIcon(honorIcon)
            val newVideoStatus = if (cameraOpen) VideoStatus.On else VideoStatus.Off
            // Collapse the button panel when the state flips, so its label never describes a stale
            // state.
            if (newVideoStatus != videoStatus) {
                buttonLayout.visibility = View.GONE
            }
            videoStatus = newVideoStatus
            updateMuteText()
            updateUserInfo(cameraOpen, userName ?: "", avatarUrl ?: "")
        }

        // Audit blocking overrides camera state for teammates only; the own tile still shows its
        // video under Interrupt or Warning.
        isAuditBlocked = userVideoCQCState?.user_video_audit == UserVideoAudit.Interrupt ||
                userVideoCQCState?.user_video_audit == UserVideoAudit.Warning
        if (!self && isAuditBlocked) {
            isVideoUnavailable = true
            updateUserInfo(false, userName ?: "", avatarUrl ?: "")
        }

        // Own video is attached at once from the LiveData's current value. It is detached from any
        // previous parent first, because Android refuses to add a view that already has one.
        if (self) {
            loadingView.visibility = View.GONE
            videoContainer.removeAllViews()
            QuizLogger.logInfo("self videoTextureView ${videoTextureView.value}")
            if (videoTextureView.value?.parent != null) {
                (videoTextureView.value?.parent as? ViewGroup)?.removeView(videoTextureView.value)
            }
            videoTextureView.value?.let {
                videoContainer.addView(it)
            }
        }

        // Registration needs the tile's Context to be a LifecycleOwner; otherwise the cast throws.
        // Without a camera, only the spinner is hidden and no observer is added.
        if (this.videoLiveData != videoTextureView && hasCamera) {
            clearObserver()
            this.videoLiveData = videoTextureView
            videoTextureView.observe(context as LifecycleOwner, getObserver())
        } else {
            loadingView.visibility = View.GONE
        }
    }

    /**
     * The countdown updates even when tips are hidden; only the spoken and written hint is
     * suppressed.
     */
    fun updateAuthState(hasAuth: Boolean, authIndex: Int?, roundIndex: Int, countDown: Int) {
        updateCountdown(hasAuth, countDown)
        // 已隐藏手势提示时，不再展示作答提示
        if (gestureTipsHidden) return
        showAuthTips(hasAuth, authIndex, roundIndex)
    }

    /**
     * Shows the hint bubble with empty text and plays the encouragement sound, keyed by the user
     * id like the other sounds.
     */
    fun playKeepOnFighting() {
        if (gestureTipsHidden) return
        myTurnHintView.text = ""
        showAnswerTipsView()
        QuizSoundPlayer.load(context, R.raw.quiz_keep_on_fighting, viewUserId ?: "")
    }

    /**
     * Turning auth off hides the countdown for this user and leaves the auth mark's space in
     * place.
     */
    private fun updateCountdown(hasAuth: Boolean, countdown: Int) {
        if (hasAuth) {
            authMark.visibility = View.VISIBLE
            countDownView.showCountdown(countdown, viewUserId ?: "", isSelfView)
        } else {
            authMark.visibility = View.INVISIBLE
            countDownView.hideCountdown(viewUserId ?: "")
        }
    }

    private fun showAuthTips(hasAuth: Boolean, authIndex: Int?, roundIndex: Int) {
        val result = findAuthTip(hasAuth, authIndex, roundIndex)
        if (result != null) {
            // Replays only when the auth index or the round changed. Example: two calls with
            // (false, 2, 1) play the second-answerer hint once; then (true, 2, 1) also replays it,
            // and that time it is the your-turn sound.
            if (lastAuthIndex != authIndex || lastRoundIndex != roundIndex) {
                val bundle = Bundle()
                bundle.putString("user_id", viewUserId ?: "")
                bundle.putBoolean("has_auth", hasAuth)
                bundle.putInt("auth_index", authIndex ?: -1)
                bundle.putInt("round_index", roundIndex)
                QuizLogger.logInfo("", bundle)
                showAnswerTipsView()
                val (soundId, text) = result
                QuizSoundPlayer.load(context, soundId, viewUserId ?: "")
                // Remembered only after a hint was actually shown, so calls that find no tip never
                // reset the comparison.
                lastAuthIndex = authIndex
                lastRoundIndex = roundIndex
                myTurnHintView.text = text
            }
        }
    }

    private fun showAnswerTipsView() {
        // onStart forces the layout fully visible at normal scale, so a pop-in that interrupts a
        // fade starts from a clean state.
        showAnimator = animatorGroup {
            onStart = {
                myTurnHintLayout.apply {
                    alpha = 1f
                    visibility = VISIBLE
                    scaleX = 1f
                    scaleY = 1f
                }
            }
            addAnimator {
                targets = listOf(myTurnHintLayout)
                // Scale from 0 to 1 over 421 ms with an elastic overshoot.
                animateScale(*floatArrayOf(0f, 1f))
                interpolator = ElasticInterpolator(1.865f)
                duration = 421
            }
            onEnd = {
                this@QuizTeammateItemView.apply {
                    scaleX = 1f
                    scaleY = 1f
                    // The hint stays for 2000 ms after the pop-in ends, then fades out.
                    postDelayed(object : Runnable{
                        override fun run() {
                            updateAnswerTips(true)
                        }
                    }, 2000)
                }
            }
        }
        showAnimator?.start()
    }

    /**
     * Called with true after the pop-in: a 180 ms linear fade to transparent, then GONE. False
     * hides at once with no animation.
     */
    private fun updateAnswerTips(hide: Boolean) {
        if (!hide) {
            myTurnHintLayout.visibility = View.GONE
        } else {
            hideAnimator = animatorGroup {
                addAnimator {
                    targets = listOf(myTurnHintLayout)
                    animateAlpha(*floatArrayOf(1f, 0f))
                    interpolator = LinearInterpolator()
                    duration = 180
                }
                onEnd = {
                    myTurnHintLayout.visibility = View.GONE
                    this@QuizTeammateItemView.alpha = 1f
                }
            }
            hideAnimator?.start()
        }
    }

    /**
     * Returns a sound resource and its hint text, or null for no hint; teammate tiles never get
     * one.
     */
    private fun findAuthTip(hasAuth: Boolean, index: Int?, round: Int): Pair<Int, String>? {
        if (!isSelfView) return null
        return when {
            hasAuth -> Pair(R.raw.quiz_auth_your_turn, "")
            // Without auth, only round 1 gets position hints, and only for the second and third
            // answerers.
            round != 1 -> null
            index == 2 -> Pair(
                R.raw.quiz_auth_index_2nd,
                "你是第二位作答，做好准备哦～"
            )

            index == 3 -> Pair(R.raw.quiz_auth_index_3rd, "你是第三位作答，做好准备哦～")

            else -> null
        }
    }

    /**
     * Dims the avatar (0.3) and name (0.5) and swaps in the leave label; updateUserInfo resets
     * both alphas to 1 when the user returns.
     */
    private fun showUserLeave(url: String) {
        avatarNameView.text = context.resources.getString(R.string.quiz_user_leave)
        avatarNameView.alpha = 0.5f
        avatarView.alpha = 0.3f
        avatarView.setImageURI(Uri.parse(url), null)
        updateViewsForCamera(false)
    }

    /**
     * A missing avatar arrives as an empty string and is still parsed into a Uri and passed on.
     */
    private fun updateUserInfo(cameraOpen: Boolean, userName: String, userAvatar: String) {
        avatarNameView.alpha = 1f
        avatarView.alpha = 1f
        updateViewsForCamera(cameraOpen)
        QuizLogger.logInfo("userCameraOpen: $cameraOpen")
        val name = shortenName(userName)
        userNameView.text = name
        avatarNameView.text = name
        avatarView.setImageURI(Uri.parse(userAvatar), null)
        stateListener?.onVisibilityChanged(cameraOpen)
    }

    /**
     * Width counts 0.5 per character in \x00-\xff and 1 per other character. Characters are kept
     * while the width is at most 3; once it passes 4, the kept prefix plus "..." is returned.
     * Otherwise the full name is returned.
     */
    private fun shortenName(userName: String): String {
        val resultName = StringBuilder()
        var len = 0f
        userName.forEach {
            // Example: 10 ASCII letters keep the first 6 (width 3.0); the 9th letter pushes the
            // width to 4.5, so "abcdef..." is returned. Four wide characters reach exactly 4 and
            // come back whole; a fifth reaches 5 and yields three characters plus "...".
            len += if (Regex("[\\x00-\\xff]").matches(it.toString())) {
                0.5f
            } else {
                1f
            }
            if (len <= 3f) {
                resultName.append(it)
            }
            if (len > 4f) {
                return resultName.append("...").toString()
            }
        }
        return userName
    }

    /**
     * A null resource, meaning no honor level or no icon for it, hides the badge instead of
     * keeping the previous one.
     */
    private fun setHonorIcon(resId: Int?) {
        if (resId != null) {
            tagView.setImageResource(resId)
            tagView.visibility = View.VISIBLE
        } else {
            tagView.visibility = View.GONE
        }
    }

    /**
     * Builds the observer once and caches it in the observer field, so removeObserver in
     * clearObserver gets the same instance that was registered.
     */
    private fun getObserver(): Observer<TextureView> {
        val localObserver = observer
        // A non-null texture replaces any old child and is detached from its previous parent
        // first. It is revealed only when status is On and not audit-blocked.
        return localObserver ?: Observer<TextureView> { textureView ->
            if (textureView != null) {
                loadingView.visibility = View.GONE
                videoContainer.removeAllViews()
                if (textureView.parent != null) {
                    (textureView.parent as ViewGroup).removeView(textureView)
                }
                videoContainer.addView(textureView)
                if (videoStatus == VideoStatus.On && !isAuditBlocked) {
                    videoContainer.visibility = View.VISIBLE
                }
            } else {
                // A null emission clears the container and shows the spinner again.
                videoContainer.removeAllViews()
                loadingView.visibility = View.VISIBLE
            }

            val bundle = Bundle()
            bundle.putString("user_id", viewUserId ?: "")
            bundle.putBoolean("has_view", textureView != null)
            bundle.putBoolean("video_status_on", videoStatus == VideoStatus.On)
            bundle.putBoolean("", isAuditBlocked)

            QuizLogger.logInfo("", bundle)
            QuizLogger.logInfo("observeTextureView $textureView ")
        }.apply {
            observer = this
        }
    }

    /**
     * Reuses the cached observer, so it detaches exactly the one registered on the previous
     * LiveData.
     */
    private fun clearObserver() {
        videoLiveData?.removeObserver(getObserver())
        videoLiveData = null
    }

    /**
     * Analytics payload: open or close for the new camera state, and self or other for whose tile
     * it is.
     */
    private fun notifyCameraState(isOpen: Boolean) {
        stateListener?.onQuizData(Bundle().apply {
            putString("open_type", if (isOpen) "open" else "close")
            putString("camera_type", if (isSelfView) "self" else "other")
        })
    }

    fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A null result is stored too, but the elvis operator treats a stored null as a miss, so
        // that id is looked up again on each call.
        return viewCache!![id] ?: findViewById<View>(id).also {
            viewCache!![id] = it
        }
    }

    companion object
}
