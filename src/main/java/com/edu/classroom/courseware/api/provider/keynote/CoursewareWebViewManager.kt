/*
 * Keeps at most one web view per kind (Lego, Quiz, Cocos, Cocos_Quiz) in a singleton map of soft
 * references, creating each on demand and loading a page URL built from courseware data into it.
 * preloadResources loads views straight from a courseware, while updatePageState stores page and
 * quiz state that schedulePreload later turns into KeynoteLoadTask entries on a task runner,
 * ordered by quiz status and page file type. The obtain methods return a view that already has a
 * data URL, otherwise start the preload queue, return early while a task of the same tag runs, or
 * drop the queued task and load directly. reset destroys every view and clears all state so a new
 * session can preload again.
 */
package com.edu.classroom.courseware.api.provider.keynote

import android.content.Context
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.preload.resource.sync.RxSyncTaskRunner
import com.edu.classroom.base.preload.resource.sync.TaskRunner
import com.edu.classroom.courseware.api.interactive.InteractiveSettingsHelper
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.keynote.lego.BaseLegoWebView
import com.edu.classroom.courseware.api.provider.keynote.lego.KeynoteWebView
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoParamsManager
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.CocosWebView
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.CocosWebViewManager
import com.edu.classroom.courseware.api.provider.keynote.lego.quiz.CocosQuizWebView
import com.edu.classroom.courseware.api.provider.keynote.lego.quiz.LegoQuizMode
import com.edu.classroom.courseware.api.provider.keynote.lego.quiz.LegoQuizWebView
import edu.drariza.common.FsmField.FieldStatus
import edu.drariza.page.Courseware
import edu.drariza.page.FileType
import edu.drariza.page.PageData
import java.lang.ref.SoftReference

object CoursewareWebViewManager {
    /**
     * Read once, when the object is first touched, so every view is built with the context from
     * ClassroomConfig2.
     */
    private val appContext: Context = ClassroomConfig2.get().context
    /**
     * The runner is only constructed when preloadManager is first read through the delegate below.
     */
    private val preloadManagerLazy = lazy { RxSyncTaskRunner() }
    /**
     * Keys are the four tag strings; a cleared reference or a destroyed view counts as absent in
     * getWebViewByType.
     */
    private val webViewMap = HashMap<String, SoftReference<out BaseLegoWebView>>()
    private val preloadManager: TaskRunner by preloadManagerLazy

    /**
     * Set from outside; schedulePreload and both loadLegoQuizUrl overloads read it, and reset
     * clears it.
     */
    var courseware: Courseware? = null

    private var pageData: PageData? = null
    private var quizStatus: FieldStatus? = null

    /**
     * Rebuilt on each schedulePreload call, then trimmed by removeDisabledTypes before tasks are
     * queued.
     */
    private var loadOrder: MutableList<String> = mutableListOf()

    /**
     * When true, removeDisabledTypes drops Cocos and Lego, so only Quiz and Cocos_Quiz can be
     * queued.
     */
    var interactiveOnly: Boolean = false;

    /**
     * Cleared by the first schedulePreload that gets past its null checks, so the queue is built
     * once per session until reset sets it back.
     */
    private var preloadAllowed = true

    /**
     * A null courseware does nothing, and any live view of any kind stops the whole call, so a
     * second call never reloads pages.
     */
    fun preloadResources(courseware: Courseware?) {
        if (courseware != null) {
            if (checkWebViewExist()) {
                return
            }
            courseware.interactive_info?.let { interactiveInfo ->
                LegoParamsManager.updateTemplateUrlAndVersion(interactiveInfo)
                val extra = interactiveInfo.interactive_data_urls?.firstOrNull()
                val template = interactiveInfo.interactive_template_urls?.firstOrNull()
                // Lego and Quiz views are loaded only when both the first data URL and the first
                // template URL are non-blank; each is then further gated by its own setting.
                if (!extra.isNullOrBlank() && !template.isNullOrBlank()) {
                    if (InteractiveSettingsHelper.isWebViewPreloadEnabled()) {
                        val webView = getOrCreateLegoWebView()
                        loadLegoQuizUrl(webView, extra, template)
                    }
                    if (InteractiveSettingsHelper.isWebViewPrefetchEnabled()) {
                        val quizWebView = getOrCreateLegoQuizWebView()
                        loadLegoQuizUrl(quizWebView, extra, template)
                    }
                }
            }

            // Cocos needs only the cache setting and a non-blank first cocos URL, independent of
            // the interactive info above.
            if (InteractiveSettingsHelper.isWebViewCacheEnabled() && courseware.cocos_info != null) {
                val extra = courseware.cocos_info?.cocos_urls?.firstOrNull()
                if (!extra.isNullOrBlank()) {
                    val webView = getOrCreateCocosWebView()
                    loadCocosQuizUrl(webView, extra)
                }
            }
        }
    }

