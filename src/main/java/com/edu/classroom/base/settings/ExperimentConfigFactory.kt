/*
 * Each create call returns a new BooleanSwitch built with no arguments.
 */
package com.edu.classroom.base.settings

class ExperimentConfigFactory {
    fun create(): BooleanSwitch {
        return BooleanSwitch()
    }
}
