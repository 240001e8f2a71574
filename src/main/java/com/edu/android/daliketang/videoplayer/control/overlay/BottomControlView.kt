/*
 * Player bottom bar that adds two suppressing flags: premiereStatus, set by callers, and fixBug,
 * set by onPlayStateChanged. Each state change runs the parent's handling first, then COMPLETE
 * with premiereStatus off hides bottom_container and sets fixBug, while any other state clears it.
 * While either flag is true, speed changes are dropped and start changes after completion hide the
 * bar instead of reaching the parent.
 */
package com.edu.android.daliketang.videoplayer.control.overlay

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.edu.android.daliketang.videoplayer.R
import com.edu.android.daliketang.videoplayer.callback.ValueListener
import com.edu.android.daliketang.videoplayer.entity.PlayState

class BottomControlView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : com.edu.android.daliketang.videoplayer.control.BottomControlView(
    context, attrs, defStyleAttr
) {

    var premiereStatus = false

    /**
     * Nothing happens unless controlWrapper reports completed; controlWrapper must be non-null
     * here or the !! throws.
     */
    override fun onStartChanged(isStart: Boolean) {
        if (controlWrapper!!.isCompleted) {
            if (premiereStatus || fixBug) {
                findViewById<ConstraintLayout>(R.id.bottom_container).visibility = View.GONE
            } else {
                super.onStartChanged(isStart)
            }
        }
    }

    /**
     * Only hiding is handled: the wrapper is told of the change and the bar is hidden, while a
     * call with true does nothing.
     */
    override fun onVisibilityChanged(isVisible: Boolean) {
        if (!isVisible) {
            controlWrapper?.setVisibleChange(false)
            hideBottomBar()
        }
    }

    override fun onSpeedChanged(speed: Float, isFromUser: Boolean) {
        if (premiereStatus || fixBug) {
            // speed changes are not forwarded in this state
        } else {
            super.onSpeedChanged(speed, isFromUser)
        }
    }

    override fun onPlayStateChanged(playState: PlayState) {
        super.onPlayStateChanged(playState)
        // Example: COMPLETE with premiereStatus false hides the container and sets fixBug;
        // COMPLETE with premiereStatus true leaves the parent's result and clears fixBug.
        if (PlayState.COMPLETE.equals(playState) && !premiereStatus) {
            findViewById<ConstraintLayout>(R.id.bottom_container).visibility = View.GONE
            fixBug = true
        } else {
            fixBug = false
        }
    }

    var fixBug = false

    fun setFullSeekTrackingListener(valueListener: ValueListener?) {
        setSeekTrackingListener(valueListener)
    }
}
