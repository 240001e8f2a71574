/*
 * Carries a fetched filter bundle and a flag that marks it as broken, false by default.
 */
package com.ss.android.ugc.aweme.filter.repository.internal

import com.ss.android.ugc.aweme.filter.repository.api.FilterBundle

data class FilterDataResponse(
    val data: FilterBundle,
    val brokenData: Boolean = false
)
