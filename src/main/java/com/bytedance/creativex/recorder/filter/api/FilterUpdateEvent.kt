/*
 * Carries a filter and its source, a fromUser flag and an optional enterFrom string.
 */
package com.bytedance.creativex.recorder.filter.api

import com.ss.android.ugc.aweme.filter.FilterBean

data class FilterUpdateEvent(
    val filter: FilterBean,
    val source: FilterSourceData,
    val fromUser: Boolean,
    val enterFrom: String?
)
