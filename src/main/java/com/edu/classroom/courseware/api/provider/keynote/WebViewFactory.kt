/*
 * Builds, caches and tears down the WebViews that show interactive courseware pages (Lego keynote,
 * Lego quiz, Cocos, Cocos quiz), and reports preload metrics for them. All state sits in the
 * companion object and is shared process-wide: the room id, the current interactive and Cocos
 * info, preload flags and a map of soft references keyed "Lego", "Quiz", "Cocos" and "Cocos_Quiz".
 * Courseware arrives through loadCourseWareWebView, or through enterClassroom, which looks the
 * room up in SharedPreferences and reloads its courseware asynchronously. preloadWebViews then
 * fills the map through the get/build methods, and onDestroy or destroyWebViewByType empty it.
 */
package com.edu.classroom.courseware.api.provider.keynote

import android.content.Context
import android.os.Bundle
import com.edu.classroom.base.ApiRxUtils
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.sdkmonitor.MonitorReporter
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.utils.GsonProvider
import com.edu.classroom.courseware.api.interactive.InteractiveSettingsHelper
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.WebViewFeatureFlags
import com.edu.classroom.courseware.api.provider.keynote.lego.BaseLegoWebView
import com.edu.classroom.courseware.api.provider.keynote.lego.KeynoteWebView
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoParamsManager
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.CocosWebView
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.CocosWebViewManager
import com.edu.classroom.courseware.api.provider.keynote.lego.quiz.CocosQuizWebView
import com.edu.classroom.courseware.api.provider.keynote.lego.quiz.LegoQuizMode
import com.edu.classroom.courseware.api.provider.keynote.lego.quiz.LegoQuizWebView
import com.edu.classroom.courseware.api.provider.keynote.normal.cache.CoursewareCache
import edu.drariza.page.CocosInfo
import edu.drariza.page.Courseware
import edu.drariza.page.InteractiveInfo
import io.reactivex.functions.Consumer
import java.lang.ref.SoftReference
import org.json.JSONException
import org.json.JSONObject

