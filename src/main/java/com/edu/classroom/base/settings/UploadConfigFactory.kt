/*
 * Each create call returns a new DebugConfig built with no arguments.
 */
package com.edu.classroom.base.settings

class UploadConfigFactory {
    fun create(): DebugConfig {
        return DebugConfig()
    }
}
