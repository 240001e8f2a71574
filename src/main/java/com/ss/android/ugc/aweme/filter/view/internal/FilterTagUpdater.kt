/*
 * Updates tags for a single filter or a whole category, optionally reporting through a listener.
 */
package com.ss.android.ugc.aweme.filter.view.internal

import com.ss.android.ugc.aweme.filter.FilterBean
import com.ss.android.ugc.effectmanager.effect.listener.CategoryTagListener
import com.ss.android.ugc.effectmanager.effect.listener.UpdateTagListener
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryResponse

interface FilterTagUpdater {
    fun updateTag(filter: FilterBean, tag: UpdateTagListener? = null)

    fun updateCategoryTag(category: EffectCategoryResponse, tag: CategoryTagListener)

    /**
     * Overloads the filter version by argument type; the listener defaults to null, while
     * updateCategoryTag requires one.
     */
    fun updateTag(category: EffectCategoryResponse, tag: UpdateTagListener? = null)
}
