/*
 * Preloads and hands out the Cocos WebViews for courseware and quiz pages and builds the URLs they
 * load. Each view comes from one of three sources: WebViewPool when the network feature flag is
 * on, otherwise CoursewareWebViewManager when WebViewFactory.isWebViewEnabled is set, and
 * WebViewFactory itself in the remaining case. updateCocosInfo keeps the last CocosInfo and starts
 * preloads only when its first URL changes; clearCocosInfo forgets it so the next update preloads
 * again. Most entry points are synchronized on this object, so preloads and lookups do not
 * interleave.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.cocos

import android.content.Context
import android.content.SharedPreferences
import android.webkit.WebView
import com.bytedance.common.utility.Logger
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.courseware.api.interactive.InteractiveSettingsHelper
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.WebViewFeatureFlags
import com.edu.classroom.courseware.api.provider.combine.WebViewPool
import com.edu.classroom.courseware.api.provider.combine.WebViewType
import com.edu.classroom.courseware.api.provider.keynote.CoursewareWebViewManager
import com.edu.classroom.courseware.api.provider.keynote.WebViewFactory
import com.edu.classroom.courseware.api.provider.keynote.lego.quiz.CocosQuizWebView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.page.CocosInfo

object CocosWebViewManager {
    private const val LEGO_VERSION_3 = "3.0"
    private const val LEGO_VERSION_4 = "4.0"
    private const val DEBUG_KEY_COCOS_URL = "cocos_url"
    private const val DEBUG_KEY_COCOS_TOUCH = "cocos_touch"
    /**
     * Last CocosInfo that triggered a preload. It is replaced only by updateCocosInfo and reset to
     * null by clearCocosInfo.
     */
    private var cocosInfo: CocosInfo? = null

    // Selects which webview setting decides the lego version appended to page urls.
    var lego4Enabled = false

    /**
     * Makes sure a courseware view exists and is loaded with dataUrl. When the current view
     * already holds that URL, only the preload use is reported, with false.
     */
    @Synchronized
    fun preloadCourseware(context: Context, dataUrl: String?) {
        if (redirectPatch != null) {
            val patchResult = PatchProxy.proxy(arrayOf(context, dataUrl), this, redirectPatch,
                    false, 28828)
            if (patchResult.isSupported) {
                return
            }
        }
        val cachedCocosWebView = this.getCoursewareWebView()
        // An existing cached view lets the preload run even when the WebView cache setting is off.
        // With the cache off and no cached view, nothing is created; a null or empty dataUrl also
        // does nothing.
        if (!InteractiveSettingsHelper.isWebViewCacheEnabled() && cachedCocosWebView == null) {
            return
        }
        if (!dataUrl.isNullOrEmpty()) {
            CoursewareLogger.d("cocos keynote webview preload")
            if (WebViewFeatureFlags.isWebViewNetworkEnabled()) {
                val webViewInfo = WebViewPool.getCourseWareWebView(context, dataUrl, null,
                        WebViewType.CocosCourseWare)
                // A pooled view created for another URL is redirected to dataUrl, and the report
                // passes true; a view already created for dataUrl is left alone, and the report
                // passes false.
                if (dataUrl != webViewInfo.initDataUrl) {
                    webViewInfo.notifyDataUrlChanged(dataUrl)
                    WebViewFactory.reportPreloadUse("Cocos", true, dataUrl)
                } else {
                    WebViewFactory.reportPreloadUse("Cocos", false, dataUrl)
                }
            } else {
                val newWebView = createKeynoteWebView(context, dataUrl)
                if (dataUrl != newWebView.dataUrl) {
                    newWebView.loadDataUrl(dataUrl)
                    WebViewFactory.reportPreloadUse("Cocos", true, dataUrl)
                } else {
                    WebViewFactory.reportPreloadUse("Cocos", false, dataUrl)
                }
            }
        }
    }

    /**
     * Same flow as preloadCourseware for the quiz view, but no preload use is reported.
     * webViewSettings() is dereferenced with !!, so a null settings object throws here.
     */
    @Synchronized
    fun preloadQuiz(context: Context, dataUrl: String?) {
        if (redirectPatch != null) {
            val patchResult = PatchProxy.proxy(arrayOf(context, dataUrl), this, redirectPatch,
                    false, 28829)
            if (patchResult.isSupported) {
                return
            }
        }
        val cachedCocosWebView = this.getQuizWebView()
        val preloadWebViewEnabled =
                CoreSettingsManager.getSettings().webViewSettings()!!.enableCocosQuizPreload
        // The && binds first, so this means (cache on and enableCocosQuizPreload) or a cached quiz
        // view exists. For example, with the cache off but a cached view present, the preload
        // still runs.
        if (InteractiveSettingsHelper.isWebViewCacheEnabled() && preloadWebViewEnabled
                || cachedCocosWebView != null) {
            if (dataUrl.isNullOrEmpty()) {
                return
            }
            CoursewareLogger.i("cocos quiz webview preload")
            if (WebViewFeatureFlags.isWebViewNetworkEnabled()) {
                val webViewInfo = WebViewPool.getCourseWareWebView(context, dataUrl, null,
                        WebViewType.CocosQuiz)
                if (dataUrl != webViewInfo.initDataUrl) {
                    webViewInfo.notifyDataUrlChanged(dataUrl)
                }
            } else {
                val newWebView = createQuizWebView(context, dataUrl)
                if (dataUrl != newWebView.dataUrl) {
                    newWebView.loadDataUrl(dataUrl)
                }
            }
        }
    }

    /**
     * Returns a keynote view for initialDataUrl from CoursewareWebViewManager or from
     * WebViewFactory, depending on WebViewFactory.isWebViewEnabled.
     */
    @JvmStatic
    @Synchronized
    fun createKeynoteWebView(context: Context, initialDataUrl: String): CocosWebView {
        if (redirectPatch != null) {
            val patchResult = PatchProxy.proxy(arrayOf(context, initialDataUrl), null,
                    redirectPatch, true, 28830)
            if (patchResult.isSupported) {
                return patchResult.result as CocosWebView
            }
        }
        return if (WebViewFactory.isWebViewEnabled) {
            CoursewareWebViewManager.obtainCocosWebView(initialDataUrl)
        } else {
            WebViewFactory.getCocosWebView(context, initialDataUrl)
        }
    }

    /**
     * Looks up an existing courseware view without creating one, so it returns null when none has
     * been made yet.
     */
    @JvmStatic
    @Synchronized
    fun getCoursewareWebView(): WebView? {
        if (redirectPatch != null) {
            val patchResult = PatchProxy.proxy(arrayOf(), null, redirectPatch, true, 28831)
            if (patchResult.isSupported) {
                return patchResult.result as WebView?
            }
        }
        // The pool is checked only under the network flag. The two other sources are chosen in the
        // same order as in createKeynoteWebView, so a lookup reaches the same source that created
        // the view.
        return if (WebViewFeatureFlags.isWebViewNetworkEnabled()) {
            WebViewPool.getExistingWebView(WebViewType.CocosCourseWare)
        } else {
            if (WebViewFactory.isWebViewEnabled) {
                CoursewareWebViewManager.getCachedCocosWebView()
            } else {
                WebViewFactory.getCachedCocosWebView()
            }
        }
    }

    @JvmStatic
    @Synchronized
    fun createQuizWebView(context: Context, initialDataUrl: String): CocosQuizWebView {
        if (redirectPatch != null) {
            val patchResult = PatchProxy.proxy(arrayOf(context, initialDataUrl), null,
                    redirectPatch, true, 28832)
            if (patchResult.isSupported) {
                return patchResult.result as CocosQuizWebView
            }
        }
        return if (WebViewFactory.isWebViewEnabled) {
            CoursewareWebViewManager.obtainCocosQuizWebView(initialDataUrl)
        } else {
            WebViewFactory.getCocosQuizWebView(context, initialDataUrl)
        }
    }

    @JvmStatic
    @Synchronized
    fun getQuizWebView(): WebView? {
        if (redirectPatch != null) {
            val patchResult = PatchProxy.proxy(arrayOf(), null, redirectPatch, true, 28833)
            if (patchResult.isSupported) {
                return patchResult.result as WebView?
            }
        }
        return if (WebViewFeatureFlags.isWebViewNetworkEnabled()) {
            WebViewPool.getExistingWebView(WebViewType.CocosQuiz)
        } else {
            if (WebViewFactory.isWebViewEnabled) {
                CoursewareWebViewManager.getCachedCocosQuizWebView()
            } else {
                WebViewFactory.getCachedCocosQuizWebView()
            }
        }
    }

    /**
     * Not synchronized itself, but both preloads it calls are.
     */
    fun updateCocosInfo(cocosInfo: CocosInfo?) {
        if (redirectPatch != null) {
            val patchResult = PatchProxy.proxy(arrayOf(cocosInfo), this, redirectPatch, false,
                    28834)
            if (patchResult.isSupported) {
                return
            }
        }
        // The info is stored before the preloads run. If cocos_urls is null or empty, the info is
        // still stored, but the preloads receive null and return without loading anything.
        if (cocosInfo != null && CocosInfoUtils.isCocosUrlChanged(this.cocosInfo, cocosInfo)) {
            CoursewareLogger.i("try to update cocos info : $cocosInfo")
            this.cocosInfo = cocosInfo
            this.preloadCourseware(
                    ClassroomConfig2.get().context,
                    cocosInfo.cocos_urls?.firstOrNull())
            // The quiz view is preloaded only when the business quiz config is visible.
            if (ClassroomConfig2.get().businessConfig.quizConfig.visible) {
                this.preloadQuiz(ClassroomConfig2.get().context,
                        cocosInfo.cocos_urls?.firstOrNull())
            }
        }
    }

    /**
     * Builds the URL a Cocos view loads: it applies a debug override and the optional rewriter,
     * then appends query parameters unless the rewriter left the URL unchanged.
     */
    fun buildPageUrl(dataUrl: String, isQuizWebView: Boolean = false): String {
        if (redirectPatch != null) {
            val patchResult = PatchProxy.proxy(
                    arrayOf(dataUrl, (if (isQuizWebView) 1 else 0).toByte()), this,
                    redirectPatch, false, 28836)
            if (patchResult.isSupported) {
                return patchResult.result as String
            }
        }
        var cocosUrl = dataUrl
        // In debug builds, a non-null cocos_url entry in the classroom_cocos_debug preferences
        // replaces dataUrl; the preferences object is created on first use and reused after that.
        if (Logger.debug()) {
            if (debugPreferences == null) {
                debugPreferences = ClassroomConfig2.get().context.getSharedPreferences(
                        "classroom_cocos_debug", Context.MODE_PRIVATE)
            }
            cocosUrl = debugPreferences?.getString(DEBUG_KEY_COCOS_URL, null) ?: dataUrl
        }
        val userUrlRewriter = this.urlRewriter
        val resolvedUrl = userUrlRewriter?.resolve(cocosUrl)
        // A null result from the rewriter keeps the current URL.
        if (resolvedUrl != null) cocosUrl = resolvedUrl
        val did =
                ClassroomConfig2.get().appProperty.deviceId.invoke()
        val queryParams = StringBuffer()
        queryParams.append(cocosUrl)
        val hasQuestionMark = cocosUrl.lastIndexOf("?")
        // Both conditions are needed. If a debug override or the rewriter changed the URL, the
        // parameters are still appended.
        if (userUrlRewriter != null && cocosUrl == dataUrl) {
            // 使用用户的 rewriter，并且没有改写，则不拼参数
        } else {
            val separator = if (hasQuestionMark > 0) {
                if (hasQuestionMark == cocosUrl.length - 1) "" else "&"
            } else {
                "?"
            }
            queryParams.append(separator).append("did=").append(did)
            queryParams.append("&view_type=").append(if (isQuizWebView) "quiz" else "courseware")
            // room_id is added only when a room id resolves. coursewareSettings() and
            // webViewSettings() below are dereferenced with !!.
            val roomId = WebViewFactory.resolveRoomId()
            if (roomId != null) {
                queryParams.append("&room_id=").append(roomId)
            }
            queryParams.append("&compressed=").append(
                    CoreSettingsManager.getSettings().coursewareSettings()!!.cocosCompressed)
            queryParams.append("&user_role=").append("student")
            queryParams.append("&class_type=").append(
                    ClassroomConfig2.get().deviceId)
            // The lego parameter is 4.0 when the useLego4 webview setting is on and 3.0 otherwise.
            if (lego4Enabled) {
                if (CoreSettingsManager.getSettings().webViewSettings()!!.useLego4) {
                    queryParams.append("&lego=").append(LEGO_VERSION_4)
                } else {
                    queryParams.append("&lego=").append(LEGO_VERSION_3)
                }
            } else {
                if (CoreSettingsManager.getSettings().webViewSettings()!!.useLego4) {
                    queryParams.append("&lego=").append(LEGO_VERSION_4)
                } else {
                    queryParams.append("&lego=").append(LEGO_VERSION_3)
                }
            }
            cocosUrl = queryParams.toString()
        }
        return cocosUrl
    }

    /**
     * After this call, the next non-null info passed to updateCocosInfo counts as changed and
     * triggers a preload.
     */
    @Synchronized
    fun clearCocosInfo() {
        cocosInfo = null
    }

    /**
     * Debug builds only: reads the touch switch from the cocos debug preferences.
     */
    fun isCocosTouchEnabled(): Boolean {
        if (redirectPatch != null) {
            val patchResult = PatchProxy.proxy(arrayOf(), this, redirectPatch, false, 28838)
            if (patchResult.isSupported) {
                return patchResult.result as Boolean
            }
        }
        // Release builds always return false; in debug builds, a missing cocos_touch key also
        // gives false.
        if (Logger.debug()) {
            if (debugPreferences == null) {
                debugPreferences = ClassroomConfig2.get().context.getSharedPreferences(
                        "classroom_cocos_debug", Context.MODE_PRIVATE)
            }
            return debugPreferences?.getBoolean(DEBUG_KEY_COCOS_TOUCH, false) ?: false
        }
        return false
    }

    /**
     * Optional rewriter consulted by buildPageUrl; when present, it also decides whether query
     * parameters are skipped.
     */
    private var urlRewriter: StringResolver? = null
    /**
     * Lazily created debug preferences, shared by buildPageUrl and isCocosTouchEnabled.
     */
    private var debugPreferences: SharedPreferences? = null
    private var redirectPatch: ChangeQuickRedirect? = null
}
