/*
 * Wraps an IVideoPlayer, supplied through attachPlayer, in a FrameLayout view. Every IVideoPlayer
 * call is forwarded to it, and its PlayerListener callbacks are passed on to a VideoControlLayout.
 * An inner black container holds the renderer view at index 0 with the controller drawn above it,
 * and for fullscreen that whole container moves into the window's decor view. The renderer is
 * built lazily from surfaceFactory by start or playFrom and torn down by release. A KeyValueStore
 * keyed by videoId saves the position on reset and release and restores it on the first start
 * after a rebuild. Most methods first ask PatchProxy with their own numeric id and return early
 * when it reports the call supported.
 */
package com.edu.android.daliketang.videoplayer

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.Surface
import android.view.SurfaceHolder
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.edu.android.daliketang.videoplayer.callback.PlayerListener
import com.edu.android.daliketang.videoplayer.entity.LoadState
import com.edu.android.daliketang.videoplayer.entity.PlayState
import com.edu.android.daliketang.videoplayer.facade.VideoControlLayout
import com.edu.android.daliketang.videoplayer.impl.VideoViewFactory
import com.edu.android.daliketang.videoplayer.interfaces.IVideoPlayer
import com.edu.android.daliketang.videoplayer.interfaces.KeyValueStore
import com.edu.android.daliketang.videoplayer.interfaces.PlayerFactory
import com.edu.android.daliketang.videoplayer.interfaces.PlayerLayer
import com.edu.android.daliketang.videoplayer.interfaces.ScalMode
import com.edu.android.daliketang.videoplayer.util.PreferenceStoreImpl
import com.edu.android.daliketang.videoplayer.util.ScreenUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.ttvideoengine.model.VideoModel

