/*
 * Shows lego quiz pages in a web view and answers the web view's resource requests from local
 * caches. loadUrl2 opens an interactive url at a given index. loadDataUrl opens a data url at
 * index 0 and may replace the controller first. Both reset indexes, load a url from
 * LegoParamsManager.buildUrl and record dataUrl. Media, index changes, cache config and quiz mode
 * go to legoWebController, which may be null, and each method first lets PatchProxy handle the
 * call when changeQuickRedirect supports it.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.quiz

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.edu.classroom.base.gecko.GeckoCacheManager
import com.edu.classroom.base.gecko.WebOfflineScene
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoParamsManager
import com.edu.classroom.courseware.api.provider.keynote.lego.MediaPlayerControl
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.preload.WebCacheManager
import com.edu.classroom.courseware.api.provider.keynote.lego.webcache.WebResourceInterceptor
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.page.InteractiveVersion

class LegoQuizWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseLegoQuizView(context, attrs), MediaPlayerControl {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override val TAG: String = "LegoQuizWebView"

    /**
     * Used only by loadLegoResource, which resolves lego resources against the controller's
     * templateUrl.
     */
    private var resourceLoader = WebResourceInterceptor()

    override fun loadUrl2(interactiveUrl: String, index: Int) {
        if (PatchProxy.proxy(
                arrayOf(interactiveUrl, Integer.valueOf(index)),
                this,
                changeQuickRedirect,
                false,
                29131
            ).isSupported
        ) {
            return
        }
        CoursewareLogger.i(
            "$TAG tryReload interactiveUrl:$interactiveUrl index:$index"
        )
        // An empty url loads nothing: the listener hears of the index at once, and dataUrl, the
        // indexes and the reload flag keep their previous state.
        if (interactiveUrl.isEmpty()) {
            quizListener?.onPageChanged(index)
            return
        }
        val url2: String =
            LegoParamsManager.buildUrl(interactiveUrl, index, true)
        resetIndexes()
        loadUrl(url2)
        super.showIndex(index, true, legoWebPageType)
        dataUrl = interactiveUrl
        // Notify the listener if the page is still not ready when the check fires
        trySwipeTimeOutCheck(
            30,
            timeoutCallback = {
                if (isPageReady()) {
                    return@trySwipeTimeOutCheck
                }
                quizListener?.onPageChanged(index)
                CoursewareLogger.i(
                    "$TAG tryReload timeout index:$index"
                )
            }
        )
        // The reload flag is cleared only on this non-empty path, after the load and the timeout
        // check have started.
        legoWebController?.resetNeedsReload()
    }

    override fun loadDataUrl(dataUrl: String) {
        if (PatchProxy.proxy(
                arrayOf(dataUrl),
                this,
                changeQuickRedirect,
                false,
                29132
            ).isSupported
        ) {
            return
        }
        try {
            CoursewareLogger.i(
                "$TAG changeDataUrl dataUrl:$dataUrl"
            )
            // A null controller or any other type maps to Unknown. For example, a
            // QuizWebController, such as LegoV2Quiz, maps to InteractiveVersionLego, so a
            // LegoParamsManager.version of InteractiveVersionDefault differs and the controller is
            // rebuilt.
            val oldVersion: InteractiveVersion = when (legoWebController) {
                is QuizWebController -> InteractiveVersion.InteractiveVersionLego
                is OldLegoQuizWebController -> InteractiveVersion.InteractiveVersionDefault
                else -> InteractiveVersion.InteractiveVersionUnknown
            }
            val legoController = legoWebController
            if (legoController != null) {
                // Media stops on every data url change, even when the current controller is kept.
                legoController.stopMediaPlayer()
            }
            // Recreate the controller when the required interactive version changed
            if (LegoParamsManager.version != oldVersion) {
                val legoController2 = legoWebController
                if (legoController2 != null) {
                    legoController2.stopMediaPlayer()
                    // The old controller is detached from this view before initQuizController
                    // builds its replacement.
                    legoController2.detachWebView(this)
                }
                initQuizController(
                    if (LegoParamsManager.isLegoVersion) LegoQuizMode.LEGO_V2 else LegoQuizMode.LEGO_V1
                )
            }
            resetIndexes()
            // A data url always opens at index 0, matching the showIndex call below.
            loadUrl(LegoParamsManager.buildUrl(dataUrl, 0, true))
            this.dataUrl = dataUrl
            showIndex(0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun interceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(view, url),
            this,
            changeQuickRedirect,
            false,
            29133
        )
        if (result.isSupported) {
            return result.result as WebResourceResponse?
        }
        // A request that the current data url accepts is answered from WebCacheManager first; a
        // null result falls through to the other sources.
        setNormalizedDataUrlPath(url)?.let { return it }
        // Without a view, null is returned before any of the sources below is asked.
        if (view == null) return null
        // Lookup order: preloaded data url, lego resources, gecko offline cache, default
        if (CoreSettingsManager.getSettings().coursewareSettings()!!.legoSwitch) {
            val legoController = legoWebController
            val baseUrl = legoController?.legoController?.templateUrl
            val legoResponse =
                loadLegoResource(view, url, baseUrl)
            if (legoResponse != null) {
                // This class only ever sets hitLego and hitGecko to 1, so each one marks that at
                // least one request was served from that source.
                hitLego = 1
                return legoResponse
            }
        }
        val controller2 = legoWebController
        return if (controller2 != null) {
            // When gecko has no entry, the base class answers. hitGecko is set for either
            // response, so it counts base-class hits too.
            val geckoCachedResponse =
                GeckoCacheManager.interceptRequest(
                    controller2.getCacheConfig(),
                    WebOfflineScene.Quiz,
                    view,
                    url
                ) ?: super.interceptRequest(view, url)
            if (geckoCachedResponse != null) {
                hitGecko = 1
            }
            geckoCachedResponse
        } else {
            // With no controller there is no cache config, so gecko is skipped and the base class
            // answers.
            super.interceptRequest(view, url)
        }
    }

    private fun loadLegoResource(view: WebView, url: String?, baseUrl: String?): WebResourceResponse? {
        val result = PatchProxy.proxy(
            arrayOf(view, url, baseUrl),
            this,
            changeQuickRedirect,
            false,
            29134
        )
        if (result.isSupported) {
            return result.result as WebResourceResponse?
        }
        return resourceLoader.interceptRequest(view, url, baseUrl)
    }

    /**
     * Yields a cached response only for a non-empty url that isCurrentDataUrl accepts, and null
     * otherwise, so interceptRequest moves on.
     */
    private fun setNormalizedDataUrlPath(normalizedUrl: String?): WebResourceResponse? {
        val result = PatchProxy.proxy(
            arrayOf(normalizedUrl),
            this,
            changeQuickRedirect,
            false,
            29135
        )
        if (result.isSupported) {
            return result.result as WebResourceResponse?
        }
        if (normalizedUrl.isNullOrEmpty()) return null
        if (!isCurrentDataUrl(normalizedUrl)) return null
        return WebCacheManager.loadCachedResponse(normalizedUrl)
    }

    /**
     * The blank check result is forwarded as an index change; it is dropped when no controller is
     * attached.
     */
    override fun onBlankCheckResult(index: Int) {
        if (PatchProxy.proxy(
                arrayOf(index),
                this,
                changeQuickRedirect,
                false,
                29136
            ).isSupported
        ) {
            return
        }
        val legoQuiz = legoWebController
        if (legoQuiz != null) {
            legoQuiz.onIndexChanged(index)
        }
    }

    /**
     * Mode follows the attached controller, for example LEGO_V2 for LegoV2Quiz, and is UNKNOWN
     * when there is none.
     */
    override val quizMode: LegoQuizMode get() {
        val result = PatchProxy.proxy(
            arrayOfNulls(0),
            this,
            changeQuickRedirect,
            false,
            29137
        )
        if (result.isSupported) {
            return result.result as LegoQuizMode
        }
        val legoController = legoWebController
        return legoController?.getQuizMode() ?: LegoQuizMode.UNKNOWN
    }
}
