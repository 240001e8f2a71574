/*
 * Turns a settings JSON string into a DebugConfig of preload, release, bridge and webview flags
 * plus an optional host list. parse reads each flag with its own default and passes the host list,
 * stored as a JSON array inside a string field, to parseHostWhiteList, which decodes it with Gson.
 * A Robust patch can replace either method at run time through changeQuickRedirect.
 */
package com.edu.classroom.base.settings

import com.edu.classroom.base.utils.GsonProvider
import com.google.gson.reflect.TypeToken
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONException
import org.json.JSONObject

class PreloadConfigParser {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * A concrete subclass captures the generic List<String> type so Gson can recover it at run
     * time despite erasure.
     */
    class StringListTypeToken : TypeToken<List<String>?>()

    fun parse(jsonString: String?): DebugConfig {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(jsonString), this, changeQuickRedirect, false, 24328)
        if (proxyResult.isSupported) {
            return proxyResult.result as DebugConfig
        }
        val c = DebugConfig()
        /**
         * Null or empty input skips parsing and returns the constructor defaults.
         */
        if (jsonString.isNullOrEmpty()) {
            return c
        }
        try {
            val json = JSONObject(jsonString)
            // The host list arrives as a string holding a JSON array. When that string is missing,
            // empty or not decodable, the helper yields null and hosts keeps its default.
            parseHostWhiteList(json.optString("host_white_list")
                    ?: "")?.also {
                c.hosts = it
            }
            c.enableCocosPreload = json.optBoolean("enable_cocos_preload", false)
            c.enableLegoKeynotePreload = json.optBoolean("enable_lego_keynote_preload", false)
            c.enableLegoQuizPreload = json.optBoolean("enable_lego_quiz_preload", false)
            c.enableCocosQuizPreload = json.optBoolean("enable_cocos_quiz_preload", false)
            c.releaseLegoWhenQuizEnd = json.optBoolean("release_lego_when_quiz_end", false)
            // Defaults differ per key: the two cocos release flags and provider_default_bitmap
            // default to true, and the rest default to false.
            c.releaseCocosWhenQuizEnd = json.optBoolean("release_cocos_when_quiz_end", true)
            c.releaseLegoKeynoteWhenTypeChange = json.optBoolean("release_lego_keynote_when_type_change", false)
            c.releaseCocosKeynoteWhenTypeChange = json.optBoolean("release_cocos_keynote_when_type_change", true)
            c.providerDefaultBitmap = json.optBoolean("provider_default_bitmap", true)
            c.webviewLoadInSequence = json.optBoolean("webview_load_in_sequence", false)
            c.liveUseNewJsb = json.optBoolean("live_use_new_jsb", false)
            c.playbackUseNewJsb = json.optBoolean("playback_use_new_jsb", false)
            c.enableWebviewNewStruct = json.optBoolean("enable_webview_new_struct", false)
            c.enableLegoCombine = json.optBoolean("enable_lego_combine", false)
            c.enableCocosCombine = json.optBoolean("enable_cocos_combine", false)
            c.enableWebviewExceptionRebuild = json.optBoolean("enable_webview_exception_rebuild", false)
        } catch (e: JSONException) {
            // Malformed JSON fails in the JSONObject constructor, so in that case the returned
            // config holds only constructor defaults.
            e.printStackTrace()
        }
        return c
    }

    private fun parseHostWhiteList(jsonString: String): MutableList<String>? {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(jsonString), this, changeQuickRedirect, false, 24329)
        if (proxyResult.isSupported) {
            return proxyResult.result as MutableList<String>?
        }
        if (jsonString.isEmpty()) {
            return null
        }
        // Any Gson failure, including malformed array text, becomes null instead of an exception.
        return kotlin.runCatching {
            GsonProvider.getGson().fromJson<MutableList<String>>(jsonString, StringListTypeToken().type)
        }.getOrNull()
    }
}
