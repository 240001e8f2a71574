/*
 * Wraps a WebView for classroom pages. On construction it installs its own chrome and view
 * clients, sets JavaScript, DOM storage and a tagged user agent, hooks up the JS bridge and, when
 * a settings flag allows, builds the monitoring configuration. The inner ClassroomWebViewClient
 * remembers the URL most recently started and records load errors only for that URL; when the page
 * finishes it reports either the error or success through the notify* methods, which forward to an
 * optional PageLoadListener. Renderer crashes and a console message saying WebGL is unsupported go
 * to WebViewExceptionListener only while enableWebviewExceptionRebuild is on.
 */
package com.edu.classroom.base.webview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.util.AttributeSet
import android.webkit.ConsoleMessage
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView

import androidx.annotation.CallSuper
import androidx.lifecycle.Lifecycle

import com.bytedance.android.monitor.webview.h
import com.bytedance.android.monitor.webview.i
import com.bytedance.article.common.monitor.stack.b
import com.bytedance.common.utility.Logger
import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.edu.classroom.base.log.ClassroomLogger
import com.edu.classroom.base.sdkmonitor.MonitorReporter
import com.edu.classroom.base.settings.CoreSettingsManager

import org.json.JSONObject

/**
 * The init block calls the open initWebView during construction, so overrides of initWebView,
 * initWebViewMonitor and applyWebSettings run before a subclass's own property initializers have
 * run.
 */
open class ClassroomWebView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : BaseWebView(context, attrs) {

  /**
   * Receives the notify* callbacks; destroy sets it to null, so no callbacks are delivered after
   * that.
   */
  var pageLoadListener: PageLoadListener? = null
  var webViewExceptionListener: WebViewExceptionListener? = null

  private lateinit var mWebViewClient: BaseWebViewClient
  private lateinit var mWebChromeClient: ClassroomChromeClient

  /**
   * Filled lazily by createDefaultBitmap and reused by defaultBitmap.
   */
  private var cachedBitmap: Bitmap? = null

  interface PageLoadListener {
    fun onPageStarted3(url: String?) {}
    fun onPageFinished3(url: String?) {}

    fun onProgressChanged3(progress: Int) {}

    /**
     * The only member without a default body, so every implementer must handle page errors.
     */
    fun onPageError(url: String?, code: Int?, msg: String?)

    fun onStatusChanged(
      courseIndex: Int,
      status: String,
      type: String
    ) {
    }

    fun onPageReset() {}
  }

