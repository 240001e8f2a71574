/*
 * Pairs a filter with its source, a file path and an optional intensity.
 */
package com.bytedance.creativex.recorder.filter.api

import com.ss.android.ugc.aweme.filter.FilterBean

data class FilterApplyData(
    val filter: FilterBean,
    val source: FilterSourceData,
    val filePath: String,
    val intensity: Float?
)
