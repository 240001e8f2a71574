/*
 * Shows an error overlay over a small video player and hides it again as playback moves on. The
 * layout starts hidden, and onError shows it unless the player has completed. Any play-state
 * change, or a load state other than ERROR, hides it. When the layer is revealed, it shows only if
 * the bound player reports PlayState.ERROR. The player comes from bindWrapper, which must run
 * before onError because that method dereferences it with !!. The other callbacks just defer to
 * the ControlLayer defaults.
 */
package com.edu.android.daliketang.videoplayer.control.smallvideo

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.edu.android.daliketang.videoplayer.R
import com.edu.android.daliketang.videoplayer.entity.LoadState
import com.edu.android.daliketang.videoplayer.entity.PlayState
import com.edu.android.daliketang.videoplayer.facade.PlayerFacade
import com.edu.android.daliketang.videoplayer.interfaces.ControlLayer

class SmallVideoErrorControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ControlLayer {

    /**
     * Null until bindWrapper runs; the visibility and error callbacks read player state through
     * it.
     */
    private var controlWrapper: PlayerFacade? = null

    init {
        View.inflate(context, R.layout.course_small_video_error_control_view, this)
        // Hidden from the start; only onError or an unhide while the player is in ERROR make it
        // visible.
        visibility = GONE
    }

    override fun getView(): SmallVideoErrorControlView {
        return this
    }

    override fun onSpeedChanged(speed: Float, fromUser: Boolean) {
        super.onSpeedChanged(speed, fromUser)
    }

    override fun onProgressChanged2(progress: Int, fromUser: Boolean) {
        super.onProgressChanged2(progress, fromUser)
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        super.onLoadingChanged(isLoading)
    }

    override fun onBufferingChanged(bufferingProgress: Int, fromUser: Boolean) {
        super.onBufferingChanged(bufferingProgress, fromUser)
    }

    override fun onLockChanged(isLocked: Boolean) {
        super.onLockChanged(isLocked)
    }

    override fun onDisplayChanged(isDisplayed: Boolean) {
        super.onDisplayChanged(isDisplayed)
    }

    override fun onStartChanged(isStarted: Boolean) {
        super.onStartChanged(isStarted)
    }

    override fun setBufferingProgress(progress: Int) {
        super.setBufferingProgress(progress)
    }

    override fun setProgress(progress: Int) {
        super.setProgress(progress)
    }

    override fun bindWrapper(wrapper: PlayerFacade) {
        this.controlWrapper = wrapper
    }

    override fun onVisibilityChanged(isHidden: Boolean) {
        if (isHidden) {
            visibility = GONE
        } else {
            // With no wrapper bound, the safe call yields null rather than ERROR, so the overlay
            // stays hidden.
            if (controlWrapper?.getPlayState() == PlayState.ERROR) {
                visibility = View.VISIBLE
            }
        }
    }

    override fun onError(exception: Exception) {
        // Throws NullPointerException if no wrapper is bound; a completed player keeps the overlay
        // at its current visibility.
        if (controlWrapper!!.isCompleted()) {
            return
        }
        visibility = View.VISIBLE
    }

    override fun onPlayStateChanged(state: PlayState) {
        // The state is not checked, so every play-state callback hides the overlay, including one
        // reporting ERROR.
        visibility = View.GONE
    }

    override fun onLoadStateChanged(state: LoadState) {
        // An ERROR load state leaves visibility as it is; every other load state hides the
        // overlay.
        if (state != LoadState.ERROR) {
            visibility = View.GONE
        }
    }
}
