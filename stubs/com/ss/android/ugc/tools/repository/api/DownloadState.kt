// Stand-in for the tools SDK's download state (com.ss.android.ugc.tools.repository.api), outside code that can't be
// had: the steps a download task reports, in order (queued, running or progressing, done, failed), as the tools
// downloader and the filter download manager read them.
package com.ss.android.ugc.tools.repository.api

enum class DownloadState {
    PENDING,
    START,
    SUCCESS,
    FAILED
}
