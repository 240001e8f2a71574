/*
 * Plays short sound resources through one SoundPool that is created on first use, loading each
 * resource the first time it is asked for and playing it once the load completes. Two maps keyed
 * by resource id hold the state that the helper shares with its nested load listener:
 * loadingSounds holds pending sample ids and loadedSounds holds ready ones. A request made while
 * any load is pending is dropped. Later requests for a loaded resource play at once.
 */
package com.edu.classroom.wall.ui

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import android.util.SparseIntArray
import androidx.annotation.MainThread
import androidx.core.util.remove
import com.bytedance.common.utility.Logger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class SoundHelper {
    companion object {
        @JvmStatic var quickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Created on the first playSound call and then reused for every later call on this helper.
     */
    private var soundPool: SoundPool? = null

    /**
     * Maps a raw resource id to the SoundPool sample id it loaded as; a missing key reads as 0,
     * which also means not loaded.
     */
    private val loadedSounds = SparseIntArray()

    /**
     * Resource id to sample id for loads that have started but not completed; SoundLoadListener
     * removes the entry whether the load succeeds or fails.
     */
    private val loadingSounds = SparseIntArray()

    /**
     * The two maps are read and written here and in the load callback without any locking.
     */
    @MainThread
    fun playSound(context: Context?, soundId: Int, pri: Int = 0) {
        // If the PatchProxy call reports the call as handled, none of the body below runs.
        if (PatchProxy.proxy(arrayOf<Any?>(context, soundId, pri), this, quickRedirect, false, 46592).isSupported) {
            return
        }
        try {
            if (soundPool == null) {
                // API 21 and later use the builder with sonification attributes, and older devices
                // use the deprecated constructor on the music stream; both allow at most five
                // streams at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val attrs =
                        AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build()
                    soundPool = SoundPool.Builder()
                        .setAudioAttributes(attrs)
                        .setMaxStreams(5)
                        .build()
                } else {
                    @Suppress("DEPRECATION")
                    soundPool = SoundPool(5, AudioManager.STREAM_MUSIC, 0)
                }
            }
            soundPool?.apply {
                // Only one sound is loaded at a time
                if (loadingSounds.size() != 0) {
                    Logger.e("sound_helper", "sound loading return")
                    // This returns from playSound itself, so a request made during a pending load
                    // is lost rather than queued.
                    return
                }
                // A result of 0 sends the first call for a resource down the load branch.
                val loadedSoundId = loadedSounds.get(soundId, 0)
                if (loadedSoundId == 0) {
                    if (loadingSounds.get(soundId, 0) == 0) {
                        val startTime = System.currentTimeMillis()
                        val loadId = load(context, soundId, 1)
                        // Only a positive sample id is recorded as pending; playback then waits
                        // for the listener.
                        if (loadId > 0) {
                            loadingSounds.put(soundId, loadId)
                            // The new listener replaces any earlier one on the pool and carries
                            // this request's priority, so the first play after loading uses pri.
                            setOnLoadCompleteListener(SoundLoadListener(this, loadId, startTime, this@SoundHelper, soundId, context, pri))
                        } else {
                            Logger.e("sound_helper", "sound loading failed")
                        }
                    }
                } else {
                    // Already loaded: plays once (loop 0) at full volume and normal rate, with
                    // priority 1 rather than pri.
                    play(loadedSoundId, 1f, 1f, 1, 0, 1.0f)
                }
            }

        } catch (e: Exception) {
            // Any exception from creating the pool, loading or playing is printed and swallowed,
            // so the caller never sees the failure.
            e.printStackTrace()
        }
    }

    /**
     * Tied to one load request; it keeps the pool, sample id, start time and requesting helper so
     * it can update the helper's maps when loading ends.
     */
    class SoundLoadListener(
        private val pool: SoundPool,
        private val loadId: Int,
        private val startTime: Long,
        private val helper: SoundHelper,
        private val soundId: Int,
        private val context: Context?,
        private val pri: Int
    ) :
        SoundPool.OnLoadCompleteListener {
        companion object {
            @JvmStatic var quickRedirect: ChangeQuickRedirect? = null
        }

        override fun onLoadComplete(soundPool: SoundPool?, sampleId: Int, status: Int) {
            if (PatchProxy.proxy(arrayOf<Any?>(soundPool, sampleId, status), this, quickRedirect, false, 46597).isSupported) {
                return
            }
            // Completions for other samples are ignored; a failed load (non-zero status) only clears its pending entry.
            if (loadId == sampleId && status == 0) {
                // Moves the entry from pending to loaded; remove(key, value) deletes only if the
                // pending entry still holds this sample id.
                helper.loadedSounds.put(soundId, loadId)
                helper.loadingSounds.remove(soundId, loadId)
                pool.play(loadId, 1f, 1f, pri, 0, 1.0f)
                // Logs the load time in milliseconds; for example, a load started at 1000 and
                // finished at 1120 logs time:120.
                Logger.e("sound_helper", "$soundId $loadId time:${(System.currentTimeMillis() - startTime)}")
            } else if (loadId == sampleId) {
                // Only the pending entry is cleared, so the next playSound call for this resource
                // starts a fresh load.
                helper.loadingSounds.remove(soundId, loadId)
            }
        }
    }
}