class WebViewFactory {
    companion object {
        /**
         * SharedPreferences file name. Its roomIdKey entry holds up to three "roomId_time" pairs
         * joined by "#", and each listed room id is also a key whose value is that room's
         * courseware id.
         */
        private val tableName = "webview_factory_table_name"
        private val roomIdKey = "webview_factory_room_id_key"
        private val entrySeparator = "#"
        private val fieldSeparator = "_"
        private val cocosInfoKeyPrefix = "webview_factory_cocos_info_"
        private val legoInfoKeyPrefix = "webview_factory_lego_info_"

        /**
         * Shared by all callers; set by enterClassroom and loadCourseWareWebView and used as a
         * fallback by resolveRoomId. onDestroy does not reset it.
         */
        private var roomId: String? = null
        private var interactiveInfo: InteractiveInfo? = null
        private var cocosInfo: CocosInfo? = null
        /**
         * True only when the current Cocos view was built by a non-forced call. It feeds the
         * metric values in reportPreloadUse and reportFirstShowDuration and is not reset by
         * onDestroy.
         */
        private var cocosPreload = false
        private var legoPreload = false
        /**
         * Set only by enterClassroom, when a cached room triggers a preload. Cleared by onDestroy.
         * The reports treat it as the "fastload" path.
         */
        private var roomEntered = false
        /**
         * Soft references let the GC reclaim an idle view, so every lookup must handle a cleared
         * reference as well as a destroyed view.
         */
        private val webViewMap = HashMap<String, SoftReference<BaseLegoWebView>>()

        /**
         * Read once, when the companion is initialised. The !! throws if the settings provider
         * returns no WebView settings.
         */
        private val webViewEnabled: Boolean = CoreSettingsManager.getSettings().webViewSettings()!!.enableWebviewNewStruct

        val isWebViewEnabled: Boolean
            get() {
                return webViewEnabled
            }

        /**
         * Returns at once when the flag is set. Otherwise it records the room id and preloads only
         * if all four conditions hold: the id is not blank, no live view exists, the local preload
         * switch is on, and the room appears in the stored list. isCourseWareCached also starts
         * the asynchronous reload of interactiveInfo and cocosInfo.
         */
        fun enterClassroom(context: Context, roomId: String) {
            if (isWebViewEnabled) {
                return
            }
            CoursewareLogger.debug("WebViewFactory#enterClassroom , room id : $roomId")
            setRoomId(roomId)
            if (roomId.isNotBlank() && !checkWebViewExist() &&
                    CoreSettingsManager.getSettings().coursewareSettings()!!.localWebviewPreloadSwitch &&
                    isCourseWareCached(context, roomId)) {
                roomEntered = true
                preloadWebViews(context, interactiveInfo, cocosInfo, true)
            }
        }
        /**
         * keynote webview 初始化入口
         */
        fun loadCourseWareWebView(context: Context, roomId: String?,
                                  courseware: Courseware?, force: Boolean = false) {
            setRoomId(roomId)
            courseware?.let {
                if (force || !checkWebViewExist()) {
                    CoursewareLogger.debug("WebViewFactory#loadCourseWareWebView, room id : $roomId")
                    // The room-to-courseware mapping is saved first, so a later enterClassroom for
                    // the same room can find it in the cache.
                    saveCourseWareInfo(context, roomId, courseware)
                    interactiveInfo = courseware.interactive_info
                    LegoParamsManager.updateTemplateUrlAndVersion(interactiveInfo)
                    cocosInfo = courseware.cocos_info
                    preloadWebViews(context, interactiveInfo, cocosInfo, force)
                }
            }
        }


        /**
         * 是否存在可用的webview
         */
        fun checkWebViewExist(): Boolean {
            var result = false
            webViewMap.values.forEach {
                val webView = it.get()
                if (webView != null && !webView.isDestroyed()) {
                    result = true
                }
            }
            CoursewareLogger.debug("WebViewFactory#checkWebViewExist , result : $result")
            return result
        }

        /**
         * When the network flag is on, only the Lego template parameters are refreshed and no view
         * is built. Lego views use the first data URL and the first template URL, and neither may
         * be blank. The keynote view needs its own preload setting, and the quiz view needs both
         * the business config and the quiz preload setting. The Cocos view is independent of the
         * Lego branch: return@let exits only the let block.
         */
        fun preloadWebViews(context: Context, interactiveInfo: InteractiveInfo?,
                            cocosInfo: CocosInfo?, force: Boolean) {
            if (WebViewFeatureFlags.isWebViewNetworkEnabled()) {
                interactiveInfo?.let { LegoParamsManager.updateTemplateUrlAndVersion(interactiveInfo) }
                return
            }
            interactiveInfo?.let {
                val dataUrl = it.interactive_data_urls?.firstOrNull()
                val templateUrl = it.interactive_template_urls?.firstOrNull()
                if (dataUrl.isNullOrBlank() || templateUrl.isNullOrBlank()) {
                    return@let
                }
                if (CoreSettingsManager.getSettings().webViewSettings()!!.enableLegoKeynotePreload) {
                    getLegoWebView(context, dataUrl, templateUrl, force)
                }
                val quizEnabled = ClassroomConfig2.get().businessConfig.courseWareConfig.enabled
                val prefetchEnabled = CoreSettingsManager.getSettings()
                        .webViewSettings()!!.enableLegoQuizPreload
                if (quizEnabled && prefetchEnabled) {
                    getQuizWebView(context, dataUrl, templateUrl)
                }
            }
            if (InteractiveSettingsHelper.isWebViewCacheEnabled()) {
                cocosInfo?.let {
                    val url = it.cocos_urls?.firstOrNull()
                    if (url.isNullOrBlank()) {
                        return@let
                    }
                    getCocosWebView(context, url, force)
                }
            }
        }

        /**
         * Reuses a live "Lego" view when one exists. Only a fresh build updates legoPreload and
         * sends a report. With the default force = true, legoPreload becomes false, so direct
         * callers are recorded as not preloaded.
         */
        fun getLegoWebView(context: Context, dataUrl: String, templateUrl: String?, force: Boolean = true): KeynoteWebView {
            return getWebViewByType<KeynoteWebView>("Lego") ?: buildLegoWebView(context, dataUrl, templateUrl).also {
                legoPreload = !force
                reportPreloadType("Lego", force, dataUrl)
            }
        }

        /**
         * Unlike the Lego and Cocos getters, a fresh quiz build sets no preload flag and sends no
         * report.
         */
        fun getQuizWebView(context: Context, dataUrl: String, templateUrl: String?): LegoQuizWebView {
            return getWebViewByType<LegoQuizWebView>("Quiz") ?: buildQuizWebView(context, dataUrl, templateUrl)
        }

        /**
         * Same reuse-or-build rule as getLegoWebView. cocosPreload is true only when force was
         * false at build time.
         */
        fun getCocosWebView(context: Context, dataUrl: String, force: Boolean = true): CocosWebView {
            return getWebViewByType<CocosWebView>("Cocos") ?: buildCocosWebView(context, dataUrl).also {
                cocosPreload = !force
                reportPreloadType("Cocos", force, dataUrl)
            }
        }

        /**
         * Lookup only; it never builds a view, so it returns null when nothing usable is cached.
         */
        fun getCachedCocosWebView(): CocosWebView? {
            return getWebViewByType("Cocos")
        }

        fun getCocosQuizWebView(context: Context, dataUrl: String): CocosQuizWebView {
            return getWebViewByType<CocosQuizWebView>("Cocos_Quiz")
                    ?: buildCocosQuizWebView(context, dataUrl)
        }

        fun getCachedCocosQuizWebView(): CocosQuizWebView? {
            return getWebViewByType("Cocos_Quiz")
        }

        /**
         * Returns null when the key is missing, the soft reference has been cleared or the view is
         * destroyed. A view of the wrong class also gives null through the safe cast.
         */
        fun <T : BaseLegoWebView> getWebViewByType(type: String): T? {
            webViewMap[type]?.get()?.let {
                if (it.isDestroyed()) {
                    return null
                }
                return try {
                    it as? T
                } catch (e: Exception) {
                    CoursewareLogger.error("WebViewFactory#getWebViewByType cast fail", e)
                    return null
                }
            } ?: let {
                return null
            }
        }

        /**
         * Destroys every live view and clears each reference before emptying the map. The room id
         * and both preload flags keep their values.
         */
        fun onDestroy() {
            CoursewareLogger.info("WebViewFactory#onDestroy")
            roomEntered = false
            interactiveInfo = null
            cocosInfo = null
            webViewMap.values.forEach {
                val webView = it.get()
                if (webView != null && !webView.isDestroyed()) {
                    webView.destroy()
                }
                it.clear()
            }
            webViewMap.clear()
        }

        /**
         * Destroys and drops only the entry for the given key. An unknown key does nothing.
         */
        fun destroyWebViewByType(type: String) {
            val webView = webViewMap[type]
            webView?.get()?.let {
                if (!it.isDestroyed()) {
                    it.destroy()
                }
            }
            webView?.clear()
            webViewMap.remove(type)
        }

        fun getRoomId(): String? {
            return roomId
        }

        fun setRoomId(roomId: String?) {
            this.roomId = roomId
        }

        /**
         * The template source is interactiveInfo when it is set, otherwise the templateUrl
         * argument; a null argument leaves LegoParamsManager unchanged. Each build replaces the
         * "Lego" map entry and does not destroy the view held there before.
         */
        private fun buildLegoWebView(context: Context, dataUrl: String, templateUrl: String?): KeynoteWebView {
            interactiveInfo?.let {
                LegoParamsManager.updateTemplateUrlAndVersion(it)
            } ?: let {
                templateUrl?.let { url -> LegoParamsManager.templateUrl = url }
            }
            CoursewareLogger.debug("WebViewFactory#buildLegoWebView, url : $dataUrl")
            val webView = KeynoteWebView(context)
            webView.loadUrl(LegoParamsManager.buildUrl(dataUrl, 0))
            webView.createWebController(LegoParamsManager.isLegoVersion)
            webView.dataUrl = dataUrl
            webViewMap["Lego"] = SoftReference(webView)
            return webView
        }

        /**
         * Mirrors buildLegoWebView but asks buildUrl for the quiz variant. It picks LEGO_V2 or
         * LEGO_V1 from LegoParamsManager.isLegoVersion after the template update, so the update
         * must run first.
         */
        private fun buildQuizWebView(context: Context, dataUrl: String, templateUrl: String?): LegoQuizWebView {
            interactiveInfo?.let {
                LegoParamsManager.updateTemplateUrlAndVersion(it)
            } ?: let {
                templateUrl?.let { url -> LegoParamsManager.templateUrl = url }
            }
            CoursewareLogger.debug("WebViewFactory#buildQuizWebView, url : $dataUrl")
            val quizWebView = LegoQuizWebView(context)
            quizWebView.loadUrl(LegoParamsManager.buildUrl(dataUrl, 0, true))
            quizWebView.initQuizController(if (LegoParamsManager.isLegoVersion)
                LegoQuizMode.LEGO_V2 else LegoQuizMode.LEGO_V1)
            quizWebView.dataUrl = dataUrl
            webViewMap["Quiz"] = SoftReference(quizWebView)
            return quizWebView
        }

        /**
         * The page URL is built from the Cocos data URL, and the controller is set up only after
         * loadUrl has been called.
         */
        private fun buildCocosWebView(context: Context, dataUrl: String): CocosWebView {
            CoursewareLogger.debug("WebViewFactory#buildCocosWebView, url : $dataUrl")
            val webView = CocosWebView(context)
            webView.loadUrl(CocosWebViewManager.buildPageUrl(dataUrl))
            webView.initController()
            webView.dataUrl = dataUrl
            webViewMap["Cocos"] = SoftReference(webView)
            return webView
        }

        /**
         * Uses the quiz variant of the Cocos page URL and the COCOS quiz mode, and is stored under
         * "Cocos_Quiz".
         */
        private fun buildCocosQuizWebView(context: Context, dataUrl: String): CocosQuizWebView {
            CoursewareLogger.debug("WebViewFactory#buildCocosWebView, url : $dataUrl")
            val webView = CocosQuizWebView(context)
            webView.loadUrl(CocosWebViewManager.buildPageUrl(dataUrl, true))
            webView.initQuizController(LegoQuizMode.COCOS)
            webView.dataUrl = dataUrl
            webViewMap["Cocos_Quiz"] = SoftReference(webView)
            return webView
        }

        /**
         * Callers pass force as preload, so the value is 0 for a forced build and 1 for a preload.
         * Any type other than "Cocos" is reported under the lego keys.
         */
        private fun reportPreloadType(type: String, preload: Boolean, resUrl: String) {
            val preloadType = JSONObject()
            val resourceUrl = JSONObject()
            val value = if (preload) 0 else 1
            if (type == "Cocos") {
                preloadType.put("cocos_preload_type", value)
                resourceUrl.put("cocos_resource_url", resUrl)
            } else {
                preloadType.put("lego_preload_type", value)
                resourceUrl.put("lego_resource_url", resUrl)
            }
            MonitorReporter.monitorEvent("classroom_courseware_preload_service", preloadType, null, resourceUrl)
        }

        /**
         * The first matching case wins. For example, use = false and cocosPreload = false with
         * roomEntered = true reports cocos_use_preload = 3. The value is 2 whenever use is true,
         * whatever the flags say.
         */
        fun reportPreloadUse(type: String, use: Boolean, resUrl: String) {
            val useConfig = JSONObject()
            val resourceUrl = JSONObject()
            if (type == "Cocos") {
                val value = when {
                    use -> 2
                    cocosPreload -> 1
                    roomEntered -> 3
                    else -> 0
                }
                useConfig.put("cocos_use_preload", value)
                resourceUrl.put("cocos_resource_url", resUrl)
            } else {
                val value = when {
                    use -> 2
                    legoPreload -> 1
                    roomEntered -> 3
                    else -> 0
                }
                useConfig.put("lego_use_preload", value)
                resourceUrl.put("lego_resource_url", resUrl)
            }
            MonitorReporter.monitorEvent("classroom_courseware_preload_service", useConfig, null, resourceUrl)
        }

        /**
         * Builds the metric key from the type, a with/without flag and the load path. For example,
         * cocos = true, cocosPreload = false and roomEntered = true give
         * "cocos_first_show_duration_with_fastload".
         */
        @Throws(JSONException::class)
        fun reportFirstShowDuration(cocos: Boolean, duration: Long) {
            val type = if (cocos) "cocos" else "lego"
            val flag = if (cocos) {
                if (cocosPreload || roomEntered) "with" else "without"
            } else {
                if (legoPreload || roomEntered) "with" else "without"
            }
            val time = if (roomEntered) "fastload" else "preload"
            val key = "${type}_first_show_duration_${flag}_$time"
            val json = JSONObject().put(key, duration)
            MonitorReporter.monitorEvent("classroom_courseware_preload_service", null, json, null)
        }

        /**
         * Skips a blank room id, a null courseware, or a courseware that has neither interactive
         * nor Cocos info. Otherwise it adds or refreshes the room in the three-entry list, then
         * maps the room id to the courseware id.
         */
        private fun saveCourseWareInfo(context: Context, roomId: String?,
                                       courseware: Courseware?) {
            if (roomId.isNullOrBlank() || courseware == null) {
                return
            }
            if (courseware.interactive_info == null && courseware.cocos_info == null) {
                return
            }
            CoursewareLogger.debug("WebViewFactory#saveCourseWareInfo, room id : $roomId")
            val tableCache = context.getSharedPreferences(tableName, Context.MODE_PRIVATE)
            val tableEditor = tableCache.edit()
            val infoIdCode = tableCache.getString(roomIdKey, null)
            if (infoIdCode == null) {
                tableEditor.putString(roomIdKey, "$roomId$fieldSeparator${System.currentTimeMillis()}")
            } else {
                // 最多记录3个房间，格式为 roomId_time#roomId_time，满了则替换最早写入的一条
                val roomIds = arrayListOf<String>()
                val flushTimes = arrayListOf<String>()
                // Only the first three entries are read. An entry that does not split into exactly
                // two fields is dropped, so a room id containing "_" never survives a rewrite.
                infoIdCode.split(entrySeparator).take(3).forEach {
                    val array = it.split(fieldSeparator)
                    if (array.size == 2) {
                        roomIds.add(array[0])
                        flushTimes.add(array[1])
                    }
                }
                if (roomIds.contains(roomId)) {
                    val index = roomIds.indexOf(roomId)
                    flushTimes[index] = System.currentTimeMillis().toString()
                } else {
                    if (flushTimes.size < 3) {
                        roomIds.add(roomId)
                        flushTimes.add(System.currentTimeMillis().toString())
                    } else {
                        // Times are compared as strings, which orders them correctly only when
                        // they have the same length. For example, with "a_1200#b_1500#c_1800" and
                        // new room d, entry a is the smallest and becomes d with the current time.
                        var minFlushTime = flushTimes[0]
                        var index = 0
                        flushTimes.forEachIndexed { i, time ->
                            if (time < minFlushTime) {
                                minFlushTime = flushTimes[i]
                                index = i
                            }
                        }
                        roomIds[index] = roomId
                        flushTimes[index] = System.currentTimeMillis().toString()
                    }
                }
                val result = StringBuilder()
                roomIds.forEachIndexed { index, army ->
                    result.append(army)
                    result.append(fieldSeparator)
                    result.append(flushTimes[index])
                    result.append(entrySeparator)
                }
                // roomIds is never empty here, because the room was either updated or added, so
                // there is always a trailing "#" to remove.
                result.deleteCharAt(result.lastIndex)
                tableEditor.putString(roomIdKey, result.toString())
            }
            tableEditor.putString(roomId, courseware.courseware_id)
            tableEditor.apply()
        }

        /**
         * Parses the stored list the same way saveCourseWareInfo does. For a listed room, it
         * starts an asynchronous load of the saved courseware id, and the result goes to the
         * consumers below. It returns true as soon as the room is listed, even if no courseware id
         * was saved or the load later fails.
         */
        private fun isCourseWareCached(context: Context, roomId: String): Boolean {
            val tableCache = context.getSharedPreferences(tableName, Context.MODE_PRIVATE)
            val infoIdCode = tableCache.getString(roomIdKey, null)
            val roomIds = arrayListOf<String>()
            val flushTimes = arrayListOf<String>()
            if (infoIdCode.isNullOrBlank()) {
                return false
            }
            infoIdCode.split(entrySeparator).take(3).forEach {
                val array = it.split(fieldSeparator)
                if (array.size == 2) {
                    roomIds.add(array[0])
                    flushTimes.add(array[1])
                }
            }
            if (roomIds.indexOf(roomId) >= 0) {
                val coursewareId = tableCache.getString(roomId, null)
                coursewareId?.let {
                    ApiRxUtils.rxSchedule(CoursewareCache.loadCourseware(it))
                            .subscribe(LocalCourseWareConsumer, LocalCourseWareErrorConsumer)
                }
                return true
            } else {
                return false
            }
        }

        /**
         * For example, an appName of "" falls through to the stored room id, and the result is
         * null only when both are missing.
         */
        fun resolveRoomId(): String? {
            // 配置中的值为空时使用当前roomId
            (ClassroomConfig2.get().appName?.takeIf { it.isNotEmpty() } ?: this.getRoomId())?.let {
                return it
            }
            return null
        }

        /**
         * Handles a failed cache load by logging it; the shared courseware fields are left as they
         * were.
         */
        private object LocalCourseWareErrorConsumer : Consumer<Throwable> {
            override fun accept(error: Throwable) {
                CoursewareLogger.error("WebViewFactory#getLocalCourseWareInfo fail", error)
            }
        }

        /**
         * Runs whenever the scheduled load delivers. It overwrites the shared interactiveInfo and
         * cocosInfo, refreshes the Lego template parameters, and logs both values as JSON.
         */
        private object LocalCourseWareConsumer : Consumer<Courseware> {
            override fun accept(courseware: Courseware?) {
                courseware?.let {
                    interactiveInfo = courseware.interactive_info
                    LegoParamsManager.updateTemplateUrlAndVersion(interactiveInfo)
                    cocosInfo = courseware.cocos_info
                    val logExtra = Bundle()
                    logExtra.putString("InteractiveInfo", GsonProvider.gson.toJson(interactiveInfo))
                    logExtra.putString("CocosInfo", GsonProvider.gson.toJson(cocosInfo))
                    CoursewareLogger.info("WebViewFactory#getLocalCourseWareInfo", logExtra)
                }
            }
        }
    }
}
