/*
 * Plays short speech cue sounds from raw resources through a one-stream SoundPool, looked up by
 * name. Construction loads both cues. release frees the pool and clears isLoaded, so a later play
 * rebuilds the pool and waits for every load callback before playing. soundPool, soundIds and
 * isLoaded carry this shared state between the calls.
 */
package com.edu.classroom

import android.content.Context
import android.media.AudioManager
import android.media.SoundPool
import com.edu.android.daliketang.R
import com.edu.classroom.follow.control.FollowLogger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import javax.inject.Inject

class SpeechSoundPlayer @Inject constructor(private val context: Context) {
  companion object {
    @JvmField var quickRedirect: ChangeQuickRedirect? = null
  }

  private var soundPool: SoundPool? = null

  /**
   * Maps cue names to SoundPool sample ids. Reloading overwrites the same two keys, so the size
   * stays at two.
   */
  private val soundIds = HashMap<String, Int>()
  private var streamId = 0
  private var isLoaded = false

  init {
    loadSounds()
  }

  private fun loadSounds(task: (() -> Unit)? = null) {
    if (PatchProxy.proxy(arrayOf<Any?>(task), this, quickRedirect, false, 22862).isSupported) {
      return
    }
    soundPool = SoundPool(1, AudioManager.STREAM_MUSIC, 0)

    isLoaded = true
    loadSound("speech_begin", R.raw.speech_begin).loadSound("speech_end", R.raw.speech_end)

    // The listener runs once per loaded sample and calls the same task each time.
    soundPool?.setOnLoadCompleteListener(LoadCompleteCallback(task))
  }

  private fun loadSound(name: String, resId: Int): SpeechSoundPlayer {
    val result = PatchProxy.proxy(arrayOf<Any?>(name, resId), this, quickRedirect, false, 22864)
    if (result.isSupported) {
      return result.result as SpeechSoundPlayer
    }
    soundPool?.let { it ->
      soundIds[name] =
        it.load(context, resId, 1)
    }
    return this
  }

  fun play(resName: String) {
    if (PatchProxy.proxy(arrayOf<Any?>(resName), this, quickRedirect, false, 22865).isSupported) {
      return
    }
    // Sounds are reloaded after a release and played once loading finishes
    if (!isLoaded) {
      // Example: after a release, play("speech_end") reloads both cues. The first callback sets
      // completed to 1 and the second to 2, which equals soundIds.size, so the cue plays once.
      var completed = 0
      loadSounds {
        completed++
        if (completed == soundIds.size) {
          playLoaded(resName)
        }
      }
    } else {
      playLoaded(resName)
    }
  }

  private fun playLoaded(resName: String) {
    if (PatchProxy.proxy(arrayOf<Any?>(resName), this, quickRedirect, false, 22866).isSupported) {
      return
    }
    soundIds[resName]?.let {
      playStream(
        it
      )
    }
  }

  private fun playStream(resId: Int): Int? {
    val result = PatchProxy.proxy(arrayOf<Any?>(resId), this, quickRedirect, false, 22868)
    if (result.isSupported) {
      return result.result as Int?
    }
    // Plays at full volume on both channels, with priority 1, no loop and normal rate, and keeps
    // any returned stream id in streamId.
    return soundPool?.play(resId, 1f, 1f, 1, 0, 1f)
      .also {
        if (it != null) {
          streamId = it
        }
      }
  }

  fun release() {
    if (PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 22869).isSupported) {
      return
    }
    if (isLoaded) {
      // soundPool still holds the released pool until the next loadSounds call replaces it.
      soundPool?.release()
    }

    isLoaded = false
  }

  fun prepare(onPrepared: (() -> Unit)?) {}

  class LoadCompleteCallback(private val task: (() -> Unit)?) : SoundPool.OnLoadCompleteListener {
    companion object {
      @JvmField var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun onLoadComplete(soundPool: SoundPool?, sampleId: Int, status: Int) {
      if (PatchProxy.proxy(arrayOf<Any?>(soundPool, sampleId, status), this, quickRedirect, false, 22871).isSupported) {
        return
      }
      // A nonzero status only logs a warning. The task still runs, so a failed load still counts
      // toward the completion counter in play.
      if (status != 0) {
        FollowLogger.w("load audio record ring resource failed")
      }
      task?.invoke()
    }
  }
}
