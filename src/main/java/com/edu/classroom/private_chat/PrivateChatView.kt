/*
 * A card that shows one private-chat participant as a live video texture, a loading spinner or an
 * avatar, with a name label, an audio indicator and a camera-switch button. Callers drive it
 * through cameraOpen, textureView, setAudioStatus and setUserInfo. The cameraOpen and textureView
 * setters call refreshState, which picks one of three display states. Each state method acts only
 * when currentState changes, so its visibility changes and logging happen once per transition.
 */
package com.edu.classroom.private_chat

import com.edu.classroom.private_chat.analytics.showAvatarView
import com.edu.classroom.private_chat.analytics.showLoadingView
import com.edu.classroom.private_chat.analytics.showTextureView
import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.extension.setImageUrl
import com.edu.classroom.base.ui.interpolator.BezierInterpolator
import com.edu.classroom.base.ui.utils.animatorGroup
import com.edu.classroom.base.ui.widget.VideoLoadingView
import com.edu.classroom.base.utils.LifecycleUtils.clamp
import com.edu.classroom.report.ApertureLogger
import com.facebook.drawee.view.SimpleDraweeView

class PrivateChatView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
)
  : CardView(context, attrs, defStyleAttr) {

  private var userName: String = ""
  private var avatarUrl: String = ""
  private var switchBtnClickCallback: (() -> Unit)? = null
  // 0: avatar, 1: loading, 2: video
  private var currentState: Int? = null
  /**
   * Any assignment hides the switch button, whatever the new value; it is shown again only when
   * showVideoState runs from a different state.
   */
  var canShowSwitchCameraBtn = true
    set(value) {
      field = value
      setSwitchCameraBtnVisible(false)
    }

  /**
   * Re-applies the last stored audioStatus so the indicator appears or hides at once under the new
   * setting.
   */
  var canShowAudioStatusView = true
    set(value) {
      field = value
      setAudioStatus(audioStatus)
    }

  /**
   * Changing this re-runs refreshState; false forces the avatar even when a texture is attached.
   */
  var cameraOpen = true
    set(value) {
      field = value
      refreshState()
    }
  /**
   * Kept even while the indicator is hidden, so the canShowAudioStatusView setter can restore it.
   */
  private var audioStatus: AudioStatus? = null

  /**
   * The new view is inserted at index 0 of texture_container, behind its other children, and field
   * is updated before refreshState reads it; assigning the same non-null view again is ignored.
   */
  var textureView: TextureView? = null
    set(value) {
      if (value != null && field == value) {
        return
      }
      findViewById<FrameLayout>(R.id.texture_container)
          ?.removeView(field)
      value?.let {
        findViewById<FrameLayout>(R.id.texture_container)
            ?.addView(it, 0)
      }
      field = value
      refreshState()
    }

  init {
    inflate(context, R.layout.layout_private_chat, this)
    setupViews()
  }

  private fun setupViews() {
    setAudioStatus(AudioStatus.NO_PERMISSION)
    // Each click spins the icon from 0 to 180 degrees, then calls the callback registered through
    // setSwitchBtnClickCallback.
    findViewById<ImageView>(R.id.switch_camera)?.setOnClickListener {
      rotateView(findViewById<ImageView>(R.id.switch_camera)!!, 0f, 180f)
      switchBtnClickCallback?.invoke()
    }
    if (userName.isNotEmpty()) {
      findViewById<TextView>(R.id.video_hint)?.text = userName
    }
    if(avatarUrl.isNotEmpty()) {
      findViewById<SimpleDraweeView>(R.id.avatar)?.setImageUrl(avatarUrl)
    }
  }

  fun setUserInfo(userName: String, avatarUrl: String) {
    this.userName = userName
    this.avatarUrl = avatarUrl
    val userNav = findViewById<TextView>(R.id.video_hint)
    userNav?.text = userName
    val userAvatar = findViewById<SimpleDraweeView>(R.id.avatar)
    userAvatar?.setImageUrl(avatarUrl)
  }

  /**
   * Example: cameraOpen true with textureView null gives loading; once a texture is set, the next
   * call gives video; cameraOpen false gives the avatar whatever the texture is.
   */
  private fun refreshState() {
    if(!cameraOpen) {
      showAvatarState()
      return
    }

    textureView?.run {
      showVideoState()
    } ?: showLoadingState()
  }

  fun setSwitchBtnClickCallback(callback: () -> Unit) {
    switchBtnClickCallback = callback
  }

  /**
   * The button is visible only when canShowSwitchCameraBtn and visible are both true; every other
   * case sets GONE.
   */
  private fun setSwitchCameraBtnVisible(visible: Boolean) {
    if (canShowSwitchCameraBtn) {
      findViewById<ImageView>(R.id.switch_camera)?.visibility = if (visible) View.VISIBLE else View.GONE
    } else {
      findViewById<ImageView>(R.id.switch_camera)?.visibility = View.GONE
    }
  }

  /**
   * With the indicator disabled, both views are hidden and the Lottie animation is cancelled, so
   * nothing keeps animating while hidden.
   */
  fun setAudioStatus(status: AudioStatus?) {
    audioStatus = status
    if (!canShowAudioStatusView) {
      findViewById<ImageView>(R.id.audio_state)?.visibility = View.GONE
      findViewById<LottieAnimationView>(R.id.audio_on)?.apply {
        cancelAnimation()
        visibility = View.GONE
      }
      return
    }
    // ON shows the Lottie animation in place of the static icon; OFF and NO_PERMISSION show the
    // icon with different drawables and stop the animation; null leaves the views unchanged.
    when (status) {
      AudioStatus.ON -> {
        findViewById<ImageView>(R.id.audio_state)?.visibility = View.GONE
        findViewById<LottieAnimationView>(R.id.audio_on)?.apply {
          visibility = View.VISIBLE
          playAnimation()
        }
      }
      AudioStatus.OFF -> {
        findViewById<ImageView>(R.id.audio_state)?.apply {
          visibility = View.VISIBLE
          setImageResource(R.drawable.icon_audio_off)
        }
        findViewById<LottieAnimationView>(R.id.audio_on)?.apply {
          visibility = View.GONE
          cancelAnimation()
        }
      }
      AudioStatus.NO_PERMISSION -> {
        findViewById<ImageView>(R.id.audio_state)?.apply {
          visibility = View.VISIBLE
          setImageResource(R.drawable.icon_micro_disabled)
        }
        findViewById<LottieAnimationView>(R.id.audio_on)?.apply {
          visibility = View.GONE
          cancelAnimation()
        }
      }
      null -> {}
    }
  }

  /**
   * After the view is detached, the textureView setter with null finds nothing left to remove and
   * calls refreshState, which falls back to loading, or to the avatar if the camera is off.
   */
  fun releaseTexture() {
    findViewById<FrameLayout>(R.id.texture_container)?.removeView(textureView)
    textureView = null
  }

  /**
   * This is the only state method that asks for the switch button to be shown; the guard logs the
   * texture view once per entry.
   */
  private fun showVideoState() {
    if (currentState != 2) {
      currentState = 2
      findViewById<FrameLayout>(R.id.texture_container)?.visibility = View.VISIBLE
      findViewById<ConstraintLayout>(R.id.avatar_container)?.visibility = View.GONE
      findViewById<ConstraintLayout>(R.id.mask_container)?.visibility = View.VISIBLE
      hideLoadingContainer()
      setSwitchCameraBtnVisible(true)
      ApertureLogger.showTextureView()
    }
  }

  private fun showAvatarState() {
    if (currentState != 0) {
      currentState = 0
      findViewById<FrameLayout>(R.id.texture_container)?.visibility = View.GONE
      findViewById<ConstraintLayout>(R.id.avatar_container)?.visibility = View.VISIBLE
      findViewById<ConstraintLayout>(R.id.mask_container)?.visibility = View.VISIBLE
      hideLoadingContainer()
      setSwitchCameraBtnVisible(false)
      ApertureLogger.showAvatarView()
    }
  }

  /**
   * Hides the texture, avatar and mask together so only the spinner is visible; the switch button
   * keeps whatever visibility it had.
   */
  private fun showLoadingState() {
    if (currentState != 1) {
      currentState = 1
      findViewById<FrameLayout>(R.id.texture_container)?.visibility = View.GONE
      findViewById<ConstraintLayout>(R.id.avatar_container)?.visibility = View.GONE
      findViewById<ConstraintLayout>(R.id.mask_container)?.visibility = View.GONE
      showLoadingContainer()
      findViewById<VideoLoadingView>(R.id.loading)?.startRotation()
      ApertureLogger.showLoadingView()
    }
  }

  private fun showLoadingContainer() {
    findViewById<FrameLayout>(R.id.loading_container)?.visibility = View.VISIBLE
    findViewById<VideoLoadingView>(R.id.loading)?.startRotation()
  }

  private fun hideLoadingContainer() {
    findViewById<FrameLayout>(R.id.loading_container)?.visibility = View.GONE
    findViewById<VideoLoadingView>(R.id.loading)?.stopRotation()
  }

  /**
   * onStart resets the rotation to rotateBegin, so repeated clicks replay the same 300 ms turn.
   */
  private fun rotateView(
      target: View, rotateBegin: Float, rotateEnd: Float) {
    animatorGroup {
      onStart = { target.rotation = rotateBegin }
      addAnimator {
        targets = listOf(target)
        interpolator = BezierInterpolator(0.0f, 0.0f, 0.58f, 1f)
        duration = 300
        animateRotation(rotateBegin, rotateEnd)
      }
    }.start()
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    updateSwitchCameraSize(w)
  }

  private fun updateSwitchCameraSize(width: Int) {
    // The button side starts at 8 percent of the card width, passed to clamp with the n.b results
    // for 20f and 38f; a 400-pixel width gives 32f before clamping.
    val size = clamp(width * 0.08f, n.b(context, 20f), n.b(context, 38f)).toInt()
    val switchView = findViewById<ImageView>(R.id.switch_camera)
    val layoutParams = switchView?.layoutParams as? ConstraintLayout.LayoutParams
    layoutParams?.let {
      it.height = size
      it.width = size
    }
    requestLayout()
  }

  companion object
}
