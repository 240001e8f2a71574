// Stand-in for the cashier SDK's (CJPay) network client, with the member the image loader calls: a GET of the
// given URL through OkHttp on a background thread, the body handed to the callback as a stream, a failed call or
// answer as onFailure.
package com.android.ttcjpaysdk.base.network

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

object NetworkClient {
    private val client by lazy { OkHttpClient() }

    /** With [followRedirects] false, a redirect answer counts as a failure. */
    @JvmStatic
    fun downloadStream(url: String?, callback: NetworkCallback2?, followRedirects: Boolean) {
        val request = try {
            Request.Builder().url(url!!).get().build()
        } catch (e: Exception) {
            callback?.onFailure()
            return
        }
        client.newBuilder().followRedirects(followRedirects).build().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback?.onFailure()
            }

            override fun onResponse(call: Call, response: Response) {
                val body = response.body()
                if (!response.isSuccessful || body == null) {
                    response.close()
                    callback?.onFailure()
                } else {
                    callback?.onStreamReceived(body.byteStream())
                }
            }
        })
    }
}
