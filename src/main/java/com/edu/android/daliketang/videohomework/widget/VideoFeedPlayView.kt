/*
 * Wraps a VideoPlayer with a muted engine player, a touch-intercepting controller and a stack of
 * control overlays, and forwards bottom-bar events out through an optional PlayListener. Property
 * initializers create controller2 and the engine before the init block runs. That block has
 * initContainer() build the overlays before attachPlayer() hands both objects to the base player,
 * and then it clears the progress manager. videoId is the shared gate: the two setters fill it,
 * resetRenderer() empties it, and setControllerEnabled() ignores calls while it is empty.
 * setControllerEnabled(false) pauses and, if the video was playing, shows a dialog. The dialog's
 * buttons record mobileDataAllowed and either pause or restart playback.
 */
package com.edu.android.daliketang.videohomework.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.bytedance.article.common.monitor.stack.ExceptionMonitor
import com.bytedance.common.utility.ToastUtils
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.dialog.CommonDialog
import com.edu.android.daliketang.videohomework.utils.NetworkAlertDialog
import com.edu.android.daliketang.videoplayer.VideoPlayer
import com.edu.android.daliketang.videoplayer.control.ErrorControlView
import com.edu.android.daliketang.videoplayer.control.LoadingControlView
import com.edu.android.daliketang.videoplayer.control.NetworkControlView
import com.edu.android.daliketang.videoplayer.entity.PlayState
import com.edu.android.daliketang.videoplayer.impl.VideoEnginePlayer
import com.ss.ttvideoengine.PreloaderVidItem
import com.ss.ttvideoengine.TTVideoEngine

/**
 * 音视频 Feed 流播放容器
 */
class VideoFeedPlayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : VideoPlayer(context, attrs, defStyleAttr) {

    private lateinit var mFlowControlView: NetworkControlView
    private lateinit var feedControlView: CoverView
    private val controller2 = TouchInterceptView(context)
    private val playerEngine = VideoEnginePlayer(context)
    /**
     * Nullable only until initContainer() assigns it; setBottomPanelVisible() reaches it through a
     * safe call.
     */
    private var bottomControlView: BottomControlView? = null
    private var playListener: PlayListener? = null
    private val networkAlertDialog = NetworkAlertDialog()
    /**
     * Cleared by resetRenderer(). setControllerEnabled() does nothing while it is empty.
     */
    @Volatile
    private var videoId: String = ""
    private var mobileDataAllowed = false

    private val controlListener = object : BottomControlView.ControlListener {
        override fun onSpeedClick() {
            playListener?.onShowSpeedPanel()
        }

        override fun getSpeed(): Float {
            // Falls back to normal speed 1.0f until setOnMyPlayListener() supplies a listener;
            // after that the listener decides the speed shown.
            return if (playListener == null) 1.0f else playListener?.getCurSpeed()!!
        }

        override fun onSeekStop() {
            playListener?.onPlayResume()
        }

        override fun onStateChanged(state: PlayState) {
            playListener?.updatePlayState(state)
        }

    }

    init {
        initContainer()
        // Runs after initContainer(), so controller2 already carries all of its overlays when it
        // is attached together with the engine.
        attachPlayer(playerEngine, controller2)
        // disable progress manager
        progressManager = null
    }

    fun setOnMyPlayListener(listener: PlayListener?) {
        this.playListener = listener
    }

