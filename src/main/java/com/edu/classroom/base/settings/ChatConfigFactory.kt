/*
 * Each create call returns a new VideoSettings built with no arguments.
 */
package com.edu.classroom.base.settings

class ChatConfigFactory {
    fun create(): VideoSettings {
        return VideoSettings()
    }
}
