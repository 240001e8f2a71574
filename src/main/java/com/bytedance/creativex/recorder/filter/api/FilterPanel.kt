/*
 * Declares the filter panel's logic contract: observable state for the chosen filter, the current
 * source and the source list; lifecycle-bound events for filter switches and intensity updates;
 * and calls that show the panel, disable filtering, switch between two filters by a percent, set
 * intensity or choose a filter.
 */
package com.bytedance.creativex.recorder.filter.api

import androidx.lifecycle.LiveData
import com.bytedance.livedata.LifecycleLiveData
import com.bytedance.livedata.LogicScope
import com.bytedance.livedata.ObservableValue
import com.ss.android.ugc.aweme.filter.FilterBean

interface FilterPanel : LogicScope {

    fun setPanelShown(shown: Boolean)
    /**
     * The default reason is "build_in", the same string isBuildIn compares a source name against.
     */
    fun setFilterDisable(disable: Boolean, reason: String = "build_in")
    fun isFilterBuiltIn(position: String): Boolean

    val filterChosen: ObservableValue<FilterBean>
    val curFilterSource: LiveData<FilterSourceData>
    val filterSourceList: LiveData<List<FilterSourceData>>
    val switchEvent: LifecycleLiveData<FilterSwitchEvent>
    val intensityEvent: LifecycleLiveData<FilterUpdateEvent>

    fun setFilterIntensity(filter: FilterBean, value: Int)

    fun switchFilter(prev: FilterBean, cur: FilterBean, percent: Float)

    fun setFilterChosen(
        filterBean: FilterBean,
        method: String?,
        byUser: Boolean,
        panelStatus: Boolean,
        autoSelected: Boolean = false
    )
}
