/*
 * An error overlay that inflates its layout hidden and shows a fixed failure message when onError
 * is called. Errors reach it through onError, not the load-state callback. LoadState.ERROR is
 * ignored there, and any other load state hides a visible overlay, as does every play-state
 * change. When the host asks it to become visible again, it reads the play state from the facade
 * kept by bindWrapper. It shows the message again only if that state is ERROR.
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

/**
 * =======================================================================
 * <p>
 * 功能描述：
 * 重置器：播放错误
 * </p>
 * =======================================================================
 */
open class ErrorControlView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attr, defStyleAttr), ControlLayer {
    /**
     * Read in onVisibilityChanged. While null, the ?. call yields null, which never equals ERROR,
     * so the overlay is not shown again.
     */
    var mControlWrapper: PlayerFacade? = null

    init {
        inflate(context, R.layout.video_player_error_control_view, this)
        // Starts hidden. Only onError, or onVisibilityChanged with an ERROR play state, makes it
        // visible.
        visibility = GONE
        initView()
    }

    private fun initView() {

    }

    override fun bindWrapper(controlWrapper: PlayerFacade) {
        this.mControlWrapper = controlWrapper
    }


    override fun onPlayStateChanged(state: PlayState) {
        visibility = GONE
    }


    override fun onLoadStateChanged(state: LoadState) {
        if (state == LoadState.ERROR) {
            //handle in onError
        } else {
            // Non-error load states hide the overlay. The check skips the assignment when it is
            // already hidden.
            if (visibility == View.VISIBLE) {
                visibility = GONE
            }
        }
    }

    /**
     * The exception itself is not read, so every error shows the same message.
     */
    override fun onError(e: Exception) {
        val errorMsg = findViewById<TextView>(R.id.error_msg)
        errorMsg.text = "加载失败，请重试"
        visibility = View.VISIBLE
    }

    override fun onVisibilityChanged(visible: Boolean) {
        if (!visible) {
            visibility = GONE
        } else {
            // Sets the same text and visibility as onError. The overlay therefore comes back after
            // being hidden if the player is still in ERROR.
            if (mControlWrapper?.getPlayState() == PlayState.ERROR) {
                val errorMsg = findViewById<TextView>(R.id.error_msg)
                errorMsg.text = "加载失败，请重试"
                visibility = View.VISIBLE
            }
        }
    }


    override fun getView(): ErrorControlView {
        return this
    }

}