    /**
     * Only stores state; nothing is queued until preloadIfReady or an obtain method calls
     * schedulePreload.
     */
    fun updatePageState(pageData: PageData, quizStatus: FieldStatus) {
        this.pageData = pageData
        this.quizStatus = quizStatus
    }

    private fun schedulePreload() {
        // Returning here leaves preloadAllowed true, so a later call can still build the queue
        // once all three values are set.
        if (pageData == null || quizStatus == null || courseware == null) {
            return
        }
        preloadAllowed = false

        LegoParamsManager.updateTemplateUrlAndVersion(courseware?.interactive_info)

        // Example: quiz off on a Cocos page gives Cocos, Cocos_Quiz, Lego, Quiz; quiz on a
        // non-Cocos page gives Quiz, Lego, Cocos, Cocos_Quiz. A null pageData uses the non-Cocos
        // order.
        loadOrder =
            if (quizStatus == FieldStatus.QuizOff) {
                // Check cocos config
                pageData?.let {
                    if (it.file_data?.file_type == FileType.FileTypeCocos) {
                        mutableListOf("Cocos", "Cocos_Quiz", "Lego", "Quiz")
                    } else {
                        mutableListOf("Lego", "Quiz", "Cocos", "Cocos_Quiz")
                    }
                } ?: mutableListOf("Lego", "Quiz", "Cocos", "Cocos_Quiz")
            } else {
                // Check cocos config
                pageData?.let {
                    if (it.file_data?.file_type == FileType.FileTypeCocos) {
                        // If cocos load cocos page first
                        mutableListOf("Cocos_Quiz", "Cocos", "Lego", "Quiz")
                    } else {
                        mutableListOf("Quiz", "Lego", "Cocos", "Cocos_Quiz")
                    }
                } ?: mutableListOf("Quiz", "Lego", "Cocos", "Cocos_Quiz")
            }

        // Removal happens after ordering, so the relative order of the remaining tags is kept.
        removeDisabledTypes()

        // Both Cocos tags load the same first cocos URL, and Lego and Quiz share the first
        // interactive data URL.
        val cocos = courseware?.cocos_info?.cocos_urls?.firstOrNull()
        val dataUrl = courseware?.interactive_info?.interactive_data_urls?.firstOrNull()
        for (tag in loadOrder) {
            when (tag) {
                "Lego" -> {
                    // The tag check skips a task already queued, such as the one an obtain method
                    // adds just before calling schedulePreload.
                    if (!preloadManager.containsTag("Lego")) {
                        if (!dataUrl.isNullOrBlank()) {
                            preloadManager.addTask(KeynoteLoadTask(dataUrl, "Lego").also { it.type = "Lego" })
                        }
                    }
                }
                "Quiz" -> {
                    if (!preloadManager.containsTag("Quiz")) {
                        if (!dataUrl.isNullOrBlank()) {
                            preloadManager.addTask(KeynoteLoadTask(dataUrl, "Quiz").also { it.type = "Quiz" })
                        }
                    }
                }
                "Cocos" -> {
                    if (!preloadManager.containsTag("Cocos")) {
                        if (!cocos.isNullOrBlank()) {
                            preloadManager.addTask(KeynoteLoadTask(cocos, "Cocos").also { it.type = "Cocos" })
                        }
                    }
                }
                "Cocos_Quiz" -> {
                    if (!preloadManager.containsTag("Cocos_Quiz")) {
                        if (!cocos.isNullOrBlank()) {
                            preloadManager.addTask(KeynoteLoadTask(cocos, "Cocos_Quiz").also { it.type = "Cocos_Quiz" })
                        }
                    }
                }
            }
        }
    }

    /**
     * Each tag maps to one setting: cache for Cocos, preload for Lego, prefetch for Quiz, offline
     * for Cocos_Quiz.
     */
    private fun removeDisabledTypes() {
        if (!InteractiveSettingsHelper.isWebViewCacheEnabled() || interactiveOnly) {
            loadOrder.remove("Cocos")
        }
        if (!InteractiveSettingsHelper.isWebViewPreloadEnabled() || interactiveOnly) {
            loadOrder.remove("Lego")
        }
        if (!InteractiveSettingsHelper.isWebViewPrefetchEnabled()) {
            loadOrder.remove("Quiz")
        }
        if (!InteractiveSettingsHelper.isWebViewOfflineEnabled()) {
            loadOrder.remove("Cocos_Quiz")
        }
    }

    /**
     * Both conditions are needed: a non-empty runner or an already built queue means nothing new
     * is scheduled.
     */
    fun preloadIfReady() {
        if (preloadManager.isEmpty() && preloadAllowed) {
            schedulePreload()
        }
    }

