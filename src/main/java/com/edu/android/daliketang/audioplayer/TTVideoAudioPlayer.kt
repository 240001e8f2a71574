/*
 * Plays audio through a TTVideoEngine behind the UniAudioPlayer interface and forwards the
 * engine's events to one bound PlayerListener. prepare binds a listener and a key, builds the
 * engine only when none exists, and releases everything first when a different listener or key
 * arrives. play starts the engine and a 100 ms interval whose ProgressUpdater turns playback time
 * into a percentage, stores it in progress and pushes it to the listener; pause, stop, completion
 * and error dispose that interval. release stops playback and then drops the engine
 * asynchronously, so the next prepare builds a new one. Most methods first ask PatchProxy whether
 * a redirect handles the call and return early if so.
 */
package com.edu.android.daliketang.audioplayer

import com.bytedance.common.utility.Logger
import com.edu.android.common.helper.RetrofitNetClient
import com.edu.android.common.player2.PlayerEventAdapter
import com.edu.android.common.widget.VideoDataSource
import com.edu.android.utils.AppInfoHelper
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.ttvideoengine.SeekCompletionListener
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.utils.Error
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.math.min

/**
 * owner is passed to every report call alongside key, so load, seek and error reports can be
 * grouped by the player's user.
 */
open class TTVideoAudioPlayer(val owner: String) : UniAudioPlayer {
    /**
     * Set in play and read in onPrepared to measure load time: play at 1000 and prepared at 1350
     * reports 350.
     */
    var startTime: Long = 0
        private set
    /**
     * prepare compares the incoming key with this one to decide whether to set a new data source
     * or to release and start over; releaseEngine clears it.
     */
    var key: String = ""
        private set
    var callback: UniAudioPlayer.PlayerListener? = null
    private var engine: TTVideoEngine? = null
    /**
     * Holds the progress interval. play disposes the old one before subscribing a new one, so only
     * one interval runs at a time.
     */
    var progressDisposable: Disposable? = null
        private set
    private lateinit var listener: PlayerEventAdapter
    /**
     * Percentage written by ProgressUpdater and reset to 0 by stop, completion and error;
     * listeners receive it through onProgress.
     */
    private var progress = 0

    open fun setProgress(progress: Int) {
        this.progress = progress
    }

    override fun getDuration(): Int {
        return this.progress
    }

