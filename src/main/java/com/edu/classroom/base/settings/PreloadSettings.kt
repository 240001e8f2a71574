/*
 * Reads courseware preload, rendering and caching options from a JSON string into fields of this
 * instance and returns it. Most options are ints where only 1 means true, each with its own
 * default for an absent key; lego_intercept_file_prefix is decoded with Gson into a
 * KeynoteGeckoConfig. A string that does not parse as a JSON object leaves every field as it was,
 * and a JSONException later in the block skips all keys after it. Most setters are private, so
 * parse is their only writer, while a few fields are public vars that callers may overwrite.
 */
package com.edu.classroom.base.settings

import com.edu.classroom.base.utils.GsonProvider
import org.json.JSONException
import org.json.JSONObject

class PreloadSettings {
    
    var legoCompressed: Boolean = true
        get() = field
        private set
    
    var cocosCompressed: Boolean = false
        get() = field
        private set
    
    var useAndroidPdf: Boolean = true
        get() = field
        private set
    
    var legoRenderTimeOut: Int = 10
        get() = field
        private set
    
    var cocosRenderTimeOut: Int = 30
        get() = field
        private set
    
    var enableDiskcacheCleaner: Boolean = true
        get() = field
        private set
    
    var enableNewQuizCache: Boolean = true
        get() = field
        private set
    
    var geckoSwitch: Boolean = true
        get() = field
        private set
    
    var legoSwitch: Boolean = true
        get() = field
        private set
    
    var localWebviewPreloadSwitch: Boolean = false
        get() = field
        private set
    
    /**
     * This is null before parsing and whenever the prefix string is missing, empty or rejected by
     * Gson.
     */
    var interceptFileConfig: KeynoteGeckoConfig? = null
        get() = field
        private set
    
    /**
     * This stays null until a parse sees a lego_intercept_prefix array; a later parse without that
     * key keeps the earlier list.
     */
    var legoInterceptPrefixes: MutableList<String>? = null
        get() = field
        private set
    
    var androidBitmapSample: Boolean = true
        get() = field
        private set
    
    var cocosOptimize: Boolean = true
        get() = field
        private set
    
    var webviewResourcePreload: Boolean = true
        get() = field
        private set
    
    var enableBlankPageDetect: Boolean = true
        get() = field
        private set
    
    var enableCoursewarePbCache: Boolean = true
        get() = field
        private set
    
    /**
     * It has a public setter, unlike most fields here, so code outside parse can overwrite it;
     * parse resets it from first_preload_only_full_pdf.
     */
    var firstPreloadOnlyFullPdf: Boolean = true

    var enableImageFirst: Boolean = false
        get() = field
        private set

    var preloadCoursewareImageCount: Int = -1
        get() = field
        private set

    var enableAndroidImageDownloadSizeCheck: Boolean = false
        get() = field
        private set

    var enableCoursewarePipeline: Boolean = true

    var enableCustomDownloader: Boolean = true
    
    /**
     * 3 * 60 * 1000 is 180000, and the same value is the absent-key default in parse, which reads
     * it as a Long.
     */
    var preloadCoursewareInterval: Long = 3 * 60 * 1000
        get() = field
        private set
    
    var autoReloadSwitch: Boolean = false
        get() = field
        private set
    
    var hybridWebviewMonitorEnable: Boolean = true
        get() = field
        private set
    
    var cocosPreloadInClass: Boolean = true
        get() = field
        private set
    
    var cocosPreloadTime: Long = 5 * 60 * 1000 // 5 minute
        get() = field
        private set
    
    var cocosPreloadPauseEnterClass: Boolean = true
        get() = field
        private set
    
    var enablePageloadError: Boolean = true

    var cocosPreloadWhenPageSwipe: Boolean = false
        get() = field
        private set

    var quizModuleLazyInit: Boolean = false
        get() = field
        private set

    var newScreenShotWay: Boolean = false

    var newScreenShotWayWaitTime: Int = 10

