/*
 * Each create call returns a new ToolState built with no arguments.
 */
package com.edu.classroom.base.settings

class ScreenshotConfigFactory {
    fun create(): ToolState {
        return ToolState()
    }
}
