/*
 * Hand-up switch that always reports the feature as turned on.
 */
package com.edu.classroom.tools.handup.switcher

import com.edu.classroom.tools.handup.api.HandUpSwitch
import javax.inject.Inject

class EnabledHandUpSwitch @Inject constructor(): HandUpSwitch {
    override fun isHandUpEnabled(): Boolean {
        return true
    }
}
