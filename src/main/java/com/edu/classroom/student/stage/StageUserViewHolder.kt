/*
 * Shows one stage seat in a RecyclerView: either a placeholder text or a user's video texture,
 * with avatar, nickname, hand-raise animation and chat bubbles. bind stores the wrapper and
 * StageViewModel, asks the view model for a texture at Priority.Rotate and attaches it to the
 * flRtcContainer frame when ready. It also registers LiveData observers on the lifecycle owner
 * found from that frame. Each observer is kept in a field so onStateChanged can remove it, and
 * bind calls onStateChanged(false, false) itself when the seat switches to another user.
 * currentUserId records whose per-user observers are registered; clearing it makes the next bind
 * register them again.
 */
package com.edu.classroom.student.stage

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.edu.android.daliketang.R
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.ui.StudyChatBubbleContainer
import com.edu.classroom.base.ui.StudyChatBubbleView
import com.edu.classroom.base.ui.widget.VideoLoadingView
import com.edu.classroom.base.utils.LifecycleUtils
import com.edu.classroom.report.ApertureLogger
import com.edu.classroom.animation.removeFromParent
import com.edu.classroom.rtc.api.RtcLogger
import com.edu.classroom.texture_manager.Priority
import com.edu.classroom.texture_manager.TextureCallback
import com.edu.classroom.user.api.UserController
import com.edu.classroom.user.api.UserViewModel
import com.edu.classroom.user.api.enableFinalServer
import com.facebook.drawee.view.SimpleDraweeView
import edu.drariza.chat.ChatItem
import edu.drariza.common.UserCameraState
import edu.drariza.common.UserCurStatus
import edu.drariza.common.UserMicrophoneState
import edu.drariza.common.UserStageStatus
import edu.drariza.student.list.StatusType
import edu.drariza.student.list.StudentStatus
import kotlinx.android.extensions.LayoutContainer

