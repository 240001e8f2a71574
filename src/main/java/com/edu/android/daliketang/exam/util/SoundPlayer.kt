/*
 * Plays short sound resources through one lazily built SoundPool limited to a single stream,
 * remembering which resource ids are already loaded. The first playSound for a resource only
 * starts loading it, and SoundLoadListener plays it once loading succeeds. Later calls play the
 * cached sample at once. release clears the id map and frees the pool, and the next playSound
 * builds a fresh pool. Both entry points are marked @MainThread and print any exception instead of
 * throwing.
 */
package com.edu.android.daliketang.exam.util

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import android.util.SparseIntArray
import androidx.annotation.MainThread
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object SoundPlayer {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private var soundPool: SoundPool? = null
    /**
     * Maps resource id to SoundPool sample id; 0, which the lookup returns for a missing key,
     * means not loaded yet.
     */
    private val soundIds =
        SparseIntArray()

    @MainThread
    fun playSound(context: Context?, soundResId: Int) {
        if (PatchProxy.proxy(arrayOf(context, soundResId), this, changeQuickRedirect, false,
                8162).isSupported) {
            return
        }
        try {
            if (soundPool == null) {
                // AudioAttributes and SoundPool.Builder exist from API 21; older devices use the
                // constructor with the music stream.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val audioAttributes: AudioAttributes =
                        AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()
                    // With one stream at most, only one of these sounds plays at a time.
                    soundPool = SoundPool.Builder().setAudioAttributes(audioAttributes).setMaxStreams(1).build()
                } else {
                    soundPool =
                        SoundPool(1, AudioManager.STREAM_MUSIC, 0)
                }
            }
            var soundId = 0
            if (soundPool != null) {
                soundId = soundIds[soundResId, 0]
                if (soundId == 0) {
                    // load returns 0 on failure; nothing is cached then, so the next call tries
                    // again.
                    val id: Int = soundPool!!.load(context, soundResId, 1)
                    if (id > 0) {
                        soundIds.put(soundResId, id)
                        // The pool keeps a single completion listener, so this replaces any
                        // earlier one; the sound plays from that callback.
                        soundPool!!.setOnLoadCompleteListener(
                            SoundLoadListener(soundPool!!, id))
                    }
                } else {
                    // Full volume on both channels, priority 1, loop 0 for a single play, and
                    // normal rate.
                    soundPool!!.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @MainThread
    fun release() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8163).isSupported) {
            return
        }
        try {
            // Cleared first because the stored sample ids belong to the pool being released and
            // would not match a new one.
            soundIds.clear()
            if (soundPool != null) {
                soundPool!!.release()
            }
            soundPool = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    class SoundLoadListener
        (private val soundPool: SoundPool, private val soundId: Int) :
        SoundPool.OnLoadCompleteListener {
        override fun onLoadComplete(soundPool: SoundPool?, sampleId: Int, status: Int) {
            if (PatchProxy.proxy(arrayOf(soundPool, sampleId, status), this,
                    changeQuickRedirect, false, 8164).isSupported
            ) {
                return
            }
            // Status 0 means the load succeeded; the id check ignores completions for other
            // samples on the same pool.
            if (soundId == sampleId && status == 0) {
                this.soundPool.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f)
            }
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }
}
