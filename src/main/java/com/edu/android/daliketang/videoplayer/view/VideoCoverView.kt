/*
 * Shows a cover image and a play button over the player as a ControlLayer. setData loads the cover
 * into a SimpleDraweeView from a URL. A tap on the play button is forwarded to the
 * OnPlayClickListener if one is set. The view hides itself on any play-state change, on an error,
 * or on a switch to full screen, and none of these paths makes it visible again.
 */
package com.edu.android.daliketang.videoplayer.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.edu.android.daliketang.videoplayer.R
import com.edu.android.daliketang.videoplayer.entity.PlayState
import com.edu.android.daliketang.videoplayer.interfaces.ControlLayer
import com.facebook.drawee.view.SimpleDraweeView

/**
 * 视频封面
 */
class VideoCoverView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), ControlLayer {

    /**
     * Stays null until setOnPlayClickListener is called, so taps before that do nothing.
     */
    private var onPlayClickListener: OnPlayClickListener? = null

    init {
        inflate(context, R.layout.video_small_cover_view, this)
        findViewById<ImageView>(R.id.play).setOnClickListener {
            onPlayClickListener?.onPlayClick()
        }
    }

    override fun onError(e: Exception) {
        visibility = GONE
    }

    override fun onPlayStateChanged(state: PlayState) {
        visibility = GONE
    }

    /**
     * Leaving full screen (false) leaves visibility unchanged, so a cover that is already hidden
     * stays hidden.
     */
    override fun onDisplayChanged(isFullScreen: Boolean) {
        if (isFullScreen) {
            visibility = GONE
        }
    }

    fun setOnPlayClickListener(onPlayClickListener: OnPlayClickListener?) {
        this.onPlayClickListener = onPlayClickListener
    }

    override fun getView(): VideoCoverView {
        return this
    }

    fun setData(url: String?) {
        (findViewById<SimpleDraweeView>(R.id.cover)).setImageURI(url)
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE and applies it to the play button
     * only.
     */
    fun setPlayVisible(visible: Int) {
        (findViewById<ImageView>(R.id.play)).setVisibility(visible)
    }

    interface OnPlayClickListener {
        fun onPlayClick()
    }
}
