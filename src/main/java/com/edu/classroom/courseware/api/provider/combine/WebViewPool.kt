/*
 * Keeps at most one courseware web view per WebViewType in a process-wide pool, held through soft
 * references, and decides which of the Lego and Cocos views to create and load ahead of time.
 * Views reach the pool through three routes: preloadWebView builds and loads them directly,
 * loadWebView queues WebViewLoadRxTask jobs on a task runner in an order based on the page and
 * quiz state, and getCourseWareWebView hands a view to a caller. When
 * WebViewFeatureFlags.isLegoEnabled() or isCocosNotSupported() is true, the courseware and quiz
 * types of that group share one view, and lookups, filtering and release all treat the pair as a
 * unit. courseware and setPageAndQuizStatus must be set before any queued loading can happen, and
 * reset returns everything to its starting state.
 */
package com.edu.classroom.courseware.api.provider.combine

import android.content.Context
import androidx.core.os.bundleOf
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.preload.resource.sync.RxSyncTaskRunner
import com.edu.classroom.base.preload.resource.sync.TaskRunner
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.courseware.api.interactive.InteractiveSettingsHelper
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.WebViewFeatureFlags
import com.edu.classroom.courseware.api.provider.combine.webview.CoursewareWebView
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoParamsManager
import edu.drariza.common.FsmField
import edu.drariza.page.Courseware
import edu.drariza.page.FileType
import edu.drariza.page.PageData
import java.lang.ref.SoftReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

object WebViewPool {
    /**
     * Read once, when the object is first touched, so ClassroomConfig2 must already hold a context
     * by then; buildWebView uses this context, not the caller's.
     */
    private val appContext = ClassroomConfig2.get().context

    /**
     * The runner is created on first access, which may be the call to clear in reset.
     */
    private val preloadManagerLazy = lazy { RxSyncTaskRunner() }
    private val preloadManager: TaskRunner by preloadManagerLazy

    /**
     * Read only by loadWebView; while either this or quizStatus is null, loadWebView queues
     * nothing.
     */
    private var pageData: PageData? = null
    private var quizStatus: FsmField.FieldStatus? = null

    fun setPageAndQuizStatus(pageData: PageData, quizStatus: FsmField.FieldStatus) {
        this.pageData = pageData
        this.quizStatus = quizStatus
    }

    /**
     * Source of the URLs used by loadWebView and its filters; preloadWebView takes its own
     * argument and does not set this.
     */
    var courseware: Courseware? = null
    /**
     * When true, loadWebView drops both courseware types and queues only quiz types; reset sets it
     * back to false.
     */
    var preloadDisabled = false

    fun preloadWebView(courseware: Courseware?) {
        if (courseware != null) {
            // Any live view of any type skips the whole preload, including the Cocos part.
            if (hasAliveWebView()) {
                return
            }
            CoursewareLogger.info("WebViewPool#preloadWebView")

            val interactiveInfo = courseware.interactive_info
            val cocosInfo = courseware.cocos_info

            if (interactiveInfo != null) {
                LegoParamsManager.updateTemplateUrlAndVersion(interactiveInfo)
                val dataUrl = interactiveInfo.interactive_data_urls?.firstOrNull()
                val templateUrl = interactiveInfo.interactive_template_urls?.firstOrNull()
                if (!dataUrl.isNullOrBlank() && !templateUrl.isNullOrBlank()) {
                    if (InteractiveSettingsHelper.isWebViewPreloadEnabled()) {
                        val legoWebView = buildWebView(WebViewType.LegoCourseWare)
                        loadCourseWareWebView(legoWebView, WebViewType.LegoCourseWare, dataUrl, templateUrl)
                    }
                    // With a shared Lego view that preload already built, building LegoQuiz would
                    // return and reload the same view, so it is skipped; for example, with the
                    // Lego flag, preload and prefetch all on, only the courseware view is loaded.
                    val legoQuizPrefetchEnabled = WebViewFeatureFlags.isLegoEnabled() && InteractiveSettingsHelper.isWebViewPreloadEnabled()
                    if (InteractiveSettingsHelper.isWebViewPrefetchEnabled() && !legoQuizPrefetchEnabled) {
                        val legoQuizWebView = buildWebView(WebViewType.LegoQuiz)
                        loadCourseWareWebView(legoQuizWebView, WebViewType.LegoQuiz, dataUrl, templateUrl)
                    }
                }
            }

            if (InteractiveSettingsHelper.isWebViewCacheEnabled() && cocosInfo != null) {
                val dataUrl = cocosInfo.cocos_urls?.firstOrNull()
                // Returning here only skips the Cocos view, because nothing else follows in the
                // method.
                if (dataUrl.isNullOrBlank()) {
                    return
                }
                val cocosWebView = buildWebView(WebViewType.CocosCourseWare)
                loadCourseWareWebView(cocosWebView, WebViewType.CocosCourseWare, dataUrl, null)
            }
        }
    }

