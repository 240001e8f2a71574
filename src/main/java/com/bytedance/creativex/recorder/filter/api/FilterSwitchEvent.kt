/*
 * Records a filter switch: nullable previous and current filter-source pairs plus the direction.
 */
package com.bytedance.creativex.recorder.filter.api

import com.ss.android.ugc.aweme.filter.FilterBean

data class FilterSwitchEvent(
    val prev: Pair<FilterBean, FilterSourceData>?,
    val cur: Pair<FilterBean, FilterSourceData>?,
    val direction: SwitchDirection
)
