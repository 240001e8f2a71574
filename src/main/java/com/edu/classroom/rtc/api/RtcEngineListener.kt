/*
 * Listener contract that receives an IClassroomOnerEngineHandler.DetectResult handler and an
 * auto-publish flag.
 */
package com.edu.classroom.rtc.api

import com.edu.classroom.compat.IClassroomOnerEngineHandler

interface RtcEngineListener {

    fun setEngineEventHandler(listener: IClassroomOnerEngineHandler.DetectResult)

    fun setAutoPublish(autoPublish: Boolean)
}
