package com.edu.classroom.base.settings

/**
 * Plain holder; defaults are a collect interval of 2 with both detections off.
 */
class ToolState {
        var collectInterval: Int = 2

        var bandwidthDetect: Boolean = false

        var frameDetect: Boolean = false
}
