/*
 * A video control layer that lets touches pass through. showControls marks the controls visible
 * and reports the visibility change, while both touch handlers return false, so this layer never
 * consumes an event.
 */
package com.edu.android.daliketang.videohomework.widget

import android.content.Context
import android.view.MotionEvent
import android.view.View
import com.edu.android.daliketang.videoplayer.facade.VideoControlLayout

class TouchInterceptView @JvmOverloads constructor(context: Context) : VideoControlLayout(context) {
    override fun showControls() {
        setControlsVisible(true)
        setVisibleChange(true)
    }

    // Touches are not consumed here, so they reach the views underneath.
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return false
    }
}
