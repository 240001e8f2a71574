/*
 * Adapts the HttpClient contract onto NetworkClient: the URL, optional body and optional headers
 * are passed unchanged to the default NetworkClient's a method together with the value from
 * NetworkClient.a_2(), and its string reply becomes the response.
 */
package com.edu.android.daliketang.photosearch.factory

import com.bytedance.common.utility.CommonHttpException
import com.bytedance.common.utility.NetworkClient
import com.bytedance.edu.em.android.lib.sdk_common.HttpClient
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class NetworkRequester : HttpClient() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * The exception is declared for Java callers, since Kotlin does not enforce checked
     * exceptions; a null body or header map is forwarded as null.
     */
    @Throws(CommonHttpException::class)
    override fun request(
        url: String,
        body: ByteArray?,
        requestHeaders: Map<String, String>?
    ): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(url, body, requestHeaders), this, changeQuickRedirect, false, 14748)
        if (result.isSupported) {
            return result.result as String
        }
        return NetworkClient.getDefault().a(url, body, requestHeaders, NetworkClient.a_2())
    }
}
