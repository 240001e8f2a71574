/*
 * Fetches courseware resource descriptions from the classroom backend and passes each courseware
 * on to the WebView, keynote, Cocos and web-cache preloaders. preloadRoom chains two requests:
 * room preload info first yields one courseware id per room, and the resource lookup then tells
 * the caller, courseware by courseware, whether its Cocos package still needs downloading.
 * preloadCourseware throttles each room by uptime, batches the rooms that are due into one
 * resource request and caches the response on the io thread. It then deduplicates the coursewares
 * on the main thread and starts every preload. Both flows deliver their callbacks on the Android
 * main thread.
 */
package com.edu.classroom.courseware.api.provider

import android.annotation.SuppressLint
import android.net.Uri
import android.os.SystemClock
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.network.NetworkDefaults
import com.edu.classroom.base.sdkmonitor.MonitorReporter
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.courseware.api.provider.apiservice.CoursewareApi
import com.edu.classroom.courseware.api.provider.combine.WebViewPool
import com.edu.classroom.courseware.api.provider.entity.CoursewarePreloadInfo
import com.edu.classroom.courseware.api.provider.keynote.CoursewareWebViewManager
import com.edu.classroom.courseware.api.provider.keynote.WebViewFactory
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.preload.CocosPreloader
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.preload.WebCacheManager
import com.edu.classroom.courseware.api.provider.keynote.normal.cache.CoursewareCache
import com.edu.classroom.courseware.api.provider.keynote.normal.preload.KeynotePreloadManager
import edu.drariza.courseware.GetRoomPreloadInfoRequest
import edu.drariza.courseware.GetRoomPreloadInfoResponse
import edu.drariza.page.Courseware
import edu.drariza.page.GetCoursewareResourceRequest
import edu.drariza.page.GetCoursewareResourceResponse
import edu.drariza.page.StringList
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import java.util.TreeSet

object CoursewareProvider {

    /**
     * Maps a courseware id to the uptime at which it was last handed to the preloaders; it is
     * keyed by id only, so the last ratio processed for an id sets the value.
     */
    private val coursewarePreloadTimeMap = HashMap<String, Long>()
    /**
     * Maps a room id to the uptime of its last accepted preload batch and acts as the throttle
     * base in preloadCourseware; a room with no entry reads as 0, so it passes whenever uptime
     * already exceeds the interval.
     */
    private val roomPreloadTimeMap = HashMap<String, Long>()

