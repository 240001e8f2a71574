/*
 * Holds a single on/off switch that starts disabled until set.
 */
package com.edu.classroom.base.settings

class SwitchConfig {
    var enabled = false
}
