// Stand-in for the filter SDK's download state (com.ss.android.ugc.aweme.filter.repository.api.FilterState), outside
// code that can't be had: the states the filter list model gives a filter.
package com.ss.android.ugc.aweme.filter.repository.api

enum class FilterState {
    FILTER_STATE_UNKNOWN,
    FILTER_STATE_NOT_DOWNLOAD,
    FILTER_STATE_DOWNLOADING,
    FILTER_STATE_DOWNLOAD_SUCCESS,
    FILTER_STATE_DOWNLOAD_FAILED
}
