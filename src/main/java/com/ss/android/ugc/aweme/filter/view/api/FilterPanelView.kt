/*
 * Adds the panel's own work to the filter list view. It binds items to views, shows a category,
 * toggles loading, highlights a filter and exposes the container. It also emits streams of
 * category selections and item clicks.
 */
package com.ss.android.ugc.aweme.filter.view.api

import android.view.View
import android.view.ViewGroup
import com.ss.android.ugc.aweme.filter.FilterBean
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryResponse
import io.reactivex.Observable

interface FilterPanelView : FilterListView {
    fun bindItem(view: View, item: Any)

    fun showCategory(category: EffectCategoryResponse?, force: Boolean)

    fun setLoading(loading: Boolean)

    fun highlightFilter(filter: FilterBean)

    fun getContainer(): ViewGroup

    fun observeCategorySelection(): Observable<EffectCategoryResponse>

    fun observeItemClicks(): Observable<Any>
}
