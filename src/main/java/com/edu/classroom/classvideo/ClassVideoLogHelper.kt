/*
 * Implements PlayReporter for class video playback. Most of its reporting callbacks have empty
 * bodies, and the first-frame, result, duration and prepare reports pass straight to the
 * interface's default implementations. It identifies its events through getType, getSource and
 * getLogger, which return the fixed values set below.
 */
package com.edu.classroom.classvideo

import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.base.log.ClassroomLogger
import com.edu.classroom.classvideo.api.ClassVideoLogger
import com.edu.classroom.videoreport.PlayReporter
import javax.inject.Inject
import javax.inject.Named

/**
 * 上报视频播放流程事件的帮助类
 */
@ClassroomScope
@Named
class ClassVideoLogHelper @Inject constructor() : PlayReporter {
    private var tag: String = ""
    /**
     * Returned by getType, so every report from this helper carries the business name "class".
     */
    private var bizName: String = "class"
    /**
     * Returned by getSource as the module name "classvideo".
     */
    private var moduleName: String = "classvideo"

    override fun setSpeed(speed: Float) {

    }

    override fun reportPlayStatus(lifecycle: Int) {

    }

    override fun reportResolution(width: Int, height: Int, teacherId: String) {

    }

    override fun reportPlayError(
            code: Int,
            teacherId: String,
            vid: String,
            firstPlay: Boolean,
            videoFormat: Int
    ) {

    }

    override fun setSource(teacherVid: String) {

    }

    override fun setVideoType(teacherVid: String) {

    }

    override fun onPrepare() {

    }

    override fun onPlayEnd() {

    }

    override fun onPlayError() {

    }

    override fun reportFirstFrame(type: Int?, duration: Long?) {
        // Delegates to PlayReporter's default body, as do the four report methods after it.
        super.reportFirstFrame(type, duration)
    }

    override fun reportPlayResult(type: Int?, success: Boolean) {
        super.reportPlayResult(type, success)
    }

    override fun reportPlayDuration(duration: Long?) {
        super.reportPlayDuration(duration)
    }

    override fun reportPrepareResult(type: Int?, duration: Long?) {
        super.reportPrepareResult(type, duration)
    }

    override fun reportPreDuration(duration: Long?) {
        super.reportPreDuration(duration)
    }

    override fun release() {
    }

    override fun getType(): String = bizName

    override fun getSource(): String = moduleName

    /**
     * Always returns ClassVideoLogger, so any logging done by the interface defaults goes through
     * it.
     */
    override fun getLogger(): ClassroomLogger = ClassVideoLogger

}
