/*
 * Merges a sticker effect download and its music download into one stream for a single listener,
 * and posts every report to the main thread. Effect and music callbacks set volatile flags and
 * progress values that may be written from other threads. Each progress report averages the two
 * sides. Success is reported only after the effect is ready and the music has finished, whether
 * the music succeeded or failed.
 */
package com.ss.android.ugc.aweme.sticker.repository.internals.fetcher

import android.os.Looper
import bolts.Task
import com.ss.android.ugc.aweme.shortvideo.ui.StickerMusicManager
import com.ss.android.ugc.aweme.sticker.AvMusic
import com.ss.android.ugc.aweme.sticker.fetcher.DownloadCallback
import com.ss.android.ugc.aweme.sticker.utils.MusicStickerUtils
import com.ss.android.ugc.effectmanager.common.task.TaskError
import com.ss.android.ugc.effectmanager.effect.listener.EffectProgressListener
import com.ss.android.ugc.effectmanager.effect.model.Effect
import java.util.concurrent.Callable

/**
 * Listen music and stickers preparation, deliver to main thread
 */
class StickerDownloadTracker : DownloadCallback, EffectProgressListener {

  @Volatile private var effectReady = false
  @Volatile private var musicDone = false
  @Volatile private var effectProgress = 0
  @Volatile private var musicProgress = 0

  private lateinit var listener: EffectProgressListener
  private var totalSize = 0L
  private lateinit var effect: Effect

  override fun onSuccess(avMusic: AvMusic, music: String?) {
    musicDone = true
    StickerMusicManager.onMusicDownloaded(effect.effectId, avMusic, music)
    if (music != null) {
      MusicStickerUtils.recordMusicPath(avMusic.id, music)
    }
    notifyIfReady()
  }

  override fun onFailed() {
    // A failed music download still counts as done, so the sticker can complete without its music.
    musicDone = true
    StickerMusicManager.onMusicDownloaded(effect.effectId)
    notifyIfReady()
  }

  override fun onProgress(progress: Int) {
    musicProgress = progress
    notifyProgress()
  }

  /**
   * The effect argument is ignored; success is reported with the stored effect field.
   */
  override fun onSuccess(effect: Effect?) {
    effectReady = true
    notifyIfReady()
  }

  override fun onEffectResult(effect: Effect?, error: TaskError) {
    runOnMainThread { listener.onEffectResult(effect, error) }
  }

  override fun onEffectProgress(effect: Effect?, progress: Int, totalSize: Long) {
    // totalSize comes only from the effect download and is reused in combined progress reports.
    this.totalSize = totalSize
    effectProgress = progress
    notifyProgress()
  }

  override fun onEffectUpdate(effect: Effect?) {
    runOnMainThread { listener.onEffectUpdate(effect) }
  }

  private fun notifyIfReady() {
    // The listener hears onSuccess only after both the effect and the music have finished.
    if (!effectReady || !musicDone) return
    runOnMainThread { listener.onSuccess(effect) }
  }

  private fun notifyProgress() {
    val totalProgress = when {
      // For example, effect 40 with music 60 gives 50; once the music is done, effect 40 gives
      // (40+100)/2 = 70.
      !effectReady && !musicDone -> (effectProgress + musicProgress) / 2
      !effectReady -> (effectProgress + 100) / 2
      !musicDone -> (musicProgress + 100) / 2
      else -> 100
    }
    runOnMainThread { listener.onEffectProgress(effect, totalProgress, totalSize) }
  }

  private class MainThreadCallable(private val function: () -> Unit) : Callable<Unit> {
    override fun call() = runFunction()

    fun runFunction() = function()
  }

  private fun runOnMainThread(function: () -> Unit) {
    // On the main thread the function runs inline, so delivery is synchronous there.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      function()
    } else {
      // Off the main thread, the call is queued on the bolts UI executor, and the returned Task is
      // not awaited.
      Task.call(MainThreadCallable(function), Task.UI_THREAD_EXECUTOR)
    }
  }
}
