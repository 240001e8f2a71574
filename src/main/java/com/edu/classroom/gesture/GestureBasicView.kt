/*
 * Switches a video container between a shown and a hidden look by swapping its background color
 * and the visibility of an attached TextureView. setTextureView must run before show or hide can
 * affect any texture; until then only the background changes.
 */
package com.edu.classroom.gesture

import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import com.edu.android.daliketang.R
import com.edu.classroom.gesture.api.GestureLogger
import com.edu.classroom.gesture.model.SessionInfo

class GestureBasicView(private val videoLayout: ViewGroup) {
    private var textureView: TextureView? = null

    fun show(baseInfo: SessionInfo) {
        videoLayout.setBackgroundColor(videoLayout.resources.getColor(R.color.font_color_1e1e1e))
        textureView?.visibility = View.VISIBLE
        GestureLogger.debug("show basicview: ${baseInfo.username}")
    }

    fun hide() {
        videoLayout.setBackgroundColor(videoLayout.resources.getColor(R.color.background_color_bg2))
        textureView?.visibility = View.GONE
        GestureLogger.debug("hide basicview")
    }

    /**
     * A null argument is ignored and keeps the current view; index 0 draws the texture behind the
     * other children.
     */
    fun setTextureView(textureView: TextureView?) {
        if (textureView != null) {
            this.textureView = textureView

            // replace a previously added texture view at the front
            if (videoLayout.getChildAt(0) is TextureView) {
                videoLayout.removeViewAt(0)
            }
            videoLayout.addView(this.textureView, 0)
        }
    }
}
