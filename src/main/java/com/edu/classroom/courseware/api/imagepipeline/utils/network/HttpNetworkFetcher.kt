/*
 * Opens an HTTP connection for a URL with 30-second connect and read timeouts and returns its
 * stream and content length. Only 2xx statuses count as success. Other statuses raise
 * NetFetcherException 10004. Redirect statuses are followed by recursive calls, each of which uses
 * up one from a budget of five.
 */
package com.edu.classroom.courseware.api.imagepipeline.utils.network

import android.net.Uri
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class HttpNetworkFetcher : AbstractNetworkFetcher() {
    override fun openStream(url: String): Pair<InputStream?, Long?>? {
        val conn = openConnectionFollowingRedirects(url, 5)
        // contentLength is -1 when the server sends no length, which matches the unknown-size
        // marker that doFetch uses.
        return Pair(conn?.inputStream, conn?.contentLength?.toLong() ?: -1L)
    }

    private fun openConnectionFollowingRedirects(
        url: String,
        redirectsLeft: Int
    ): HttpURLConnection {
        val conn = URL(url).openConnection() as HttpURLConnection
        conn.connectTimeout = 30000
        conn.readTimeout = 30000
        val status: Int = conn.responseCode
        if (!isSuccessCode(status)) {
            if (isRedirectCode(status)) {
                // only redirects that switch the scheme are followed here
                val scheme = Uri.parse(url).scheme
                val location = conn.getHeaderField("Location")
                conn.disconnect()
                val redirectUrl = if (location != null) Uri.parse(location) else null
                val redirectScheme = redirectUrl?.scheme
                // A same-scheme redirect, a missing Location header or a used-up budget all end
                // here. For example, http to http throws "Redirect error", while the sixth
                // connection, reached with redirectsLeft 0, throws "Redirect limit" if it
                // redirects again.
                if (redirectsLeft <= 0 || redirectUrl == null || redirectScheme == scheme) {
                    val msg = if (redirectsLeft == 0) "Redirect limit" else "Redirect error"
                    throw NetFetcherException(10004, msg)
                }
                return openConnectionFollowingRedirects(location, redirectsLeft - 1)
            }
            conn.disconnect()
            throw NetFetcherException(
                10004,
                "Download $url returned error_code $status"
            )
        }
        return conn
    }

    private fun isSuccessCode(code: Int): Boolean {
        return code in 200..299
    }

    private fun isRedirectCode(code: Int): Boolean {
        return when (code) {
            300, 301, 302, 303, 307, 308 -> true
            else -> false
        }
    }

    companion object
}
