/*
 * Wraps a single TTVideoEngine behind IVideoPlayer. The init block sets engine options from server
 * and settings flags, installs the network client and the preloader cache, then registers a
 * listener that turns engine callbacks into PlayState, LoadState, buffering, completion and error
 * events for the PlayerListener stored by setListener. Most control methods forward straight to
 * the engine. The callbacks and the methods share two fields: prepared, which gates stop(), and
 * bufferPosition, which getBufferPosition() returns. Callbacks go through listener?., so events
 * that arrive before setListener are dropped; set the listener before giving a source and calling
 * start().
 */
package com.edu.android.daliketang.videoplayer.impl

import android.content.Context
import android.view.Surface
import android.view.SurfaceHolder
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.config.ServerConfig
import com.edu.android.common.helper.RetrofitNetClient
import com.edu.android.common.widget.VideoDataSource
import com.edu.android.daliketang.videoplayer.callback.PlayerListener
import com.edu.android.daliketang.videoplayer.entity.LoadState
import com.edu.android.daliketang.videoplayer.entity.PlayState
import com.edu.android.daliketang.videoplayer.interfaces.ScalMode
import com.edu.android.daliketang.videoplayer.interfaces.IVideoPlayer
import com.edu.android.settings.SettingsConfig
import com.edu.android.utils.EnvironmentUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.ttm.player.PlaybackParams
import com.ss.ttvideoengine.PreloaderVidItem
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.VideoEngineListener
import com.ss.ttvideoengine.model.VideoModel
import java.io.File

/**
 * Adapts a TTVideoEngine to IVideoPlayer. Each method first offers the call to a Robust patch
 * through changeQuickRedirect, and its own body is skipped whenever the patch reports isSupported.
 */
class VideoEnginePlayer(context: Context) : IVideoPlayer {
    /**
     * One engine per player, built from the application context rather than the caller's context,
     * configured once in init and ended by release().
     */
    private val engine: TTVideoEngine = TTVideoEngine(context.applicationContext, 0)
    /**
     * True only from onPrepared until the next onPrepare, setVideoId or setVideoIdAndPreload;
     * setDataSource and setVideoModel leave it unchanged.
     */
    private var prepared = false
    /**
     * Last percent from onBufferingUpdate, 0 until the first callback arrives.
     */
    private var bufferPosition = 0
    /**
     * Null until setListener is called; every forward to it uses ?., so nothing is reported while
     * it is null.
     */
    private var listener: PlayerListener? = null

