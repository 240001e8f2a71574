/*
 * Provides a filter local source that holds no filters: it returns an empty list, empty paths from
 * FilterPathUtils for any index, and never reports a filter as available.
 */
package com.ss.android.ugc.aweme.filter.repository.internal

import com.ss.android.ugc.aweme.filter.FilterBean
import com.ss.android.ugc.aweme.filter.repository.internal.utils.FilterPathUtils

val empty: FilterLocalSource = object : FilterLocalSource{
    override fun getFilters(): List<FilterBean> =
        emptyList()

    override fun getPathsAt(index: Int): FilterPaths =
        FilterPathUtils.emptyFilterPaths()

    override fun isAvailable(filterMeta: FilterBean): Boolean =
        false
}
