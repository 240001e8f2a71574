/*
 * Pause and play overlay that reacts to loading changes only after the player reports completion.
 * It stays hidden until onLoadingChanged, which needs bindWrapper to have stored a PlayerFacade
 * first and then acts only while that facade reports isCompleted. In that state a false flag shows
 * the overlay and pauses, and a true flag hides it and starts. Either button also hides it, and
 * most other callbacks only call the interface defaults.
 */
package com.edu.android.daliketang.videoplayer.control

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.edu.android.daliketang.videoplayer.R
import com.edu.android.daliketang.videoplayer.entity.LoadState
import com.edu.android.daliketang.videoplayer.entity.PlayState
import com.edu.android.daliketang.videoplayer.facade.PlayerFacade
import com.edu.android.daliketang.videoplayer.interfaces.ControlLayer

class NetworkControlView @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0
): FrameLayout(
    context,
    attributes,
    defStyleAttr),ControlLayer {

    /**
     * Listener setup must follow the inflate, because it looks up the pause and play views inside
     * that layout.
     */
    init {
        View.inflate(context, R.layout.video_player_network_control_view, this)

        visibility = View.GONE
        initClickListeners()
    }

    /**
     * Set only by bindWrapper; until then it is null and button taps leave playback alone.
     */
    private var controlWrapper: PlayerFacade? = null
    private var userPaused = false
    private fun initClickListeners() {
        // The view with id pause pauses playback and clears userPaused. The play view below does
        // the opposite. Either tap hides this view.
        findViewById<TextView>(R.id.pause).setOnClickListener {
            userPaused = false
            controlWrapper?.pause()
            visibility = View.GONE
        }

        findViewById<TextView>(R.id.play).setOnClickListener {
            userPaused = true
            controlWrapper?.start()
            visibility = View.GONE
        }

    }

    /**
     * Keeps the facade for the buttons and onLoadingChanged, and does not call the interface
     * default.
     */
    override fun bindWrapper(controlWrapper: PlayerFacade) {
        this.controlWrapper = controlWrapper
    }

    override fun onPlayStateChanged(state: PlayState) {
        super.onPlayStateChanged(state)
    }

    override fun onStartChanged(isStart: Boolean) {
        super.onStartChanged(isStart)
    }

    override fun onLockChanged(isLock: Boolean) {
        super.onLockChanged(isLock)
    }

    override fun onBufferingChanged(percent: Int, isVideoStart: Boolean) {
        super.onBufferingChanged(percent, isVideoStart)
    }

    override fun onSpeedChanged(speed: Float, isFromHost: Boolean) {
        super.onSpeedChanged(speed, isFromHost)
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        super<ControlLayer>.onVisibilityChanged(isVisible)
    }

    override fun setProgress(progress: Int) {
        super.setProgress(progress)
    }

    override fun setBufferingProgress(progress: Int) {
        super.setBufferingProgress(progress)
    }

    override fun onProgressChanged2(progress: Int, isVideoStart: Boolean) {
        super.onProgressChanged2(progress, isVideoStart)
    }

    override fun onLoadStateChanged(state: LoadState) {
        super.onLoadStateChanged(state)
    }

    override fun onError(e: Exception) {
        super.onError(e)
    }

    override fun onDisplayChanged(isVisible: Boolean) {
        super.onDisplayChanged(isVisible)

    }

    override fun onLoadingChanged(isLoading: Boolean) {
        // Throws if bindWrapper has not run, since the facade is asserted non-null. Returns early
        // unless the facade reports completed.
        if (!controlWrapper!!.isCompleted()) { return }

        // Acts only on a change. For example, true while visible hides the view and starts
        // playback, while a repeated true when already gone does nothing.
        if (isLoading) {
            if (visibility == View.VISIBLE) {
                visibility = View.GONE
                controlWrapper?.start()
            }

        } else {
            // False while hidden shows the overlay and pauses playback until a button tap or a
            // later true hides it.
            if (visibility == View.GONE) {
                visibility = View.VISIBLE
                controlWrapper?.pause()
            }
        }
    }

    override fun getView(): NetworkControlView {
        return this
    }

}
