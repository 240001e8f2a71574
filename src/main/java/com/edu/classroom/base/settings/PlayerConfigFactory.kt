/*
 * Each create call returns a new SoundPoolSettings built with no arguments.
 */
package com.edu.classroom.base.settings

class PlayerConfigFactory {
    fun create(): SoundPoolSettings {
        return SoundPoolSettings()
    }
}