  /**
   * Only called while the enableWebviewExceptionRebuild setting is true.
   */
  interface WebViewExceptionListener {
    fun handleRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?, url: String?): Boolean
    fun onConsoleError(view: WebView?)
  }

  /**
   * Clients are installed before settings and the JS bridge are applied, and initWebViewMonitor
   * runs before the final i.a().k(this) call.
   */
  open fun initWebView(context: Context) {
    mWebChromeClient = ClassroomChromeClient(this)
    mWebViewClient = ClassroomWebViewClient()

    // enable debug
    if (Logger.debug() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      WebView.setWebContentsDebuggingEnabled(true)
    }
    setWebChromeClient(mWebChromeClient)
    setWebViewClient(mWebViewClient)

    configureWebSettings()
    JsBridgeManager.delegateJavaScriptInterface(this, null as Lifecycle?)

    initWebViewMonitor()
    i.a().k(this)
  }

  open fun initWebViewMonitor() {
    enableWebViewMonitor()
  }

  /**
   * Returns at once when hybridWebviewMonitorEnable is false; the !! throws if
   * coursewareSettings() returns null. With no argument, the category is this class's fully
   * qualified name.
   */
  fun enableWebViewMonitor(customWebView: String? = null) {
    val enableMonitor = CoreSettingsManager.getSettings()
      .coursewareSettings()!!.hybridWebviewMonitorEnable
    if (!enableMonitor) {
      return
    }
    val customCategory = customWebView ?: "com.edu.classroom.base.webview.ClassroomWebView"
    val builder = i.a().c()
    builder.a(MonitorJsonAdapter())
      .a(arrayOf(customCategory))
      .a(arrayOf<WebView>(this@ClassroomWebView))
      .a(enableMonitor)
      .b(true)
      .c(false)
    i.a().a(builder)
  }

  /**
   * Both loadUrl overloads pass this view and the URL to i.a().d before the actual load starts.
   */
  override fun loadUrl(url: String?) {
    i.a().d(this, url)
    super.loadUrl(url)
  }

  override fun loadUrl(url: String?, additionalHttpHeaders: Map<String, String>?) {
    i.a().d(this, url)
    super.loadUrl(url, additionalHttpHeaders)
  }

  /**
   * Appends the marker with no separator, so a user agent ending in "Safari/537.36" becomes
   * "Safari/537.36bytededu/android"; if the marker is already present the string is returned
   * unchanged, so repeated calls do not stack it.
   */
  private fun buildCustomUserAgent(): String {
    val webSettings = settings
    val currentUA = webSettings?.userAgentString ?: ""
    if (!currentUA.contains("bytededu/android")) {
      val customUA = currentUA + "bytededu/android"
      return customUA
    } else {
      Logger.d("ClassroomWebView", "initCustomUAString customUA:" + "bytededu/android")
    }
    return currentUA
  }

  /**
   * Each notify* method only forwards to pageLoadListener; overrides must call super or the
   * listener stops hearing about that event.
   */
  @CallSuper
  open fun notifyPageStarted(url: String?) {
    pageLoadListener?.onPageStarted3(url)
  }

  @CallSuper
  open fun notifyProgressChanged(progress: Int) {
    pageLoadListener?.onProgressChanged3(progress)
  }

  @CallSuper
  open fun notifyError(url: String?, code: Int?, msg: String?) {
    pageLoadListener?.onPageError(url, code, msg)
  }

  @CallSuper
  open fun notifyPageFinished(url: String?) {
    pageLoadListener?.onPageFinished3(url)
  }

  @SuppressLint("SetJavaScriptEnabled")
  private fun configureWebSettings() {
    val webSettings = settings
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
      Logger.d("SSWebSettings", "setMixedContentMode MIXED_CONTENT_COMPATIBILITY_MODE")
    }
    // A failure while applying settings is reported through b.a and logged, and construction
    // continues with whatever settings were applied before the throw.
    try {
      applyWebSettings(webSettings)
    } catch (e: Exception) {
      b.a(e, "tryInitWebView")
      Logger.e("SSWebSettings", "setJavaScriptEnabled or setDomStorageEnabled failed")
    }
  }

  /**
   * Called from configureWebSettings during construction; every setter uses a safe call, so a null
   * settings object is skipped quietly.
   */
  @CallSuper
  @SuppressLint("SetJavaScriptEnabled")
  open fun applyWebSettings(webSettings: WebSettings?) {
    webSettings?.javaScriptEnabled = true
    webSettings?.domStorageEnabled = true
    webSettings?.allowFileAccess = false
    webSettings?.mediaPlaybackRequiresUserGesture = false
    webSettings?.userAgentString = buildCustomUserAgent()
    ClassroomLogger.i("initWebViewSetting userAgentString:${webSettings?.userAgentString}")
  }

  /**
   * Returns the cached bitmap, or tries to create one; if creation failed the cache stays null and
   * the next access tries again.
   */
  private val defaultBitmap: Bitmap?
    get() = cachedBitmap ?: createDefaultBitmap()

  /**
   * Creates a 1x1 ARGB_8888 bitmap; any Throwable, including out-of-memory, yields null instead of
   * propagating.
   */
  private fun createDefaultBitmap(): Bitmap? {
    var bitmap: Bitmap?
    try {
      bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    } catch (throwable: Throwable) {
      bitmap = null
    }
    cachedBitmap = bitmap
    return cachedBitmap
  }

  class ClassroomChromeClient constructor(
    private val classroomWebView: ClassroomWebView
  ) : WebChromeClient() {

    override fun onProgressChanged(view: WebView, newProgress: Int) {
      classroomWebView.notifyProgressChanged(newProgress)
    }

    /**
     * With providerDefaultBitmap on, video elements get the 1x1 bitmap as their poster, falling
     * back to the platform default if it could not be created.
     */
    override fun getDefaultVideoPoster(): Bitmap? {
      val enableDefaultPoster = CoreSettingsManager.getSettings().webViewSettings()!!.providerDefaultBitmap
      if (enableDefaultPoster) {
        return classroomWebView.defaultBitmap ?: super.getDefaultVideoPoster()
      } else {
        return super.getDefaultVideoPoster()
      }
    }

    /**
     * Only an exact match of the message text counts; it is logged and reported with the current
     * flag value, and passed to the listener only when the flag is true. The message is always
     * handed on to super.
     */
    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
      val enableError = CoreSettingsManager.getSettings().webViewSettings()!!.enableWebviewExceptionRebuild
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        val unsupportMsg = "是否支持webgl: " + " false"
        if (consoleMessage?.message() == unsupportMsg) {
          ClassroomLogger.i("ClassroomWebView#onConsoleMessage $unsupportMsg")
          MonitorReporter.monitorEvent(
              "courseware",
              JSONObject().apply {
                put("onConsoleMessage", enableError)
              })
          if (enableError) {
            classroomWebView.webViewExceptionListener?.onConsoleError(classroomWebView)
          }
        }
      }
      return super.onConsoleMessage(consoleMessage)
    }
  }

  /**
   * An inner class because it reads and writes the outer view's error fields and listeners.
   */
  inner class ClassroomWebViewClient : BaseWebViewClient() {
    /**
     * Set in onPageStarted; handleLoadError compares incoming error URLs against it.
     */
    private var currentUrl: String? = null

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
      super.onPageStarted(view, url, favicon)
      Logger.d("onPageStarted url $url")
      i.a().b(view, url)
      notifyPageStarted(url)
      // Cleared after the listener is told the page started, so errors from an earlier page do not
      // leak into this one; errorCode and errorDescription keep old values but are only read while
      // errorOccurred is true.
      errorOccurred = false
      currentUrl = url
    }

    override fun onPageFinished(view: WebView?, url: String?) {
      super.onPageFinished(view, url)
      i.a().c(view, url)
      // Exactly one of notifyError or notifyPageFinished fires per finish, then the hook runs
      // either way.
      if (errorOccurred) {
        notifyError(url, errorCode, errorDescription)
      } else {
        notifyPageFinished(url)
      }
      onPageFinishedHook(url)
      Logger.d("onPageFinished $url")
    }

    override fun onReceivedError(
      view: WebView?,
      request: WebResourceRequest?,
      error: WebResourceError?
    ) {
      super.onReceivedError(view, request, error)
      i.a().a(view, request, error)

      // The resource-error path is only logged and recorded above API level M; on older levels
      // only super and i.a().a see it.
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
        val ex = Bundle()
        val requestUrl = request?.url?.toString()
        ex.putInt("error_code", error?.errorCode ?: -1)
        ex.putString("url", requestUrl)
        ex.putString("msg", "onReceivedError description ${error?.description}  failingUrl $requestUrl")
        ClassroomLogger.i("ClassroomWebView onReceivedError", ex)
        val url = request?.url?.toString()
        val errorCode = error?.errorCode
        val description = error?.description?.toString()
        handleLoadError(url, errorCode, description)
      }
    }

    override fun onReceivedHttpError(
      view: WebView?,
      request: WebResourceRequest?,
      errorResponse: WebResourceResponse?
    ) {
      super.onReceivedHttpError(view, request, errorResponse)
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
        val ex = Bundle()
        val requestUrl = request?.url?.toString()
        ex.putInt("error_code", errorResponse?.statusCode ?: -1)
        ex.putString("url", requestUrl)
        ex.putString("msg", "onReceivedError description ${errorResponse?.reasonPhrase}  failingUrl $requestUrl")
        ClassroomLogger.i("ClassroomWebView onReceivedHttpError", ex)
        i.a().a(view, request, errorResponse)
      }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
      return super.shouldOverrideUrlLoading(view, url)
    }

    /**
     * The older callback with plain error code and URL; unlike the request-based one it records
     * errors at every API level.
     */
    override fun onReceivedError(
      view: WebView?,
      errorCode: Int,
      description: String?,
      failingUrl: String?
    ) {
      super.onReceivedError(view, errorCode, description, failingUrl)
      i.a().a(view, errorCode, description, failingUrl)
      val ex = Bundle()
      ex.putInt("error_code", errorCode)
      ex.putString("url", failingUrl)
      ex.putString("msg", "onReceivedError description $description failingUrl $failingUrl")
      ClassroomLogger.i("ClassroomWebView onReceivedError", ex)
      handleLoadError(failingUrl, errorCode, description)
    }

    // Only errors of the page currently being loaded are recorded
    private fun handleLoadError(url: String?, errorCode: Int?, description: String?) {
      if (currentUrl == null || currentUrl != url) {
        return
      }
      this@ClassroomWebView.errorOccurred = true
      this@ClassroomWebView.errorCode = errorCode
      errorDescription = description
    }

    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
      val enableException = CoreSettingsManager.getSettings().webViewSettings()!!.enableWebviewExceptionRebuild
      // With the flag off the listener is never asked. Otherwise a true result from the listener
      // wins; false or a missing listener falls back to super.
      val handled = if (!enableException) {
        super.onRenderProcessGone(view, detail)
      } else {
        (webViewExceptionListener?.handleRenderProcessGone(view, detail, currentUrl) == true) ||
            super.onRenderProcessGone(view, detail)
      }
      val ex = Bundle()
      ex.putBoolean("result", handled)
      ex.putString("url", currentUrl ?: "")
      // didCrash exists only from API level O, so older levels leave did_crash out of the log
      // bundle.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        ex.putBoolean("did_crash", detail?.didCrash() == true)
      }
      // Any failure while reporting is swallowed so the handled result still reaches the caller.
      try {
        val jsonObject = JSONObject()
        jsonObject.put("onRenderProcessGone", 0)
        MonitorReporter.monitorEvent("courseware", jsonObject)
      } catch (e: Throwable) {
      }
      ClassroomLogger.e("ClassroomWebView#onRenderProcessGone", extra = ex)
      return handled
    }

    /**
     * A non-null response from interceptRequest is served as is; null lets super decide.
     */
    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
      return interceptRequest(view, url) ?: super.shouldInterceptRequest(
          view, url)
    }
  }

  /**
   * Returns null, leaving every request to the default handling; subclasses override it to serve
   * their own responses.
   */
  open fun interceptRequest(view: WebView?, url: String?): WebResourceResponse? {
    return null
  }

  /**
   * Runs after every page finish, with or without an error.
   */
  @CallSuper
  open fun onPageFinishedHook(url: String?) {

  }

  override fun goBack() {
    i.a().n(this)
    super.goBack()
  }

  override fun reload() {
    i.a().m(this)
    super.reload()
  }

  /**
   * Listeners are cleared before i.a().l and the platform destroy, so late client callbacks find
   * nothing to call.
   */
  override fun destroy() {
    pageLoadListener = null
    webViewExceptionListener = null
    i.a().l(this)
    super.destroy()
  }

  override fun onAttachedToWindow() {
    i.a().o(this)
    super.onAttachedToWindow()
  }

  /**
   * Passes every call straight to h.a unchanged.
   */
  class MonitorJsonAdapter: h() {
    override fun a(
      category: String?,
      status: Int,
      jsonExtra: JSONObject?,
      jsbInfo: JSONObject?
    ) {
      super.a(category, status, jsonExtra, jsbInfo)
    }
  }

  init {
    initWebView(context)
  }

  /**
   * Set only through handleLoadError for the current URL and cleared in onPageStarted; read in
   * onPageFinished.
   */
  private var errorOccurred = false
  private var errorCode: Int? = 0
  private var errorDescription: String? = null
}