    fun initContainer() {
        // cover
        feedControlView = CoverView(context).apply {
            this.setPlayVisible(View.GONE)
            visibility = View.GONE
        }

        controller2.stopProgressUpdates()
        // Audio through this engine starts muted.
        playerEngine.setMute(true)

        // Add Default UI
        mFlowControlView = NetworkControlView(context)
        // Overlays are added in this order: network, loading, bottom bar, error.
        controller2.addViewControls(mFlowControlView)
        controller2.addViewControls(LoadingControlView(context))
        bottomControlView = BottomControlView(context).apply {
            setListener(controlListener)
            // The bottom bar starts hidden.
            this.visibility = GONE
        }
        controller2.addViewControls(bottomControlView!!)
        controller2.addViewControls(ErrorControlView(context))
        // init dialog
        networkAlertDialog.initAlertContent(  1, object : CommonDialog.ButtonClickAdapter() {
            override fun onLeftClick() {
                this@VideoFeedPlayView.mobileDataAllowed = false
                pause()
                networkAlertDialog.dismissAllowingStateLoss()
            }

            override fun onRightClick() {
                this@VideoFeedPlayView.mobileDataAllowed = true
                ToastUtils.show(BaseApplication.getInstance(), "当前正在使用移动数据播放，请注意流量")
                start()
                networkAlertDialog.dismissAllowingStateLoss()
            }
        })
    }


    override fun setVideoId(vId: String) {
        // videoId is stored before the base call, and the start position is reset to 0, so a new
        // video begins from its start rather than from a previous offset.
        videoId = vId
        playerEngine.setStartPosition(0)
        super.setVideoId(vId)
    }

    override fun setVideoIdAndPreload(vId: String) {
        this.videoId = vId
        playerEngine.setStartPosition(0)
        super.setVideoIdAndPreload(vId)
    }

    override fun start() {
        super.start()
        controller2.stopProgressUpdates()
    }

    override fun onCompletion() {
        super.onCompletion()
        // The listener hears about completion only when isCompleted is still false after the base
        // onCompletion() has run.
        if (!isCompleted) {
            playListener?.onComplete()
        }
    }

    /**
     * A false argument shows the dialog once, only while playing, and then always pauses playback. A
     * true argument only dismisses the dialog.
     */
    override fun setControllerEnabled(enable: Boolean) {
        if(TextUtils.isEmpty(videoId)){
            return
        }
        if(!enable){
            if (isPlaying()) {
                // Repeated calls while the dialog is already up do not open a second copy.
                if (!networkAlertDialog.isShowing) {
                    try {
                        // The cast throws if the view is not hosted in a FragmentActivity. That,
                        // like any show() failure, is reported and playback is still paused.
                        networkAlertDialog.show((context as FragmentActivity).supportFragmentManager, "flow_tip")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ExceptionMonitor.report(e, "VideoFeedPlayView mDialog show crash!")
                    }
                }
            }
            pause()
        }else{
            // The check keeps a dismiss call from being sent to a dialog that was never shown.
            if (networkAlertDialog.isShowing) {
                networkAlertDialog.dismissAllowingStateLoss()
            }
        }
    }


    fun setBottomPanelVisible(visible: Boolean) {
        // The flag is passed to updateSpeedText, not used as the bar's visibility. Before the
        // bottom bar exists this does nothing.
        bottomControlView?.updateSpeedText(visible)
    }


    override fun pause() {
        // The base player changes state first, then controller2 follows it. start() uses the same
        // order.
        super.pause()
        controller2.startProgressUpdates()
    }

    fun resetRenderer() {
        videoId = ""
        // Besides closing the videoId gate, this stops controller2's progress updates.
        controller2.stopProgressUpdates()
    }

    fun preload(item: PreloaderVidItem) {
        playerEngine.preload(item)
    }

    /** Drops a preload of the video that preload() asked for. */
    fun cancelPreload(vId: String) {
        TTVideoEngine.cancelPreloadTask(vId)
    }

    /**
     * 视频播放回调
     */
    interface PlayListener {
        /**
         * Read by controlListener.getSpeed() only while a listener is set.
         */
        fun getCurSpeed(): Float
        fun onShowSpeedPanel()
        /**
         * Sent when a seek on the bottom bar stops.
         */
        fun onPlayResume()
        /**
         * Receives every PlayState change reported by the bottom bar.
         */
        fun updatePlayState(state: PlayState)

        fun onComplete()
    }

    /**
     * TODO: support cover
     */
    fun setCoverData(url: String?) {

    }

}
