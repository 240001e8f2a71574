// Stand-in for the filter SDK's filter bundle (com.ss.android.ugc.aweme.filter.repository.api), outside code that
// can't be had: what one fetch of the filter list gives: the filters and their categories. Called members only.
package com.ss.android.ugc.aweme.filter.repository.api

import com.ss.android.ugc.aweme.filter.FilterBean
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryResponse

data class FilterBundle(
    val filters: List<FilterBean>,
    val categories: List<EffectCategoryResponse>
)
