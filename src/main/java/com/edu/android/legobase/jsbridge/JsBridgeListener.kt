/*
 * Callback contract that LegoBridgeModule calls when page script reports media status, page load,
 * failure or log lines.
 */
package com.edu.android.legobase.jsbridge

interface JsBridgeListener {
    fun onMediaStatus(url: String, vid: String, nodeId: String, status: String)
    fun onPageLoad(status: String)

    fun onFailure(code: String, message: String, extra: String)

    // Optional for implementers; ignored by default.
    fun onJsLog(level: String, tag: String, message: String) {
    }
}
