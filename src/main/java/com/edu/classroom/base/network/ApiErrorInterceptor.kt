/*
 * Rewrites requests whose path starts with /classroom, adding fixed query parameters and token
 * headers, then sends them and checks the body for a server error code. A body is first checked as
 * BaseResponse, then through public err_no and err_tips fields read by reflection. Any error found
 * is thrown as ApiServerException. Errors found by reflection can also refresh the token and send
 * a monitor event before the throw.
 */
package com.edu.classroom.base.network

import com.bytedance.frameworks.baselib.network.http.util.h
import com.bytedance.frameworks.baselib.network.http.util.i
import com.bytedance.retrofit2.b.b
import com.bytedance.retrofit2.b.c
import com.bytedance.retrofit2.c.a_2
import com.bytedance.retrofit2.w
import com.edu.classroom.base.authorization.AuthorizationManager
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.sdkmonitor.MonitorReporter
import com.edu.classroom.base.settings.CoreSettingsManager
import edu.drariza.common.ErrNo
import org.json.JSONObject
import java.util.Locale

class ApiErrorInterceptor : a_2 {
    override fun intercept(chain: a_2.a_3?): w<*> {
        val request = chain!!.a()
        // The rewritten request is both what goes down the chain and what the monitor event
        // reports as url.
        val modifiedRequest = addCommonParams(request)
        val response = chain.a(modifiedRequest)
        if (response.d() && response.e() != null) {
            val typedOutput: Any = response.e()
            if (typedOutput is BaseResponse) {
                val baseResponse = typedOutput as BaseResponse
                if (baseResponse.getErrNo() != 0) {
                    // This throws straight away, so BaseResponse errors skip the token refresh and
                    // monitor report below.
                    throw ApiServerException(baseResponse.getErrNo(), baseResponse.errTips, typedOutput)
                }
            }

            // Other response bodies expose their error code and tips as public err_no / err_tips fields
            var apiException: ApiServerException? = null
            try {
                // getField finds only public fields, inherited ones included; a body without
                // err_no throws here, the empty catch swallows it, and the response is returned
                // unchanged.
                val errnoField = typedOutput::class.java.getField("err_no")
                errnoField.isAccessible = true
                if (errnoField.type.isAssignableFrom(ErrNo::class.java)) {
                    val errno = errnoField.get(typedOutput) as ErrNo
                    val errtipsField = typedOutput::class.java.getField("err_tips")
                    errtipsField.isAccessible = true
                    val errtips = errtipsField.get(typedOutput) as String
                    // Success needs both SUCCESS and tips that are empty or "success" in any case;
                    // SUCCESS with tips "ok" still throws, carrying errno.value.
                    val isSuccess = errno == ErrNo.SUCCESS &&
                            (errtips.uppercase(Locale.getDefault()) == "SUCCESS" || errtips.isEmpty())

                    if (!isSuccess) {
                        apiException = ApiServerException(errno.value, errtips, typedOutput)
                    }

                }
                // This matches only when the field's declared type is Integer or a supertype of
                // it.
                if (errnoField.type.isAssignableFrom(Int::class.javaObjectType)) {
                    val errno = errnoField.get(typedOutput) as Int
                    val errtipsField = typedOutput::class.java.getField("err_tips")
                    errtipsField.isAccessible = true
                    val errtips = errtipsField.get(typedOutput) as String
                    if (errno != 0) {
                        apiException = ApiServerException(errno, errtips, typedOutput)
                    }
                }


            } catch (e: Exception) {

            }
            apiException?.let {
                // roomSettings() must be non-null here; the token is refreshed only when the
                // switch is on and the code equals CLASSROOM_TOKEN_INVALID.
                if (CoreSettingsManager.getSettings().roomSettings()!!.authorizationSwitcher && it.errNo == ErrNo.CLASSROOM_TOKEN_INVALID.value) {
                    AuthorizationManager.inst().updateToken(false)
                }
                val categoryJsonObject = JSONObject().put("api_err_no", it.errNo)
                val metricJsonObject = JSONObject().put("url", modifiedRequest.n()).apply { put("net_log_id", getLogId(response)) }
                MonitorReporter.monitorEvent("classroom_network_service", categoryJsonObject, null, metricJsonObject)
                // The error is rethrown after reporting, so callers still see the failure.
                throw it
            }
        }
        return response
    }

    /**
     * p.second is tested for the /classroom prefix, and any other request comes back untouched.
     */
    private fun addCommonParams(request: c): c {
        val fixedParams = LinkedHashMap<String, List<String>>()
        val p = i.b(request.b(), fixedParams)
        val p1 = p.second as String
        if (!p1.startsWith("/classroom")) {
            return request
        }
        val configs = ClassroomConfig2.get().appProperty
        // Plain assignment replaces any entry with the same key that fixedParams already holds.
        fixedParams["aid"] = listOf(configs.aid.toString())
        fixedParams["host_version"] = listOf(configs.appType.toString())
        fixedParams["classroom_version"] = listOf("3.0.6.1")
        // The URL is rebuilt from p.first plus p1, and each value of each key is added in
        // insertion order.
        val urlBuilder = h(p.first as String + p1)
        fixedParams.forEach {
            it.value.forEach { value ->
                urlBuilder.a(it.key, value)
            }
        }
        val newUrl = urlBuilder.a()
        val headers = ArrayList<b>()
        request.c().forEach { headers.add(it) }
        // The header value has the form user_id=<userId>;room_id=<appName>;token=<appVersion>.
        headers.add(b("Classroom-Token",
                "user_id=${ClassroomConfig2.get().accountInfo.userId.invoke()};room_id=${ClassroomConfig2.get().appName};token=${ClassroomConfig2.get().appVersion}"))
        if (CoreSettingsManager.getSettings().roomSettings()!!.authorizationSwitcher) {
            // With no token stored, an empty Classroom-Jwt-Token header is still sent.
            val jwtToken = AuthorizationManager.inst().token()?.token ?: ""
            headers.add(b("Classroom-Jwt-Token", jwtToken))
        }
        return request.l()
                .a(newUrl)
                .a(headers)
                .a()
    }
    /**
     * Returns the first header named x-tt-logid, matched case-insensitively; a null response, null
     * headers or no match all give "".
     */
    fun getLogId(response: w<*>?): String? {
        if (response == null) {
            return ""
        }
        val headerList = response.c() ?: return ""
        for (header in headerList) {
            if (header.a().equals("x-tt-logid", ignoreCase = true)) {
                return header.b()
            }
        }

        return ""
    }
}
