package com.edu.classroom.base.settings

/**
 * Plain holder; defaults are mode 2 with both flags off.
 */
class ToolState {
        var mode: Int = 2

        var flagOne: Boolean = false

        var flagTwo: Boolean = false
}
