/*
 * Plays short sounds through one lazily built SoundPool with a single stream, shared by all calls.
 * play caches each raw resource's sample id: the first call loads the sound and plays it from the
 * load-complete listener, and later calls play it at once. load feeds an asset descriptor into the
 * same pool and hands completion to the caller. The pool holds one load listener, so each new load
 * replaces the previous one. release drops the cache and the pool, and the next play or load
 * builds a new pool.
 */
package com.edu.classroom.base.utils

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Build
import android.os.Looper
import android.util.SparseIntArray
import androidx.annotation.MainThread
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object SoundPlayer {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private var soundPool: SoundPool? = null

    // Raw resource id -> sound id returned by SoundPool.load
    private val loadedSoundIds = SparseIntArray()

    /**
     * Adapts a Kotlin function to the pool's load listener and passes on every completion without
     * filtering by sample.
     */
    private class LoadCompleteCallbackListener(
        private val completeCallback: (soundPool: SoundPool, sampleId: Int, status: Int) -> Unit
    ) : SoundPool.OnLoadCompleteListener {
        override fun onLoadComplete(soundPool: SoundPool, sampleId: Int, status: Int) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(soundPool, sampleId, status),
                    this,
                    changeQuickRedirect,
                    false,
                    25481
                ).isSupported
            ) {
                return
            }
            this.completeCallback(soundPool, sampleId, status)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Plays one new sample once, on the pool that loaded it, and only when the completion is for
     * that sample and reports status 0.
     */
    private class PlayOnLoadListener(
        private val targetPool: SoundPool, private val loadedId: Int
    ) : SoundPool.OnLoadCompleteListener {
        /**
         * Set by play right after construction and used for both the left and right channels.
         */
        var playVolume: Float = 1.0f

        override fun onLoadComplete(soundPool: SoundPool?, sampleId: Int, status: Int) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(soundPool, sampleId, status),
                    this,
                    changeQuickRedirect,
                    false,
                    25482
                ).isSupported
            ) {
                return
            }
            if (loadedId == sampleId) {
                if (status == 0) {
                    targetPool.play(loadedId, playVolume, playVolume, 1, 0, 1.0f)
                }
            }
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    @MainThread
    fun play(context: Context?, resId: Int, volume: Float = 1.0f) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(context, resId, volume),
                this,
                changeQuickRedirect,
                false,
                25476
            ).isSupported
        ) {
            return
        }
        // Main-thread comparison; its result is not used.
        Looper.getMainLooper().thread == Thread.currentThread()
        try {
            ensureSoundPool()
            val pool = soundPool
            if (pool != null) {
                // 0 marks a miss, so a resource counts as unloaded until a positive sample id is
                // stored; a non-positive id from load is not cached and is retried on the next
                // call.
                val loadedId = loadedSoundIds.get(resId, 0)
                if (loadedId == 0) {
                    val newLoadedId = pool.load(context, resId, 1)
                    if (newLoadedId > 0) {
                        loadedSoundIds.put(resId, newLoadedId)
                        // The first play waits for asynchronous loading, and a later load on this
                        // pool replaces this listener, which leaves the sample cached but not
                        // played for this call.
                        pool.setOnLoadCompleteListener(PlayOnLoadListener(pool, newLoadedId).also { it.playVolume = volume })
                    }
                } else {
                    pool.play(loadedId, volume, volume, 1, 0, 1.0f)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun ensureSoundPool() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 25478).isSupported) {
            return
        }
        // The pool is built at most once between releases, and both branches cap it at one stream.
        if (soundPool == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val attrs = AudioAttributes.Builder().setUsage(2).setContentType(4).build()
                soundPool = SoundPool.Builder().setAudioAttributes(attrs).setMaxStreams(1).build()
            } else {
                soundPool = SoundPool(1, 3, 0)
            }
        }
    }

    @MainThread
    fun release() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 25479).isSupported) {
            return
        }
        // Main-thread comparison; its result is not used.
        Looper.getMainLooper().thread == Thread.currentThread()
        try {
            // The cache is cleared along with the pool because its sample ids only mean something
            // in the pool that issued them.
            loadedSoundIds.clear()
            val pool = soundPool
            if (pool is SoundPool) pool.release()
            soundPool = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike play, the new sample id is neither cached nor returned, so the callback sees it only
     * as sampleId. Until it is replaced, the callback also gets completions from any other load on
     * the pool.
     */
    fun load(
        fileDescriptor: AssetFileDescriptor?,
        completeCallback: (soundPool: SoundPool, sampleId: Int, status: Int) -> Unit
    ) {
        if (PatchProxy.proxy(arrayOf<Any?>(fileDescriptor, completeCallback), this, changeQuickRedirect, false, 25480).isSupported) {
            return
        }
        ensureSoundPool()
        val pool = soundPool
        if (pool is SoundPool) {
            pool.load(fileDescriptor, 1)
        }
        val listenerPool = soundPool
        if (listenerPool is SoundPool) {
            listenerPool.setOnLoadCompleteListener(LoadCompleteCallbackListener(completeCallback))
        }
    }
}
