// Stand-in for the filter SDK's intensity source (com.ss.android.ugc.aweme.filter.repository.api), outside code that
// can't be had: a filter's default intensity, the one the user stored for it, and the stored intensities by filter
// id. Called members only.
package com.ss.android.ugc.aweme.filter.repository.api

import com.ss.android.ugc.aweme.filter.FilterBean

interface FilterProgressSource {
    fun getDefaultProgress(filterBean: FilterBean): Int

    fun getStoreProgress(filterBean: FilterBean): Int

    fun getProgressMap(): Map<Int, Int>
}
