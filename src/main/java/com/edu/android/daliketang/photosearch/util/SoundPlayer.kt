/*
 * Plays short sound resources through one lazily created SoundPool limited to a single stream. The
 * first playSound for a resource loads it, records the returned id under the resource, and plays
 * it from a load listener once loading succeeds; later calls play the recorded id directly.
 * release clears the records and frees the pool, and the next playSound builds a new one. Off the
 * main thread, both entry points throw only when the app channel is "local"; otherwise they carry
 * on.
 */
package com.edu.android.daliketang.photosearch.util

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import android.os.Looper
import android.util.SparseIntArray
import androidx.annotation.MainThread
import com.edu.android.common.flavor.AppProperties
import java.util.HashMap

object SoundPlayer {

    private var soundPool: SoundPool? = null

    /**
     * Maps a resource id to the id returned by SoundPool.load. A get result of 0 means that
     * resource has not been loaded yet.
     */
    private val streamIds = SparseIntArray()

    private val soundIds = HashMap<String, Int>()

    @MainThread
    fun playSound(context: Context?, resId: Int) {
        if (null == context) {
            return
        }
        initSoundPool()

        try {
            val soundPool = soundPool
            if (null != soundPool) {
                var streamId = streamIds.get(resId, 0)
                if (0 == streamId) {
                    streamId = soundPool.load(context, resId, 1)
                    // The id is recorded before loading finishes, so a repeat call during loading
                    // goes straight to play. The pool keeps a single load listener, so each new
                    // load replaces the previous one.
                    if (streamId > 0) {
                        // 先提前记录
                        streamIds.put(resId, streamId)
                        soundPool.setOnLoadCompleteListener(SoundLoadListener(soundPool, streamId))
                    }
                } else {
                    soundPool.play(streamId, 1f, 1f, 1, 0, 1f)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initSoundPool() {
        if (Looper.getMainLooper().thread != Thread.currentThread()) {
            if (AppProperties.getInstance().channel == "local") {
                throw RuntimeException("must run on ui thread")
            }
        }
        try {
            if (null == soundPool) {
                // Lollipop and later use the builder with sonification attributes; older versions
                // fall back to the constructor with the music stream.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val attributes = AudioAttributes.Builder()
                    attributes.setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                    attributes.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    val builder = SoundPool.Builder()
                    builder.setAudioAttributes(attributes.build()).setMaxStreams(1)
                    soundPool = builder.build()
                } else {
                    soundPool = SoundPool(1, AudioManager.STREAM_MUSIC, 0)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 释放资源
     */
    @MainThread
    fun release() {
        if (Looper.getMainLooper().thread != Thread.currentThread()) {
            if (AppProperties.getInstance().channel == "local") {
                throw RuntimeException("must run on ui thread")
            }
        }
        try {
            soundIds.clear()
            streamIds.clear()
            soundPool?.release()
            soundPool = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    class SoundLoadListener(private val soundPool: SoundPool, private val soundId: Int) :
        SoundPool.OnLoadCompleteListener {

        override fun onLoadComplete(pool: SoundPool?, sampleId: Int, status: Int) {
            // Plays only the sample this listener was built for, and only when status is 0, which
            // means it loaded without error.
            if (soundId == sampleId && 0 == status) {
                soundPool.play(soundId, 1f, 1f, 1, 0, 1f)
            }
        }
    }
}
