/*
 * Hand-up switch that always reports the feature as turned off.
 */
package com.edu.classroom.tools.handup.switcher

import com.edu.classroom.tools.handup.api.HandUpSwitch
import javax.inject.Inject

class DisabledHandUpSwitch @Inject constructor() : HandUpSwitch {
    override fun isHandUpEnabled(): Boolean {
        return false
    }
}