    /**
     * A non-empty dataUrl marks a view whose page was already requested, so it is returned as is.
     */
    fun obtainCocosWebView(cocosDataUrl: String): CocosWebView {
        val existedWebView = getOrCreateCocosWebView()
        if (existedWebView.dataUrl.isNotEmpty()) {
            return existedWebView
        }

        // The requested tag is queued first so it is ahead of the others; schedulePreload then
        // adds the rest and skips this tag. If schedulePreload returns early, only this one task
        // stays queued.
        if (preloadManager.isEmpty() && preloadAllowed) {
            preloadManager.addTask(KeynoteLoadTask(cocosDataUrl, "Cocos").also { it.type = "Cocos" })
            schedulePreload()
        } else if (preloadManager.isRunningTag("Cocos")) {
            return existedWebView
        } else {
            // Otherwise the pending Cocos task is dropped and the URL loaded here, so the page is
            // not requested twice.
            preloadManager.removeTask("Cocos")
            loadCocosQuizUrl(existedWebView, cocosDataUrl)
        }
        return existedWebView
    }

    /**
     * Same steps as obtainCocosWebView, keyed on the Cocos_Quiz tag.
     */
    fun obtainCocosQuizWebView(cocosDataUrl: String): CocosQuizWebView {
        val existedWebView = getOrCreateCocosQuizWebView()
        if (existedWebView.dataUrl.isNotEmpty()) {
            return existedWebView
        }

        if (preloadManager.isEmpty() && preloadAllowed) {
            preloadManager.addTask(KeynoteLoadTask(cocosDataUrl, "Cocos_Quiz").also { it.type = "Cocos_Quiz" })
            schedulePreload()
        } else if (preloadManager.isRunningTag("Cocos_Quiz")) {
            return existedWebView
        } else {
            preloadManager.removeTask("Cocos_Quiz")
            loadCocosQuizUrl(existedWebView, cocosDataUrl)
        }
        return existedWebView
    }

    /**
     * Same steps as obtainCocosWebView, keyed on the Lego tag; templateUrl is used only when no
     * courseware interactive info is set.
     */
    fun obtainLegoWebView(legoDataUrl: String, templateUrl: String?): KeynoteWebView {
        val existedWebView = getOrCreateLegoWebView()
        if (existedWebView.dataUrl.isNotEmpty()) {
            return existedWebView
        }

        if (preloadManager.isEmpty() && preloadAllowed) {
            preloadManager.addTask(KeynoteLoadTask(legoDataUrl, "Lego").also { it.type = "Lego" })
            schedulePreload()
        } else if (preloadManager.isRunningTag("Lego")) {
            return existedWebView
        } else {
            preloadManager.removeTask("Lego")
            loadLegoQuizUrl(existedWebView, legoDataUrl, templateUrl)
        }
        return existedWebView
    }

    /**
     * Same steps as obtainLegoWebView, keyed on the Quiz tag and loading through the quiz
     * overload.
     */
    fun obtainLegoQuizWebView(legoDataUrl: String, templateUrl: String?): LegoQuizWebView {
        val existedWebView = getOrCreateLegoQuizWebView()
        if (existedWebView.dataUrl.isNotEmpty()) {
            return existedWebView
        }

        if (preloadManager.isEmpty() && preloadAllowed) {
            preloadManager.addTask(KeynoteLoadTask(legoDataUrl, "Quiz").also { it.type = "Quiz" })
            schedulePreload()
        } else if (preloadManager.isRunningTag("Quiz")) {
            return existedWebView
        } else {
            preloadManager.removeTask("Quiz")
            loadLegoQuizUrl(existedWebView, legoDataUrl, templateUrl)
        }
        return existedWebView
    }

    /**
     * Returns only a live cached view and never creates one.
     */
    fun getCachedCocosWebView(): CocosWebView? {
        return getWebViewByType("Cocos")
    }

    fun getCachedCocosQuizWebView(): CocosQuizWebView? {
        return getWebViewByType("Cocos_Quiz")
    }

    fun getOrCreateCocosWebView(): CocosWebView {
        // On a miss a new view is built, its controller initialised, and it is stored under the
        // tag, replacing any cleared or destroyed entry.
        return getWebViewByType("Cocos") ?: CocosWebView(appContext).also { webView ->
            webView.initController()
            webViewMap["Cocos"] = SoftReference(webView)
        }
    }

    fun getOrCreateCocosQuizWebView(): CocosQuizWebView {
        return getWebViewByType<CocosQuizWebView>("Cocos_Quiz") ?: CocosQuizWebView(appContext).also { webView ->
            webView.initQuizController(LegoQuizMode.COCOS)
            webViewMap["Cocos_Quiz"] = SoftReference(webView)
        }
    }

