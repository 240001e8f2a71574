/*
 * Binds one on-mic user to a RecyclerView row made of a rounded video area, a name label and a
 * voice-level wave. bindOnMicUser first releases whatever the holder showed for a different
 * previous uid through onUidSelected. It then records the new uid and lets updateVideoState choose
 * among loading, camera-off and existing texture. Once the user's up-mic state is success, it
 * requests that uid's remote texture from the view model and observes its volume. The stored uid
 * is the shared key for texture callbacks, observer removal and texture unbinding. Half and
 * trisplitgroup device ids select other radii, sizes and label colour.
 */
package com.edu.classroom.view

import android.annotation.SuppressLint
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
import com.edu.classroom.CompeteMicViewModel
import com.edu.classroom.animation.removeFromParent
import com.edu.classroom.base.config.ClassroomConfig
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.ui.widget.VideoLoadingView
import com.edu.classroom.base.utils.LifecycleUtils
import com.edu.classroom.core.Scene
import com.edu.classroom.rtc.api.RtcLogger
import com.edu.classroom.texture_manager.TextureCallback
import com.edu.classroom.user.api.UserController
import edu.drariza.common.UserRoomRole
import edu.drariza.stage.EquipState
import edu.drariza.stage.OnMicUser
import edu.drariza.stage.UpMicState
import kotlinx.android.extensions.LayoutContainer

/**
 * 连麦视频画面view holder
 *
 */
