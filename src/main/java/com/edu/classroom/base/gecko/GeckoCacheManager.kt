/*
 * Routes WebView resource requests for the two Lego offline-package types through a lazily built
 * pair of a c_2 instance and its GeckoWebCache, and reports whether each request was served.
 * interceptRequest returns null unless GeckoUpdater.checkUpdate() and GeckoSwitch.isEnabled both
 * pass. It then has getPairForType fetch or build the pair, and handleIntercept asks the pair's
 * c_2 for a response. Each pair is created on first use from ClassroomConfig2.get() and kept in
 * lego1Cache or lego2Cache. getCacheDir supplies the one directory shared by init, createPair and
 * GeckoWebCache.
 */
package com.edu.classroom.base.gecko

import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.bytedance.falconx.c_2
import com.edu.classroom.base.config.ClassroomConfig2
import java.io.File
import java.util.regex.Pattern

object GeckoCacheManager {
    private var loader: com.bytedance.falconx.b.b? = null
    private var lego1Cache: Pair<c_2, GeckoWebCache>? = null
    private var lego2Cache: Pair<c_2, GeckoWebCache>? = null

    fun init(config: ClassroomConfig2) {
        if (!GeckoSwitch.isEnabled) {
            return
        }
        // The loader is only built when the switch is on, so it stays null otherwise.
        loader = com.bytedance.falconx.b.b(config.context, config.geckoConfig.accessKey(), File(getCacheDir()))
    }

    fun interceptRequest(
        type: GeckoCacheConfigType,
        scene: WebOfflineScene,
        view: WebView?,
        urlStr: String?,
    ): WebResourceResponse? {
        // The update check runs before the switch check; either failing returns null, with no
        // logging or reporting.
        val shouldUpdate = GeckoUpdater.checkUpdate()
        if (!shouldUpdate) {
            return null
        }
        if (!GeckoSwitch.isEnabled) {
            return null
        }
        // Any type other than Lego1 or Lego2 yields no pair, so the request is not intercepted.
        val webPair = getPairForType(type) ?: return null
        return handleIntercept(webPair, scene, view, urlStr)
    }

    private fun handleIntercept(
        webPair: Pair<c_2, GeckoWebCache>,
        scene: WebOfflineScene,
        view: WebView?,
        urlStr: String?,
    ): WebResourceResponse? {
        // A null view or a null or empty URL returns early, before anything is logged or reported.
        if (view == null) {
            return null
        }
        if (urlStr.isNullOrEmpty()) {
            return null
        }
        val configs = webPair.first
        val geckoConfigs = webPair.second
        val response = configs.a(view, urlStr)
        if (response != null) {
            GeckoLogger.i("interceptRequest result success", Bundle().apply {
                putString("url", urlStr)
                putString("scene", scene.toString())
            })
            // Code 0 marks a hit.
            GeckoMonitor.reportInterceptResult(0)
        } else {
            // 地址符合缓存规则但未命中离线包
            if (urlStr.matchesAny(geckoConfigs.urlPatterns)) {
                // Code 1 is reported only for misses whose URL matches a cache pattern, so misses
                // on unrelated URLs are not counted.
                GeckoMonitor.reportInterceptResult(1)
            }
        }
        return response
    }

    private fun getPairForType(type: GeckoCacheConfigType): Pair<c_2, GeckoWebCache>? {
        return when (type) {
            GeckoCacheConfigType.Lego1 -> getLego1Pair()
            GeckoCacheConfigType.Lego2 -> getLego2Pair()
            else -> null
        }
    }

    private fun createPair(type: GeckoCacheConfigType): Pair<c_2, GeckoWebCache>? {
        val cache = when (type) {
            GeckoCacheConfigType.Lego1 -> LegoV1Cache()
            GeckoCacheConfigType.Lego2 -> LegoV2Cache()
            else -> return null
        }
        val config = ClassroomConfig2.get()
        // The builder receives the host, access key, region, the cache's URL patterns, the shared
        // cache directory, the device id and the cache's own interceptor. The patterns are read
        // once here and stay fixed in this pair.
        val gConfig = com.bytedance.falconx.d.a_2(config.context)
            .a(config.geckoConfig.host())
            .b(config.geckoConfig.accessKey())
            .d(config.geckoConfig.region())
            .a(cache.urlPatterns)
            .b(listOf(Uri.parse(getCacheDir())))
            .c(config.appProperty.deviceId.invoke())
            .c(listOf(cache.interceptor))
            .a(false)
            .a(com.bytedance.falconx.statistic.a_2 { eventName, params ->
                com.ss.android.common.b.a_2.a(eventName, params)
            }).a()
        val configs = c_2(gConfig)
        return Pair(configs, cache)
    }

    /**
     * lego v1低代码离线包缓存
     */
    private fun getLego1Pair(): Pair<c_2, GeckoWebCache>? {
        // If createPair returns null, the field stays null and creation is tried again on the next
        // request.
        var pair = lego1Cache
        if (pair==null){
            pair = createPair(GeckoCacheConfigType.Lego1)
        }
        lego1Cache = pair
        return pair
    }

    /**
     * lego v2低代码离线包缓存
     */
    private fun getLego2Pair(): Pair<c_2, GeckoWebCache>? {
        var pair = lego2Cache
        if (pair==null){
            pair = createPair(GeckoCacheConfigType.Lego2)
        }
        lego2Cache = pair
        return pair
    }

    fun getCacheDir(): String {
        val config = ClassroomConfig2.get()
        // The result is filesDir plus "web_offline", for example "/data/.../files/web_offline".
        return File(config.context.filesDir, "web_offline").absolutePath
    }

    private fun String.matchesAny(patterns: List<Pattern>): Boolean {
        // find() succeeds on a match anywhere in the URL, not only on a whole-string match.
        return patterns.any { it.matcher(this).find() }
    }
}
