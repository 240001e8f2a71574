/*
 * Publishes slow-motion hint state for slow-motion effects. Speed events from the recorder carry a
 * JSON recordRate, which onSpeedChanged turns into a new SlowMotionGuideConfigure on configState.
 * While a slow-motion sticker is handled, stopObserver watches stopState and pushes a cleared
 * configuration when recording stops with slow motion on. Leaving such a sticker removes the
 * observer and resets the state to (false, -1f).
 */
package com.ss.android.ugc.aweme.sticker.presenter.handler

import androidx.lifecycle.LifecycleOwner
import com.bytedance.livedata.LifecycleLiveData
import com.bytedance.livedata.Observer
import com.bytedance.livedata.SafeLiveData
import com.ss.android.ugc.aweme.sticker.presenter.StickerEventListener
import com.ss.android.ugc.aweme.sticker.presenter.handler.session.HandlerResult
import com.ss.android.ugc.aweme.sticker.presenter.handler.session.StickerSession
import com.ss.android.ugc.aweme.sticker.utils.isSlowMotionEffect
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.tools.ToolsLogger
import org.json.JSONObject

class SlowMotionGuideHandler : AbstractStickerHandler(),
  StickerEventListener {

  private lateinit var configState: SafeLiveData<SlowMotionGuideConfigure>

  private lateinit var lifecycleOwner: LifecycleOwner

  private lateinit var currentEffectProvider: () -> Effect

  private lateinit var stopState: LifecycleLiveData<Boolean>

  /**
   * Keeps slowMotionOn in step with the published value so stopObserver can tell whether a reset
   * is needed.
   */
  private val onSpeedChanged: (isSlowMotion: Boolean, speed: Float) -> Unit = { isSlowMotion, speed ->
    slowMotionOn = isSlowMotion
    configState.setValue(
      SlowMotionGuideConfigure(
        isSlowMotion,
        speed
      )
    )
  }

  @Volatile
  private var slowMotionOn: Boolean = false

  override fun shouldHandle(session: StickerSession): Boolean {
    return session.effect.isSlowMotionEffect()
  }

  override fun clearState() {
    stopState.removeObserver(stopObserver)
    onSpeedChanged(false, -1f)
  }

  /**
   * Starts watching stopState only after the chain has handled a slow-motion sticker; clearState
   * removes the observer again.
   */
  override fun onSessionResult(result: HandlerResult, session: StickerSession) {
    stopState.observe(lifecycleOwner, stopObserver)
  }

  override fun onEvent(type: Int, arg1: Int, arg2: Int, arg3: String?) {
    // 72 为录制速度变化消息
    if (currentEffectProvider().isSlowMotionEffect() && type == 72) {
      ToolsLogger.logger().i("receive speed change message,arg3:$arg3")
      val speed = parseRecordRate(arg3)
      // Example: {"recordRate":0.5} gives 0.5 and true. A rate of 1 gives false. A null or empty
      // arg3 or unparsable JSON gives false with -1f.
      onSpeedChanged(
        speed != -1f && speed != 1f,
        speed
      )
    }
  }

  private val stopObserver = Observer<Boolean> { isStop ->
    if (isStop && slowMotionOn) {
      // Only the published state is reset; slowMotionOn stays true until the next speed event or
      // clearState.
      configState.setValue(
        SlowMotionGuideConfigure(
          false, -1f
        )
      )
    }
  }

  /**
   * Any parse failure, including a missing recordRate key, maps to -1f.
   */
  private fun parseRecordRate(arg3: String?): Float {
    if (arg3.isNullOrEmpty()) {
      return -1f
    }
    return try {
      val json = JSONObject(arg3)
      json.getDouble("recordRate").toFloat()
    } catch (e: Exception) {
      -1f
    }
  }

  companion object
}
