// Stand-ins for the filter SDK's filter list sources (com.ss.android.ugc.aweme.filter.view.internal.main), outside
// code that can't be had: the selected filter a list shows (FilterSelectionSource) and each listed filter's download
// state (FilterStateSource), as the list view models serve them.
package com.ss.android.ugc.aweme.filter.view.internal.main

import androidx.lifecycle.LiveData
import com.ss.android.ugc.aweme.filter.FilterBean
import com.ss.android.ugc.aweme.filter.repository.api.FilterState

interface FilterSelectionSource {
    fun getSelectedFilterData(): LiveData<FilterBean?>

    fun selectFilter(bean: FilterBean?)
}

interface FilterStateSource {
    fun getFilterStates(): LiveData<Map<FilterBean, FilterState>>

    fun setFilters(list: List<FilterBean>)
}
