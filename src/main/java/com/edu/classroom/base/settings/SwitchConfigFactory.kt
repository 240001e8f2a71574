/*
 * Each create call returns a new SwitchConfig whose enabled flag starts false.
 */
package com.edu.classroom.base.settings

class SwitchConfigFactory {
    fun create(): SwitchConfig {
        return SwitchConfig()
    }
}
