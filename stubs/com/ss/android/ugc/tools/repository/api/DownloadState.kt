// Stand-in for the tools SDK's download state (com.ss.android.ugc.tools.repository.api), outside code that can't be
// had: the steps a download event reports, in order: waiting, running, done or failed.
package com.ss.android.ugc.tools.repository.api

enum class DownloadState {
    PENDING, START, SUCCESS, FAILED
}