    fun tryLoadWebView() {
        // Loads only while no task is queued and no sequence has started since the last reset.
        if (preloadManager.isEmpty() && canLoadWebView) {
            loadWebView()
        }
    }

    /**
     * The garbage collector may clear these references, so every read goes through get() and
     * treats null as absent; an entry can stay in the map with a cleared reference.
     */
    private val webViewMap = ConcurrentHashMap<WebViewType, SoftReference<CoursewareWebView>>()
    /**
     * Copy-on-write lets notifyWebViewRemoved iterate while listeners are added or removed, and
     * the same lambda instance is stored only once.
     */
    private val onWebViewRemoveList = CopyOnWriteArraySet<() -> Unit>()
    /**
     * Set to false only after loadWebView passes its null checks, so a loadWebView call that
     * returns early leaves it true.
     */
    private var canLoadWebView = true

    /**
     * Returns at once if the pooled view already has a data URL. Otherwise, when the runner is
     * idle and no sequence has started, it queues a task for the requested type and then the rest
     * of the sequence. If a task for the type or its shared partner is running, it returns the
     * view unloaded. Otherwise it drops queued tasks for the group and loads the view directly.
     */
    private fun getOrLoadWebView(type: WebViewType, dataUrl: String, templateUrl: String?): CoursewareWebView {
        val webView = buildWebView(type)
        // initDataUrl is set by loadCourseWareWebView and buildCocosWebView, so a view that has
        // been through either of them counts as loaded.
        if (webView.initDataUrl.isNotEmpty()) {
            return webView
        }

        if (preloadManager.isEmpty() && canLoadWebView) {
            preloadManager.addTask(
                WebViewLoadRxTask(dataUrl, type).apply { payload = type }
            )
            loadWebView()
        } else {
            if (anyTypeMatches(type) {
                    preloadManager.isRunningTag(it)
                }) {
                return webView
            }

            // anyTypeMatches short-circuits, so the partner type's removal is attempted only when
            // the first removeTask call returns false.
            anyTypeMatches(type) {
                preloadManager.removeTask(it)
            }

            loadCourseWareWebView(webView, type, dataUrl, templateUrl)
        }

        return webView
    }

    private fun loadWebView() {
        if (pageData == null || quizStatus == null || courseware == null) {
            return
        }
        canLoadWebView = false
        LegoParamsManager.updateTemplateUrlAndVersion(courseware?.interactive_info)
        // Any status other than QuizOff puts the quiz types ahead of the courseware types.
        val loadFromCocos = (quizStatus != FsmField.FieldStatus.QuizOff)
        // A Cocos file type puts both Cocos types ahead of both Lego types.
        val isMathUnit = pageData?.file_data?.file_type == FileType.FileTypeCocos
        // Example: quiz on and not a Cocos file gives LegoQuiz, LegoCourseWare, CocosCourseWare,
        // CocosQuiz; with every switch on, both URL lists present and the Lego flag on, LegoQuiz
        // is then dropped, leaving LegoCourseWare, CocosCourseWare, CocosQuiz.
        val loadSequence = buildLoadOrder(loadFromCocos, isMathUnit).apply {
            filterWebViewTypes(this)
        }

        CoursewareLogger.debug("WebViewPool#loadWebView: sequence=${loadSequence.joinTypes()}")

        loadSequence.forEach {
            // A type without a first URL in its list is skipped, and the rest of the sequence
            // continues.
            val dataUrl = when (it) {
                WebViewType.CocosCourseWare,
                WebViewType.CocosQuiz -> {
                    courseware?.cocos_info?.cocos_urls?.firstOrNull()
                }
                WebViewType.LegoCourseWare,
                WebViewType.LegoQuiz -> {
                    courseware?.interactive_info?.interactive_data_urls?.firstOrNull()
                }
            } ?: return@forEach

            // A running task for the type, or for its shared partner, means no second task is
            // queued for that view.
            if (!anyTypeMatches(it) { type ->
                    preloadManager.isRunningTag(type)
                }) {
                preloadManager.addTask(
                    WebViewLoadRxTask(dataUrl, it).apply { payload = it }
                )
            }
        }
    }

