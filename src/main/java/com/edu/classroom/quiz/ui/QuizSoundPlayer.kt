/*
 * Plays short quiz sound effects through one lazily built SoundPool. load creates the pool on
 * first use and loads each resource once, playing it when loading completes or at once if it was
 * already loaded. Each started stream is recorded under its sound id and tag so stop and stopAll
 * can silence it; release discards the pool.
 */
package com.edu.classroom.quiz.ui

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import android.os.Looper
import android.util.SparseIntArray
import androidx.annotation.MainThread
import java.util.concurrent.ConcurrentHashMap

/**
 * 答题音效播放器
 * 采用 SoundPool 播放，按 tag 区分播放流
 */
object QuizSoundPlayer {
    private var soundPool: SoundPool? = null
    /**
     * Maps a raw resource id to the sound id SoundPool returned; 0 from get means the resource was
     * never loaded.
     */
    private val soundIds = SparseIntArray() // resId -> soundId
    // 流缓存：key ->  streamId
    private val streamIdMap = ConcurrentHashMap<String, Int>() // key -> streamId

    // 加载完成监听器
    private class SoundLoadListener(
        private val loadId: Int,
        private val soundResId: Int,
        private val context: Context?,
        private val tag: String
    ) : SoundPool.OnLoadCompleteListener {
        // Plays only when the finished sample is the one this listener was made for and status 0
        // reports success.
        override fun onLoadComplete(pool: SoundPool?, sampleId: Int, status: Int) {
            if (loadId == sampleId && status == 0) {
                QuizSoundPlayer.playLoaded(loadId, tag)
            }
        }
    }

    // 只允许主线程进行加载
    @MainThread
    fun load(context: Context?, soundResId: Int, tag: String) {
        // 仅比较线程，结果不影响后续逻辑
        Looper.getMainLooper().thread == Thread.currentThread()
        try {
            if (soundPool == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val attrs = AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build()
                    soundPool = SoundPool.Builder()
                        .setAudioAttributes(attrs)
                        .setMaxStreams(1)
                        .build()
                } else {
                    @Suppress("DEPRECATION")
                    soundPool = SoundPool(1, AudioManager.STREAM_MUSIC, 0)
                }
            }
            val sp = soundPool ?: return
            val existed = soundIds.get(soundResId, 0)
            // On the first request the sound plays later from the load-complete listener; a repeat
            // request plays the cached sample straight away.
            if (existed == 0) {
                val id = sp.load(context, soundResId, 1)
                // A non-positive id from load is not cached, so the next call tries loading again.
                if (id > 0) {
                    soundIds.put(soundResId, id)
                    // SoundPool keeps one load listener, so this replaces the one set by any
                    // earlier load.
                    sp.setOnLoadCompleteListener(
                        SoundLoadListener(
                            loadId = id,
                            soundResId = soundResId,
                            context = context,
                            tag = tag
                        )
                    )
                }
            } else {
                playLoaded(existed, tag)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun playLoaded(soundId: Int, tag: String) {
        soundPool?.let { pool ->
            val streamId = pool.play(soundId, 1f, 1f, 1, 0, 1f)
            // Storing under "soundId_tag", e.g. "3_correct" for sound 3 and tag correct, lets stop
            // find this stream; replaying the same sound and tag overwrites the earlier stream id.
            streamIdMap[buildKey(soundId, tag)] = streamId
        }
    }

    @MainThread
    fun stop(soundResId: Int, tag: String) {
        try {
            val soundId = soundIds.get(soundResId)
            if (soundId <= 0) return

            val key = buildKey(soundId, tag)
            val streamId = streamIdMap[key] ?: return

            soundPool?.stop(streamId)
            streamIdMap.remove(key, streamId)
        } catch (e: Throwable) {
            // 兜底，防止任何异常导致崩溃
        }
    }

    @MainThread
    fun stopAll() {
        try {
            for (entry in streamIdMap.entries) {
                soundPool?.stop(entry.value)
            }
            streamIdMap.clear()
        } catch (e: Throwable) {
            // 兜底，防止任何异常导致崩溃
        }
    }

    @MainThread
    fun release() {
        // 仅比较线程，结果不影响后续逻辑
        Looper.getMainLooper().thread == Thread.currentThread()
        try {
            soundIds.clear()
            // Nulling the pool makes the next load build a fresh one, and clearing the ids forces
            // every resource to be loaded again.
            soundPool?.release()
            soundPool = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun buildKey(id: Int, tag: String): String {
        return "${id}_$tag"
    }
}
