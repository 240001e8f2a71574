package com.edu.classroom.courseware.ui

import com.edu.classroom.courseware.api.provider.CoursewareLogger

/** In a debug build, logs what an interactive page that never loaded shows: its address and load progress. */
object JsEventHelper {
    fun report(webView: InteractiveWebView) {
        CoursewareLogger.e("interactive keynote not loaded: url=${webView.url} progress=${webView.progress}")
    }
}