    // When courseware and quiz share one web view, both types of the group are checked.
    private fun anyTypeMatches(type: WebViewType, function: (WebViewType) -> Boolean): Boolean {
        // The || short-circuits, so in a shared group the callback may run once or twice,
        // courseware type first.
        return when (type) {
            WebViewType.LegoCourseWare, WebViewType.LegoQuiz -> {
                if (WebViewFeatureFlags.isLegoEnabled()) {
                    function(WebViewType.LegoCourseWare) || function(WebViewType.LegoQuiz)
                } else {
                    function(type)
                }
            }
            WebViewType.CocosCourseWare, WebViewType.CocosQuiz -> {
                if (WebViewFeatureFlags.isCocosNotSupported()) {
                    function(WebViewType.CocosCourseWare) || function(WebViewType.CocosQuiz)
                } else {
                    function(type)
                }
            }
        }
    }

    /**
     * Each branch lists all four types once, and filterWebViewTypes then removes from them.
     */
    private fun buildLoadOrder(loadFromCocos: Boolean, isMathUnit: Boolean): MutableList<WebViewType> {
        return if (loadFromCocos) {
            if (isMathUnit) {
                mutableListOf(
                    WebViewType.CocosQuiz,
                    WebViewType.CocosCourseWare,
                    WebViewType.LegoCourseWare,
                    WebViewType.LegoQuiz
                )
            } else {
                mutableListOf(
                    WebViewType.LegoQuiz,
                    WebViewType.LegoCourseWare,
                    WebViewType.CocosCourseWare,
                    WebViewType.CocosQuiz
                )
            }
        } else {
            if (isMathUnit) {
                mutableListOf(
                    WebViewType.CocosCourseWare,
                    WebViewType.CocosQuiz,
                    WebViewType.LegoCourseWare,
                    WebViewType.LegoQuiz
                )
            } else {
                mutableListOf(
                    WebViewType.LegoCourseWare,
                    WebViewType.LegoQuiz,
                    WebViewType.CocosCourseWare,
                    WebViewType.CocosQuiz
                )
            }
        }
    }

    /**
     * Duplicate removal runs last, so it sees only the types that survived the data and switch
     * filters; if a switch already removed the courseware type, the quiz type stays.
     */
    private fun filterWebViewTypes(types: MutableList<WebViewType>) {
        removeByInteractiveData(types)
        removeByFeatureSwitch(types)
        removeDuplicateQuizTypes(types)
    }

    private fun removeByInteractiveData(types: MutableList<WebViewType>) {
        // An empty URL list counts the same as a missing one.
        val hasLegoInteractiveInfo = !courseware?.interactive_info?.interactive_data_urls.isNullOrEmpty()
        val hasCocosInfo = !courseware?.cocos_info?.cocos_urls.isNullOrEmpty()
        if (!hasLegoInteractiveInfo) {
            types.remove(WebViewType.LegoCourseWare)
            types.remove(WebViewType.LegoQuiz)
        }
        if (!hasCocosInfo) {
            types.remove(WebViewType.CocosCourseWare)
            types.remove(WebViewType.CocosQuiz)
        }
        if (preloadDisabled) {
            types.remove(WebViewType.LegoCourseWare)
            types.remove(WebViewType.CocosCourseWare)
        }
    }

    /**
     * Each setting removes exactly one type: cache for CocosCourseWare, offline for CocosQuiz,
     * preload for LegoCourseWare and prefetch for LegoQuiz.
     */
    private fun removeByFeatureSwitch(types: MutableList<WebViewType>) {
        if (!InteractiveSettingsHelper.isWebViewCacheEnabled()) {
            types.remove(WebViewType.CocosCourseWare)
        }
        if (!InteractiveSettingsHelper.isWebViewOfflineEnabled()) {
            types.remove(WebViewType.CocosQuiz)
        }
        if (!InteractiveSettingsHelper.isWebViewPreloadEnabled()) {
            types.remove(WebViewType.LegoCourseWare)
        }
        if (!InteractiveSettingsHelper.isWebViewPrefetchEnabled()) {
            types.remove(WebViewType.LegoQuiz)
        }
    }

