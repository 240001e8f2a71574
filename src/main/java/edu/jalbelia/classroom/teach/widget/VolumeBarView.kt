/*
 * Shows a horizontal volume bar that moves the device volume one step per volume key press and
 * fades itself out after a pause. adjustVolume shows the bar, restarts a 600 ms hide timer, picks
 * the audio stream, sets the new volume and then updates the icon and the progress. When the timer
 * fires, fadeOut animates alpha to zero, sets the view to GONE and notifies the listener. showBar
 * and fadeOut share the view's single property animator, which is why showBar clears the end
 * listener before it cancels.
 */
package edu.jalbelia.classroom.teach.widget

import android.animation.Animator
import android.content.Context
import android.media.AudioManager
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.bytedance.common.utility.DisplayUtils
import com.edu.android.daliketang.R
import edu.jalbelia.classroom.base.ui.utils.AnimatorEndListener
import java.util.HashMap

@Suppress("DEPRECATION")
class VolumeBarView(context: Context, attributeSet: AttributeSet) :
  LinearLayout(context, attributeSet) {


  /**
   * Called when the fade-out ends and the bar has been set to GONE.
   */
  interface VolumeBarListener {
    fun onHidden()
  }

  var listener: VolumeBarListener? = null

  init {
    setBackgroundResource(R.drawable.classroom_teach_volume_bar_bg)
    orientation = HORIZONTAL
    gravity = Gravity.CENTER_VERTICAL
    View.inflate(context, R.layout.classroom_teach_view_volume_bar, this)
  }


  private val audioManager: AudioManager =
    context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

  // Fades the bar out once no volume key has been pressed for a while
  private val hideRunnable: Runnable = object : Runnable {
    override fun run() {
      fadeOut()
    }

  }

  /**
   * Each call pushes the hide back by 600 ms, so holding a key keeps the bar shown. Outside video,
   * the call stream is used only in communication mode. Example: music stream at 0 of 15 with
   * volume down gives max(0, -1) = 0, so no volume is set and the mute icon is shown.
   */
  fun adjustVolume(keyCode: Int, isVideo: Boolean) {
    showBar()
    removeCallbacks(hideRunnable)
    postDelayed(hideRunnable, 600)
    var streamType =
      if (isVideo || audioManager.mode != AudioManager.MODE_IN_COMMUNICATION) {
        AudioManager.STREAM_MUSIC
      } else {
        AudioManager.STREAM_VOICE_CALL
      }

    val streamMax = audioManager.getStreamMaxVolume(streamType)
    val streamVolume = audioManager.getStreamVolume(streamType)
    // Any key code other than volume up is treated as a step down.
    val targetVolume = if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
      Math.min(streamVolume + 1, streamMax)
    } else {
      //STREAM_MUSIC 最小是0， STREAM_VOICE_CALL 最小是1
      if (streamType == AudioManager.STREAM_VOICE_CALL) {
        Math.max(1, (streamVolume - 1))
      } else {
        Math.max(0, (streamVolume - 1))
      }
    }

    try {
      //设置音量
      if (streamVolume != targetVolume) {
        audioManager.setStreamVolume(streamType, targetVolume, 0)
      }

      if (targetVolume != 0) {
        findCachedViewById<ImageView>(R.id.ivVolumeBarIcon)
            .setImageResource(R.drawable.classroom_teach_volume_icon_normal)
      } else {
        findCachedViewById<ImageView>(R.id.ivVolumeBarIcon)
            .setImageResource(R.drawable.classroom_teach_volume_icon_mute)
      }
      val progressBar = findCachedViewById<ProgressBar>(R.id.volumeProgressBar)
      // Progress is an integer percentage. Example: target 7 of max 15 gives 700 / 15 = 46.
      progressBar.progress = targetVolume * 100 / streamMax
    } catch (e: Exception) {
      DisplayUtils.showToast(context, "此时未授权音量权限，无法调节音量")
    }

  }

  private fun showBar() {
    // Cancelling fires the end callback, so the listener is cleared first to stop a running fade
    // from hiding the bar and calling onHidden.
    animate().setListener(null)
    animate().cancel()
    // If the bar is already shown, alpha is reset to full, which cuts short any fade in progress.
    if (visibility == View.VISIBLE) {
      alpha = 1f
      return
    }
    visibility = View.VISIBLE
    alpha = 0f
    animate().alpha(1f).setDuration(300).setInterpolator(
        AccelerateDecelerateInterpolator()
    ).start()
  }

  private fun fadeOut() {
    animate().alpha(0f).setDuration(1200)
        .setInterpolator(AccelerateDecelerateInterpolator())
        .setListener(object : AnimatorEndListener() {
          override fun onAnimationEnd(animation: Animator?) {
            visibility = View.GONE
            listener?.onHidden()
          }
        }).start()
  }

  /**
   * Created lazily on the first lookup.
   */
  private var findViewCache: HashMap<Int, View?>? = null

  @Suppress("UNCHECKED_CAST")
  fun <T : View> findCachedViewById(viewId: Int): T {
    if (findViewCache == null) {
      findViewCache = hashMapOf()
    }
    var view = findViewCache!![viewId]
    // A null result is stored but looked up again on the next call, because only non-null entries
    // skip findViewById.
    if (view == null) {
      view = findViewById<T>(viewId)
      findViewCache!![viewId] = view
    }
    return view as T
  }
}
