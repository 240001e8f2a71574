/*
 * Plays one bundled ring sound through a SoundPool. The pool is built and the sample loaded on the
 * first play call, and later calls replay the already loaded sample. play, stop and release share
 * the pool, the sample id and the last stream id. release clears loaded, so the next play builds a
 * fresh pool and loads the sample again.
 */
package com.edu.classroom.follow.sound

import android.content.Context
import android.media.AudioManager
import android.media.SoundPool
import com.edu.android.daliketang.R
import com.edu.classroom.base.record.AudioPlayer
import com.edu.classroom.follow.control.FollowLogger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import javax.inject.Inject
import kotlin.properties.Delegates

class FollowRingPlayer @Inject constructor(private val context: Context) : AudioPlayer {

    /**
     * Assigned only by the first play, and stop and release touch it only while loaded is true, so
     * it is never read before assignment.
     */
    private lateinit var soundPool: SoundPool
    /**
     * Set as soon as loading is requested, before the completion callback has run.
     */
    private var loaded: Boolean = false
    /**
     * Delegates.notNull throws if this is read before load assigns it.
     */
    private var soundId: Int by Delegates.notNull()
    /**
     * Holds the id from the most recent soundPool.play call, and stays -1 until play has started a
     * stream.
     */
    private var streamId = -1
    private val soundResId = R.raw.follow_record

    override fun play(onLoaded: (() -> Unit)?) {
        if(PatchProxy.proxy(arrayOf<Any?>(onLoaded), this, changeQuickRedirect, false, 31324).isSupported){
            return
        }else{
            if (loaded) {
                play()
            } else {
                // Allows at most one stream at a time on the music stream type.
                soundPool = SoundPool(1, AudioManager.STREAM_MUSIC, 0)
                soundId = soundPool.load(context, soundResId, 1)
                // The callback compares against the id load returned, so callbacks for any other
                // sample are ignored.
                soundPool.setOnLoadCompleteListener { pool, soundId, status ->

                    if(PatchProxy.proxy(arrayOf<Any?>(pool, soundId, status), this, changeQuickRedirect, false, 31331).isSupported){
                        return@setOnLoadCompleteListener
                    }else{
                        if (this.soundId == soundId) {
                            // status 0 means the sample loaded successfully
                            if (status == 0) {
                                play()
                            } else {
                                FollowLogger.w("load audio record ring resource failed")
                            }
                            // Invoked after a load attempt whether it succeeded or failed, and
                            // only on the loading call; later plays never call onLoaded.
                            onLoaded?.invoke()
                        }
                    }
                }
                this.loaded = true
            }
        }

    }

    fun stop() {
        if(PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 31325).isSupported){
            return
        }else{
            if (this.loaded) {
                soundPool.stop(streamId)
            }
        }
    }

    private fun play(): Int {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 31326)
        if(result.isSupported){
            return (result.result as Int)
        }else{
            // Plays at full volume on both channels with priority 1, no looping and normal rate,
            // and keeps the stream id for stop.
            streamId = soundPool.play(soundId, 1.0F, 1.0F, 1, 0, 1.0F)
            return streamId
        }
    }

    fun release() {
        if(PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 31327).isSupported){
            return
        }else{
            if (loaded) {
                // Without the loaded check, release could touch a pool that was never created.
                soundPool.release()
            }
            loaded = false
        }
    }


    companion object {
        // Hot-fix redirect of the Robust runtime
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