    /**
     * When both types of a shared group remain, the courseware type is kept, because one view
     * serves both.
     */
    private fun removeDuplicateQuizTypes(types: MutableList<WebViewType>) {
        if (WebViewFeatureFlags.isCocosNotSupported() && types.contains(WebViewType.CocosCourseWare) && types.contains(
                WebViewType.CocosQuiz
            )
        ) {
            types.remove(WebViewType.CocosQuiz)
        }
        if (WebViewFeatureFlags.isLegoEnabled() && types.contains(WebViewType.LegoCourseWare) && types.contains(
                WebViewType.LegoQuiz
            )
        ) {
            types.remove(WebViewType.LegoQuiz)
        }
    }

    /**
     * Used for any type, not only Cocos; it uses the caller's context, starts loading at once and
     * replaces whatever entry the map held for the type.
     */
    private fun buildCocosWebView(context: Context, initialDataUrl: String, type: WebViewType): CoursewareWebView {
        CoursewareLogger.info("WebViewPool#buildCocosWebView", bundleOf(
            "url" to initialDataUrl, "type" to type)
        )
        return CoursewareWebView(context).apply {
            loadUrl(type.getUrl(initialDataUrl))
            initDataUrl = initialDataUrl
            webViewMap[type] = SoftReference(this)
        }
    }

    /**
     * Returns the live pooled view, or a blank one registered under the requested type; with a
     * shared group, a view stored under LegoQuiz is still found for LegoCourseWare through
     * getLegoWebView's fallback.
     */
    fun buildWebView(type: WebViewType): CoursewareWebView {
        CoursewareLogger.debug("WebViewPool#buildWebView: type=$type")
        var coursewareWebView = getExistingWebView(type)
        if (coursewareWebView == null) {
            coursewareWebView = CoursewareWebView(appContext)
            webViewMap[type] = SoftReference(coursewareWebView)
        }
        return coursewareWebView
    }

    fun loadCourseWareWebView(
        webView: CoursewareWebView,
        type: WebViewType,
        initialDataUrl: String?,
        templateUrl: String?
    ) {
        // Lego template parameters are refreshed even when initialDataUrl is null and no load
        // follows.
        if (type == WebViewType.LegoCourseWare
            || type == WebViewType.LegoQuiz
        ) {
            val interactiveInfo = courseware?.interactive_info
            if (interactiveInfo != null) {
                LegoParamsManager.updateTemplateUrlAndVersion(interactiveInfo)
            } else {
                // 尝试加载 初始化模版
                if (!templateUrl.isNullOrEmpty()) {
                    LegoParamsManager.templateUrl = templateUrl
                }
            }
        }
        CoursewareLogger.debug("WebViewPool#loadCourseWareWebView: type=$type")
        initialDataUrl?.let {
            webView.loadUrl(type.getUrl(it))
            webView.initDataUrl = it
        }
    }

    /**
     * With a shared Lego view, either type returns the same view, looked up under LegoCourseWare
     * first. Destroyed views are treated as absent.
     */
    private fun getLegoWebView(type: WebViewType): CoursewareWebView? {
        return if (WebViewFeatureFlags.isLegoEnabled()) {
            (webViewMap[WebViewType.LegoCourseWare]?.get()
                ?: webViewMap[WebViewType.LegoQuiz]?.get())
                ?.takeIf { !it.destroyed }
        } else {
            webViewMap[type]?.get()?.takeIf { !it.destroyed }
        }
    }

    /**
     * Mirrors getLegoWebView, with isCocosNotSupported deciding whether the Cocos pair shares one
     * view.
     */
    private fun getCocosWebView(type: WebViewType): CoursewareWebView? {
        return if (WebViewFeatureFlags.isCocosNotSupported()) {
            (webViewMap[WebViewType.CocosCourseWare]?.get()
                ?: webViewMap[WebViewType.CocosQuiz]?.get())
                ?.takeIf { !it.destroyed }
        } else {
            webViewMap[type]?.get()?.takeIf { !it.destroyed }
        }
    }

