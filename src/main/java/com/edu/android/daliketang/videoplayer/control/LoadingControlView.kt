/*
 * Shows a loading layout over the player while loading is stalled and hides it otherwise. The view
 * starts hidden, and its visibility is set by whichever of three callbacks ran last: the load
 * state, an error or a display change. The other ControlLayer callbacks only defer to the
 * interface defaults, and getView hands back the view itself.
 */
package com.edu.android.daliketang.videoplayer.control

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.edu.android.daliketang.videoplayer.R
import com.edu.android.daliketang.videoplayer.entity.LoadState
import com.edu.android.daliketang.videoplayer.entity.PlayState
import com.edu.android.daliketang.videoplayer.facade.PlayerFacade
import com.edu.android.daliketang.videoplayer.interfaces.ControlLayer

/**
 * 加载loading view
 */
class LoadingControlView @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0
): FrameLayout(
    context,
    attributes,
    defStyleAttr), ControlLayer {

    /**
     * Inflates the layout with this FrameLayout as parent and keeps it hidden until a stall is
     * reported.
     */
    init {
        View.inflate(context, R.layout.video_player_loading_control_view, this)
        visibility = View.GONE
    }

    override fun bindWrapper(controlWrapper: PlayerFacade) {
        super.bindWrapper(controlWrapper)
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

    /**
     * Only STALLED shows the view; every other LoadState hides it, so a stall followed by any
     * other state removes it.
     */
    override fun onLoadStateChanged(state: LoadState) {
        visibility = if (state == LoadState.STALLED) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun onError(e: Exception) {
        visibility = View.GONE
    }

    /**
     * Inverts the flag: isVisible true hides the loading view and false shows it, even when no
     * stall was reported.
     */
    override fun onDisplayChanged(isVisible: Boolean) {
        visibility = if (isVisible) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        super.onLoadingChanged(isLoading)
    }

    override fun getView(): LoadingControlView {
        return this
    }
}
