package com.edu.classroom.classvideo.ui.view

import android.content.Context
import com.edu.classroom.base.ui.widget.VideoLoadingView

/**
 * The spinning loading mark over a class video.
 */
class LoadingView2(context: Context?) : VideoLoadingView(context) {

    fun start() {
        startRotation()
    }

    fun stop() {
        stopRotation()
    }
}
