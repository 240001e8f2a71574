// Stand-in for the effect SDK's HTTP request (com.ss.android.ugc.effectmanager.common.HttpRequest), outside code that
// can't be had: a request's method and URL; the network client fills in the answer's length.
package com.ss.android.ugc.effectmanager.common

class HttpRequest(val httpMethod: String, val url: String, val useCache: Boolean) {
    var contentLength = 0L
}
