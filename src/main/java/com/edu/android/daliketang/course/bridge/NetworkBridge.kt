/*
 * Exposes two public bridge methods, "fetch" and "app.fetch", that turn a bridge call into an HTTP
 * GET or POST and report the outcome through the bridge context's callback. Both entry points have
 * identical bodies. Each one checks g.a on the activity and the URL's host, then splits the URL
 * with i.a into a host and a path. It then builds a network API for that host, parses the caller's
 * JSON header, params and data strings, and sends the request asynchronously. Every path ends in
 * exactly one callback, through handleResponse for completed HTTP exchanges or handleError for
 * everything else.
 */
package com.edu.android.daliketang.course.bridge

import android.text.TextUtils
import com.bytedance.frameworks.baselib.network.http.util.i
import com.bytedance.retrofit2.b.b
import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.e
import com.bytedance.retrofit2.w
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.c
import com.bytedance.ttnet.INetworkApi
import com.bytedance.ttnet.utils.RetrofitUtils
import com.edu.android.common.helper.AppTask
import com.edu.basecommon.hybrid.TrustedHostAuthorizer
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.common.util.g
import org.json.JSONObject
import java.io.IOException
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * Holds no per-call state: every request keeps its maps and flags in locals, so concurrent bridge
 * calls don't share data through the instance.
 */
class NetworkBridge: AppTask {