    private fun prepareEngine() {
        // If the PatchProxy redirect supports this call, its result replaces the whole body and no
        // engine is built.
        if (PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 3568).isSupported) {
            return
        }
        // A fresh engine is built whenever prepare finds none, and its listener is bound at the end
        // of this method.
        this.engine = TTVideoEngine(AppInfoHelper.appContext, 0)
        engine!!.setIntOption(28, 2)
        engine!!.setIntOption(160, 1)
        engine!!.setIntOption(21, 1)
        engine!!.setNetworkClient(RetrofitNetClient())
        // Each handler logs, then forwards to the current callback, which may be null between
        // release and the next prepare.
        this.listener = object : PlayerEventAdapter() {
            override fun onPrepare(engine: TTVideoEngine) {
                if (PatchProxy.proxy(arrayOf(engine), this, patchRedirect, false, 3583).isSupported) {
                    return
                }
                super.onPrepare(engine)
                Logger.d("UniAudioPlayer", "onPrepare")
                callback?.onPrepare(engine)
            }

            override fun onPrepared(engine: TTVideoEngine) {
                if (PatchProxy.proxy(arrayOf(engine), this, patchRedirect, false, 3584).isSupported) {
                    return
                }
                super.onPrepared(engine)
                Logger.d("UniAudioPlayer", "onPrepared")
                callback?.onPrepared(engine)
                // Elapsed time since play started, so a prepare that never reaches play reports
                // time measured from the previous startTime.
                reportFirstLoad(
                    key,
                    owner,
                    (System.currentTimeMillis() - startTime)
                )
            }

            override fun onCompletion(engine: TTVideoEngine) {
                if (PatchProxy.proxy(arrayOf(engine), this, patchRedirect, false, 3585).isSupported) {
                    return
                }
                super.onCompletion(engine)
                Logger.d("UniAudioPlayer", "onCompletion")
                // The interval is disposed before the callback runs so no progress tick arrives
                // after completion; the engine is then stopped and progress reset.
                progressDisposable?.dispose()
                callback?.onCompletion(engine)
                this@TTVideoAudioPlayer.engine?.stop()
                setProgress(0)
            }

            override fun onError(error: Error) {
                if (PatchProxy.proxy(arrayOf(error), this, patchRedirect, false, 3586).isSupported) {
                    return
                }
                super.onError(error)
                Logger.d("UniAudioPlayer", "onError")
                // Unlike completion, the engine is not stopped here; the error is reported with
                // code 0.
                progressDisposable?.dispose()
                callback?.onError(error)
                setProgress(0)
                reportError(0, key, owner, Throwable(error.toString()))
            }

            override fun onPlaybackStateChanged(engine: TTVideoEngine, playbackState: Int) {
                if (PatchProxy.proxy(
                        arrayOf<Any>(engine, playbackState),
                        this,
                        patchRedirect,
                        false,
                        3587
                    ).isSupported
                ) {
                    return
                }
                super.onPlaybackStateChanged(engine, playbackState)
                callback?.onPlaybackStateChanged(engine, playbackState)
            }
        }
        engine?.setListener(this.listener)
    }

    override fun prepare(
        key: String,
        audio: String,
        @UniAudioPlayer.AudioType audioType: Int,
        cdnPrefix: String,
        listener: UniAudioPlayer.PlayerListener
    ) {
        if (PatchProxy.proxy(
                arrayOf(key, audio, audioType, cdnPrefix, listener),
                this,
                patchRedirect,
                false,
                3569
            ).isSupported
        ) {
            return
        }
        // Re-preparing with the same listener and the same key keeps the engine and its source;
        // any other change releases them, which also clears key and callback, so the checks below
        // rebuild the engine and set the source.
        if (this.callback != null && (this.callback !== listener || key != this.key)) {
            release()
        }
        if (this.engine == null) {
            prepareEngine()
        }
        this.callback = listener
        // The source is set only for a new key. Type 1 prefixes the CDN path (prefix "p/" and
        // audio "a.mp3" give "p/a.mp3") with key as the loader key, type 2 treats audio as a video
        // ID, type 3 as a local URL; any other type sets no source.
        if (key != this.key) {
            when (audioType) {
                1 -> engine?.setDirectUrlUseDataLoader(
                    cdnPrefix + audio,
                    key
                )
                2 -> {
                    engine?.setDataSource(VideoDataSource(audio))
                    engine?.setVideoID(audio)
                }
                3 -> engine?.setLocalURL(audio)
            }
        }
        // The key is stored even when no branch matched, so a later prepare with the same key will
        // not set a source.
        this.key = key
        Logger.d("UniAudioPlayer", "prepare")
    }

    override fun play() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 3570).isSupported) {
            return
        }
        // State 1 is the state pause acts on, so play does nothing while the engine is already in
        // it.
        if (this.engine != null && this.engine!!.getPlaybackState() != 1) {
            this.progressDisposable?.dispose()
            Logger.d("UniAudioPlayer", "play")
            startTime = System.currentTimeMillis()
            this.engine!!.play()
            // Emits after 100 ms and then every 100 ms; ticks are delivered on the main thread, so
            // progress callbacks run there.
            this.progressDisposable = Observable.interval(
                100L,
                100L,
                TimeUnit.MILLISECONDS
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(ProgressUpdater(this.engine!!, this))
        }
    }

    override fun seekTo(percent: Int) {
        if (PatchProxy.proxy(arrayOf(percent), this, patchRedirect, false, 3571).isSupported) {
            return
        }
        if (this.engine != null && this.engine!!.isStarted()) {
            // Target is percent of the duration, capped 2000 below it: duration 60000 and percent
            // 50 gives 30000, percent 100 gives 58000.
            this.engine!!.seekTo(min((percent.toFloat() / 100 * this.engine!!.getDuration()).toInt(), this.engine!!.getDuration() - 2000), object : SeekCompletionListener {
                override fun onCompletion(b: Boolean) {
                    // The boolean is packed as a Byte because the patch arguments are an object
                    // array.
                    if (PatchProxy.proxy(arrayOf(java.lang.Byte.valueOf(if (b) 1.toByte() else 0)), this, patchRedirect, false, 3589).isSupported) {
                        return
                    }
                    // Success reports code 0; failure reports code 1 with a throwable.
                    if (b) {
                        Logger.d("UniAudioPlayer", "seek success")
                        reportSeek(0, key, owner)
                    } else {
                        Logger.d("UniAudioPlayer", "seek fail")
                        reportSeek(1, key, owner, Throwable("seek error"))
                    }
                }
            })
        }
    }

    override fun getCurrentPosition(): Int {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 3572)
        return if (result.isSupported) {
            result.result as Int
        } else (if (this.engine != null) this.engine!!.getPlaybackState() else 0) as Int
    }

    override fun isPlaying(): Boolean {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 3573)
        return if (result.isSupported) {
            result.result as Boolean
        } else (this.engine?.isStarted() == true) as Boolean
    }

    override fun setVolume(volume: Int) {
        if (PatchProxy.proxy(arrayOf(volume), this, patchRedirect, false, 3574).isSupported) {
            return
        }
        this.engine?.setStartTime(volume)
    }

    override fun getBufferedPercent(): Int {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 3575)
        return if (result.isSupported) {
            result.result as Int
        } else (if (this.engine != null) this.engine!!.getLoadState() else 0) as Int
    }

    override fun isPrepared(): Boolean {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 3576)
        return if (result.isSupported) {
            result.result as Boolean
        } else (this.engine?.isShouldPlay() == true) as Boolean
    }

    override fun getErrorCode(): Int {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 3577)
        return if (result.isSupported) {
            result.result as Int
        } else (if (this.engine != null) this.engine!!.getCurrentPlaybackTime() else 0) as Int
    }

    override fun getStatus(): Int {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 3578)
        return if (result.isSupported) {
            result.result as Int
        } else (if (this.engine != null) this.engine!!.getDuration() else 0) as Int
    }

    override fun pause() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 3579).isSupported) {
            return
        }
        if (this.engine != null && this.engine!!.getPlaybackState() == 1) {
            this.engine?.pause()
            this.progressDisposable?.dispose()
            Logger.d("UniAudioPlayer", "pause")
        }
    }

    override fun stop() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 3580).isSupported) {
            return
        }
        // The engine is stopped only if started, but the interval is disposed and progress reset
        // in every case.
        if (this.engine?.isStarted() == true) {
            this.engine!!.stop()
            Logger.d("UniAudioPlayer", "stop")
        }
        if (progressDisposable?.isDisposed() == false) {
            progressDisposable!!.dispose()
        }
        setProgress(0)
    }

    private fun releaseEngine() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 3581).isSupported) {
            return
        }
        // Listeners hear onRelease before the callback is dropped, and the engine's listener is
        // detached so late engine events reach nobody.
        this.callback?.onRelease()
        this.callback = null
        this.engine?.setListener(null)
        try {
            if (this.engine != null) {
                // The field is cleared before releaseAsync, so even if that call throws, the
                // engine is gone; the exception is reported with code 1.
                val releasingEngine = this.engine
                this.engine = null
                releasingEngine!!.releaseAsync()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            reportError(1, this.key, this.owner, e)
        }
        this.key = ""
    }

    override fun release() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 3582).isSupported) {
            return
        }
        // stop runs first so the interval is disposed while the engine still exists.
        stop()
        releaseEngine()
        Logger.d("UniAudioPlayer", "release")
    }

    /**
     * Reads the engine captured when play subscribed it, not the player's current field.
     */
    internal class ProgressUpdater(
        private val engine: TTVideoEngine,
        private val player: TTVideoAudioPlayer
    ) : Consumer<Any> {
        override fun accept(l: Any) {
            // Observable.interval emits Long tick counts; the count itself is ignored.
            updateProgress(l as Long)
        }

        fun updateProgress(l: Long?) {
            if (PatchProxy.proxy(arrayOf<Any?>(l), this, patchRedirect, false, 3588).isSupported) {
                return
            }
            // Progress is current time over duration times 100: 15000 of 60000 gives 25. A zero
            // duration gives 0 when current time is also 0 and Int.MAX_VALUE when it is positive.
            player.setProgress(
                ((this.engine.getCurrentPlaybackTime().toFloat(

                ) / this.engine.getDuration().toFloat()) * 100).toInt()
            )
            // The callback is read through the player on each tick, so a listener swapped by
            // prepare receives the next update.
            if (this.player.callback != null) {
                this.player.callback?.onProgress(player.getDuration())
            }
        }

        companion object {
            /**
             * Redirect handed to the PatchProxy check in updateProgress.
             */
            var patchRedirect: ChangeQuickRedirect? = null
        }
    }

    companion object {
        /**
         * Redirect handed to every PatchProxy check in the player and its listener.
         */
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
