/*
 * A completion overlay that inflates its layout, starts hidden, and becomes visible only when the
 * play state reported to it is COMPLETE. Any load-state change, any error, or a hide request
 * through onVisibilityChanged sets it back to GONE. So it shows only between a completion and the
 * next such event. It stores the facade from bindWrapper but never reads it here. The child-view
 * getters look up their views by id on each access rather than caching them.
 */
package com.edu.android.daliketang.videoplayer.control

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.edu.android.daliketang.videoplayer.R
import com.edu.android.daliketang.videoplayer.entity.LoadState
import com.edu.android.daliketang.videoplayer.entity.PlayState
import com.edu.android.daliketang.videoplayer.facade.PlayerFacade
import com.edu.android.daliketang.videoplayer.interfaces.ControlLayer

/**
 * =======================================================================
 * <p>
 * 功能描述：
 * 重置器：播放完成
 * </p>
 * =======================================================================
 */
open class CompleteControlView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attr, defStyleAttr), ControlLayer {

    /**
     * Set by bindWrapper and null until then; no code in this class reads it.
     */
    var mControlWrapper: PlayerFacade? = null

    val titileView
        get() = findViewById<TextView>(R.id.title)

    val seeNowView
        get() = findViewById<TextView>(R.id.viewNow)

    val topContainerView
        get() = findViewById<ConstraintLayout>(R.id.top_container)

    val premiereContainerView
        get() = findViewById<ConstraintLayout>(R.id.premiere_container)

    val rePlayButton: TextView
        get() = findViewById(R.id.rePlay)

    /**
     * Inflation must run first so the id lookups in the getters can find their children. The view
     * then stays GONE until a COMPLETE state arrives.
     */
    init {
        inflate(context, R.layout.video_player_complete_control_view, this)
        initView()
        visibility = View.GONE
    }

    private fun initView() {
    }

    override fun bindWrapper(controlWrapper: PlayerFacade) {
        this.mControlWrapper = controlWrapper
    }

    override fun onPlayStateChanged(state: PlayState) {
        // Any state other than COMPLETE hides the overlay again, even if it was just shown.
        visibility = if (state == PlayState.COMPLETE) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Only a hide request is acted on. A visible=true call leaves the current visibility
     * unchanged, so showing stays tied to the play state.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        if (!visible) {
            visibility = GONE
        }
    }

    /**
     * Hidden on every load state, whatever its value.
     */
    override fun onLoadStateChanged(state: LoadState) {
        visibility = GONE
    }

    override fun onError(e: Exception) {
        visibility = GONE
    }

    override fun getView(): CompleteControlView {
        return this
    }

}
