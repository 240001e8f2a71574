// Stand-in for the filter SDK's filter box presenter (com.ss.android.ugc.aweme.filter.view.internal.filterbox),
// outside code that can't be had: the box's loading state and data, loading it, and applying, removing or resetting
// its entries; it is loading while its state says LOADING.
package com.ss.android.ugc.aweme.filter.view.internal.filterbox

import androidx.lifecycle.LiveData
import com.ss.android.ugc.aweme.filter.repository.api.FilterBoxData
import com.ss.android.ugc.aweme.filter.repository.api.FilterBoxMeta
import com.ss.android.ugc.aweme.filter.view.api.IFilterBoxView

interface FilterBoxPresenter {
    fun getState(): LiveData<Pair<IFilterBoxView.State, FilterBoxData?>>

    fun isLoading(): Boolean = getState().value?.first == IFilterBoxView.State.LOADING

    fun loadFilterBox()

    fun applyMeta(filterBoxMeta: FilterBoxMeta)

    fun removeMeta(filterBoxMeta: FilterBoxMeta)

    fun resetFilters()
}
