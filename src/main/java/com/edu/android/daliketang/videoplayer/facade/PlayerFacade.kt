/*
 * Joins an IVideoPlayer and a ScreenController behind one object that implements both interfaces,
 * so callers hold a single reference. Playback, source, surface, mute, speed, error, fullscreen
 * and query calls go to the wrapped player. onPositionChanged and setVisibleChange go to the
 * controller, and setListener goes to neither. Each method first asks PatchProxy.proxy whether a
 * replacement handles the call; if so it returns early, or returns the replacement's result
 * instead of delegating. Apart from the two references and the shared static changeQuickRedirect,
 * the facade holds no state.
 */
package com.edu.android.daliketang.videoplayer.facade

import android.view.Surface
import android.view.SurfaceHolder

import com.edu.android.daliketang.videoplayer.callback.PlayerListener
import com.edu.android.daliketang.videoplayer.entity.PlayState
import com.edu.android.daliketang.videoplayer.interfaces.ScalMode
import com.edu.android.daliketang.videoplayer.interfaces.ScreenController
import com.edu.android.daliketang.videoplayer.interfaces.IVideoPlayer
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.ttvideoengine.model.VideoModel

/**
 * Both constructor references are fixed for the facade's lifetime, so swapping the player or
 * controller means building a new facade.
 */