    companion object {
        /**
         * Passed to every PatchProxy.proxy call in this class; when that call reports isSupported,
         * the method returns immediately and the rest of its body is skipped.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Registered under the bridge name "fetch". The method is the HTTP verb, matched
     * case-insensitively against GET and POST. The header, params and data arguments are JSON
     * object strings. needCommonParams is forwarded only on the GET path.
     */
    @BridgeMethod(a = "fetch", b = "public")
    @Throws(IOException::class)
    fun fetch(@BridgeContext bridgeContext: c, @BridgeParam(a = "method") method: String,
              @BridgeParam(a = "url") url: String, @BridgeParam(a = "params") params: String?,
              @BridgeParam(a = "data") data: String?, @BridgeParam(a = "header") header: String?,
              @BridgeParam(a = "needCommonParams") needCommonParams: Boolean) {
        if (PatchProxy.proxy(arrayOf(bridgeContext, method, url, params, data, header, (if (needCommonParams) 1 else 0).toByte()), this@NetworkBridge, changeQuickRedirect, false, 4944).isSupported) {
            return
        }
        // This check and the host check below run before any JSON is parsed, so an offline device
        // or a disallowed URL is reported even when the other arguments are malformed.
        if (!g.a(bridgeContext.activity)) {
            handleError(bridgeContext, "network is not available")
            return
        }
        // only hosts that the app trusts for its bridges (its built-in list and the jsbridge_white_host setting) are fetched
        if (!TrustedHostAuthorizer().a(url)) {
            handleError(bridgeContext, "url is not allowed")
            return
        }

        val headerMap = LinkedHashMap<String, String>()
        // i.a receives headerMap as well as the URL. That same map is later handed to doGet,
        // doPost and postBody, and GET params are merged into it.
        val pair = i.a(url, headerMap)
        val host = pair.first as String?
        var apiPath = pair.second as String?
        if (!TextUtils.isEmpty(apiPath)) {
            // Collapses a doubled leading slash, so a path of "//api/list" becomes "/api/list".
            // replace acts on every "//" in the path, not only the first.
            if (apiPath!!.startsWith("//")) {
                apiPath = apiPath.replace("//", "/")
            }
        }
        val networkApi = RetrofitUtils.a(host, INetworkApi::class.java)
        networkApi?.run {
            // Stays true unless a header named Content-Type (any case) has a value containing
            // application/json. For example, {"content-type":"Application/JSON; charset=utf-8"}
            // sets it to false and sends the POST as a JSON body.
            var defaultJson = true
            val headerList = ArrayList<b>()
            // Each header key becomes one entry in headerList, in the order JSONObject's iterator
            // yields them. Values are read with getString, so a numeric header such as
            // {"X-Count":3} is sent as "3".
            if (header != null && header.isNotEmpty()) {
                try {
                    val headerJson = JSONObject(header)
                    val headerKeys = headerJson.keys()
                    headerKeys?.run {
                        for (key in headerKeys) {
                            val value = headerJson.getString(key)
                            headerList.add(b(key, value))
                            if (key.equals("Content-Type", true)) {
                                if (value.contains("application/json", true)) {
                                    // json格式
                                    defaultJson = false
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    handleError(bridgeContext, e.message ?: "invalid header")
                    // A header string that isn't a JSON object ends the request here with one
                    // error callback. This runs before the method check, so even an unsupported
                    // method reports the header error first.
                    return@run
                }
            }

            // GET takes its extra fields from params; data is ignored on this path.
            if ("GET".equals(method, true)) {
                // A params string that fails to parse is only logged. The GET is still sent with
                // whatever headerMap already holds, and a key in params overwrites an entry of the
                // same name.
                if (params != null && params.isNotEmpty()) {
                    try {
                        val paramsJson = JSONObject(params)
                        val paramsKeys = paramsJson.keys()
                        paramsKeys?.run {
                            for (key in paramsKeys) {
                                val value = paramsJson.getString(key)
                                headerMap[key] = value
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                // The -1 and trailing null are passed unchanged on all three request paths. The
                // callback object below receives exactly one of its two a overloads per request.
                val request = doGet(needCommonParams, -1, apiPath, headerMap, headerList, null)
                request.a(object: e<String> {
                    // This overload receives the w response and hands it to handleResponse. The
                    // other overload receives a Throwable and reports it through handleError,
                    // using "ttnet internal error" when the Throwable has no message.
                    override fun a(call: b_2<String>, response: w<String>) {
                        if (PatchProxy.proxy(arrayOf(call, response), this, changeQuickRedirect, false, 4950).isSupported) {
                            return
                        }
                        handleResponse(bridgeContext, response)
                    }

                    override fun a(call: b_2<String>, error: Throwable) {
                        if (PatchProxy.proxy(arrayOf(call, error), this, changeQuickRedirect, false, 4951).isSupported) {
                            return
                        }
                        handleError(bridgeContext, error.message ?: "ttnet internal error")
                    }
                })
            } else if ("POST".equals(method, true)) {
                // POST splits on the header flag: form fields from data via doPost, or the
                // re-serialized data object as a raw body via postBody.
                if (defaultJson) {
                    // default content-type is application/x-www-form-urlencoded, put param to body
                    val map = LinkedHashMap<String, String>()
                    // Malformed data is only logged here, unlike the JSON-body path. The form POST
                    // then goes out with an empty or partly filled field map instead of failing.
                    if (data != null && data.isNotEmpty()) {
                        try {
                            val mapJson = JSONObject(data)
                            val mapKeys = mapJson.keys()
                            mapKeys?.run {
                                for (key in mapKeys) {
                                    val value = mapJson.getString(key)
                                    map[key] = value
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // needCommonParams isn't passed here or to postBody, so it has no effect on
                    // POST requests.
                    val request = doPost(-1, apiPath, headerMap, map, headerList, null)
                    request.a(object: e<String> {
                        override fun a(call: b_2<String>, response: w<String>) {
                            if (PatchProxy.proxy(arrayOf(call, response), this, changeQuickRedirect, false, 4952).isSupported) {
                                return
                            }
                            handleResponse(bridgeContext, response)
                        }

                        override fun a(call: b_2<String>, error: Throwable) {
                            if (PatchProxy.proxy(arrayOf(call, error), this, changeQuickRedirect, false, 4953).isSupported) {
                                return
                            }
                            handleError(bridgeContext, error.message ?: "ttnet internal error")
                        }
                    })
                } else {
                    // content-type is application/json, put param to body
                    var part: com.bytedance.retrofit2.d.e? = null
                    try {
                        // Parsing and re-serializing means data must be a JSON object. A JSON
                        // array or plain text throws and ends the call with an error callback,
                        // using "invalid data" when the exception has no message.
                        val json = JSONObject(data).toString()
                        // The body is the re-serialized JSON's bytes, sent with a fixed UTF-8 JSON
                        // content type string.
                        part = com.bytedance.retrofit2.d.e("application/json; charset=UTF-8", json.toByteArray(), arrayOf())
                    } catch (e: Exception) {
                        e.printStackTrace()
                        handleError(bridgeContext, e.message ?: "invalid data")
                        return@run
                    }
                    val request = postBody(-1, apiPath, headerMap, part, headerList)
                    request.a(object: e<String> {
                        override fun a(call: b_2<String>, response: w<String>) {
                            if (PatchProxy.proxy(arrayOf(call, response), this, changeQuickRedirect, false, 4954).isSupported) {
                                return
                            }
                            handleResponse(bridgeContext, response)
                        }

                        override fun a(call: b_2<String>, error: Throwable) {
                            if (PatchProxy.proxy(arrayOf(call, error), this, changeQuickRedirect, false, 4955).isSupported) {
                                return
                            }
                            handleError(bridgeContext, error.message ?: "ttnet internal error")
                        }
                    })
                }
            } else {
                // Reached for any verb other than GET or POST, such as PUT or DELETE. No request
                // is built and the caller gets one error callback.
                handleError(bridgeContext, "method not supported")
            }
        }
    }

    /**
     * Registered as "app.fetch" and identical to fetch except for the PatchProxy ids, so a change
     * to one entry point needs the same change in the other.
     */
    @BridgeMethod(a = "app.fetch", b = "public")
    @Throws(IOException::class)
    fun fetchUserInfo(@BridgeContext bridgeContext: c, @BridgeParam(a = "method") method: String,
              @BridgeParam(a = "url") url: String, @BridgeParam(a = "params") params: String?,
              @BridgeParam(a = "data") data: String?, @BridgeParam(a = "header") header: String?,
              @BridgeParam(a = "needCommonParams") needCommonParams: Boolean) {
        if (PatchProxy.proxy(arrayOf(bridgeContext, method, url, params, data, header, (if (needCommonParams) 1 else 0).toByte()), this@NetworkBridge, changeQuickRedirect, false, 4945).isSupported) {
            return
        }
        // Same order of guards as in fetch: the g.a check and the host check come before any
        // parsing.
        if (!g.a(bridgeContext.activity)) {
            handleError(bridgeContext, "network is not available")
            return
        }
        // only hosts that the app trusts for its bridges (its built-in list and the jsbridge_white_host setting) are fetched
        if (!TrustedHostAuthorizer().a(url)) {
            handleError(bridgeContext, "url is not allowed")
            return
        }

        val headerMap = LinkedHashMap<String, String>()
        // As in fetch, headerMap is passed to i.a here, then receives GET params and goes to the
        // request call.
        val pair = i.a(url, headerMap)
        val host = pair.first as String?
        var apiPath = pair.second as String?
        if (!TextUtils.isEmpty(apiPath)) {
            if (apiPath!!.startsWith("//")) {
                apiPath = apiPath.replace("//", "/")
            }
        }
        val networkApi = RetrofitUtils.a(host, INetworkApi::class.java)
        networkApi?.run {
            var defaultJson = true
            val headerList = ArrayList<b>()
            if (header != null && header.isNotEmpty()) {
                try {
                    val headerJson = JSONObject(header)
                    val headerKeys = headerJson.keys()
                    headerKeys?.run {
                        for (key in headerKeys) {
                            val value = headerJson.getString(key)
                            headerList.add(b(key, value))
                            if (key.equals("Content-Type", true)) {
                                if (value.contains("application/json", true)) {
                                    // json格式
                                    defaultJson = false
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    handleError(bridgeContext, e.message ?: "invalid header")
                    return@run
                }
            }

            // GET, POST-form and POST-JSON branches match fetch step for step, including which
            // parse failures are only logged and which end the call.
            if ("GET".equals(method, true)) {
                if (params != null && params.isNotEmpty()) {
                    try {
                        val paramsJson = JSONObject(params)
                        val paramsKeys = paramsJson.keys()
                        paramsKeys?.run {
                            for (key in paramsKeys) {
                                val value = paramsJson.getString(key)
                                headerMap[key] = value
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                val request = doGet(needCommonParams, -1, apiPath, headerMap, headerList, null)
                request.a(object: e<String> {
                    override fun a(call: b_2<String>, response: w<String>) {
                        if (PatchProxy.proxy(arrayOf(call, response), this, changeQuickRedirect, false, 4956).isSupported) {
                            return
                        }
                        handleResponse(bridgeContext, response)
                    }

                    override fun a(call: b_2<String>, error: Throwable) {
                        if (PatchProxy.proxy(arrayOf(call, error), this, changeQuickRedirect, false, 4957).isSupported) {
                            return
                        }
                        handleError(bridgeContext, error.message ?: "ttnet internal error")
                    }
                })
            } else if ("POST".equals(method, true)) {
                // The same Content-Type rule as in fetch picks doPost with form fields or postBody
                // with a JSON body.
                if (defaultJson) {
                    // default content-type is application/x-www-form-urlencoded, put param to body
                    val map = LinkedHashMap<String, String>()
                    if (data != null && data.isNotEmpty()) {
                        try {
                            val mapJson = JSONObject(data)
                            val mapKeys = mapJson.keys()
                            mapKeys?.run {
                                for (key in mapKeys) {
                                    val value = mapJson.getString(key)
                                    map[key] = value
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    val request = doPost(-1, apiPath, headerMap, map, headerList, null)
                    request.a(object: e<String> {
                        override fun a(call: b_2<String>, response: w<String>) {
                            if (PatchProxy.proxy(arrayOf(call, response), this, changeQuickRedirect, false, 4958).isSupported) {
                                return
                            }
                            handleResponse(bridgeContext, response)
                        }

                        override fun a(call: b_2<String>, error: Throwable) {
                            if (PatchProxy.proxy(arrayOf(call, error), this, changeQuickRedirect, false, 4959).isSupported) {
                                return
                            }
                            handleError(bridgeContext, error.message ?: "ttnet internal error")
                        }
                    })
                } else {
                    // content-type is application/json, put param to body
                    var part: com.bytedance.retrofit2.d.e? = null
                    // A data string that isn't a JSON object stops the call here, as in fetch.
                    try {
                        val json = JSONObject(data).toString()
                        part = com.bytedance.retrofit2.d.e("application/json; charset=UTF-8", json.toByteArray(), arrayOf())
                    } catch (e: Exception) {
                        e.printStackTrace()
                        handleError(bridgeContext, e.message ?: "invalid data")
                        return@run
                    }
                    val request = postBody(-1, apiPath, headerMap, part, headerList)
                    request.a(object: e<String> {
                        override fun a(call: b_2<String>, response: w<String>) {
                            if (PatchProxy.proxy(arrayOf(call, response), this, changeQuickRedirect, false, 4960).isSupported) {
                                return
                            }
                            handleResponse(bridgeContext, response)
                        }

                        override fun a(call: b_2<String>, error: Throwable) {
                            if (PatchProxy.proxy(arrayOf(call, error), this, changeQuickRedirect, false, 4961).isSupported) {
                                return
                            }
                            handleError(bridgeContext, error.message ?: "ttnet internal error")
                        }
                    })
                }
            } else {
                // Any verb other than GET or POST, in any case, ends here with "method not
                // supported".
                handleError(bridgeContext, "method not supported")
            }
        }
    }

    /**
     * Runs for any completed exchange, whatever its outcome. response.d() picks a success result
     * with message "success" or an error result with message "error". Both results carry the same
     * JSON object, with status from response.b() and response from response.e(), so callers read
     * the same two fields either way.
     */
    private fun handleResponse(bridgeContext: c, response: w<String>) {
        if (PatchProxy.proxy(arrayOf(bridgeContext, response), this@NetworkBridge, changeQuickRedirect, false, 4946).isSupported) {
            return
        }
        val json = JSONObject()
        json.put("status", response.b())
        json.put("response", response.e())
        if (response.d()) {
            bridgeContext.callback(BridgeResult.createResult(json, "success"))
        } else {
            bridgeContext.callback(BridgeResult.createErrorResult("error", json))
        }
    }

    /**
     * Used for every failure that has no w response: offline check, host check, bad header or JSON
     * data, unsupported method and transport errors. message is the text the caller sees.
     */
    private fun handleError(bridgeContext: c, message: String) {
        if (PatchProxy.proxy(arrayOf(bridgeContext, message), this@NetworkBridge, changeQuickRedirect, false, 4947).isSupported) {
            return
        }
        // status and response are empty strings, so error payloads have the same two field names
        // as the ones built in handleResponse.
        bridgeContext.callback(BridgeResult.createErrorResult(message, JSONObject().put("status", "").put("response", "")))
    }
}
