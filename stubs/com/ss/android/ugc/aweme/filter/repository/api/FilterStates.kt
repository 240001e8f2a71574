// Stand-in for the filter SDK's filter states (com.ss.android.ugc.aweme.filter.repository.api), outside code that
// can't be had: the live lists a repository serves: the filters by category and the filters ready to apply.
package com.ss.android.ugc.aweme.filter.repository.api

import androidx.lifecycle.LiveData
import com.ss.android.ugc.aweme.filter.FilterBean
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryResponse

interface FilterStates {
    fun categories(): LiveData<List<Pair<EffectCategoryResponse, List<FilterBean>>>>

    fun availableFilters(): LiveData<List<FilterBean>>
}
