/*
 * Classroom service contract: setup from a nullable Application, an init hook, and adding or
 * removing nullable ClassroomInitListener instances.
 */
package com.edu.android.common.module.depend

import android.app.Application

interface ClassroomService {
    fun init(application: Application?)
    fun onClassRoomInit()
    fun addClassroomInitListener(listener: ClassroomInitListener?)
    fun removeClassroomInitListener(listener: ClassroomInitListener?)
}
