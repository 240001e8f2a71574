/*
 * Holds a timeout in seconds, starting at 30 until changed.
 */
package com.edu.classroom.base.settings

class TimeoutConfig {
    var timeoutSeconds = 30
}