    fun parse(json: String?): PreloadSettings {
        try {
            val it = JSONObject(json)
            legoCompressed = it.optInt("lego_compressed", 1) == 1
            cocosCompressed = it.optInt("cocos_compressed", 0) == 1
            useAndroidPdf = it.optInt("use_android_pdf", 1) == 1
            // Both timeouts are read as plain ints with defaults of 10 and 30, matching the field
            // initializers; no range check is applied, so 0 or negative values pass through.
            legoRenderTimeOut = it.optInt("lego_render_time_out", 10)
            cocosRenderTimeOut = it.optInt("cocos_render_time_out", 30)
            enableDiskcacheCleaner = it.optInt("enable_diskcache_cleaner", 1) == 1
            enableNewQuizCache = it.optInt("enable_new_quiz_cache", 1) == 1
            geckoSwitch =
                    it.optInt("gecko_switch", 1) == 1
            legoSwitch =
                    it.optInt("lego_switch", 1) == 1
            localWebviewPreloadSwitch =
                    it.optInt("local_webview_preload_switch", 0) == 1
            androidBitmapSample =
                    it.optInt("android_bitmap_sample", 1) == 1
            interceptFileConfig =
                    parseInterceptFileConfig(it.optString("lego_intercept_file_prefix")?.toString()?: "")
            // A new list replaces the old one each time an array is found, so entries do not
            // accumulate across parses; if getString throws partway, the list is left partial and
            // the remaining keys are skipped.
            it.optJSONArray("lego_intercept_prefix")?.let { array ->
                legoInterceptPrefixes = mutableListOf()
                (0 until array.length()).forEach { index ->
                    legoInterceptPrefixes?.add(array.getString(index))
                }
            }
            cocosOptimize = it.optInt("cocos_optimize", 1) == 1
            webviewResourcePreload = it.optInt("webview_resource_preload", 1) == 1
            enableBlankPageDetect = it.optInt("enable_blank_page_detect", 1) == 1
            enableCoursewarePbCache = it.optInt("enable_courseware_pb_cache", 1) == 1
            firstPreloadOnlyFullPdf = it.optInt("first_preload_only_full_pdf", 1) == 1
            enableImageFirst = it.optInt("enable_image_first", 0) == 1
            // -1 is the absent-key default as well as the initial value.
            preloadCoursewareImageCount = it.optInt("preload_courseware_image_count", -1)
            enableAndroidImageDownloadSizeCheck = it.optInt("enable_android_image_download_size_check", 0) == 1
            // The absent-key default here is 0, so this field starts as true but becomes false
            // after parsing JSON that lacks the key.
            enableCoursewarePipeline = it.optInt("enable_courseware_pipeline", 0) == 1
            enableCustomDownloader = it.optInt("enable_custom_downloader", 1) == 1
            preloadCoursewareInterval =
                    it.optLong("preload_courseware_interval", 3 * 60 * 1000)  //3分钟
            autoReloadSwitch =
                    it.optInt("auto_reload_switch", 0) == 1
            hybridWebviewMonitorEnable =
                    it.optInt("hybrid_webview_monitor_enable", 1) == 1
            cocosPreloadInClass =
                    it.optInt("cocos_preload_in_class", 1) == 1
            cocosPreloadTime =
                    it.optLong("cocos_preload_time", 5 * 60 * 1000)
            cocosPreloadPauseEnterClass =
                    it.optInt("cocos_preload_pause_enter_class", 1) == 1
            enablePageloadError =
                    it.optInt("enbale_pageload_error", 1) == 1
            cocosPreloadWhenPageSwipe =
                    it.optInt("cocos_preload_when_page_swipe", 0) == 1
            quizModuleLazyInit =
                    it.optInt("quiz_module_lazy_init", 0) == 1
            newScreenShotWay =
                    it.optInt("new_screen_shot_way", 0) == 1
            newScreenShotWayWaitTime =
                it.optInt("new_screen_shot_way_wait_time", 10)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return this
    }
    
    private fun parseInterceptFileConfig(configJson: String): KeynoteGeckoConfig? {
        if (configJson.isEmpty()) {
            return null
        }
        return runCatching {
            // The non-local return leaves the function directly with the Gson result; if fromJson
            // throws, runCatching catches it and getOrNull yields null.
            return GsonProvider.getGson().fromJson(configJson, KeynoteGeckoConfig::class.java)
        }.getOrNull()
    }

    companion object
}
