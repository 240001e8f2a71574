/*
 * Each create call returns a new ClassroomConfig built with no arguments.
 */
package com.edu.classroom.base.settings

class ReplayConfigFactory {
    fun create(): ClassroomConfig {
        return ClassroomConfig()
    }
}
