/*
 * Binds one on-mic user into a list row, showing a name or group label, loading and camera-closed
 * states, a voice level wave and the user's live video. bindOnMicUser stores the uid and view
 * model and sets the label and placeholders through bindUserInfo. When the user's up-mic state is
 * success, it observes texture and volume LiveData from apertureProvider under the lifecycle owner
 * found for the container. Textures are attached on the container's message queue, and only while
 * the row is still bound to the same uid. unbindUser removes the observers, releases the uid and
 * clears per-user state; binding a different uid calls it first.
 */
package edu.jalbelia.classroom.view

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.daliketang.R
import edu.jalbelia.classroom.CompeteMicViewModel
import edu.jalbelia.classroom.base.config.ClassroomConfig
import edu.jalbelia.classroom.base.ui.widget.VideoLoadingView
import edu.jalbelia.classroom.base.utils.FragmentUtils
import edu.jalbelia.classroom.core.Scene
import edu.jalbelia.classroom.util.ViewUtils
import edu.jalbelia.classroom.rtc.api.RtcLogger
import edu.jalbelia.classroom.user.api.UserInfoManager
import edu.drariza.common.UserRoomRole
import edu.drariza.stage.EquipState
import edu.drariza.stage.OnMicUser
import edu.drariza.stage.UpMicState
import java.util.Locale
import kotlinx.android.extensions.LayoutContainer

