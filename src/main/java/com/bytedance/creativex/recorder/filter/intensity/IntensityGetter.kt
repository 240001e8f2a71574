package com.bytedance.creativex.recorder.filter.intensity

import com.ss.android.ugc.aweme.filter.FilterBean

/**
 * The intensity a filter is applied at.
 */
interface IntensityGetter {
    fun getIntensity(filter: FilterBean): Float
}
