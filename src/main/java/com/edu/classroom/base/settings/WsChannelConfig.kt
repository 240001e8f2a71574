/*
 * Holds the ws channel timeout, 5000 by default.
 */
package com.edu.classroom.base.settings

class WsChannelConfig {
        var wsChannelTimeout: Int = 5000
}
