/*
 * Holds device downgrade switches, score and memory limits, and a level.
 */
package com.edu.classroom.base.settings

class DeviceDowngradeConfig {
    var enabled = true
    var downgraded = false
    var animationEnabled = true

    var scoreLimit = 8.0
    var memoryLimit = 400.0

    var level = 0
}
