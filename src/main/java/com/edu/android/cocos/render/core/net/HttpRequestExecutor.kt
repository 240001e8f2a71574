/*
 * Runs a Request either through a host-supplied proxy or through OkHttp, and writes every outcome
 * to the render depend's monitor log. loadResponse picks the path. doGet and doPost build the
 * OkHttp request from the url, header and params, and turn non-success replies and call exceptions
 * into error Responses instead of throwing. The lazy Gson is shared by JSON POST bodies and the
 * gson() accessor.
 */
package com.edu.android.cocos.render.core.net

import com.edu.android.cocos.render.core.RenderManager
import com.google.gson.Gson
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject

internal class HttpRequestExecutor :HttpRequestProxy{

    /**
     * Read once when the executor is constructed, so each instance keeps the proxy it saw at that
     * moment.
     */
    private val proxy: HttpRequestProxy? = RenderManager.httpRequestProxy()

    override fun loadResponse(request: Request): Response {
        if (proxy != null) {
            return proxy.loadResponse(request).apply {
                logResponse(this)
            }
        }
        // The when covers both Method values, so it needs no else branch.
        return when (request.method) {
            Method.GET -> doGet(request)
            Method.POST -> doPost(request)
        }.apply {
            logResponse(this)
        }
    }

    companion object {
        private val JSON: MediaType? = MediaType.parse("application/json; charset=utf-8")
    }

    private val gson: Gson by lazy { Gson() }

    @Throws(Exception::class)
    private fun doPost(request: Request): Response {
        val requestBuilder = okhttp3.Request.Builder()
            .url(request.url)
        for ((key, value) in request.header) {
            requestBuilder.addHeader(key, value)
        }
        val requestBody: RequestBody = when(request.contentType){
            // This check runs before the try, so a POST without a contentType throws to the caller
            // instead of returning an error Response.
            null -> throw NullPointerException("post request but contentType is null")
            PostContentType.FORM_URLENCODED -> {
                val formBodyBuilder = FormBody.Builder()
                // A null paramsMap yields an empty form body.
                request.paramsMap?.forEach {
                    formBodyBuilder.add(it.key, it.value)
                }
                formBodyBuilder.build()
            }
            PostContentType.MULTIPART -> {
                val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                request.paramsMap?.forEach {
                    builder.addFormDataPart(it.key, it.value)
                }
                builder.build()
            }
            PostContentType.JSON->{
                 // JSON bodies serialize paramsBody; paramsMap is ignored for this content type.
                 RequestBody.create(JSON, gson.toJson(request.paramsBody))
            }

        }
        requestBuilder.post(requestBody)

        // The client is created for each call, the same way as in doGet.
        val client = OkHttpClientFactory.create()
        return try {
            val response = client.newCall(requestBuilder.build()).execute()
            if (response.isSuccessful) {
                // The body string may be null when the reply has no body.
                Response.success(response.body()?.string())
            } else {
                // The unread body is closed so its connection is released.
                response.body()?.close()
                Response.error(HttpCocosException(response.code(), response.message()))
            }
        } catch (e: Exception) {
            // Any thrown exception becomes code 700, with its message kept as originMessage.
            Response.error(IOCocosException(e.message))
        }
    }

    @Throws(Exception::class)
    private fun doGet(request: Request): Response {
        val client = OkHttpClientFactory.create()
        val requestBuilder = okhttp3.Request.Builder()
        // If HttpUrl.parse cannot parse the URL it returns null. The !! then throws outside the
        // try, so the exception reaches the caller.
        val httpUrl = HttpUrl.parse(request.url)!!
            .newBuilder()
        request.paramsMap?.forEach {
            httpUrl.addQueryParameter(it.key, it.value)
        }
        requestBuilder.url(httpUrl.build())
        for ((key, value) in request.header) {
            requestBuilder.addHeader(key, value)
        }
        return try {
            val response = client.newCall(requestBuilder.build()).execute()
            if (response.isSuccessful) {
                Response.success(response.body()?.string())
            } else {
                response.body()?.close()
                Response.error(HttpCocosException(response.code(), response.message()))
            }
        } catch (e: Exception) {
            Response.error(IOCocosException(e.message))
        }
    }

    private fun logResponse(response: Response) {
        val depend = RenderManager.getRenderDepend()
        val log = JSONObject()
        var result: JSONObject? = null
        val responseString = response.responseString
        // A null or empty body leaves the result key out of the log.
        if (!responseString.isNullOrEmpty()) {
            result = try {
                JSONObject(responseString.toString())
            } catch (e: Throwable) {
                JSONObject(
                    mapOf(
                        "json_error" to e.message,
                        "origin_string" to responseString
                    )
                )
            }
            log.put("result", result)
        }
        log.put("action", "http request result")
        log.put("success", response.isSuccess().toString())
        // When there is no exception, toString() of null writes the string "null".
        log.put("exception", response.exception?.message.toString())
        log.put("originMessage", response.exception?.originMessage.toString())
        depend.monitorLog("cocos_render_log", log)
    }

    fun gson():Gson{
        return gson
    }

}
