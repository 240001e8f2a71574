/*
 * Mutable holder for one on/off flag, on by default.
 */
package com.edu.classroom.base.settings

class BooleanSwitch {
        var enabled: Boolean = true
}
