/*
 * Adapts a lateinit Guava Supplier of FilterBoxItem into a Kotlin function.
 */
package com.ss.android.ugc.aweme.filter.repository.internal.filterbox

import com.google.common.base.Supplier

class FilterBoxHolder {

    private lateinit var cache: Supplier<FilterBoxItem>

    private inner class CacheProvider : () -> FilterBoxItem {

        override fun invoke(): FilterBoxItem {
            // cache must be assigned before this runs, or Kotlin throws
            // UninitializedPropertyAccessException.
            return cache.get()
        }
    }
}
