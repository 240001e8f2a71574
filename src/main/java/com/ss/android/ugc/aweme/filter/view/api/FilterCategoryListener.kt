/*
 * Receives filters grouped by category, as a map from each category response to its filter list.
 */
package com.ss.android.ugc.aweme.filter.view.api

import com.ss.android.ugc.aweme.filter.FilterBean
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryResponse

interface FilterCategoryListener {
    fun submitFilters(filters: Map<EffectCategoryResponse, List<FilterBean>>)
}