    fun getOrCreateLegoWebView(): KeynoteWebView {
        return getWebViewByType("Lego") ?: KeynoteWebView(appContext).also { webView ->
            webView.createWebController(LegoParamsManager.isLegoVersion)
            webViewMap["Lego"] = SoftReference(webView)
        }
    }

    fun getOrCreateLegoQuizWebView(): LegoQuizWebView {
        return getWebViewByType("Quiz") ?: LegoQuizWebView(appContext).also { webView ->
            val mode =
                if (LegoParamsManager.isLegoVersion) {
                    LegoQuizMode.LEGO_V2
                } else {
                    LegoQuizMode.LEGO_V1
                }
            webView.initQuizController(mode)
            webViewMap["Quiz"] = SoftReference(webView)
        }
    }

    /**
     * A null data does nothing; dataUrl is set after loadUrl, and the obtain methods read it to
     * decide the view is already loaded.
     */
    fun loadCocosQuizUrl(webView: CocosWebView, data: String?) {
        data?.let {
            val loadUrl = CocosWebViewManager.buildPageUrl(data)
            webView.loadUrl(loadUrl)
            webView.dataUrl = data
        }
    }

    /**
     * Differs from the overload above only by passing true to buildPageUrl for the quiz page.
     */
    fun loadCocosQuizUrl(webView: CocosQuizWebView, data: String?) {
        data?.let {
            val loadUrl = CocosWebViewManager.buildPageUrl(data, true)
            webView.loadUrl(loadUrl)
            webView.dataUrl = data
        }
    }

    /**
     * Courseware interactive info wins over the templateUrl argument, which is used only when that
     * info is null and the argument is non-empty.
     */
    fun loadLegoQuizUrl(webView: KeynoteWebView, data: String?, templateUrl: String?) {
        val interactiveInfo = courseware?.interactive_info
        if (interactiveInfo != null) {
            LegoParamsManager.updateTemplateUrlAndVersion(interactiveInfo)
        } else if (!templateUrl.isNullOrEmpty()) {
            LegoParamsManager.templateUrl = templateUrl
        }
        data?.let {
            val loadUrl = LegoParamsManager.buildUrl(data, 0)
            webView.loadUrl(loadUrl)
            webView.dataUrl = data
        }
    }

    fun loadLegoQuizUrl(webView: LegoQuizWebView, data: String?, templateUrl: String?) {
        val interactiveInfo = courseware?.interactive_info
        if (interactiveInfo != null) {
            LegoParamsManager.updateTemplateUrlAndVersion(interactiveInfo)
        } else if (!templateUrl.isNullOrEmpty()) {
            LegoParamsManager.templateUrl = templateUrl
        }
        data?.let {
            // Same as the KeynoteWebView overload except buildUrl gets true for the quiz page.
            val loadUrl = LegoParamsManager.buildUrl(data, 0, true)
            webView.loadUrl(loadUrl)
            webView.dataUrl = data
        }
    }

    /**
     * Returns null when the entry is missing, its reference has been cleared, or the view reports
     * destroyed.
     */
    private fun <T : BaseLegoWebView> getWebViewByType(type: String): T? {
        @Suppress("UNCHECKED_CAST")
        val webView = webViewMap[type]?.get()
        val isDestroyed = webView?.isDestroyed()
        return if (isDestroyed != null && !isDestroyed) {
            try {
                webView as T
            } catch (e: Exception) {
                CoursewareLogger.e("WebViewManager#getWebViewByType cast fail", e)
                null
            }
        } else {
            null
        }
    }

    /**
     * True if any kind has a live view, not only the kinds preloadResources would load.
     */
    private fun checkWebViewExist(): Boolean {
        return webViewMap.values.any { it.get()?.isDestroyed() == false }.also {
            CoursewareLogger.i("WebViewManager#checkWebViewExist , result : $it")
        }
    }

    /**
     * Destroys each live view, clears every reference, then empties the map and the runner;
     * preloadAllowed goes back to true so the next session can schedule again.
     */
    fun reset() {
        preloadAllowed = true
        interactiveOnly = false
        courseware = null
        pageData = null
        quizStatus = null
        webViewMap.forEach {
            with(it.value) {
                val isDestroyed = get()?.isDestroyed()
                if (isDestroyed != null && !isDestroyed) {
                    get()?.destroy()
                }
                clear()
            }
        }
        webViewMap.clear()
        preloadManager.clear()
    }

    /**
     * Only this tag's entry is removed, so the next getOrCreate call for it builds a fresh view;
     * an unknown tag does nothing.
     */
    fun destroyWebView(type: String) {
        val webViewRef = webViewMap[type]
        val isDestroyed = webViewRef?.get()?.isDestroyed()
        if (isDestroyed != null && !isDestroyed) {
            webViewRef?.get()?.destroy()
        }
        webViewRef?.clear()
        webViewRef?.let { webViewMap.remove(type) }
    }
}
