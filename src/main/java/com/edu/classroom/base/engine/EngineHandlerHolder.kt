/*
 * Contract for objects that accept a nullable RTC engine handler.
 */
package com.edu.classroom.base.engine

import com.edu.classroom.compat.IClassroomOnerEngineHandler

interface EngineHandlerHolder {
    fun setEngineHandler(handler: IClassroomOnerEngineHandler?)

}
