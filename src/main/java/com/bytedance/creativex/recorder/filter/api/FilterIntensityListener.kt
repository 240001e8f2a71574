/*
 * Declares a logic-scoped receiver for an intensity value and its min and max range.
 */
package com.bytedance.creativex.recorder.filter.api

import com.bytedance.livedata.LogicScope

interface FilterIntensityListener : LogicScope {
    fun setIntensity(value: Float)
    fun setIntensityRange(min: Float, max: Float)
}
