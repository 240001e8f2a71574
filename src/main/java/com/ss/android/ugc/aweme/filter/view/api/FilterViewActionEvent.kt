/*
 * Pairs an action type with a tab and filter, both defaulting to null.
 */
package com.ss.android.ugc.aweme.filter.view.api

import com.ss.android.ugc.aweme.filter.FilterBean
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryResponse

data class FilterViewActionEvent(val type: FilterViewActionType, val extraTab: EffectCategoryResponse? = null, val extraFilter: FilterBean? = null)
