/*
 * Each create call returns a new GroupNameSettings built with no arguments.
 */
package com.edu.classroom.base.settings

class LiveRoomConfigFactory {
    fun create(): GroupNameSettings {
        return GroupNameSettings()
    }
}
