/*
 * Holds process-wide lego web views, preloading them ahead of use and handing them out later. When
 * the WebView network flag is off and settings allow, preload creates at most one keynote view and
 * one quiz view, keeps them in fields and in webViewCache, and then calls updateUrl. updateUrl
 * sends the data URL either to WebViewPool or to cached views whose page is not alive. The getters
 * hand a preloaded view out once by clearing its field, or else create a new view, which is also
 * added to the cache. release empties the cache and destroys only the views still held in the
 * fields.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego

import android.content.Context
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.WebViewFeatureFlags
import com.edu.classroom.courseware.api.provider.combine.WebViewPool
import com.edu.classroom.courseware.api.provider.keynote.CoursewareWebViewManager
import com.edu.classroom.courseware.api.provider.keynote.WebViewFactory
import com.edu.classroom.courseware.api.provider.keynote.lego.quiz.LegoQuizWebView

object LegoWebViewManager {
    /**
     * Set from LegoParamsManager.isLegoVersion at the end of each preload that gets past the
     * empty-URL check.
     */
    private var lastIsNewVersion: Boolean? = null //WebView缓存内存中的lego版本

    /**
     * Every view preloaded or created here is added, so updateUrl can reach it; only release
     * empties it.
     */
    private val webViewCache = mutableListOf<BaseLegoWebView>()

    // 讲义页面预热
    @Synchronized
    fun preload(
        context: Context,
        dataUrl: String?,
        templateUrl: String?
    ) {
        // A null or empty data URL leaves all state untouched, including lastIsNewVersion.
        if (dataUrl.isNullOrEmpty()) {
            return
        }

        // An empty template keeps the previously stored LegoParamsManager.templateUrl.
        if (!templateUrl.isNullOrEmpty()) {
            // 仅在模版地址不为空时赋值
            LegoParamsManager.templateUrl = templateUrl
        }
        val isLegoVersion = LegoParamsManager.isLegoVersion

        CoursewareLogger.debug(
            "lego webview preload"
        )
        // With WebView networking on, nothing is preloaded locally and updateUrl routes the URL to
        // WebViewPool instead.
        if (!WebViewFeatureFlags.isWebViewNetworkEnabled()) {
            // The !! throws if webViewSettings() returns null.
            val isKeynoteEnabled = CoreSettingsManager.settings.webViewSettings()!!.enableLegoKeynotePreload
            // A keynote view already held is kept, so repeated preloads create at most one until
            // it is handed out or released.
            if (keynoteWebView == null && isKeynoteEnabled) {
                keynoteWebView = (if (
                    WebViewFactory.isWebViewEnabled
                ) {
                    CoursewareWebViewManager.obtainLegoWebView(dataUrl, templateUrl)
                } else {
                    WebViewFactory.getLegoWebView(context, dataUrl, templateUrl)
                })?.also {
                    CoursewareLogger.debug(
                        "LegoWebViewManager preload keynote isNewVersion:$isLegoVersion url:${it.getUrl()}"
                    )
                    webViewCache.add(it)
                }
            }

            val quizEnabled = ClassroomConfig2
                .get()
                .businessConfig
                .quizConfig
                .visible
            val isQuizPreloadEnabled = CoreSettingsManager.settings.webViewSettings()!!.enableLegoQuizPreload
            // Quiz preload needs the quiz to be visible in config, the settings switch, and no
            // quiz view already held.
            if (quizEnabled && isQuizPreloadEnabled && quizWebView == null) {
                quizWebView = (if (
                    WebViewFactory.isWebViewEnabled
                ) {
                    CoursewareWebViewManager.obtainLegoQuizWebView(
                        dataUrl,
                        templateUrl
                    )
                } else {
                    WebViewFactory.getQuizWebView(context, dataUrl, templateUrl)
                })?.also {
                    CoursewareLogger.info(
                        "LegoWebViewManager preload quiz isNewVersion:$isLegoVersion url:${it.getUrl()}"
                    )
                    webViewCache.add(it)
                }
            }
            // downgrade
            keynoteWebView?.let {
                // 如果进房预热了url和第一次processDataUrl的地址不一样，那么说明创建的是降级的WebView
                if (dataUrl != it.dataUrl) {
                    // Reports true when the held keynote's dataUrl differs from this call's URL,
                    // e.g. a view held for URL A during a call with URL B.
                    WebViewFactory.reportPreloadUse("Lego", true, dataUrl)
                } else {
                    WebViewFactory.reportPreloadUse("Lego", false, dataUrl)
                }
            }
        }

        // Runs on both branches, so cached views or the pool always receive the new data URL.
        updateUrl(context, templateUrl, dataUrl)
        lastIsNewVersion = isLegoVersion
    }

    fun updateUrl(
        context: Context,
        templateUrl: String?,
        initialDataUrl: String
    ) {
        if (!templateUrl.isNullOrEmpty()) {
            LegoParamsManager.templateUrl = templateUrl
        }

        CoursewareLogger.debug(
            "LegoWebViewManager updateUrl initialDataUrl:$initialDataUrl"
        )

        if (WebViewFeatureFlags.isWebViewNetworkEnabled()) {
            // 开启了WebView网络请求时，实际使用WebViewPool
            WebViewPool.updateDataUrl(initialDataUrl)
        } else {
            for (webviewCache in webViewCache) {
                // A view is reloaded only if its URL differs and its page is not alive: with a
                // cached URL A, a call with B reloads it, while a call with A skips it.
                if (initialDataUrl != webviewCache.dataUrl && !webviewCache.isPageAlive()) {
                    webviewCache.loadDataUrl(initialDataUrl)
                }
            }
        }
    }

    // 讲义页面预热
    fun getKeynoteView(
        context: Context,
        initialDataUrl: String
    ): KeynoteWebView {
        // The held keynote is returned only when its page is not alive; otherwise a new view is
        // created and the held one stays in the field.
        keynoteWebView?.let {
            if (!it.isPageAlive()) {
                // Clearing the field means a preloaded keynote is handed out at most once.
                keynoteWebView = null
                CoursewareLogger.debug(
                    "LegoWebViewManager getKeynoteView cache isNewVersion:${LegoParamsManager.isLegoVersion} " +
                            "url:${it.getUrl()}"
                )
                return it
            }
        }
        val newKeynote = if (
            WebViewFactory.isWebViewEnabled
        ) {
            CoursewareWebViewManager.obtainLegoWebView(initialDataUrl, null)
        } else {
            WebViewFactory.getLegoWebView(context, initialDataUrl, null)
        }
        // Built with index 0 only for the log line.
        val url = LegoParamsManager.buildUrl(initialDataUrl, 0)
        CoursewareLogger.debug(
            "LegoWebViewManager getKeynoteView new isNewVersion:${LegoParamsManager.isLegoVersion} " +
                    "url:$url"
        )
        // Adding the new view lets later updateUrl calls reload it.
        webViewCache.add(newKeynote)
        return newKeynote
    }

    // quiz预热
    fun getLegoQuizWebView(
        context: Context,
        initialDataUrl: String
    ): LegoQuizWebView {
        // Unlike the keynote getter, the held quiz view is returned without checking page state.
        quizWebView?.let {
            quizWebView = null
            CoursewareLogger.debug(
                "LegoWebViewManager getKeynoteView cache isNewVersion:${LegoParamsManager.isLegoVersion} " +
                        "url:${it.getUrl()}"
            )
            return it
        }
        val newQuizWebView = if (
            WebViewFactory.isWebViewEnabled
        ) {
            CoursewareWebViewManager.obtainLegoQuizWebView(initialDataUrl, null)
        } else {
            WebViewFactory.getQuizWebView(context, initialDataUrl, null)
        }
        CoursewareLogger.info(
            "LegoWebViewManager getLegoQuizWebView isNewVersion:${LegoParamsManager.isLegoVersion} " +
                    "url:${newQuizWebView.getUrl()}"
        )
        webViewCache.add(newQuizWebView)
        return newQuizWebView
    }

    @Synchronized
    fun release() {
        // Views already handed out are only dropped from the list here, not destroyed.
        webViewCache.clear()
        quizWebView?.destroy()
        keynoteWebView?.destroy()

        quizWebView = null
        keynoteWebView = null
    }

    /**
     * Set by preload, cleared when handed out or on release.
     */
    private var quizWebView: LegoQuizWebView? = null

    /**
     * Set by preload, cleared by getKeynoteView when its page is not alive, or on release.
     */
    private var keynoteWebView: KeynoteWebView? = null
}