internal class CompeteMicVideoViewHolder(
    val context: Context,
    override val containerView: View,
    private val userInfoManager: UserController,
) : RecyclerView.ViewHolder(containerView), CompeteMicVideoViewItem.UidCallback,
    LayoutContainer {
    private val infoText: TextView = containerView.findViewById(R.id.linkmic_info_tv)
    private val voiceWaveView: VoiceWaveView = containerView.findViewById(R.id.linkmic_voice)
    private val videoContainer: FrameLayout =
        containerView.findViewById(R.id.linkmic_video_container)
    private val loadingView: VideoLoadingView = containerView.findViewById(R.id.linkmic_video_loading)
    private val placeholderView: ImageView = containerView.findViewById(R.id.linkmic_placeholder_iv)
    private val cameraCloseView: ImageView = containerView.findViewById(R.id.linkmic_camera_close_iv)

    /**
     * Account user id, read once when the holder is built; bindOnMicUser compares it with the
     * bound user's id to pick the self layout.
     */
    private val configValue = ClassroomConfig2.get().accountInfo.userId.invoke()

    /**
     * Texture currently attached to videoContainer, or null; updateVideoState uses null to decide
     * between loading and camera-off, and onTextureReady compares against it to skip re-adding.
     */
    private var textureView: TextureView? = null
    /**
     * Volume observer for the current uid, non-null only while registered; onUidSelected removes
     * and clears it.
     */
    private var dataObserver: Observer<Int>? = null
    /**
     * Set after onUidSelected runs in bindOnMicUser, so removing the previous observer targets the
     * view model it was registered on, while viewModel is already the new one.
     */
    private var observedViewModel: CompeteMicViewModel? = null
    private var viewModel: CompeteMicViewModel? = null
    private var uid: String? = null

    /**
     * deviceId is compared lower-cased, so any letter case of "half" or "trisplitgroup" selects
     * that mode.
     */
    private val isHalfMode = ClassroomConfig2.get().deviceId.toLowerCase() == "half"
    private val isTriSplitGroup =
        ClassroomConfig2.get().deviceId.toLowerCase() == "trisplitgroup"

    @SuppressLint("SetTextI18n")
    fun bindOnMicUser(
        onMicUser: OnMicUser,
        scene: Scene,
        viewModel: CompeteMicViewModel
    ) {
        this.viewModel = viewModel
        RtcLogger.debug("bindOnMicUser : $onMicUser viewHolder : " + this.hashCode())
        // Tears down the old binding only when a previous uid exists and differs; e.g. holder on
        // uid "a" bound to "b" calls onUidSelected("a"), while a null uid or rebinding "a" keeps
        // texture and observer.
        uid.takeIf { onMicUser.user_id != uid }?.also {
            onUidSelected(it)
        }
        observedViewModel = viewModel
        uid = onMicUser.user_id

        // Outline clipping needs API 21; below it the video keeps square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            videoContainer.outlineProvider = RoundRectOutlineProvider(
                context.resources.getDimensionPixelOffset(
                    if (isHalfMode) R.dimen.compete_mic_half_video_radius else R.dimen.compete_mic_video_radius
                ).toFloat()
            )
            videoContainer.clipToOutline = true
        }

        // Without a lifecycle owner for the container, label, video state, texture and volume are
        // all left untouched.
        LifecycleUtils.findLifecycleOwner(videoContainer)?.also {
            infoText.setText(R.string.class_room_compete_mic_waiting_title)
            updateVideoState(onMicUser, onMicUser.user_id == configValue, scene)
            // Texture and volume are requested only after the up-mic succeeded; otherwise the row
            // keeps the state set by updateVideoState.
            if (onMicUser.up_mic_info.state == UpMicState.UpMicStateSuccess) {
                val userId = onMicUser.user_id
                viewModel.bindRemoteTexture(userId, object : TextureCallback {

                    override fun onTextureRelease() {
                        super.onTextureRelease()
                    }

                    override fun onTextureReady(textureView: TextureView) {
                        // Attaching is posted to the container's queue. The uid check drops the
                        // texture if the holder was unbound or rebound to another user meanwhile.
                        // The identity check skips re-adding a texture that is already shown,
                        // since addVideoView first clears the container.
                        videoContainer.post {
                            if (this@CompeteMicVideoViewHolder.uid == userId && this@CompeteMicVideoViewHolder.textureView != textureView) {
                                attachTextureView(textureView)
                            }
                        }
                    }
                })
                RtcLogger.debug("observe texture by uid : " + onMicUser.user_id)

                // Playback has no live volume, so the wave is hidden and no observer is
                // registered.
                if (scene == Scene.Playback) {
                    voiceWaveView.visibility = View.GONE
                } else {
                    // A non-null observer means one is already registered for this uid, so
                    // rebinding the same user does not add a second.
                    if (dataObserver == null) {
                        dataObserver = object : Observer<Int> {
                            override fun onChanged(t: Int) {
                                onLevelChanged(t)
                            }

                            fun onLevelChanged(integer: Int) {
                                setVoiceLevel(integer)
                            }
                        }
                        viewModel.apertureProvider.getVolumeByUid(onMicUser.user_id)
                            .observe(
                                it, dataObserver!!
                            )
                    }
                }
            }
        }
    }

    /**
     * Called before binding another uid; unbinds that uid's texture, removes its volume observer
     * and resets all per-user state.
     */
    override fun onUidSelected(uid: String) {
        RtcLogger.debug("stopObserver uid : $uid")
        viewModel?.unbindRemoteTexture(uid)
        dataObserver?.let { observer ->
            observedViewModel?.apertureProvider?.getVolumeByUid(uid)
                ?.removeObserver(observer)
        }
        this.uid = null
        dataObserver = null
        textureView = null
        // Emptying the container keeps a recycled row from showing the previous user's video.
        videoContainer.removeAllViews()
    }

    private fun updateVideoState(
        user: OnMicUser,
        isSelf: Boolean,
        scene: Scene
    ) {
        var className = user.group_short_name
        if (user.role == UserRoomRole.UserRoomRoleGroupTeacher) {
            //角色为小组老师时，group_short_name统一取小组老师的称呼
            className = context.resources.getString(R.string.class_room_compete_mic_role_group_teacher)
        }
        val state = mapEquipState(user.equip_info.video_state)
        // For the local user the wave is hidden and the label shows the self marker instead of the
        // name.
        if (isSelf) {
            voiceWaveView.visibility = View.GONE
            showSelfUpMicLabel(className)
            if (textureView == null) {
                placeholderView.visibility = View.GONE
                cameraCloseView.visibility = View.GONE
                showLoading()
            }
            // Any non-normal camera state overrides the loading shown just above; e.g. no texture
            // and NoPermission ends with loading hidden and camera-off visible.
            if (state != STATE_NORMAL) {
                textureView?.also {
                    videoContainer.removeView(it)
                    viewModel?.unbindRemoteTexture(user.user_id)
                    textureView = null
                }
                hideLoading()
                placeholderView.visibility = View.GONE
                cameraCloseView.visibility = View.VISIBLE
            }
        } else {
            voiceWaveView.visibility = if (scene == Scene.Playback) View.GONE else View.VISIBLE
            setUserNameText(user.user_name, className)
            // A remote user without a texture shows camera-off when the camera is not normal,
            // otherwise loading until onTextureReady attaches one.
            if (textureView == null) {
                if (state != STATE_NORMAL) {
                    placeholderView.visibility = View.GONE
                    cameraCloseView.visibility = View.VISIBLE
                } else {
                    placeholderView.visibility = View.GONE
                    cameraCloseView.visibility = View.GONE
                    showLoading()
                }
            } else {
                // An attached texture is dropped and unbound only when the camera leaves the
                // normal state; with a normal state it stays as is.
                if (state != STATE_NORMAL) {
                    videoContainer.removeView(textureView)
                    viewModel?.unbindRemoteTexture(user.user_id)
                    textureView = null
                    placeholderView.visibility = View.GONE
                    cameraCloseView.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun attachTextureView(texture: TextureView) {
        RtcLogger.debug("attachVideoView textureView : ${texture.hashCode()}, uid : $uid")
        hideLoading()
        addVideoView(texture)
        textureView = texture
    }

    /**
     * Clears the container and detaches v from any earlier parent, because a View can have only
     * one parent and addView throws otherwise.
     */
    private fun addVideoView(v: TextureView) {
        videoContainer.removeAllViews()
        v.removeFromParent()
        // Half mode uses one square size for both sides; trisplitgroup changes only the width and
        // shares the default height.
        val width = if (isHalfMode) {
            context.resources.getDimensionPixelSize(R.dimen.compete_mic_half_video_item_size)
        } else if (isTriSplitGroup) {
            context.resources.getDimensionPixelSize(R.dimen.compete_mic_video_group_item_width)
        } else {
            context.resources.getDimensionPixelSize(R.dimen.compete_mic_video_item_width)
        }

        val height = if (isHalfMode) {
            context.resources.getDimensionPixelSize(R.dimen.compete_mic_half_video_item_size)
        } else {
            context.resources.getDimensionPixelSize(R.dimen.compete_mic_video_item_height)
        }

        videoContainer.addView(
            v, FrameLayout.LayoutParams(width, height)
        )
        cameraCloseView.visibility = View.GONE
        placeholderView.visibility = View.GONE
    }

    private fun setUserNameText(userName: String, groupName: String) {
        // Group in full-width parentheses, e.g. userName "A" and groupName "B" gives "A（B）", an
        // empty group gives "A".
        if (!TextUtils.isEmpty(groupName)) {
            infoText.text = "$userName（$groupName）"
        } else {
            infoText.text = userName
        }
    }

    private fun showSelfUpMicLabel(groupName: String) {
        val upMeText = context.resources.getString(R.string.compete_mic_up_me)
        val text = if (!TextUtils.isEmpty(groupName)) {
            "$upMeText（$groupName）"
        } else {
            upMeText
        }
        val spannableString = SpannableString(text)
        var color = Color.parseColor("#10A4FF")
        if (isHalfMode) {
            color = Color.parseColor("#FCAC47")
        }
        // The span covers only the first character, coloured with the first colour, or the second
        // in half mode.
        spannableString.setSpan(
            ForegroundColorSpan(color),
            0,
            1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        infoText.text = spannableString
    }

    private fun setVoiceLevel(volume: Int) {
        // Clamps to 0..100 before scaling to a fraction: 150 gives 1.0, -5 gives 0.0, 42 gives
        // 0.42.
        val v = if (volume < 0) {
            0
        } else if (volume > 100) {
            100
        } else {
            volume
        }
        val volumePercentage = v.toFloat() / 100
        voiceWaveView.setVolumeLevel(volumePercentage)
    }

    /**
     * Visibility and rotation change together, so a hidden loading view never keeps rotating.
     */
    private fun showLoading() {
        loadingView.visibility = View.VISIBLE
        loadingView.startRotation()
    }

    private fun hideLoading() {
        loadingView.visibility = View.GONE
        loadingView.stopRotation()
    }

    /**
     * Only STATE_NORMAL is tested by callers, so NoPermission and every other state all lead to
     * the camera-off view.
     */
    private fun mapEquipState(state: EquipState): Int {
        return when (state) {
            EquipState.EquipStateNormal -> STATE_NORMAL
            EquipState.EquipStateNoPermission -> STATE_DISABLE
            else -> STATE_OTHER
        }
    }

    companion object {
        private const val STATE_NORMAL = 0
        private const val STATE_DISABLE = 1
        private const val STATE_OTHER = 2
    }
}
