// Stand-in for the filter SDK's filter box entry (com.ss.android.ugc.aweme.filter.repository.api), outside code that
// can't be had: one filter of the filter box, read as type (the filter) by the filter panel. Called members only.
package com.ss.android.ugc.aweme.filter.repository.api

import com.ss.android.ugc.aweme.filter.FilterBean

data class FilterBoxMeta(val type: FilterBean)
