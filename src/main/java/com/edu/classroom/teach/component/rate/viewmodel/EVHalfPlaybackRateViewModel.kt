/*
 * Exposes the player's playback speed as LiveData and forwards speed requests to the player. The
 * rate starts from player.getSpeed() and afterwards changes only through the listener's
 * onSpeedChanged callback, so observers see the speed the player reports. The listener is added in
 * init and removed in onCleared, and both calls go through getPlayStateListener so they pass the
 * same lazy instance.
 */
package com.edu.classroom.teach.component.rate.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.edu.classroom.playback.PlaybackEventAdapter
import com.edu.classroom.playback.PlaybackListener
import com.edu.classroom.playback.SyncVideoManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import javax.inject.Inject

class EVHalfPlaybackRateViewModel @Inject constructor(private val player: SyncVideoManager) :
  ViewModel() {
  private val playStateListener = lazy { RateChangeListener() }

  private val mutableRate = MutableLiveData<Float>(player.getSpeed())
  val rate: LiveData<Float> = mutableRate

  init {
    player.addListener(getPlayStateListener())
  }

  /**
   * Does not write mutableRate itself; the new value reaches rate only when the player reports it
   * back through onSpeedChanged.
   */
  fun setPlaybackRate(rate: Float) {
    if (PatchProxy.proxy(arrayOf(rate), this, changeQuickRedirect, false, 42610).isSupported) {
      return
    }
    player.setSpeed(rate)
  }

  override fun onCleared() {
    if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 42611).isSupported) {
      return
    }
    player.removeListener(getPlayStateListener())
  }

  private inner class RateChangeListener : PlaybackEventAdapter() {
    override fun onSpeedChanged(rate: Float) {
      if (PatchProxy.proxy(arrayOf(rate), this, changeQuickRedirect, false, 42612).isSupported) {
        return
      }
      // LiveData's value setter must be called on the main thread.
      mutableRate.value = rate
    }
  }

  /**
   * Without a supported redirect this returns the one lazily created listener every time, which
   * lets removeListener match the instance that was added.
   */
  private fun getPlayStateListener(): PlaybackListener {
    val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 42609)
    return if (proxy.isSupported) {
      proxy.result as PlaybackListener
    } else playStateListener.value
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
