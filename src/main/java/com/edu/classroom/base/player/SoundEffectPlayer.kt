package com.edu.classroom.base.player

import android.media.AudioAttributes
import android.media.SoundPool
import android.util.SparseIntArray
import com.edu.classroom.base.config.ClassroomConfig2

/**
 * Plays the classroom's short effect sounds (raw resources) through one shared SoundPool. A sound is decoded
 * on its first use and played when decoding ends; later plays start at once.
 */
class SoundEffectPlayer private constructor() {

    private val soundPool: SoundPool = SoundPool.Builder()
        .setMaxStreams(MAX_STREAMS)
        .setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
        )
        .build()

    // Raw resource id -> sound id of the pool
    private val soundIds = SparseIntArray()

    // Sound id -> rate to play at once its decoding ends
    private val pendingRates = HashMap<Int, Float>()

    init {
        soundPool.setOnLoadCompleteListener { pool, sampleId, status ->
            val rate = synchronized(pendingRates) { pendingRates.remove(sampleId) }
            if (status == 0 && rate != null) {
                pool.play(sampleId, 1f, 1f, 1, 0, rate)
            } else if (status != 0) {
                // A sound whose decoding failed is not kept either, so the next call loads it again.
                val index = soundIds.indexOfValue(sampleId)
                if (index >= 0) {
                    soundIds.removeAt(index)
                }
                pool.unload(sampleId)
            }
        }
    }

    fun playSound(resId: Int) {
        playSoundAtRate(resId, 1f)
    }

    /** rate is the playback speed, 0.5 to 2.0 as SoundPool allows. */
    fun playSoundAtRate(resId: Int, rate: Float) {
        val soundId = soundIds.get(resId, 0)
        if (soundId != 0) {
            soundPool.play(soundId, 1f, 1f, 1, 0, rate)
            return
        }
        val newId = soundPool.load(ClassroomConfig2.get().context, resId, 1)
        // A failed load gives 0 and is not kept, so the next call tries again.
        if (newId > 0) {
            soundIds.put(resId, newId)
            synchronized(pendingRates) { pendingRates[newId] = rate }
        }
    }

    companion object {
        private const val MAX_STREAMS = 5

        private val sharedInstance by lazy { SoundEffectPlayer() }

        @JvmStatic
        fun getInstance(): SoundEffectPlayer = sharedInstance
    }
}
