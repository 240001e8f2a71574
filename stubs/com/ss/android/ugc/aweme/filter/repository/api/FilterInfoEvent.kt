// Stand-in for the filter SDK's filter info event (com.ss.android.ugc.aweme.filter.repository.api), outside code that
// can't be had: a change of one filter's info (its download state), as the repository reports it.
package com.ss.android.ugc.aweme.filter.repository.api

class FilterInfoEvent(private val filterInfo: FilterInfo) {
    fun getFilterInfo(): FilterInfo = filterInfo
}
