/*
 * Extension helpers that resolve a single filter's list position, category, availability and
 * progress. The lookups read the data source's current LiveData value directly, so they see only
 * the last posted snapshot and return fallbacks (0 or null) before any value has arrived.
 */
package com.ss.android.ugc.aweme.filter.repository.api.util

import com.ss.android.ugc.aweme.filter.FilterBean
import com.ss.android.ugc.aweme.filter.calculateProgress
import com.ss.android.ugc.aweme.filter.repository.api.FilterDataSource
import com.ss.android.ugc.aweme.filter.repository.api.FilterProgressSource
import com.ss.android.ugc.aweme.filter.repository.api.FilterRepository
import com.ss.android.ugc.aweme.filter.repository.api.FilterState
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryResponse

// Returns 0 when there is no filter or no list, -1 when the filter is not in the list.
fun FilterDataSource.getAvailableIndexByFilter(bean: FilterBean?): Int {
    bean ?: return 0
    val list: List<FilterBean> = getAvailableFilters().value ?: return 0
    // Matching uses equals on the whole bean, not just the id, so a different instance with the
    // same id may not match.
    for (i in list.indices) {
        if (list[i] == bean) {
            return i
        }
    }
    return -1
}

fun FilterDataSource.findCategoryOrFirst(filterBean: FilterBean): EffectCategoryResponse? {
    // Returns the first category whose filters include one with the same id; if none matches, it
    // falls back to the first category, and gives null only when the list is null or empty.
    val list = getCategorizedFilters().value ?: return null
    list.findKeyByValuePredicate<EffectCategoryResponse, FilterBean> { it.id == filterBean.id }?.let {
        return it
    }
    return list.getOrNull(0)?.first
}

fun FilterRepository.isFilterAvailable(bean: FilterBean?): Boolean {
    // A null bean yields null, which never equals the success state, so the result is false.
    return bean?.let { getFilterState(it.id) } == FilterState.FILTER_STATE_DOWNLOAD_SUCCESS
}

fun FilterProgressSource.getFilterDefaultProgress(filterBean: FilterBean): Int {
    // Both progress helpers pass the same progress map to calculateProgress and differ only in
    // which base progress they supply.
    return calculateProgress(
        filterBean,
        getDefaultProgress(filterBean),
        getProgressMap()
    )
}

fun FilterProgressSource.getFilterStoreProgress(filterBean: FilterBean): Int {
    return calculateProgress(
        filterBean,
        getStoreProgress(filterBean),
        getProgressMap()
    )
}
