// Stand-in for the filter SDK's filter info (com.ss.android.ugc.aweme.filter.repository.api), outside code that can't
// be had: a filter's download state and where its files are (the filter's own path, in a sub folder where its zip
// unpacked into one, and the folder it was unpacked into), as the filter list model builds it and the filter list
// views read it (getFilterId, getFilterState).
package com.ss.android.ugc.aweme.filter.repository.api

data class FilterInfo(
    val id: Int,
    val state: FilterState,
    val filterFilePath: String,
    val parentFilterFolderPath: String
) {
    fun getFilterId(): Int = id

    fun getFilterState(): FilterState = state
}
