// Stand-in for the cashier SDK's (CJPay) network client, with the members its callers call: a GET of the given URL
// through OkHttp on a background thread, the body handed to the callback as a stream (the image loader) or as a JSON
// object (a GET, or a form POST when params are given: the offline web config), a failed call or answer as
// onFailure. With debugging on, each request's URL is logged.
package com.android.ttcjpaysdk.base.network

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

object NetworkClient {
    private val client by lazy { OkHttpClient() }

    /** When on, each request's URL is logged. */
    @JvmStatic
    var debugEnabled = false

    /** With [followRedirects] false, a redirect answer counts as a failure. */
    @JvmStatic
    fun downloadStream(url: String?, callback: NetworkCallback2?, followRedirects: Boolean) {
        if (debugEnabled) android.util.Log.d("CJPayNetwork", "GET $url")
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

    @JvmStatic
    fun request(url: String?, params: Map<String, String>?, callback: NetworkCallback?) {
        if (debugEnabled) android.util.Log.d("CJPayNetwork", "request $url")
        val request = try {
            val builder = Request.Builder().url(url!!)
            if (params != null) {
                val form = FormBody.Builder()
                params.forEach { (k, v) -> form.add(k, v) }
                builder.post(form.build())
            }
            builder.build()
        } catch (e: Exception) {
            callback?.onFailure(JSONObject())
            return
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback?.onFailure(JSONObject().put("error", e.toString()))
            }

            override fun onResponse(call: Call, response: Response) {
                val answer = try {
                    if (response.isSuccessful) JSONObject(response.body()?.string() ?: "") else null
                } catch (e: Exception) {
                    null
                } finally {
                    response.close()
                }
                if (answer != null) {
                    callback?.onResponse(answer)
                } else {
                    callback?.onFailure(JSONObject().put("code", response.code()))
                }
            }
        })
    }
}