internal class CompeteMicVideoViewHolder(
    private val context: Context,
    override val containerView: View,
    private val userInfoManager: UserInfoManager,
) : RecyclerView.ViewHolder(containerView), CompeteMicVideoItem.Holder, LayoutContainer {

    /**
     * Read once when the holder is built and compared with each user's id to choose the self
     * layout.
     */
    private val currentUserId = ClassroomConfig.instance().userConfig.userIdProvider()
    /**
     * Compared in lowercase with "half"; this flag selects the corner radius, video size and
     * highlight color.
     */
    private val isHalfStyle = ClassroomConfig.instance().style.lowercase(Locale.getDefault()) == "half"

    private val infoText: TextView = itemView.findViewById(R.id.linkmic_info_tv)
    private val voiceWave: VoiceWaveView = itemView.findViewById(R.id.linkmic_voice)
    private val videoContainer: FrameLayout = itemView.findViewById(R.id.linkmic_video_container)
    private val loadingView: VideoLoadingView = itemView.findViewById(R.id.linkmic_video_loading)
    private val placeholderView: ImageView = itemView.findViewById(R.id.linkmic_placeholder_iv)
    private val cameraCloseView: ImageView = itemView.findViewById(R.id.linkmic_camera_close_iv)

    /**
     * Texture currently shown in the container; null means no video is attached, which drives the
     * loading and camera-closed choices in bindUserInfo.
     */
    private var videoView: TextureView? = null
    /**
     * Observer instances are kept so unbindUser can remove exactly these; a non-null value also
     * stops a rebind from observing twice.
     */
    private var textureObserver: Observer<TextureView>? = null
    private var volumeObserver: Observer<Int>? = null
    private var boundUid: String? = null
    private var viewModel: CompeteMicViewModel? = null

    /**
     * Uses the view model from the last bind. The uid is released only when a texture observer was
     * registered; the volume observer is removed on its own path.
     */
    override fun unbindUser(uid: String) {
        (textureObserver)?.let {
            RtcLogger.log("stopObserver uid : $uid")
            viewModel?.apertureProvider?.getTextureLiveData(uid)?.removeObserver(it)
            viewModel?.apertureProvider?.releaseUid(uid)
        }
        volumeObserver?.let {
            (viewModel?.apertureProvider?.getVolumeLiveData(uid))?.removeObserver(it)
        }
        boundUid = null
        textureObserver = null
        volumeObserver = null
        videoView = null
        videoContainer.removeAllViews()
    }

    fun bindOnMicUser(
        onMicUser: OnMicUser,
        scene: Scene,
        viewModel: CompeteMicViewModel
    ) {
        RtcLogger.log("bindOnMicUser : $onMicUser viewHolder : ${hashCode()}")

        // Rebinding the same uid keeps the existing observers and video; only a different uid is
        // torn down.
        if (boundUid != null && onMicUser.user_id != boundUid) {
            unbindUser(boundUid!!)
        }

        // Stored before any observing so a later unbindUser reaches the same provider.
        this.viewModel = viewModel
        this.boundUid = onMicUser.user_id

        // 视频容器圆角裁剪
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Clips the video to rounded corners; the radius dimension depends on half style.
            videoContainer.outlineProvider = RoundOutlineProvider(context.resources.getDimensionPixelOffset(if (isHalfStyle) R.dimen.compete_mic_half_video_radius else R.dimen.compete_mic_video_radius))
            videoContainer.clipToOutline = true
        }

        // Returns before the label or observers are set, but after boundUid and viewModel were
        // already updated.
        val viewOnMicLifecycleOwner = FragmentUtils.findOwner(videoContainer) ?: return

        infoText.setText(R.string.classroom_class_room_compete_mic_waiting_title)

        bindUserInfo(onMicUser, onMicUser.user_id == currentUserId, scene)
        // Observers are attached only once the up-mic state is success; otherwise only the label
        // and placeholders change.
        if (onMicUser.up_mic_info.state == UpMicState.UpMicStateSuccess) {
            // Texture is observed only while the camera state is normal and no texture observer
            // exists yet.
            if (onMicUser.equip_info.video_state == EquipState.EquipStateNormal && textureObserver == null) {
                textureObserver = Observer { textureView ->
                    textureView?.let {
                        // Runs later, so it checks again that the row still shows this uid, since
                        // a recycled holder may be rebound first, and that the texture is new, so
                        // the same view is not re-added.
                        videoContainer.post {
                            if (boundUid == onMicUser.user_id && videoView != textureView) {
                                attachVideoView(textureView)
                            }
                        }
                    }
                }
                RtcLogger.log("observe texture by uid : ${onMicUser.user_id}")
                viewModel.apertureProvider.getTextureLiveData(onMicUser.user_id).observe(viewOnMicLifecycleOwner, textureObserver!!)
            }

            // Playback hides the wave and never observes volume.
            if (scene == Scene.Playback) {
                voiceWave.visibility = View.GONE
            } else if (volumeObserver == null) {
                volumeObserver = Observer { level ->
                    setVolumeLevel(level)
                }
                viewModel.apertureProvider.getVolumeLiveData(onMicUser.user_id).observe(viewOnMicLifecycleOwner, volumeObserver!!)
            }
        }
    }

    /**
     * Picks the label and which of loading, camera-closed or video is shown. A group teacher gets
     * a fixed role string in place of the group name. For self with no video and state
     * no-permission (1), the first block shows loading, then the second hides it and shows the
     * camera-closed icon.
     */
    private fun bindUserInfo(user: OnMicUser, isSelf: Boolean, scene: Scene) {
        val groupName = if (user.role == UserRoomRole.UserRoomRoleGroupTeacher) context.resources.getString(R.string.classroom_class_room_compete_mic_role_group_teacher) else user.group_short_name
        val videoState = mapVideoState(user.equip_info.video_state)
        if (isSelf) {
            voiceWave.visibility = View.GONE
            showUpMicTitle(groupName)
            // 摄像头还未打开，显示loading
            if (videoView == null) {
                placeholderView.visibility = View.GONE
                cameraCloseView.visibility = View.GONE
                showLoading()
            }
            // 摄像头未开启
            if (videoState != 0) {
                videoView?.let {
                    videoContainer.removeView(it)
                    videoView = null
                }
                hideLoading()
                placeholderView.visibility = View.GONE
                cameraCloseView.visibility = View.VISIBLE
            }
        } else {
            voiceWave.visibility = if (scene == Scene.Playback) View.GONE else View.VISIBLE
            val userName = user.user_name
            setNameText(userName, groupName)
            // For others: without video, state 0 shows loading and any other state shows
            // camera-closed; with video and state 0 nothing changes and the video stays.
            val currentVideoView = videoView
            // 目前还没打开过摄像头
            if (currentVideoView == null) {
                // 摄像头已开启，实际会等待视频
                if (videoState == 0) {
                    placeholderView.visibility = View.GONE
                    cameraCloseView.visibility = View.GONE
                    showLoading()
                } else {
                    // 摄像头未开启
                    placeholderView.visibility = View.GONE
                    cameraCloseView.visibility = View.VISIBLE
                }
            } else {
                // 视频流已开启
                if (videoState != 0) {
                    // 摄像头已关闭
                    videoContainer.removeView(currentVideoView)
                    videoView = null
                    placeholderView.visibility = View.GONE
                    cameraCloseView.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Once videoView is set, later binds no longer show loading for this user.
     */
    private fun attachVideoView(textureView: TextureView) {
        RtcLogger.log("attachVideoView textureView : ${textureView.hashCode()}, uid : $boundUid")
        hideLoading()
        addVideoToContainer(textureView)
        videoView = textureView
    }

    private fun addVideoToContainer(textureView: TextureView) {
        // The texture is detached from any previous parent first because Android throws if addView
        // gets a child that already has a parent.
        videoContainer.removeAllViews()

        ViewUtils.detachFromParent(textureView)

        // Uses separate width and height dimensions by default; half style uses a single square
        // size for both.
        var videoWidth = context.resources.getDimensionPixelSize(R.dimen.compete_mic_video_item_width)
        var videoHeight = context.resources.getDimensionPixelSize(R.dimen.compete_mic_video_item_height)
        if (isHalfStyle) {
            videoWidth = context.resources.getDimensionPixelSize(R.dimen.compete_mic_half_video_item_size)
            videoHeight = videoWidth
        }

        videoContainer.addView(
            textureView, FrameLayout.LayoutParams(
                videoWidth, videoHeight
            )
        )
        cameraCloseView.visibility = View.GONE
        placeholderView.visibility = View.GONE
    }

    /**
     * Produces "name（group）" with full-width parentheses, or just the name when the group is empty
     * or null.
     */
    private fun setNameText(userName: String, groupName: String) {
        if (!TextUtils.isEmpty(groupName)) {
            infoText.text = "$userName（$groupName）"
        } else {
            infoText.text = userName
        }
    }

    /**
     * Builds the self label from a string resource plus an optional group suffix in full-width
     * parentheses.
     */
    private fun showUpMicTitle(groupName: String?) {
        var text = context.resources.getString(R.string.classroom_compete_mic_up_me)
        if (!TextUtils.isEmpty(groupName)) {
            text += "（$groupName）"
        }
        val styledText = SpannableString(text)
        val styledTextColor = Color.parseColor("#10A4FF")
        val styledTextHalfPlayColor = Color.parseColor("#FCAC47")
        // One of two fixed colors, the second in half style.
        val colorSpan =
            ForegroundColorSpan(if (isHalfStyle)  styledTextHalfPlayColor else styledTextColor)
        // The span covers only the first character of the label.
        styledText.setSpan(colorSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        infoText.text = styledText
    }

    /**
     * Clamps to 0..100 and scales to 0..1: 150 becomes 1.0, -5 becomes 0.0, 42 becomes 0.42.
     */
    private fun setVolumeLevel(level: Int) {
        val minLevel = 0
        val maxLevel = 100
        val validLevel = when {
            level < minLevel -> minLevel
            level > maxLevel -> maxLevel
            else -> level
        }
        val volume = validLevel.toFloat() / maxLevel.toFloat()
        voiceWave.setLevel(volume)
    }

    /**
     * Shows the loading view and starts it.
     */
    private fun showLoading() {
        loadingView.visibility = View.VISIBLE
        loadingView.start()
    }

    /**
     * Hides the loading view and stops it.
     */
    private fun hideLoading() {
        loadingView.visibility = View.GONE
        loadingView.stop()
    }

    /**
     * Maps normal to 0, no permission to 1 and every other state to 2; callers only test against
     * 0, so 1 and 2 are handled alike.
     */
    private fun mapVideoState(state: EquipState) = when (state) {
        EquipState.EquipStateNormal -> 0 // 打开
        EquipState.EquipStateNoPermission -> 1 // 未授权
        else -> 2 // 关闭
    }
}
