package com.bytedance.creativex.recorder.filter.intensity

import com.ss.android.ugc.aweme.filter.FilterBean
import com.bytedance.creativex.recorder.filter.intensity.IntensityGetter
import com.ss.android.ugc.aweme.filter.repository.internal.utils.IntensityUtils
import com.ss.android.ugc.asve.recorder.effect.BaseQuizManager

// Uses the filter's default intensity, falling back to the folder intensity when it is zero.
fun BaseQuizManager.asDefaultIntensityGetter() : IntensityGetter {
    return object : IntensityGetter {
        override fun getIntensity(filter: FilterBean): Float {
            // Zero counts as unset, so a filter whose default is exactly 0 always takes the folder
            // intensity of its filterFolder instead.
            return IntensityUtils.getDefaultIntensity(filter).takeUnless {
                it == 0f
            } ?: this@asDefaultIntensityGetter.getFolderIntensity(filter.filterFolder)
        }
    }
}