class StageUserViewHolder(override val containerView: View, private val userInfoManager: UserController) :
    RecyclerView.ViewHolder(containerView), StageUserViewItem.StageSpeakingListener,
    StageUserViewItem.StageUserViewListener, LayoutContainer {

    /**
     * Replaced on every bind; the previous instance is removed first (see below) and again in
     * onStateChanged.
     */
    private var userOfflineObserver: Observer<Boolean>? = null
    private var cameraStateObserver: Observer<UserCameraState>? = null
    private var nicknameObserver: Observer<String>? = null
    private var avatarObserver: Observer<String>? = null
    private var studentStatusObserver: Observer<StudentStatus>? = null
    /**
     * The remaining observer fields hold the exact instances passed to observe, because
     * removeObserver needs the same reference.
     */
    private var handUpObserver: Observer<UserViewModel.UserStateHolder>? = null
    private var chatItemObserver: Observer<ChatItem>? = null
    /**
     * Last hand-up value applied from userStateLive for a remote user, so the animation only runs
     * when the value changes; reset to false when the observers are released.
     */
    private var handUp = false
    /**
     * Kept from the last bind so onStateChanged can stop the texture and reach the providers
     * without arguments.
     */
    private var stageViewModel: StageViewModel? = null

    /**
     * Returns the frame looked up once in init; it is null if the layout has no flRtcContainer.
     */
    fun getRtcContainer(): View? {
        return rtcContainer
    }

    /**
     * User whose per-user observers are currently registered; null means none are, which is what
     * makes bind call observeUser again.
     */
    private var currentUserId: String? = null
    private var lastUpdateTime: Long = 0
    private var userInfoWrapper: UserInfoWrapper? = null
    /**
     * Read once when the holder is built and compared with user ids to pick behaviour that only
     * applies to the local user.
     */
    private val selfUserId = ClassroomConfig2.get().accountInfo.userId()
    private var rtcContainer: View? = null
    private var itemRoot: View? = null

    init {
        rtcContainer = containerView.findViewById(R.id.flRtcContainer)
        itemRoot = containerView.findViewById(R.id.rtc_student_item_root)
    }

    /**
     * Chooses one of three layouts from the user's stage status. Bottom stages get placeholder
     * text and no video. Top stage, or the local user off stage, get video plus observers. Any
     * other status gets only the chat observer.
     */
    fun bind(e: UserInfoWrapper, d: StageViewModel) {
        val c = e.userInfo
        userInfoWrapper = e
        stageViewModel = d
        // A recycled holder now showing a different user first releases the old user's texture and
        // observers; this also nulls currentUserId, so the branch below registers the new user.
        if (currentUserId != null && c.user_id != currentUserId) {
            onStateChanged(false, false)
        }
        // Without a lifecycle owner nothing below runs; only the wrapper and view model are
        // stored.
        val owner = containerView.findViewById<FrameLayout>(R.id.flRtcContainer)
            ?.let { LifecycleUtils.findLifecycleOwner(it) }
        lastUpdateTime = System.currentTimeMillis()
        if (owner != null) {
            // This branch clears any attached video and registers no observers, not even the chat
            // one.
            if (c.status == UserStageStatus.UserStageStatusOnBottomPositionStage || c.status == UserStageStatus.UserStageStatusOnBottomDefaultStage) {
                containerView.findViewById<ConstraintLayout>(R.id.iv_content_root).visibility =
                    View.GONE
                containerView.findViewById<TextView>(R.id.tv_screen_text).text =
                    containerView.findViewById<TextView>(R.id.tv_screen_text).context.resources.getString(
                        R.string.class_room_stage_screen_default_text
                    )
                containerView.findViewById<TextView>(R.id.tv_screen_text).visibility = View.VISIBLE
                containerView.findViewById<FrameLayout>(R.id.flRtcContainer)?.removeAllViews()
                containerView.findViewById<FrameLayout>(R.id.flRtcContainer)?.invalidate()
                hideLoading()
            } else {
                // && binds tighter than ||, so this is OnTopStage for any user, or OffStage only
                // when the user is the local one; for example, a remote OffStage user skips video
                // entirely.
                if (c.status == UserStageStatus.UserStageStatusOnTopStage || c.status == UserStageStatus.UserStageStatusOffStage && c.user_id == selfUserId) {
                    // Rebinding the same user skips this block, so observers are not registered
                    // twice and the spinner is not restarted.
                    if (currentUserId != c.user_id) {
                        showLoading()
                        observeUser(owner, c.user_id)
                        currentUserId = c.user_id
                    }
                    containerView.findViewById<ConstraintLayout>(R.id.iv_content_root).visibility =
                        View.VISIBLE
                    containerView.findViewById<TextView>(R.id.tv_screen_text).visibility = View.GONE
                    // The texture is requested on every bind, even for the same user; the callback
                    // below tolerates a view that is already attached.
                    d.startVideoTexture(
                        c.user_id,
                        Priority.Rotate,
                        object : TextureCallback {
                            override fun onTextureReady(view: TextureView) {
                                // If the view is already in the frame, nothing is re-added, but
                                // the spinner is still hidden.
                                if (containerView.findViewById<FrameLayout>(R.id.flRtcContainer)
                                        .indexOfChild(view) == -1
                                ) {
                                    containerView.findViewById<FrameLayout>(R.id.flRtcContainer)
                                        ?.removeAllViews()
                                    // A View can have only one parent, so it is detached from any
                                    // other container before addView, which would otherwise throw.
                                    view.removeFromParent()
                                    containerView.findViewById<FrameLayout>(R.id.flRtcContainer)
                                        ?.addView(
                                            view,
                                            FrameLayout.LayoutParams.MATCH_PARENT,
                                            FrameLayout.LayoutParams.MATCH_PARENT
                                        )
                                    containerView.findViewById<FrameLayout>(R.id.flRtcContainer)
                                        ?.invalidate()
                                    RtcLogger.d(
                                        "stage attachVideoView textureView : " + view.hashCode() +
                                                ", uid : " + currentUserId
                                    )
                                }
                                hideLoading()
                            }
                        }
                    )
                    // A new observer is created on every bind, after the previous one is removed.
                    // When the stream-enabled value emits true, the video container is emptied.
                    userOfflineObserver?.let { d.apertureProvider.getStreamEnabled(c.user_id)?.removeObserver(it) }
                    userOfflineObserver =
                        Observer<Boolean> {
                            if (it == true) {
                                containerView.findViewById<FrameLayout>(R.id.flRtcContainer)
                                    ?.removeAllViews()
                                containerView.findViewById<FrameLayout>(R.id.flRtcContainer)
                                    ?.invalidate()
                                RtcLogger.d(
                                    "stage user offline, uid : $currentUserId"
                                )
                            }
                        }
                    d.apertureProvider.apply {
                        getStreamEnabled(c.user_id)?.apply {
                            observe(owner, userOfflineObserver!!)
                        }
                    }
                }
                // Created once and kept across rebinds. It reads userInfoWrapper when a message
                // arrives, so after a rebind it filters by the newly bound user.
                if (chatItemObserver == null) {
                    chatItemObserver = Observer {
                        if (it != null) {
                            // The bubble container gets its repo from the view model lazily, on
                            // the first non-null message.
                            if (containerView.findViewById<StudyChatBubbleContainer>(R.id.chat_bubble_container).repo == null) {
                                containerView.findViewById<StudyChatBubbleContainer>(R.id.chat_bubble_container)
                                    .repo = d.getImUiCallback()
                            }
                            if (it.user_info.user_id == userInfoWrapper?.userInfo?.user_id) {
                                containerView.findViewById<StudyChatBubbleContainer>(R.id.chat_bubble_container)
                                    .addChatItem(StudyChatBubbleView.MODE.OTHERS, it)
                            }
                        }
                    }
                    d.getStudentMessages().observe(owner, chatItemObserver!!)
                }
            }
        }
    }

    /**
     * Registers the per-user observers on the UserViewModel for id d; onStateChanged removes them
     * again using the same fields.
     */
    private fun observeUser(c: LifecycleOwner, d: String) {
        val f = userInfoManager.getUser(d)
        nicknameObserver = Observer {
            containerView.findViewById<TextView>(R.id.tv_user_name)?.text = it ?: ""
        }
        f.nicknameLive.observe(c, nicknameObserver!!)
        // statusTextLive is used as the avatar image URI. The view's tag remembers the last URI
        // set, so repeated emissions of the same value do not reload the image, and empty values
        // are ignored.
        avatarObserver = Observer {
            if (containerView.findViewById<SimpleDraweeView>(R.id.sdv_user_avatar).tag != it && it.isNotEmpty()) {
                containerView.findViewById<SimpleDraweeView>(R.id.sdv_user_avatar)
                    .setImageURI(it)
                containerView.findViewById<SimpleDraweeView>(R.id.sdv_user_avatar).tag = it
            }
        }
        f.statusTextLive.observe(c, avatarObserver!!)
        // Drives the hand-up icon for every user, including the local one; showHandsUp and
        // hideHandsUpAnim ignore calls that would not change visibility.
        studentStatusObserver = Observer {
            if (it!!.handup_status.status == StatusType.StatusTypeEnable) {
                showHandsUp()
            } else {
                hideHandsUpAnim()
            }
        }
        f.studentStatusLive
            .observe(c, studentStatusObserver!!)
        handUpObserver = Observer {
            // Only for remote users, and only when the value differs from handUp. A null
            // handUpAttr compares as not raised: null != false enters the block, hides the icon
            // and sets handUp to false.
            if (it!!.handUpAttr?.is_hand_up != handUp && d != selfUserId) {
                if (it.handUpAttr?.is_hand_up == true) {
                    showHandsUp()
                } else {
                    hideHandsUpAnim()
                }
                handUp = it.handUpAttr?.is_hand_up == true
            }
            // Runs on every emission, even when the hand-up state did not change.
            updateUserState(f, it.microphoneState, it.cameraState, it.curStatus)
            ApertureLogger.d(
                "stage uid : $d audio {push : ${it.microphoneState?.enable_push_audio} open :${it.microphoneState?.microphone_open} auth:${it.microphoneState?.has_auth} }" +
                        " video {push : ${it.cameraState?.enable_push_video} open :${it.cameraState?.camera_open} auth:${it.cameraState?.has_auth} }" +
                        " viewholder: ${hashCode()}"
            )
        }
        f.userStateLive.observe(c, handUpObserver!!)
        // Only the local user also follows the shared camera state from userStateSource.
        if (d == selfUserId) {
            cameraStateObserver = Observer {
                // Null fields count as allowed; only an explicit false for camera_open or has_auth
                // switches to the avatar.
                if (it!!.camera_open != false && it.has_auth != false) {
                    showVideo()
                } else {
                    if (containerView.findViewById<SimpleDraweeView>(R.id.sdv_user_avatar).tag != f.statusText && f.statusText.isNotEmpty()) {
                        containerView.findViewById<SimpleDraweeView>(R.id.sdv_user_avatar)
                            .setImageURI(f.statusText)
                        containerView.findViewById<SimpleDraweeView>(R.id.sdv_user_avatar).tag =
                            f.statusText
                    }
                    showAvatar()
                    hideLoading()
                }
            }
            userInfoManager.userStateSource.cameraState
                .observe(c, cameraStateObserver!!)
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden view's layout space; stage_mark is shown only
     * alongside video.
     */
    private fun showVideo() {
        containerView.findViewById<FrameLayout>(R.id.flRtcContainer).visibility = View.VISIBLE
        containerView.findViewById<SimpleDraweeView>(R.id.sdv_user_avatar).visibility =
            View.INVISIBLE
        containerView.findViewById<View>(R.id.stage_mark).visibility = View.VISIBLE
    }

    private fun showAvatar() {
        containerView.findViewById<SimpleDraweeView>(R.id.sdv_user_avatar).visibility =
            View.VISIBLE
        containerView.findViewById<FrameLayout>(R.id.flRtcContainer).visibility = View.INVISIBLE
        containerView.findViewById<View>(R.id.stage_mark).visibility = View.GONE
    }

    /**
     * Switches between video and avatar from microphone, camera and current-status values; the
     * microphone state is not read here.
     */
    private fun updateUserState(
        f1: UserViewModel,
        state: UserMicrophoneState?,
        state1: UserCameraState?,
        status: UserCurStatus?
    ) {
        // Applies only to top-stage seats; the local user's off-stage seat is handled by the
        // camera observer in observeUser.
        if (userInfoWrapper?.userInfo?.status != UserStageStatus.UserStageStatusOnTopStage) {
            return
        }
        // The avatar is shown if the camera state is null or enableFinalServer() is false, or if a
        // remote user is in Background; the local user in Background still shows video.
        if (state1 == null || !state1.enableFinalServer() || f1.userId != selfUserId && status == UserCurStatus.Background) {
            //closed
            if (containerView.findViewById<SimpleDraweeView>(R.id.sdv_user_avatar).tag != f1.statusText && f1.statusText.isNotEmpty()) {
                containerView.findViewById<SimpleDraweeView>(R.id.sdv_user_avatar)
                    .setImageURI(f1.statusText)
                containerView.findViewById<SimpleDraweeView>(R.id.sdv_user_avatar).tag = f1.statusText
            }
            showAvatar()
            hideLoading()
        } else {
            showVideo()
        }
    }

    /**
     * z and z1 are logged as leave_stage and out_screen. Per-user observers are removed whenever a
     * user is bound, while the texture and the chat observer are kept when z1 is true.
     */
    override fun onStateChanged(z: Boolean, z1: Boolean) {
        val with = currentUserId
        if (with != null) {
            ApertureLogger.i(
                "rotate_release_observer",
                bundleOf("uid" to with, "leave_stage" to z, "out_screen" to z1)
            )
            // When z1 is true the texture keeps running.
            if (z1.not()) {
                stageViewModel?.stopVideoTexture(with, Priority.Rotate)
            }
            userOfflineObserver?.also {
                stageViewModel?.apertureProvider?.getStreamEnabled(with)
                    ?.removeObserver(it)
            }
            val f = userInfoManager.getUser(with)
            // The nickname and avatar fields are not nulled here; observeUser replaces them on the
            // next registration.
            if (nicknameObserver != null) f.nicknameLive
                .removeObserver(nicknameObserver!!)
            if (avatarObserver != null) f.statusTextLive
                .removeObserver(avatarObserver!!)
            if (studentStatusObserver != null) f.studentStatusLive
                .removeObserver(studentStatusObserver!!).also { studentStatusObserver = null }
            // Releasing the hand-up observer also resets handUp and hides the icon, so the next
            // user starts from a lowered hand.
            if (handUpObserver != null) f.userStateLive
                .removeObserver(handUpObserver!!).also {
                    handUp = false
                    hideHandsUpAnim()
                    handUpObserver = null
                }
            if (cameraStateObserver != null) userInfoManager.userStateSource
                .cameraState.removeObserver(cameraStateObserver!!).also {
                    cameraStateObserver = null
                }
        }
        // Runs even if no user was bound, so the chat observer is released on any call with z1
        // false.
        if (!z1) {
            if (chatItemObserver != null) {
                stageViewModel?.getStudentMessages()?.removeObserver(chatItemObserver!!)
                chatItemObserver = null
            }
        }
        // Forces the next bind to register observers again, even for the same user id.
        currentUserId = null
    }

    /**
     * The early return keeps show and hide paired: each show moves the icon up 20 pixels and each
     * hide moves it down 20, so a second show without a hide would drift it upward.
     */
    private fun showHandsUp() {
        if (containerView.findViewById<LottieAnimationView>(R.id.lottie_hands_up).visibility == View.VISIBLE) return
        containerView.findViewById<LottieAnimationView>(R.id.lottie_hands_up)?.animate()
            ?.translationYBy(-20f)?.alpha(1f)?.setDuration(100)
            ?.setInterpolator(PathInterpolatorCompat.create(0.32f, 0.94f, 0.6f, 1f))
            ?.setListener(object : AnimatorListenerAdapter() {
                // Alpha is reset to 0 at start so the 100 ms fade to 1 is visible; the Lottie
                // animation plays only after the slide ends.
                override fun onAnimationStart(animation: Animator?) {
                    containerView.findViewById<LottieAnimationView>(R.id.lottie_hands_up).alpha =
                        0f
                    containerView.findViewById<LottieAnimationView>(R.id.lottie_hands_up).visibility =
                        View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator?) {
                    containerView.findViewById<LottieAnimationView>(R.id.lottie_hands_up)
                        .playAnimation()
                }
            })?.start()
    }

    /**
     * Returns early when already GONE; at the end the Lottie animation is cancelled and the view
     * set GONE, which lets the next showHandsUp proceed.
     */
    private fun hideHandsUpAnim() {
        if (containerView.findViewById<LottieAnimationView>(R.id.lottie_hands_up).visibility == View.GONE) return
        containerView.findViewById<LottieAnimationView>(R.id.lottie_hands_up)?.animate()
            ?.translationYBy(20f)?.alpha(0f)?.setDuration(100)
            ?.setInterpolator(PathInterpolatorCompat.create(0.32f, 0.94f, 0.6f, 1f))
            ?.setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    containerView.findViewById<LottieAnimationView>(R.id.lottie_hands_up)
                        .cancelAnimation()
                    containerView.findViewById<LottieAnimationView>(R.id.lottie_hands_up).visibility =
                        View.GONE
                }
            })?.start()
    }

    /**
     * The guard keeps an already running rotation from being restarted.
     */
    private fun showLoading() {
        if (containerView.findViewById<VideoLoadingView>(R.id.loading).visibility == View.VISIBLE) return
        containerView.findViewById<VideoLoadingView>(R.id.loading).visibility = View.VISIBLE
        containerView.findViewById<VideoLoadingView>(R.id.loading).startRotation()
    }

    /**
     * No guard here, so it is called freely after textures attach, on avatar display and on
     * clearing.
     */
    private fun hideLoading() {
        containerView.findViewById<VideoLoadingView>(R.id.loading).visibility = View.GONE
        containerView.findViewById<VideoLoadingView>(R.id.loading).stopRotation()
    }

    /**
     * True hides the content root, shows the private-chat text and drops the attached video. False
     * only restores visibility; this method does not re-add the video texture.
     */
    override fun onSpeakingChanged(z: Boolean) {
        containerView.findViewById<ConstraintLayout>(R.id.iv_content_root).visibility =
            if (z) View.GONE else View.VISIBLE
        containerView.findViewById<TextView>(R.id.tv_screen_text).visibility =
            if (z) {
                containerView.findViewById<TextView>(R.id.tv_screen_text).text =
                    containerView.findViewById<TextView>(R.id.tv_screen_text).context.resources.getString(
                        R.string.class_room_private_chat
                    )
                View.VISIBLE
            } else View.GONE
        if (z) {
            containerView.findViewById<FrameLayout>(R.id.flRtcContainer)?.removeAllViews()
            containerView.findViewById<FrameLayout>(R.id.flRtcContainer)?.invalidate()
            hideLoading()
        }
    }

}
