/*
 * Each create call returns a new AudioSettings built with no arguments.
 */
package com.edu.classroom.base.settings

class ImageConfigFactory {
    fun create(): AudioSettings {
        return AudioSettings()
    }
}