    fun getExistingWebView(type: WebViewType): CoursewareWebView? {
        return when (type) {
            WebViewType.LegoCourseWare,
            WebViewType.LegoQuiz -> getLegoWebView(type)
            WebViewType.CocosCourseWare,
            WebViewType.CocosQuiz -> getCocosWebView(type)
        }
    }

    /**
     * Only the Lego entries are notified, and only when the new URL differs from the one the view
     * was first loaded with.
     */
    fun updateDataUrl(dataUrl: String) {
        webViewMap.forEach {
            if (it.key == WebViewType.LegoQuiz ||
                it.key == WebViewType.LegoCourseWare
            ) {
                val webView = it.value.get()

                webView?.let {
                    if (dataUrl != it.initDataUrl) {
                        it.notifyDataUrlChanged(dataUrl)
                    }
                }
            }
        }
    }

    private fun List<WebViewType>.joinTypes(): String {
        val builder = StringBuilder()
        this.forEach {
            builder.append(it)
            builder.append(";")
        }
        return builder.toString()
    }

    fun getCourseWareWebView(
        context: Context,
        initialDataUrl: String,
        templateUrl: String?,
        type: WebViewType
    ): CoursewareWebView {
        // The !! throws if the settings have no web view section.
        val loadInSeq = CoreSettingsManager.settings.webViewSettings()!!.webviewLoadInSequence
        CoursewareLogger.info(
            "WebViewPool#getCourseWareWebView",
            bundleOf("url" to initialDataUrl,
                "type" to type,
                "load_in_seq" to loadInSeq)
        )
        return if (loadInSeq) {
            getOrLoadWebView(type, initialDataUrl, templateUrl)
        } else {
            // Without sequential loading, a missing view is built and starts loading straight
            // away.
            getExistingWebView(type) ?: buildCocosWebView(context, initialDataUrl, type)
        }
    }

    /**
     * Checks every type, so one live view of any kind is enough for true.
     */
    private fun hasAliveWebView(): Boolean {
        val result = webViewMap.values.any {
            val webView = it.get()
            webView != null && !webView.destroyed
        }
        CoursewareLogger.info("WebViewPool#checkWebViewExist , result : $result")
        return result
    }

    /**
     * In a shared group, releasing either type destroys the view under both keys.
     */
    fun releaseWebView(type: WebViewType) {
        when (type) {
            WebViewType.LegoCourseWare,
            WebViewType.LegoQuiz -> {
                if (WebViewFeatureFlags.isLegoEnabled()) {
                    destroyWebView(WebViewType.LegoCourseWare)
                    destroyWebView(WebViewType.LegoQuiz)
                } else {
                    destroyWebView(type)
                }
            }
            WebViewType.CocosCourseWare,
            WebViewType.CocosQuiz -> {
                if (WebViewFeatureFlags.isCocosNotSupported()) {
                    destroyWebView(WebViewType.CocosCourseWare)
                    destroyWebView(WebViewType.CocosQuiz)
                } else {
                    destroyWebView(type)
                }
            }
        }
    }

    /**
     * Destroys the view at most once, clears the reference and drops the entry; a type with no
     * entry is a no-op.
     */
    private fun destroyWebView(type: WebViewType) {
        val webViewRef = webViewMap[type]
        webViewRef?.get()?.let {
            if (!it.destroyed) {
                it.destroy()
            }
        }
        webViewRef?.clear()
        if (webViewRef != null) {
            webViewMap.remove(type)
        }
    }

    fun addOnWebViewRemoveListener(callback: () -> Unit) {
        onWebViewRemoveList.add(callback)
    }

    fun removeOnWebViewRemoveListener(callback: () -> Unit) {
        onWebViewRemoveList.remove(callback)
    }

    /**
     * Listeners run on the calling thread, in the order they were added.
     */
    fun notifyWebViewRemoved() {
        onWebViewRemoveList.forEach {
            it.invoke()
        }
    }

    /**
     * Destroys every live view whatever its type, and also removes all listeners and queued tasks,
     * so listeners and courseware state must be set up again after this call.
     */
    fun reset() {
        webViewMap.values.forEach {
            val webView = it.get()
            if (webView != null && !webView.destroyed) {
                webView.destroy()
            }
            it.clear()
        }

        webViewMap.clear()
        onWebViewRemoveList.clear()
        canLoadWebView = true
        preloadDisabled = false
        this.courseware = null
        this.pageData = null
        this.quizStatus = null
        preloadManager.clear()
    }
}