    /**
     * The callback may fire once per returned courseware, or not at all when the resource list is
     * empty; if the room-info request fails, it gets a failure with the flag false.
     */
    fun preloadRoom(
        roomId: String,
        result: (Result<Courseware?>, Boolean) -> Unit
    ) {
        CoursewareLogger.d("interceptPrepare - CoursewareProvider - preloadRoom - roomId - $roomId")

        val request = GetRoomPreloadInfoRequest.Builder()
            .room_id_list(listOf(roomId))
            .build()

        // Keyed by the room_id inside each response entry rather than the roomId argument, each
        // with a one-element list; an entry with a repeated room id overwrites the earlier one.
        val requestMap = mutableMapOf<String, StringList>()
        ClassroomConfig2.get()
            .networkExecutor
            .create(CoursewareApi::class.java)
            .getPreloadRoom(request, NetworkDefaults.defaultConfig)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<GetRoomPreloadInfoResponse> {
                override fun accept(response: GetRoomPreloadInfoResponse?) {
                    // A null response or map leaves requestMap empty, and the resource request
                    // below is still sent with that empty map.
                    response?.preload_info_map?.forEach {
                        val roomId = it.value.room_id
                        val stringList = StringList.Builder()
                            .str_list(listOf(it.value.courseware_id)).build()
                        requestMap[roomId] = stringList
                    }

                    CoursewareLogger.d("interceptPrepare - getClassroomCocosInfo - requestMap - $requestMap")
                    requestCoursewareResource(
                        requestMap,
                        { _coursewareResult, cached ->
                            CoursewareLogger.d("interceptPrepare - getCourseWareCocosInfo - result - _coursewareResult - $_coursewareResult")
                            result.invoke(_coursewareResult, cached)
                        })
                }

            }, object : Consumer<Throwable> {
                override fun accept(t: Throwable) {
                    CoursewareLogger.e("interceptPrepare - getClassroomCocosInfo - fail", t)
                    result.invoke(kotlin.Result.failure(t), false)
                    t.printStackTrace()
                }
            })
    }

    /**
     * Uses the host of the first Cocos zip URL to decide the outcome: host not cached gives
     * success(courseware) with true, host cached gives success(null) with true, and no URLs gives
     * success(null) with false.
     */
    @SuppressLint("CheckResult")
    private fun requestCoursewareResource(
        requestMap: Map<String, StringList>,
        result: (Result<Courseware?>, Boolean) -> Unit,
    ) {
        ClassroomConfig2.get().networkExecutor
            .create(CoursewareApi::class.java)
            .getRoomCoursewareResource(
                GetCoursewareResourceRequest.Builder().room_cw_map(requestMap).build(),
                NetworkDefaults.defaultConfig
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<GetCoursewareResourceResponse> {
                override fun accept(t: GetCoursewareResourceResponse) {
                    // A null or empty courseware_list skips the loop, so result is never invoked
                    // for that response.
                    t.courseware_list?.takeIf { it.isNotEmpty() }?.let {
                        for (courseware in it) {
                            val zipUrls = courseware.cocos_info?.cocos_urls?.takeIf { urls -> urls.isNotEmpty() }
                            val url = zipUrls?.get(0)
                            url?.let { _requestUrl ->
                                CoursewareLogger.d("interceptPrepare - getCourseWareCocosInfo -" +
                                        " _courseware _requestUrl - $_requestUrl - " +
                                        "checkPreloadResExist(ClassroomConfig2.get().context, _zipUrl) " +
                                        "- ${CocosPreloader.isCachedChild(ClassroomConfig2.get().context, Uri.parse(_requestUrl).host ?: "")}")
                                // A URL without a host is checked as the empty string.
                                if (!CocosPreloader.isCachedChild(ClassroomConfig2.get().context, Uri.parse(_requestUrl).host ?: "")) {
                                    result.invoke(kotlin.Result.success(courseware), true)
                                } else {
                                    result.invoke(kotlin.Result.success(null), true)
                                }
                            } ?: kotlin.run {
                                result.invoke(kotlin.Result.success(null), false)
                            }
                        }
                    }
                }
            }, object : Consumer<Throwable> {
                override fun accept(t: Throwable) {
                    CoursewareLogger.e("interceptPrepare - getCourseWareCocosInfo - fail", t)
                    result.invoke(kotlin.Result.failure(t), false)
                    t.printStackTrace()
                }
            })
    }

    /**
     * A null or blank id clears the next room id and turns the force flag off, while a real id
     * only sets the next room and leaves the force flag as it was.
     */
    fun setPreloadRoomId(roomId: String?) {
        if (roomId.isNullOrBlank()) {
            CocosPreloader.setNextRoomId("")
            CocosPreloader.setForceAllowed(false)
        } else {
            CocosPreloader.setNextRoomId(roomId)
        }
    }

    /**
     * Worked throttle: with an interval of 60000, a last batch at uptime 100000 and a current
     * uptime of 130000, diff is 30000 and the room is skipped; at 170000, diff is 70000, so the
     * room is included and its time becomes 170000.
     */
    @SuppressLint("CheckResult")
    fun preloadCourseware(coursewarePreloadInfoList: List<CoursewarePreloadInfo>) {
        val requestMap = mutableMapOf<String, StringList>()
        val courseMap = mutableMapOf<String, String>()
        val curTime = SystemClock.uptimeMillis()
        coursewarePreloadInfoList.forEach {
            val roomId = it.roomId
            val courseWareIds = it.coursewareIds
            val roomPreloadTime = roomPreloadTimeMap[roomId] ?: 0L
            val diff = curTime - roomPreloadTime
            // coursewareSettings() must be non-null here, because !! throws otherwise; rooms with
            // null or empty id lists are skipped without touching their timestamp.
            if (!courseWareIds.isNullOrEmpty() && diff >= CoreSettingsManager.settings.coursewareSettings()!!.preloadCoursewareInterval) {
                val stringList = StringList.Builder().str_list(courseWareIds).build()
                requestMap[roomId] = stringList
                for (courseWareId in courseWareIds) {
                    // Used later to find a courseware's room; if one id is listed under two rooms,
                    // the room processed later wins.
                    courseMap[courseWareId] = roomId
                }
                // The timestamp is set before the request goes out, so a failed request still
                // blocks that room until the interval passes.
                roomPreloadTimeMap[roomId] = curTime
                CoursewareLogger.i("CoursewareProvider#preloadCourseWare, preload ignore diff:$diff")
            }
        }
        // Empty when every room was throttled or had no ids, in which case no request is made.
        if (requestMap.isEmpty()) {
            CoursewareLogger.i("CoursewareProvider#preloadCourseWare, preload ignore, coursewarePreloadInfoList:$coursewarePreloadInfoList")
            return
        }
        requestPreloadResources(requestMap, courseMap)
    }

    /**
     * Caches the raw list on the io thread before switching to the main thread, so the cache holds
     * the response before the preloaders below run.
     */
    @SuppressLint("CheckResult")
    private fun requestPreloadResources(
        requestMap: MutableMap<String, StringList>,
        courseMap: Map<String, String>,
    ) {
        ClassroomConfig2.get().networkExecutor
            .create(CoursewareApi::class.java)
            .getRoomCoursewareResource(
                request = GetCoursewareResourceRequest.Builder().room_cw_map(requestMap).build(),
                info = NetworkDefaults.defaultConfig
            )
            .subscribeOn(Schedulers.io())
            .doOnNext(object : Consumer<GetCoursewareResourceResponse> {
                override fun accept(t: GetCoursewareResourceResponse) {
                    CoursewareCache.saveCourseware(t.courseware_list)
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<GetCoursewareResourceResponse?> {
                override fun accept(t: GetCoursewareResourceResponse?) {
                    // Reports the list size, or 0 for a null response or list; the error path
                    // reports -1.
                    reportPreloadFileCount(t?.courseware_list?.size ?: 0)
                    if (t?.courseware_list == null) return
                    // Local to one response, so duplicates are only suppressed within a single
                    // batch.
                    val coursewareIds = TreeSet<String>()
                    val useCourseware = CoursewareCache.getCurrentCourseware()
                    for (courseware in t.courseware_list.orEmpty()) {
                        // Null when the server returns a courseware id that was not in the
                        // request.
                        val roomId = courseMap[courseware.courseware_id]
                        // The WebView step runs only while getCurrentCourseware returns null; the
                        // keynote, Cocos and web-cache preloads below run whatever it returns.
                        if (useCourseware == null) {
                            // When the WebView factory is enabled, the network feature flag
                            // chooses between the pooled WebView and the manager's resource
                            // preload.
                            if (WebViewFactory.isWebViewEnabled) {
                                if (WebViewFeatureFlags.isWebViewNetworkEnabled()) {
                                    WebViewPool.preloadWebView(courseware)
                                } else {
                                    CoursewareWebViewManager.preloadResources(courseware)
                                }
                            } else {
                                // 预加载WebView资源
                                WebViewFactory.loadCourseWareWebView(
                                    ClassroomConfig2.get().context,
                                    roomId,
                                    courseware
                                )
                            }
                        }
                        // Combines id and ratio value, so one id under two ratios is preloaded
                        // twice (e.g. keys "cw1_1" and "cw1_2"); the WebView step above sits
                        // before this check and runs for repeats too.
                        val coursewareKey = "${courseware.courseware_id}_${courseware.courseware_ratio.value}"
                        CoursewareLogger.i("CoursewareProvider#preloadCourseWare, " +
                                "preload and courseware, room id : $roomId coursewareKey:$coursewareKey")
                        if (coursewareIds.contains(coursewareKey)) {
                            CoursewareLogger.i("CoursewareProvider#preloadCourseWare, " +
                                    "preload and courseware, ignore handled coursewareKey:$coursewareKey")
                        } else {
                            coursewareIds.add(coursewareKey)
                            coursewarePreloadTimeMap[courseware.courseware_id] = SystemClock.uptimeMillis()
                            KeynotePreloadManager.preloadBeforeClassroom(courseware)
                            CocosPreloader.preloadCocosAssets(courseware)
                            CocosPreloader.preloadInteractiveZips(courseware, downloadWay = "lego")

                            WebCacheManager.preloadCourseware(courseware)
                        }
                    }
                }
            }, object : Consumer<Throwable> {
                override fun accept(t: Throwable) {
                    t.printStackTrace()
                    reportPreloadFileCount(-1)
                }

            })
    }

    /**
     * Sends a single monitor event whose extra JSON carries the count under
     * preload_courseware_file_count.
     */
    private fun reportPreloadFileCount(
        count: Int,
    ) {
        MonitorReporter.monitorEvent(
            serviceName = "classroom_courseware_service",
            extra = JSONObject().apply {
                put("preload_courseware_file_count", count)
            }
        )
    }

}
