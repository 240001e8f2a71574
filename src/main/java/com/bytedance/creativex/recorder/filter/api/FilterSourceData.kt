/*
 * Groups a filter source's name with its repository, intensity progress source and logic store;
 * data-class equality compares all four fields.
 */
package com.bytedance.creativex.recorder.filter.api

import com.ss.android.ugc.aweme.filter.repository.api.FilterProgressSource
import com.ss.android.ugc.aweme.filter.repository.api.FilterRepository

data class FilterSourceData(
    val name: String,
    val repository: FilterRepository,
    val intensitySource: FilterProgressSource,
    val logicStore: FilterLogicStore
)
