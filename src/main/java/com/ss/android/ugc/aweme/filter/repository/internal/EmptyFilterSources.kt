package com.ss.android.ugc.aweme.filter.repository.internal

import com.ss.android.ugc.aweme.filter.repository.api.FilterMeta
import com.ss.android.ugc.aweme.filter.repository.internal.utils.FilterPathUtils

/**
 * Placeholder source that reports no filters, empty paths for any index, and nothing available.
 */
val empty: FilterLocalSource = object : FilterLocalSource{
    override fun getFilters(): List<FilterMeta> =
        emptyList()

    override fun getPathsAt(index: Int): FilterPaths =
        FilterPathUtils.emptyFilterPaths()

    override fun isAvailable(filterMeta: FilterMeta): Boolean =
        false
}
