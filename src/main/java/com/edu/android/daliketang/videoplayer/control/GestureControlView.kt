/*
 * Gesture feedback overlay with two indicators: volume_container and bright_container, each
 * holding a ProgressBar. While fromUser is true, each callback shows its container and copies the
 * progress into the bar. The container is hidden as soon as a call arrives with fromUser false, so
 * the caller must send a final false call to clear it. The two indicators are handled separately
 * and can be visible at the same time. Views are looked up by id on every call, and the facade
 * from bindWrapper is stored but not read here.
 */
package com.edu.android.daliketang.videoplayer.control

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.edu.android.daliketang.videoplayer.R
import com.edu.android.daliketang.videoplayer.facade.PlayerFacade
import com.edu.android.daliketang.videoplayer.interfaces.ControlLayer

/**
 * =======================================================================
 * <p>
 * 功能描述：
 * 手势
 * </p>
 *
 * =======================================================================
 */
open class GestureControlView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attr, defStyleAttr), ControlLayer {
    /**
     * Set by bindWrapper; nothing else in this class uses it.
     */
    var controlWrapper: PlayerFacade? = null

    init {
        // Unlike the other overlays, the root is not set to GONE here. Visibility is managed per
        // indicator container instead.
        inflate(context, R.layout.video_player_gesture_control_view, this)
    }

    override fun bindWrapper(controlWrapper: PlayerFacade) {
        this.controlWrapper = controlWrapper
    }

    // Shows the volume indicator while the user is adjusting it, hides it otherwise
    override fun onBufferingChanged(progress: Int, fromUser: Boolean) {
        // Example: calls with (40, true) then (55, true) show the volume container and leave the
        // bar at 55. A following (55, false) hides the container.
        if (fromUser) {
            val volumeContainer = findViewById<FrameLayout>(R.id.volume_container)
            // Skips the assignment when the container is already visible, since this runs on every
            // progress update.
            if (volumeContainer.visibility != View.VISIBLE) {
                (volumeContainer).visibility = View.VISIBLE
            }
            val volumeProgress = findViewById<ProgressBar>(R.id.volume_progress)
            // The value is passed through unchanged, and ProgressBar clamps it to its 0..max
            // range.
            volumeProgress.progress = progress
        } else {
            findViewById<FrameLayout>(R.id.volume_container).visibility = View.GONE
        }
    }

    // Shows the brightness indicator while the user is adjusting it, hides it otherwise
    override fun onProgressChanged2(progress: Int, fromUser: Boolean) {
        // Follows the same steps as the volume indicator, but on bright_container.
        if (fromUser) {
            val brightContainer = findViewById<FrameLayout>(R.id.bright_container)
            if (brightContainer.visibility != View.VISIBLE) {
                brightContainer.visibility = View.VISIBLE
            }
            val brightProgress = findViewById<ProgressBar>(R.id.bright_progress)
            brightProgress.progress = progress
        } else {
            // Hides the container without resetting the bar; the last progress stays in it while
            // hidden.
            findViewById<FrameLayout>(R.id.bright_container).visibility = View.GONE
        }
    }


    override fun getView(): GestureControlView {
        return this
    }
}