    /**
     * Only sets a direct URL on the engine; prepared keeps its current value.
     */
    override fun setDataSource(url: String) {
        val patchRedirect = changeQuickRedirect
        if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any?>(url), this, patchRedirect, false, 18201).isSupported) return
        engine.setDirectURL(url)
    }

    /**
     * The same vId feeds both a VideoDataSource and the engine's video id, and prepared is cleared
     * so stop() stays a no-op until the new video reaches onPrepared.
     */
    override fun setVideoId(vId: String) {
        val patchRedirect = changeQuickRedirect
        if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any?>(vId), this, patchRedirect, false, 18202).isSupported) return
        engine.setDataSource(VideoDataSource(vId))
        engine.setVideoID(vId)
        prepared = false
    }

    override fun setVideoModel(videoModel: VideoModel) {
        val patchRedirect = changeQuickRedirect
        if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any?>(videoModel), this, patchRedirect, false, 18203).isSupported)
            return
        engine.setVideoModel(videoModel)
    }

    /**
     * Same steps as setVideoId, but two extra engine options are set first, ahead of the source.
     */
    override fun setVideoIdAndPreload(vId: String) {
        val patchRedirect = changeQuickRedirect
        if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any?>(vId), this, patchRedirect, false, 18204).isSupported) return
        // 支持预加载
        engine.setIntOption(160, 1)
        engine.setIntOption(21, 1)
        engine.setDataSource(VideoDataSource(vId))
        engine.setVideoID(vId)
        prepared = false
    }

    override fun setStartPosition(pos: Int) {
        val patchRedirect = changeQuickRedirect
        if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any?>(pos), this, patchRedirect, false, 18205).isSupported) return
        engine.setStartTime(pos)
    }

    /**
     * Returns without touching the engine until onPrepared has fired; for example, stop() called
     * right after setVideoId does nothing.
     */
    override fun stop() {
        val patchRedirect = changeQuickRedirect
        if (patchRedirect != null && PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 18206).isSupported) return
        if (!prepared)
            return
        engine.stop()
    }

    /**
     * start() and resume() both call engine.play(), so they behave the same.
     */
    override fun start() {
        val patchRedirect = changeQuickRedirect
        if (patchRedirect != null && PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 18207).isSupported) return
        engine.play()
    }

    override fun pause() {
        val patchRedirect = changeQuickRedirect
        if (patchRedirect != null && PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 18208).isSupported) return
        engine.pause()
    }

    /**
     * Calls engine.stop() without the prepared check that stop() applies, so it reaches the engine
     * even before preparation.
     */
    override fun reset() {
        val patchRedirect = changeQuickRedirect
        if (patchRedirect != null && PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 18209).isSupported) return
        engine.stop()
    }

    override fun resume() {
        val patchRedirect = changeQuickRedirect
        if (patchRedirect != null && PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 18210).isSupported) return
        engine.play()
    }

    /**
     * Releases the engine built in the constructor; no field of this class is reset.
     */
    override fun release() {
        val patchRedirect = changeQuickRedirect
        if (patchRedirect != null && PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 18211).isSupported) return
        engine.release()
    }

    override fun seekTo(position: Int) {
        val patchRedirect = changeQuickRedirect
        if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any?>(position), this, patchRedirect, false, 18212).isSupported) return
        // The engine reports the seek result as a Boolean; only false reaches the listener, as
        // onError with "seek error", and a successful seek is silent.
        engine.seekTo(position) {
            val patchRedirect2 = changeQuickRedirect
            // The Boolean is boxed as Byte 1 or 0 for the patch call; if a patch handles it, the
            // error is not reported here.
            if (!(patchRedirect2 != null && PatchProxy.proxy(arrayOf<Any?>(java.lang.Byte.valueOf(if (it) 1.toByte() else 0.toByte())), this, patchRedirect2, false, 18243).isSupported) && !it) {
                listener?.onError(Exception("seek error"))
            }
        }
    }

    override fun setDisplay(surfaceHolder: SurfaceHolder) {
        val patchRedirect = changeQuickRedirect
        if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any?>(surfaceHolder), this, patchRedirect, false, 18213).isSupported) return
        engine.setSurfaceHolder(surfaceHolder)
    }

    /**
     * Holds the last Surface given to setSurface; isInitialized guards the first call, when no
     * earlier surface exists.
     */
    private lateinit var surface: Surface

    override fun setSurface(surface: Surface) {
        val patchRedirect = changeQuickRedirect
        if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any?>(surface), this, patchRedirect, false, 18214).isSupported) return
        // The engine is moved to the new surface before the previous one is released.
        engine.setSurface(surface)
        // 释放之前的 surface
        if (this::surface.isInitialized) {
            this.surface.release()
        }
        this.surface = surface
    }

    override fun setScalMode(mode: ScalMode) {
        val patchRedirect = changeQuickRedirect
        if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any?>(mode), this, patchRedirect, false, 18215).isSupported) return
        // Each mode becomes a value of engine option 4: FILL is 1, ASPECT_FILL is 2 and ASPECT_FIT
        // is 0, the same value init sets. Any other mode leaves the option unchanged.
        when (mode) {
            ScalMode.FILL -> engine.setIntOption(4, 1)
            ScalMode.ASPECT_FILL -> engine.setIntOption(4, 2)
            ScalMode.ASPECT_FIT -> engine.setIntOption(4, 0)
            else -> {
            }
        }
    }

    /**
     * Without a patch that handles the call, this returns engine.currentPlaybackTime; a patch
     * result is cast to Int.
     */
    override fun getCurrentPosition(): Int {
        val patchRedirect = changeQuickRedirect
        return if (patchRedirect != null) {
            val proxy = PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 18216)
            if (proxy.isSupported) proxy.result as Int else engine.currentPlaybackTime
        } else
            engine.currentPlaybackTime
    }

    override fun getDuration(): Int {
        val patchRedirect = changeQuickRedirect
        return if (patchRedirect != null) {
            val proxy = PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 18217)
            if (proxy.isSupported) proxy.result as Int else engine.duration
        } else
            engine.duration
    }

    override fun setMute(mute: Boolean) {
        val patchRedirect = changeQuickRedirect
        if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any?>(java.lang.Byte.valueOf(if (mute) 1.toByte() else 0.toByte())), this, patchRedirect, false, 18218).isSupported) return
        engine.setIsMute(mute)
    }

    override fun isMuted(): Boolean {
        val patchRedirect = changeQuickRedirect
        return if (patchRedirect != null) {
            val proxy = PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 18219)
            if (proxy.isSupported) proxy.result as Boolean else engine.isMute
        } else
            engine.isMute
    }

    /**
     * Returns the cached percent with no patch check.
     */
    override fun getBufferPosition(): Int {
        return this.bufferPosition
    }

    override fun isPlaying(): Boolean {
        val patchRedirect = changeQuickRedirect
        return if (patchRedirect != null) {
            val proxy = PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 18220)
            // Playing means playback state 1, the same code the engine listener maps to
            // PlayState.PLAYING.
            if (proxy.isSupported) proxy.result as Boolean else engine.playbackState == 1
        } else
            engine.playbackState == 1
    }

    override fun setSpeed(speed: Float) {
        val patchRedirect = changeQuickRedirect
        if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any?>(speed), this, patchRedirect, false, 18222).isSupported) return
        // A new PlaybackParams carries only the speed and is applied on every call.
        val params = PlaybackParams()
        params.setSpeed(speed)
        engine.setPlaybackParams(params)
    }

    override fun setListener(listener: PlayerListener) {
        val patchRedirect = changeQuickRedirect
        if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any?>(listener), this, patchRedirect, false, 18223).isSupported) return
        this.listener = listener
    }

    fun preload(item: PreloaderVidItem) {
        val patchRedirect = changeQuickRedirect
        if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any?>(item), this, patchRedirect, false, 18224).isSupported) return
        // Adds the item through the class-level TTVideoEngine.addTask, not through this player's
        // engine instance.
        TTVideoEngine.addTask(item)
    }

    /**
     * Creates a ttpreloader folder in the app cache directory, sets it and a size limit as
     * class-level engine values, and starts the data loader. Any exception is printed and
     * swallowed, so construction still finishes. Runs once for every player that is constructed.
     */
    private fun initCache() {
        val patchRedirect = changeQuickRedirect
        if (patchRedirect != null && PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 18226).isSupported) return
        try {
            val path = EnvironmentUtils.getCacheDir(BaseApplication.getInstance(), true)
            val file = File(path, "ttpreloader")
            file.mkdirs()
            TTVideoEngine.setStringValue(0, file.absolutePath)
            // 314572800 is 300 × 1024 × 1024, which matches the 300M note.
            TTVideoEngine.setIntValue(1, 314572800) // 300M
            TTVideoEngine.startDataLoader(BaseApplication.getInstance())
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Order: fixed options first, then branches on server and settings flags, then the network
     * client, the cache and finally the listener.
     */
    init {
        engine.setIntOption(44, 0)
        engine.setIntOption(4, 0)
        engine.setIntOption(100, 0)
        engine.setIntOption(28, 2)
        // Online, option 312 is set to 1 only when the HTTPS setting is on and otherwise keeps the
        // engine default. Offline, it is forced to 0 together with class value 674 and option 400.
        if (ServerConfig.isServerOnline()) {
            if (SettingsConfig.isVideoHttps()) {
                engine.setIntOption(312, 1)
            }
        } else {
            TTVideoEngine.setIntValue(674, 0)
            engine.setIntOption(312, 0)
            engine.setIntOption(400, 1)
        }
        // The anti-hijacking and DASH settings each add options only when enabled; nothing is
        // cleared when they are off.
        if (SettingsConfig.isAntiHijacking()) {
            engine.setIntOption(313, 1)
        }
        if (SettingsConfig.isDashEnabled()) {
            engine.setIntOption(17, 1)
            engine.setIntOption(33, 1)
        }
        engine.setNetworkClient(RetrofitNetClient())
        initCache()
        // Inside this anonymous listener, this is the listener object, so each patch call receives
        // the listener and not the player.
        engine.setListener(object: VideoEngineListener {
            override fun onPlaybackStateChanged(engine: TTVideoEngine?, playbackState: Int) {
                val patchRedirect = changeQuickRedirect
                if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any?>(engine, playbackState), this, patchRedirect, false, 18236).isSupported) return
                // For example, code 3 becomes ERROR, and any code outside 0–3 becomes READY.
                val state = when (playbackState) {
                    0 -> PlayState.STOP
                    1 -> PlayState.PLAYING
                    2 -> PlayState.PAUSE
                    3 -> PlayState.ERROR
                    else -> PlayState.READY
                }
                listener?.onPlayStateChanged(state)
            }

            override fun onBufferingUpdate(engine: TTVideoEngine?, percent: Int) {
                val patchRedirect = changeQuickRedirect
                if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any?>(engine, percent), this, patchRedirect, false, 18239).isSupported) return
                // The field is stored before forwarding, so a listener that calls
                // getBufferPosition() during the callback already sees the new percent.
                bufferPosition = percent
                listener?.onBufferingUpdate(percent)
            }

            override fun onStreamChanged(engine: TTVideoEngine?, type: Int) {

            }

            override fun onVideoSizeChanged(engine: TTVideoEngine?, width: Int, height: Int) {

            }

            override fun onLoadStateChanged(engine: TTVideoEngine?, loadState: Int) {
                val patchRedirect = changeQuickRedirect
                if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any?>(engine, loadState), this, patchRedirect, false, 18242).isSupported) return
                // Both code 0 and any code outside 0–3 map to UNKNOWN.
                val state = when (loadState) {
                    0 -> LoadState.UNKNOWN
                    1 -> LoadState.PLAYABLE
                    2 -> LoadState.STALLED
                    3 -> LoadState.ERROR
                    else -> LoadState.UNKNOWN
                }
                listener?.onLoadStateChanged(state)
            }

            override fun onVideoStatusException(status: Int) {
                val patchRedirect = changeQuickRedirect
                if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any?>(status), this, patchRedirect, false, 18240).isSupported) return
                // The status code goes into the message and reaches the listener through onError,
                // the same path as engine errors.
                listener?.onError(Exception("video is not ready: status = $status"))
            }

            override fun onPrepare(engine: TTVideoEngine?) {
                val patchRedirect = changeQuickRedirect
                if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any?>(engine), this, patchRedirect, false, 18238).isSupported) return
                // onPrepare reports false and clears prepared; onPrepared reports true and sets
                // it, so the listener gets a false-then-true pair for each preparation.
                listener?.onFullscreenChanged(false)
                prepared = false
            }

            override fun onPrepared(engine: TTVideoEngine?) {
                val patchRedirect = changeQuickRedirect
                if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any?>(engine), this, patchRedirect, false, 18235).isSupported) return
                listener?.onFullscreenChanged(true)
                prepared = true
            }

            override fun onRenderStart(engine: TTVideoEngine?) {

            }

            override fun onCompletion(engine: TTVideoEngine?) {
                val patchRedirect = changeQuickRedirect
                if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any?>(engine), this, patchRedirect, false, 18237).isSupported) return
                // Forwarded without changing prepared or bufferPosition.
                listener?.onCompletion()
            }

            override fun onError(error: com.ss.ttvideoengine.utils.Error?) {
                val patchRedirect = changeQuickRedirect
                if (patchRedirect != null && PatchProxy.proxy(arrayOf<Any?>(error), this, patchRedirect, false, 18241).isSupported) return
                // Both codes are put into the message; if error is null, both show as "null".
                listener?.onError(Exception("player error: what = ${error?.code}, extra = ${error?.internalCode}"))
            }
        })
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