open class VideoPlayer @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributes, defStyleAttr),
    LifecycleEventObserver, PlayerListener, IVideoPlayer {

    companion object {
        /**
         * Static field shared by every instance; it is passed, together with the method's own id,
         * to each PatchProxy.proxy check in this class.
         */
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    // region 私有属性，外部通过接口的set/get控制。
    private lateinit var mPlayer: IVideoPlayer
    /**
     * Set only by attachPlayer. When the caller passes null, a default VideoControlLayout is
     * created, so after attachPlayer this is non-null.
     */
    private var controller: VideoControlLayout? = null
    private lateinit var container: FrameLayout
    /**
     * Null until initRenderer or the surfaceFactory setter builds one, and set back to null by
     * release; start and playFrom test for null to decide whether to rebuild.
     */
    private var renderer: PlayerLayer? = null
    /**
     * True only while the container is reparented into the decor view; enterFullScreen and
     * exitFullScreen each check it and hand off to the other when called in the wrong state.
     */
    private var fullscreen = false
    private var playState: PlayState? = null
    private val backgroundColor = Color.BLACK
    //endregion

    var progressManager: KeyValueStore? =
        //默认实现
        PreferenceStoreImpl()

    /**
     * The initial VideoViewFactory is assigned directly and does not run the setter, so no
     * renderer exists after construction. Assigning a new factory runs the setter, which swaps the
     * renderer at once. Because the setter calls bindPlayer(mPlayer), assigning a factory before
     * attachPlayer throws, since lateinit mPlayer is still unset.
     */
    var surfaceFactory: PlayerFactory? = VideoViewFactory()
        set(factory) {
            if (PatchProxy.proxy(arrayOf(factory), this, patchRedirect, false, 17769).isSupported) {
                return
            }
            // A null assignment is ignored, so the field keeps the old factory and the old
            // renderer stays in place.
            factory ?: return
            // The old renderer's view is removed and the renderer released before the replacement
            // is created, so the container never holds two renderer views.
            val oldRenderer = renderer
            if (oldRenderer != null) {
                container.removeView(oldRenderer.getView())
                oldRenderer.release()
            }
            field = factory
            renderer = field?.createPlayer(context)
            renderer?.bindPlayer(mPlayer)
            val params = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
                Gravity.CENTER
            )
            // Index 0 puts the renderer under the controller. FrameLayout draws later children on
            // top, so the control panel stays visible over the video.
            container.addView(renderer?.getView(), 0, params)
        }
    /**
     * Key for saved progress. While it is empty, reset, release and start skip the store entirely.
     */
    private var videoId = ""

    init {
        // The container must exist before anything else, because attachPlayer, initRenderer and
        // the surfaceFactory setter all add views to it.
        initContainer()
    }

    private fun initContainer() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 17766).isSupported) {
            return
        }
        container = FrameLayout(context)
        container.setBackgroundColor(backgroundColor)
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(container, params)
    }

    public fun attachPlayer(player: IVideoPlayer, controller: VideoControlLayout?) {
        if (PatchProxy.proxy(arrayOf(player, controller), this, patchRedirect, false, 17767).isSupported) {
            return
        }
        // Registering this view as the listener routes every player callback through
        // onPlayStateChanged, onCompletion, onError and the other overrides below before it
        // reaches the controller.
        mPlayer = player
        mPlayer.setListener(this)
        // Calling attachPlayer again first detaches the previous controller, so only one control
        // panel is ever in the container.
        this.controller?.let { container.removeView(it) }
        this.controller = controller
        if (this.controller == null) {
            //开发者没有特殊布局，使用框架提供的布局
            this.controller =
                VideoControlLayout(context)
        }
        // The controller is bound to this wrapper rather than to mPlayer, so its commands go
        // through the progress saving and renderer rebuilding done here.
        this.controller?.bindPlayer(this) //绑定控制面板到播放器
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // Added without an index, so the controller lands above any renderer already sitting at
        // index 0.
        container.addView(this.controller, params) //把控制面板作为子view加入容器，并设置大小为全屏。
    }

    /**
     * Builds the renderer lazily. It is called from playFrom() and start() whenever release() has
     * cleared the renderer or none was ever made.
     */
    fun initRenderer() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 17768).isSupported) {
            return
        }
        renderer = surfaceFactory?.createPlayer(context)
        renderer?.bindPlayer(mPlayer)
        val params = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT,
            Gravity.CENTER
        )
        container.addView(renderer?.getView(), 0, params)
    }

    /**
     * Lifecycle events are received but cause no action beyond the PatchProxy check.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (PatchProxy.proxy(arrayOf(source, event), this, patchRedirect, false, 17765).isSupported) {
            return
        }
    }

    //region 实现IVideoPlayer接口和PlayerListener接口。

    override fun setDataSource(url: String) {
        if (PatchProxy.proxy(arrayOf(url), this, patchRedirect, false, 17770).isSupported) {
            return
        }
        // The id taken from the URL becomes the progress key for reset() and release().
        videoId = ScreenUtils.md5(url)
        mPlayer.setDataSource(url)
    }

    override fun setVideoId(vId: String) {
        if (PatchProxy.proxy(
                arrayOf(vId),
                this,
                patchRedirect,
                false,
                17771
            ).isSupported
        ) {
            return
        }
        videoId = vId
        mPlayer.setVideoId(vId)
    }

    override fun setVideoModel(videoModel: VideoModel) {
        if (PatchProxy.proxy(arrayOf(videoModel), this, patchRedirect, false, 17772).isSupported) {
            return
        }
        // If the reference lookup throws, the stack trace is printed and videoId keeps its
        // previous value, while mPlayer still receives the model.
        try {
            // 2: video id reference
            videoId = videoModel.getVideoRefStr(2)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mPlayer.setVideoModel(videoModel)
    }

    override fun setVideoIdAndPreload(vId: String) {
        if (PatchProxy.proxy(
                arrayOf(vId),
                this,
                patchRedirect,
                false,
                17773
            ).isSupported
        ) {
            return
        }
        videoId = vId
        mPlayer.setVideoIdAndPreload(vId)
    }

    /**
     * Passed straight to mPlayer. The start position can also be set by playFrom or by the restore
     * step in start.
     */
    override fun setStartPosition(pos: Int) {
        if (PatchProxy.proxy(
                arrayOf(pos),
                this,
                patchRedirect,
                false,
                17774
            ).isSupported
        ) {
            return
        }
        mPlayer.setStartPosition(pos)
    }

    override fun stop() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 17775).isSupported) {
            return
        }
        mPlayer.stop()
    }

    public fun playFrom(position: Int) {
        if (PatchProxy.proxy(
                arrayOf(position),
                this,
                patchRedirect,
                false,
                17776
            ).isSupported
        ) {
            return
        }
        // Throws ExceptionInInitializerError when attachPlayer was never called, before any
        // renderer work is attempted.
        checkPlayerReady()
        if (null == renderer) {
            initRenderer()
        }
        // The explicit position is used as given and the progress store is not read. For example,
        // playFrom(5000) after a release rebuilds the renderer and starts at 5000 even if a
        // different position was saved.
        mPlayer.setStartPosition(position)
        mPlayer.start()
    }

    override fun start() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 17777).isSupported) {
            return
        }
        checkPlayerReady()
        if (null == renderer) {
            initRenderer()
            // Saved progress is applied only when the renderer is first rebuilt. Later starts keep
            // the current position.
            progressManager?.let { store ->
                if (videoId.isNotEmpty()) {
                    // Example: release saved 42000 under videoId, so the next start after that
                    // release rebuilds the renderer, reads 42000 here and starts the player from
                    // that point.
                    val startPosition = store.getInt2(videoId)
                    mPlayer.setStartPosition(startPosition)
                }
            }
        }
        mPlayer.start()
    }

    override fun pause() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 17778).isSupported) {
            return
        }
        checkPlayerReady()
        // Only this view's own state is set here; the controller's playState is left unchanged
        // until mPlayer reports through onPlayStateChanged.
        playState = PlayState.PAUSE
        mPlayer.pause()
        // Progress updates stop here and restart only in resume.
        controller?.stopProgressUpdates()
    }

    override fun reset() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 17779).isSupported) {
            return
        }
        checkPlayerReady()
        controller?.stopProgressUpdates()
        //停止进度更新，保存进度，重置播放器。
        progressManager?.let {
            // Unlike release, reset saves the position even after completion. The renderer is
            // kept, so the next start does not reach the restore step.
            if (videoId.isNotEmpty()) {
                it.putInt2(videoId, mPlayer.getCurrentPosition())
            }
        }
        // The position is read above before this reset, which is why the save has to come first.
        mPlayer.reset()
    }

    override fun resume() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 17780).isSupported) {
            return
        }
        // Unlike pause, this does not call checkPlayerReady, so without attachPlayer it fails with
        // the lateinit access error instead.
        mPlayer.resume()
        controller?.startProgressUpdates()
    }

    override fun release() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 17781).isSupported) {
            return
        }
        // Progress is skipped once the controller reports COMPLETE. Otherwise the end position
        // would be saved and the next start() would restore to the end.
        progressManager?.let { store ->
            if (controller?.playState != PlayState.COMPLETE) {
                if (videoId.isNotEmpty()) {
                    store.putInt2(videoId, mPlayer.getCurrentPosition())
                }
            }
        }
        // Releases and detaches the renderer, then nulls it, so the next start() or playFrom()
        // rebuilds it through initRenderer().
        renderer?.release()
        renderer?.getView()?.let { container.removeView(it) }
        renderer = null
        // The controller and player are released after the renderer, and only after the progress
        // above has been read from mPlayer.
        controller?.release()
        mPlayer.release()
        mPlayer.getCurrentPosition()
    }

    override fun seekTo(position: Int) {
        if (PatchProxy.proxy(
                arrayOf(position),
                this,
                patchRedirect,
                false,
                17782
            ).isSupported
        ) {
            return
        }
        checkPlayerReady()
        mPlayer.seekTo(position)
    }

    override fun setDisplay(surfaceHolder: SurfaceHolder) {
        if (PatchProxy.proxy(
                arrayOf(surfaceHolder),
                this,
                patchRedirect,
                false,
                17783
            ).isSupported
        ) {
            return
        }
        checkPlayerReady()
        mPlayer.setDisplay(surfaceHolder)
    }

    override fun setSurface(surface: Surface) {
        if (PatchProxy.proxy(
                arrayOf(surface),
                this,
                patchRedirect,
                false,
                17784
            ).isSupported
        ) {
            return
        }
        mPlayer.setSurface(surface)
    }

    override fun setScalMode(mode: ScalMode) {
        if (PatchProxy.proxy(
                arrayOf(mode),
                this,
                patchRedirect,
                false,
                17785
            ).isSupported
        ) {
            return
        }
        mPlayer.setScalMode(mode)
    }

    override fun getCurrentPosition(): Int {
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            patchRedirect,
            false,
            17786
        )
        if (result.isSupported) {
            // A supported proxy result replaces the player query. The same pattern is used by
            // getDuration, isMuted, getBufferPosition and isPlaying.
            return result.result as Int
        }
        return mPlayer.getCurrentPosition()
    }

    override fun getDuration(): Int {
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            patchRedirect,
            false,
            17787
        )
        if (result.isSupported) {
            return result.result as Int
        }
        return mPlayer.getDuration()
    }

    override fun setMute(mute: Boolean) {
        // The Boolean is handed to the proxy as a byte, 1 for true and 0 for false. setSpeed boxes
        // its Float the same way.
        if (PatchProxy.proxy(
                arrayOf(if (mute) 1.toByte() else 0.toByte()),
                this,
                patchRedirect,
                false,
                17788
            ).isSupported
        ) {
            return
        }
        mPlayer.setMute(mute)
    }

    override fun isMuted(): Boolean {
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            patchRedirect,
            false,
            17789
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        return mPlayer.isMuted()
    }

    override fun getBufferPosition(): Int {
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            patchRedirect,
            false,
            17790
        )
        if (result.isSupported) {
            return result.result as Int
        }
        return mPlayer.getBufferPosition()
    }

    override fun isPlaying(): Boolean {
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            patchRedirect,
            false,
            17791
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        return mPlayer.isPlaying()
    }

    override fun setListener(listener: PlayerListener) {
        if (PatchProxy.proxy(
                arrayOf(listener),
                this,
                patchRedirect,
                false,
                17794
            ).isSupported
        ) {
            return
        }
    }

    override fun setSpeed(speed: Float) {
        if (PatchProxy.proxy(
                arrayOf(java.lang.Float.valueOf(speed)),
                this,
                patchRedirect,
                false,
                17793
            ).isSupported
        ) {
            return
        }
        mPlayer.setSpeed(speed)
    }

    override fun onFullscreenChanged(fullscreen: Boolean) {
        if (PatchProxy.proxy(
                arrayOf(if (fullscreen) 1.toByte() else 0.toByte()),
                this,
                patchRedirect,
                false,
                17795
            ).isSupported
        ) {
            return
        }
        controller?.setBufferingVisible(fullscreen)
    }

    override fun onPlayStateChanged(state: PlayState) {
        if (PatchProxy.proxy(
                arrayOf(state),
                this,
                patchRedirect,
                false,
                17796
            ).isSupported
        ) {
            return
        }
        // The state is mirrored into both places: this field feeds getPlayState and isCompleted,
        // and the controller's copy is what release checks.
        playState = state
        controller?.playState = state
    }

    /**
     * COMPLETE is what release() checks to skip saving progress.
     */
    override fun onCompletion() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                patchRedirect,
                false,
                17797
            ).isSupported
        ) {
            return
        }
        playState = PlayState.COMPLETE
        controller?.playState = PlayState.COMPLETE
    }

    override fun onBufferingUpdate(percent: Int) {
        if (PatchProxy.proxy(
                arrayOf(percent),
                this,
                patchRedirect,
                false,
                17798
            ).isSupported
        ) {
            return
        }
        controller?.setBufferingProgress(percent)
    }

    override fun onError(e: Exception) {
        if (PatchProxy.proxy(
                arrayOf(e),
                this,
                patchRedirect,
                false,
                17799
            ).isSupported
        ) {
            return
        }
        // onError and notifyError behave the same way: both mark ERROR and pass the exception to
        // the controller.
        playState = PlayState.ERROR
        controller?.notifyError(e)
    }

    override fun notifyError(e: Exception) {
        if (PatchProxy.proxy(
                arrayOf(e),
                this,
                patchRedirect,
                false,
                17800
            ).isSupported
        ) {
            return
        }
        playState = PlayState.ERROR
        controller?.notifyError(e)
    }

    override fun onLoadStateChanged(loadState: LoadState) {
        if (PatchProxy.proxy(
                arrayOf(loadState),
                this,
                patchRedirect,
                false,
                17801
            ).isSupported
        ) {
            return
        }
        controller?.notifyLoadState(loadState)
    }

    /**
     * Null until the first state is recorded by pause(), a callback, or an error.
     */
    override fun getPlayState(): PlayState? {
        return playState
    }

    //endregion

    //region View类的额外方法
    private fun checkPlayerReady() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 17802).isSupported) {
            return
        }
        // isInitialized on the lateinit property lets callers get a clear error instead of the
        // UninitializedPropertyAccessException that a direct mPlayer access would throw.
        if (!this::mPlayer.isInitialized) {
            throw ExceptionInInitializerError("mPlayer has not been initialized")
        }
    }

    override fun enterFullScreen() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 17803).isSupported) {
            return
        }
        // Calling enterFullScreen while already fullscreen acts as a toggle and exits instead.
        if (fullscreen) {
            exitFullScreen()
            return
        }
        // If no decor view is found, nothing happens and fullscreen stays false.
        ScreenUtils.getDecorView(context, controller)?.let { group ->
            fullscreen = true
            ScreenUtils.enterFullscreen(group, context, controller)
            // The container carries both the renderer and the controller, so moving it transfers
            // the whole player into the decor view.
            removeView(this@VideoPlayer.container)
            // The loading indicator is hidden during the move, then set from the new flag, which
            // ends as true here and as false in exitFullScreen.
            controller?.setLoadingVisible(false)
            group.addView(this@VideoPlayer.container)
            controller?.setLoadingVisible(fullscreen)
        }
    }

    override fun exitFullScreen() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 17804).isSupported) {
            return
        }
        // Mirrors enterFullScreen: when not fullscreen, this call enters fullscreen instead of
        // doing nothing.
        if (!fullscreen) {
            enterFullScreen()
            return
        }
        ScreenUtils.getDecorView(context, controller)?.let { group ->
            fullscreen = false
            ScreenUtils.exitFullscreen(group, context, controller)
            // The container is removed from the decor view before being added back to this view,
            // since a view can have only one parent at a time.
            group.removeView(this@VideoPlayer.container)
            controller?.setLoadingVisible(false)
            addView(this@VideoPlayer.container)
            controller?.setLoadingVisible(fullscreen)
        }
    }

    override fun isCompleted(): Boolean {
        // True only until a later pause or state callback overwrites playState, for example
        // pause() after completion makes this false.
        return playState == PlayState.COMPLETE
    }

    public open fun setControllerEnabled(enabled: Boolean) {
        if (PatchProxy.proxy(
                arrayOf(if (enabled) 1.toByte() else 0.toByte()),
                this,
                patchRedirect,
                false,
                17805
            ).isSupported
        ) {
            return
        }
        controller?.setControlsEnabled(enabled)
    }

    open fun onVideoIdChanged(vid: String) {
        if (PatchProxy.proxy(
                arrayOf(vid),
                this,
                patchRedirect,
                false,
                17808
            ).isSupported
        ) {
            return
        }
    }
}
