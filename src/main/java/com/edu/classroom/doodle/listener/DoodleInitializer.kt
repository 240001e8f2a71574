/*
 * Sets up doodle support from a DoodleInfo, submit handler and monitor reporter; the load handler,
 * view factory and state are optional and default to null.
 */
package com.edu.classroom.doodle.listener

import com.edu.classroom.doodle.out.DoodleInfo
import com.edu.classroom.doodle.out.DoodleState
import com.edu.classroom.doodle.out.MonitorReporter

interface DoodleInitializer {
    fun init(
        info: DoodleInfo,
        submitHandler: DoodleSubmitHandler,
        monitor: MonitorReporter,
        loadHandler: DoodleLoadHandler? = null,
        viewFactory: DoodleViewFactory? = null,
        state: DoodleState? = null
    )
}
