/*
 * A FilterDataSource that is given the FilterRepository it works with through setListModel.
 */
package com.ss.android.ugc.aweme.filter.repository.internal

import com.ss.android.ugc.aweme.filter.repository.api.FilterDataSource
import com.ss.android.ugc.aweme.filter.repository.api.FilterRepository

interface FilterRepositoryListener : FilterDataSource {
    fun setListModel(listModel: FilterRepository)
}
