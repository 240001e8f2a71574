/*
 * Observes student status and passes each change to the switcher's companion entry point, which
 * reaches its private camera check.
 */
package com.edu.classroom.courseware

import androidx.lifecycle.Observer
import edu.drariza.student.list.StudentStatus

class CameraStatusObserver(private val switcher: StreamModeSwitcher) : Observer<StudentStatus> {
    override fun onChanged(t: StudentStatus) {
        handleStatus(t)
    }

    fun handleStatus(status: StudentStatus) {
        StreamModeSwitcher.onStudentStatusChanged(switcher, status)
    }
}
