package com.ss.android.ugc.aweme.filter.repository.internal.filterbox

import com.google.common.base.q

class FilterBoxHolder {

    private lateinit var cache: q<FilterBoxItem>

    /**
     * Reads cache on every call, so cache must be assigned before invoke or lateinit throws.
     */
    private inner class CacheProvider : () -> FilterBoxItem {

        override fun invoke(): FilterBoxItem {
            return cache.get()
        }
    }
}
