/*
 * Declares a replaceable HTTP transport and keeps one shared instance, which starts as a stub, in
 * the companion for callers to read and swap.
 */
package com.bytedance.edu.em.android.lib.sdk_common

abstract class HttpClient {

    @Throws(com.bytedance.edu.em.android.lib.sdk_common.CommonHttpException::class, com.bytedance.common.utility.CommonHttpException::class)
    abstract fun request(url: String, body: ByteArray?, headers: Map<String, String>?): String

    companion object {
        var client:HttpClient = StubHttpClient()
        set(value) {
            // Assigning the instance that is already set does nothing.
            if(value === field){
                return
            }
            field = value
        }
    }
}
