/*
 * Default transport that fails every request with response code 0 and a fixed message.
 */
package com.bytedance.edu.em.android.lib.sdk_common

class StubHttpClient : HttpClient() {
    @Throws(CommonHttpException::class)
    override fun request(url: String, body: ByteArray?, headers: Map<String, String>?): String {
        throw CommonHttpException(0, "not implemented")
    }
}
