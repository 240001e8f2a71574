/*
 * Declares three LiveData views of filter data: a flat list, the subset available for use, and
 * filters grouped under their effect category.
 */
package com.ss.android.ugc.aweme.filter.repository.api

import androidx.lifecycle.LiveData
import com.ss.android.ugc.aweme.filter.FilterBean
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryResponse

interface FilterDataSource {
    fun getFilterList(): LiveData<List<FilterBean>>
    fun getAvailableFilters(): LiveData<List<FilterBean>>
    fun getCategorizedFilters(): LiveData<List<Pair<EffectCategoryResponse, List<FilterBean>>>>
}
