/*
 * Fetches remote settings and packs the reply into a c result. a() builds the query from
 * ClassroomConfig2's app properties and context, moves the scheme to https, sends it through
 * postRequest, and checks the reply with isSuccess before reading its data object. Every early
 * exit or thrown error returns the default c, and only a full success fills a new one.
 */
package com.edu.classroom.base.settings

import com.bytedance.common.utility.NetworkUtils
import com.bytedance.common.utility.j
import com.bytedance.common.utility.m
import com.bytedance.news.common.settings.api.a.a_2
import com.bytedance.news.common.settings.api.b_2
import com.bytedance.news.common.settings.api.c
import com.bytedance.news.common.settings.api.e
import com.edu.classroom.base.config.ClassroomConfig2
import org.json.JSONObject

class SettingsFetcher : b_2 {

    override fun a(): c {
        var result = c()
        try {
            // If NetworkUtils.b returns false for the application context, no query is built and
            // the default result is returned.
            if (!NetworkUtils.b(ClassroomConfig2.get().context.applicationContext)) {
                return result
            }
            val param_aid = "?aid=${ClassroomConfig2.get().appProperty.aid}"
            val param_iid = "&iid=${ClassroomConfig2.get().appProperty.installId()}"
            val param_device_id = "&device_id=${ClassroomConfig2.get().appProperty.deviceId()}"
            val param_channel = "&channel=${ClassroomConfig2.get().appProperty.channel}"
            val param_ver_code = "&version_code=${ClassroomConfig2.get().appProperty.appVersion}"
            val param_ctx = a_2.a(ClassroomConfig2.get().context.applicationContext).let {
                "&ctx_infos=${it.a()}"
            }
            var url = "http://settings.example/service/settings/v3/$param_aid$param_iid$param_device_id" +
                    "$param_channel&device_platform=android$param_ver_code&caller_name=classroom$param_ctx"
            if (!m.a(url) && !url.startsWith("https") && url.startsWith("http")) {
                url = "http".toRegex().replaceFirst(url, "https")
            }

            val raw = postRequest(url)
            if (m.a(raw)) {
                return result
            }
            val response = JSONObject(raw)
            if (!isSuccess(response)) {
                return result
            }
            val data = response.optJSONObject("data")
            // A reply without a data object makes this line throw; the catch below absorbs it, and
            // the default result is returned.
            val settings = e(data.optJSONObject("settings"), null)
            val vid = data.optJSONObject("vid_info")
            val ctxInfos = data.optString("ctx_infos")
            // A new c is built only here, with a set to true, so a populated result comes back
            // only after every step above succeeded.
            result = c()
            result.a = true
            result.b = settings
            result.c = vid
            result.d = ctxInfos
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * The body is the UTF-8 bytes of an empty JSON object, "{}", passed with its length through
     * com.bytedance.frameworks.core.a.b.a and handed to j.a().a with gzip and JSON headers;
     * x-use-boe is added when networkConfig.boe is set, and any error or null reply yields an
     * empty string.
     */
    private fun postRequest(url: String): String {
        var result: String? = null
        try {
            val jsonPostData = JSONObject()
            val rawPostData = jsonPostData.toString().toByteArray(charset("UTF-8"))
            val gzipData = com.bytedance.frameworks.core.a.b.a(rawPostData, rawPostData.size)
            val headers = HashMap<String, String>()
            headers["Content-Encoding"] = "gzip"
            headers["Content-Type"] = "application/json"
            if (ClassroomConfig2.get().networkConfig.boe) {
                headers["x-use-boe"] = "1"
            }
            val requestOption = j.a_2().apply {
                a = true
            }.let {
                j.a().a(url, gzipData, headers, it)
            }
            result = requestOption
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return result ?: ""
    }

    // 检查响应的 message 确认是否成功
    private fun isSuccess(jsonResp: JSONObject?): Boolean = jsonResp?.run {
        "success" == optString("message")
    } ?: false
}
