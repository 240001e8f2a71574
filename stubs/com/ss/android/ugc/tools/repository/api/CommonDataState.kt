// Stand-in for the tools SDK's item state (com.ss.android.ugc.tools.repository.api), outside code that can't be had:
// where an item's resource stands for a list that shows it: not fetched, being fetched (loading), fetched or failed.
package com.ss.android.ugc.tools.repository.api

enum class CommonDataState {
    NONE, DOWNLOADING, DOWNLOAD_SUCCESS, DOWNLOAD_FAILED;

    fun isLoading() = this == DOWNLOADING
}
