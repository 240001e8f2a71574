/*
 * Network string helpers that resolve a URL's host to address text and URL-encode a string.
 */
package belvanex.foundation.utils

import java.net.InetAddress
import java.net.MalformedURLException
import java.net.URL
import java.net.URLEncoder
import java.net.UnknownHostException

object NetUtils2 {
    fun resolveHostAddress(hostUrl: String): String? {
        try {
            val inetAddress: InetAddress? = InetAddress.getByName(URL(hostUrl).host)
            return inetAddress?.hostAddress ?: ""
        } catch (e: UnknownHostException) {
            e.printStackTrace()
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }
        // Null means the URL was malformed or its host unknown.
        return null
    }

    fun urlEncode(url: String): String {
        val encoded: String? = URLEncoder.encode(url)
        return encoded ?: ""
    }
}
