/*
 * Plays short sound resources through a lazily created SoundPool limited to 5 streams. The first
 * request for a resource loads it and plays it from the load-complete listener; later requests
 * play the cached sample at once. release tears down the pool and both caches, and the next
 * playSound builds a new pool. Both entry points are meant for the main thread.
 */
package com.edu.classroom.envelope.sound

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import android.util.SparseIntArray
import androidx.annotation.MainThread
import androidx.core.util.remove
import com.bytedance.common.utility.Logger

class SoundHelper {
    private var soundPool: SoundPool? = null
    /**
     * Maps resource id to a loaded sample id; 0 is the SparseIntArray default and means not
     * loaded.
     */
    private val loadedStreams = SparseIntArray()
    private val loadingStreams = SparseIntArray()

    @MainThread
    fun playSound(context: Context?, resId: Int, priority: Int = 0) {
        try {
            if (soundPool == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val audioAttributes = AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build()
                    soundPool = SoundPool.Builder()
                            .setAudioAttributes(audioAttributes)
                            .setMaxStreams(5)
                            .build()
                } else {
                    soundPool = SoundPool(5, AudioManager.STREAM_MUSIC, 0)
                }
            }
            val pool = soundPool?:return
            // only one sound is loaded at a time
            if(loadingStreams.size()!=0){
                Logger.e("sound_helper", "sound loading return")
                return
            }
            val stream = loadedStreams.get(resId, 0)
            if (stream==0) {
                if(loadingStreams.get(resId,0)!=0){
                    return
                }
                val startTime = System.currentTimeMillis()
                // load returns 0 on failure, so only positive ids are tracked as pending.
                val streamId = pool.load(context, resId, 1)

                if(streamId>0){
                    loadingStreams.put(resId, streamId)
                    // Each new load replaces the listener; it handles only its own sample, and
                    // status 0 means success. On failure the pending entry is removed so a later
                    // call can retry.
                    pool.setOnLoadCompleteListener { soundPool, sampleId, status ->
                        if(streamId==sampleId&&status==0){
                            loadedStreams.put(resId, streamId)
                            // This remove overload deletes the entry only if it still maps to
                            // streamId.
                            loadingStreams.remove(resId, streamId)
                            pool.play(streamId, 1f, 1f, priority, 0, 1f)
                            Logger.e("sound_helper", "$resId $streamId time:${System.currentTimeMillis()-startTime}")
                        }else if(streamId==sampleId){
                            loadingStreams.remove(resId, streamId)
                        }
                    }
                }else{
                    Logger.e("sound_helper", "sound loading failed")
                }
            }else{
                pool.play(stream, 1f, 1f, 1, 0, 1f)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @MainThread
    fun release() {
        try {
            // Clearing both maps keeps sample ids of the released pool from being played on a new
            // one.
            loadedStreams.clear()
            loadingStreams.clear()
            soundPool?.setOnLoadCompleteListener(null)
            soundPool?.release()
            soundPool = null
            Logger.e("sound_helper", "release")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
