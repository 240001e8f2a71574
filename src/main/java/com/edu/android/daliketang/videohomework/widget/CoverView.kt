/*
 * Draws a cover image with a play button as a control layer over a video player. The layout is
 * inflated in init before the play button's click handler is attached. Clicks are forwarded to
 * whatever listener was set last, or dropped when none is set. setData passes the URL string to
 * the cover image view. Once the cover is hidden, nothing in this class makes it visible again.
 */
package com.edu.android.daliketang.videohomework.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.edu.android.daliketang.exam.video_homework.R
import com.edu.android.daliketang.videoplayer.entity.PlayState
import com.edu.android.daliketang.videoplayer.interfaces.ControlLayer
import kotlinx.android.synthetic.main.hw_video_cover_view.view.*

class CoverView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), ControlLayer {
    interface PlayClickListener {
        fun onPlayClick()
    }

    private var playClickListener: PlayClickListener? = null

    init {
        View.inflate(context, R.layout.hw_video_cover_view, this)
        play.setOnClickListener {
            playClickListener?.onPlayClick()
        }
    }

    override fun getView(): View = this

    fun setOnPlayClickListener(playClickListener: PlayClickListener?) {
        this.playClickListener = playClickListener
    }

    fun setData(url: String?) {
        cover.setImageURI(url)
    }

    // Expects a View visibility constant such as View.VISIBLE or View.GONE.
    fun setPlayVisible(visible: Int) {
        play.visibility = visible
    }

    // The cover is hidden as soon as playback fails, changes state or the player is displayed.
    override fun onError(e: Exception) {
        visibility = View.GONE
    }

    override fun onPlayStateChanged(state: PlayState) {
        visibility = View.GONE
    }

    override fun onDisplayChanged(shown: Boolean) {
        if (shown) {
            visibility = View.GONE
        }
    }
}