class PlayerFacade(private val player: IVideoPlayer, private val controller: ScreenController) :
    IVideoPlayer, ScreenController {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun enterFullScreen() {
        // This is the pattern used by the methods that return nothing. The call passes an argument
        // array, the instance, the redirect field, false and a fixed per-method number; a result
        // whose isSupported is true skips the body. Fullscreen requests go to the player, not to
        // the controller.
        if (PatchProxy.proxy(
                emptyArray<Any>(),
                this,
                changeQuickRedirect,
                false,
                17897
            ).isSupported
        ) {
            return
        }
        player.enterFullScreen()
    }

    override fun exitFullScreen() {
        if (PatchProxy.proxy(
                emptyArray<Any>(),
                this,
                changeQuickRedirect,
                false,
                17898
            ).isSupported
        ) {
            return
        }
        player.exitFullScreen()
    }

    override fun isCompleted(): Boolean {
            // In the query pattern, a supported result's value is cast to the declared return
            // type. A patch that returns null or another type fails at the cast; otherwise the
            // player's isCompleted is read.
            val proxyResult = PatchProxy.proxy(
                emptyArray<Any>(),
                this,
                changeQuickRedirect,
                false,
                17899
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            } else {
                return player.isCompleted
            }
        }

    /**
     * Position updates go to the controller, not the player, so seeking the player is left to
     * seekTo.
     */
    override fun onPositionChanged(position: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(position), this, changeQuickRedirect, false, 17905).isSupported) {
            return
        }
        controller.onPositionChanged(position)
    }

    override fun setVisibleChange(visible: Boolean) {
        // The Boolean travels to PatchProxy as a Byte, 1 for true and 0 for false, rather than as
        // a boxed Boolean; setMute packs its flag the same way.
        if (PatchProxy.proxy(
                arrayOf<Any>((if (visible) 1 else 0).toByte()),
                this,
                changeQuickRedirect,
                false,
                17900
            ).isSupported
        ) {
            return
        }
        controller.setVisibleChange(visible)
    }

    override fun getPlayState(): PlayState? {
        val proxyResult = PatchProxy.proxy(
            emptyArray<Any>(),
            this,
            changeQuickRedirect,
            false,
            17904
        )
        if (proxyResult.isSupported) {
            // The nullable cast lets a replacement return null, and the player's own getPlayState
            // may also return null, so callers must handle a missing state.
            return proxyResult.result as PlayState?
        } else {
            return player.getPlayState()
        }
    }

    /**
     * The listener is not stored either, so after the proxy check this call has no effect.
     */
    override fun setListener(listener: PlayerListener) {
        if (PatchProxy.proxy(arrayOf<Any>(listener), this, changeQuickRedirect, false, 17887).isSupported) {
            return
        }
        // 监听器不转发给播放器
    }

    /**
     * The argument array carries the url, so a replacement sees the same value the player would
     * get.
     */
    override fun setDataSource(url: String) {
        if (PatchProxy.proxy(arrayOf<Any>(url), this, changeQuickRedirect, false, 17864).isSupported) {
            return
        }
        player.setDataSource(url)
    }

    override fun setVideoId(vId: String) {
        if (PatchProxy.proxy(arrayOf<Any>(vId), this, changeQuickRedirect, false, 17865).isSupported) {
            return
        }
        player.setVideoId(vId)
    }

    override fun setVideoModel(videoModel: VideoModel) {
        if (PatchProxy.proxy(arrayOf<Any>(videoModel), this, changeQuickRedirect, false, 17866).isSupported) {
            return
        }
        player.setVideoModel(videoModel)
    }

    override fun setVideoIdAndPreload(vId: String) {
        if (PatchProxy.proxy(arrayOf<Any>(vId), this, changeQuickRedirect, false, 17867).isSupported) {
            return
        }

        player.setVideoId(vId)
    }

    /**
     * The start position is passed through unchanged, with no range check here.
     */
    override fun setStartPosition(start: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(start), this, changeQuickRedirect, false, 17868).isSupported) {
            return
        }

        player.setStartPosition(start)
    }

    /**
     * The facade keeps no playback state, so stop, start, pause, reset, resume and release are
     * neither ordered nor checked here; each maps one-to-one onto the player's method.
     */
    override fun stop() {
        if (PatchProxy.proxy(
                emptyArray<Any>(),
                this,
                changeQuickRedirect,
                false,
                17869
            ).isSupported
        ) {
            return
        }
        player.stop()
    }

    override fun start() {
        if (PatchProxy.proxy(
                emptyArray<Any>(),
                this,
                changeQuickRedirect,
                false,
                17870
            ).isSupported
        ) {
            return
        }
        player.start()
    }

    override fun pause() {
        if (PatchProxy.proxy(
                emptyArray<Any>(),
                this,
                changeQuickRedirect,
                false,
                17871
            ).isSupported
        ) {
            return
        }
        player.pause()
    }

    override fun reset() {
        if (PatchProxy.proxy(
                emptyArray<Any>(),
                this,
                changeQuickRedirect,
                false,
                17872
            ).isSupported
        ) {
            return
        }
        player.reset()
    }

    override fun resume() {
        if (PatchProxy.proxy(
                emptyArray<Any>(),
                this,
                changeQuickRedirect,
                false,
                17873
            ).isSupported
        ) {
            return
        }
        player.resume()
    }

    override fun release() {
        if (PatchProxy.proxy(
                emptyArray<Any>(),
                this,
                changeQuickRedirect,
                false,
                17874
            ).isSupported
        ) {
            return
        }
        player.release()
    }

    /**
     * The seek position is not clamped against getDuration before it reaches the player.
     */
    override fun seekTo(position: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(position), this, changeQuickRedirect, false, 17875).isSupported) {
            return
        }
        player.seekTo(position)
    }

    /**
     * setDisplay and setSurface both give the player a render target, and the facade does not
     * track which one was set last.
     */
    override fun setDisplay(surfaceHolder: SurfaceHolder) {
        if (PatchProxy.proxy(
                arrayOf<Any>(surfaceHolder),
                this,
                changeQuickRedirect,
                false,
                17876
            ).isSupported
        ) {
            return
        }
        player.setDisplay(surfaceHolder)
    }

    override fun setSurface(surface: Surface) {
        if (PatchProxy.proxy(arrayOf<Any>(surface), this, changeQuickRedirect, false, 17877).isSupported) {
            return
        }
        player.setSurface(surface)

    }

    override fun setScalMode(mode: ScalMode) {
        if (PatchProxy.proxy(arrayOf<Any>(mode), this, changeQuickRedirect, false, 17878).isSupported) {
            return
        }
        player.setScalMode(mode)
    }

    /**
     * The Int queries cast the supported result to Int. A null or non-Int value fails at that
     * cast, while the fallback reads the player's property directly.
     */
    override fun getCurrentPosition(): Int {
            val proxyResult = PatchProxy.proxy(
                emptyArray<Any>(),
                this,
                changeQuickRedirect,
                false,
                17879
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            } else {
                return player.currentPosition
            }
        }
    override fun getDuration(): Int {
            val proxyResult = PatchProxy.proxy(
                emptyArray<Any>(),
                this,
                changeQuickRedirect,
                false,
                17880
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            } else {
                return player.duration
            }
        }
    /**
     * This reads back the mute flag that setMute forwards to the player.
     */
    override fun isMuted(): Boolean {
            val proxyResult = PatchProxy.proxy(
                emptyArray<Any>(),
                this,
                changeQuickRedirect,
                false,
                17882
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            } else {
                return player.isMuted
            }
        }
    override fun getBufferPosition(): Int {
            val proxyResult = PatchProxy.proxy(
                emptyArray<Any>(),
                this,
                changeQuickRedirect,
                false,
                17883
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            } else {
                return player.bufferPosition
            }
        }
    override fun isPlaying(): Boolean {
            val proxyResult = PatchProxy.proxy(
                emptyArray<Any>(),
                this,
                changeQuickRedirect,
                false,
                17884
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            } else {
                return player.isPlaying
            }
        }

    override fun setMute(mute: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any>((if (mute) 1 else 0).toByte()),
                this,
                changeQuickRedirect,
                false,
                17881
            ).isSupported
        ) {
            return
        }
        player.setMute(mute)
    }

    /**
     * The speed factor is forwarded without validation, so zero or negative values reach the
     * player as given.
     */
    override fun setSpeed(speed: Float) {
        if (PatchProxy.proxy(arrayOf<Any>(speed), this, changeQuickRedirect, false, 17886).isSupported) {
            return
        }
        player.setSpeed(speed)
    }

    /**
     * The exception is handed to the player, since this facade keeps no listener of its own to
     * report it to.
     */
    override fun notifyError(e: Exception) {
        if (PatchProxy.proxy(arrayOf<Any>(e), this, changeQuickRedirect, false, 17903).isSupported) {
            return
        }
        player.notifyError(e)
    }
}
