package com.edu.classroom

import edu.drariza.stage.TeacherStageInfo

/**
 * Notified with new teacher stage info, which may be null.
 */
interface TeacherStageCallback {
    fun onTeacherStageChanged(info: TeacherStageInfo?)
}
