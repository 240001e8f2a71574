/*
 * Hosts a web-based game in an EGameRenderHybridView and reports render results to a listener and
 * a monitor. createGameContainer builds and caches the view and registers the JS bridges. start
 * then loads the URL with launch options appended as query parameters and keeps the view invisible
 * until page script sends gameReady or a failure through the bridge. The hasRenderStatus flag lets
 * only the first outcome after start reach the listener, page load callbacks feed only the monitor
 * and the log, and release tears everything down and drops the view.
 */
package com.edu.android.cocos.render.web

import android.content.Context
import android.graphics.Bitmap
import android.media.AudioManager
import android.net.Uri
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup

import androidx.annotation.Keep

import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.bytedance.sdk.bridge.js.spec.JsbridgeEventHelper
import com.edu.android.cocos.render.core.AbstractRenderView
import com.edu.android.cocos.render.core.IRenderListener
import com.edu.android.cocos.render.core.LoadConfig
import com.edu.android.cocos.render.core.LoadSource
import com.edu.android.cocos.render.core.RenderManager
import com.edu.android.cocos.render.core.RenderMode
import com.edu.android.cocos.render.core.RenderMonitor
import com.edu.android.cocos.render.core.WebRenderNotSupportError
import com.edu.android.cocos.render.core.WebRenderPageLoadError
import com.edu.android.cocos.render.web.base.Utils
import com.edu.android.cocos.render.web.cache.EGameWebSourceCache
import com.edu.android.daliketang.R

import org.json.JSONObject

@Keep
class WebRenderView(loadSource: LoadSource, loadConfig: LoadConfig) :
    AbstractRenderView(loadSource, loadConfig), HybridWebView.IPageLoadListener {
    /**
     * Set only by release; both bridge callbacks check it first, so script messages arriving after
     * teardown are ignored.
     */
    private var destroyed = false

    /**
     * Resolved lazily from the view's context on the first focus request or abandonment.
     */
    private val audioManager by lazy {
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    private var webRenderHybridWebView: EGameRenderHybridView? = null
    /**
     * Called from page script through JsBridgeManager; hasRenderStatus and startRenderTime are
     * read at call time, so declaring them below this object is fine.
     */
    private val bridge: WebRenderBridge = object : WebRenderBridge() {
        override fun gameCycle(eventName: String) {
            if (destroyed) return
            when (eventName) {
                "gameReady" -> {
                    // Honored once per start; events before start or after the first outcome are
                    // dropped because hasRenderStatus is true.
                    if (!hasRenderStatus) {
                        hasRenderStatus = true
                        // Reveals the view that start hid, so the game shows only once it reports
                        // ready.
                        webRenderHybridWebView?.setVisibility(View.VISIBLE)
                        // Both callbacks get the same elapsed milliseconds since start; e.g. start
                        // at 10000 and ready at 12500 gives 2500.
                        renderListener?.renderSuccess(
                            RenderMode.WEB,
                            SystemClock.elapsedRealtime() - startRenderTime
                        )
                        renderListener?.renderReady(
                            RenderMode.WEB,
                            SystemClock.elapsedRealtime() - startRenderTime
                        )
                        renderMonitor?.onRenderReady()
                    }
                }
            }
        }

        override fun renderFail(failType: Int) {
            if (destroyed) return
            when (failType) {
                // Type 0 means the web renderer is unsupported; any other value skips the listener
                // and is only logged below.
                0 -> {
                    // Cleared even when an outcome was already reported, so renderSupport reflects
                    // the failure regardless.
                    renderSupport = false
                    if (!hasRenderStatus) {
                        hasRenderStatus = true
                        renderListener?.renderError(
                            RenderMode.WEB,
                            WebRenderNotSupportError()
                        )
                        renderMonitor?.onRenderError(WebRenderNotSupportError())

                        // The fallback runs only for the first outcome and only when the base
                        // class enables default error handling.
                        if (enableDefaultBehaviorWhenError) {
                            onRenderError()
                        }
                    }
                }
            }
            /**
             * 记录线上数据
             */
            RenderManager.getRenderDepend()
                .monitorLog("cocos_render_log", JSONObject().apply {
                    put("action", " web render sdk render game failed")
                    put("isDestroyed", destroyed.toString())
                    put("cost", (SystemClock.elapsedRealtime() - startRenderTime).toString())
                    put("url", loadSource.webLoadUrl)
                    put("failType", failType)
                    put(
                        "hasPreloadSuccess", EGameWebSourceCache.hasValidCache(
                            loadSource.webLoadUrl, loadSource.webResourceZipUrl,
                            loadSource.webResourceMd5
                        ).toString()
                    )
                })
        }
    }

    /**
     * Starts true so bridge events before start are ignored; start sets it false, and the first
     * gameReady or type-0 failure sets it true again.
     */
    private var hasRenderStatus = true
    /**
     * Stays -1 until start records the elapsed-realtime clock; every cost field is measured
     * against it.
     */
    private var startRenderTime = -1L

    override fun createGameContainer(): View {
        // Builds the view once; repeated calls return the same instance until release clears it.
        if (webRenderHybridWebView == null) {
            val hybridView = EGameRenderHybridView(context)
            hybridView.gameUrl = loadSource.webLoadUrl
            hybridView.zipSourceUrl = loadSource.webResourceZipUrl
            hybridView.zipSourceMd5 = loadSource.webResourceMd5
            hybridView.id = R.id.gameView
            hybridView.pageLoadListener = this
            // Registered before any load so page script can reach both bridges once start loads
            // the URL.
            JsBridgeManager.registerModuleToWebView(bridge, hybridView)
            messageBridge?.let {
                JsBridgeManager.registerModuleToWebView(it, hybridView)
            }
            this.webRenderHybridWebView = hybridView
        }
        return webRenderHybridWebView!!
    }


    override fun pause() {
        requestAudioFocus()
        webRenderHybridWebView?.onPause()
    }

    override fun resume() {
        abandonAudioFocus()
        webRenderHybridWebView?.onResume()
    }

    override fun getCurrentBitmap(): Bitmap? {
        return Utils.getWebViewBitmap(this.webRenderHybridWebView)
    }

    /**
     * Does nothing when the container was never created or has been released.
     */
    override fun postMessage(eventName: String, data: JSONObject) {
        webRenderHybridWebView?.let {
            JsbridgeEventHelper.sendEvent(eventName, data, it)
        }
    }

    override fun start(renderListener: IRenderListener?, renderMonitor: RenderMonitor) {
        super.start(renderListener, renderMonitor)
        // Needs createGameContainer to have run; otherwise nothing loads, hasRenderStatus stays
        // true and no outcome is ever reported.
        webRenderHybridWebView?.let {
            startRenderTime = SystemClock.elapsedRealtime()
            hasRenderStatus = false
            it.loadUrl(fillUrlWithParams(loadSource.webLoadUrl, launchOptions))
            // Hidden until gameReady makes it visible.
            it.setVisibility(View.INVISIBLE)
            /**
             * 记录线上数据
             */
            RenderManager.getRenderDepend()
                .monitorLog("cocos_render_log", JSONObject().apply {
                    put("url", loadSource.webLoadUrl)
                    put("action", "web render sdk render start")
                    put("isDestroyed", destroyed.toString())
                })
        }
    }

    /**
     * Appends each entry as an encoded query parameter using the value's toString; e.g. a query of
     * a=1 with {lang: "en", level: 3} becomes a=1&lang=en&level=3. Existing parameters are kept
     * and repeated keys are appended, not replaced.
     */
    private fun fillUrlWithParams(url: String, params: Map<String, Any>): String {
        val build = Uri.parse(url).buildUpon()
        params.forEach { (key, value) ->
            build.appendQueryParameter(key, value.toString())
        }
        return build.toString()
    }

    override fun release() {
        // Set first so bridge callbacks racing with teardown return early.
        destroyed = true
        renderMonitor?.release()
        // Blocks any later listener outcome even if the page script still fires.
        hasRenderStatus = true
        abandonAudioFocus()
        webRenderHybridWebView?.let {
            // Detached before loading the blank page so its load callbacks don't reach the monitor
            // or the log.
            it.pageLoadListener = null
            //该方法只是把WebView设置为GONE，没有释放WebView相关的资源，所以需要执行下面的destroy的操作
            it.setVisibility(View.GONE)
            it.loadUrl("about:blank")  // 加载空白页面
            JsBridgeManager.unregisterModuleFromWebView(bridge, it)
            messageBridge?.let { bridge ->
                JsBridgeManager.unregisterModuleFromWebView(bridge, it)
            }
            (it.parent as? ViewGroup)?.removeView(it)
            // Destroyed only after being unregistered from both bridges and removed from its
            // parent.
            it.destroy()
            it.onFinish()
            // Cleared so later calls become no-ops and createGameContainer would build a fresh
            // view.
            webRenderHybridWebView = null
        }
    }

    // Retries the focus request up to four times
    private fun requestAudioFocus() {
        // Tracing the loop: each denied request bumps the count, and the fourth denial takes it to
        // calVolume (5) and breaks; a grant ends it earlier.
        var tryCount = 1
        val calVolume = 5
        while (audioManager.requestAudioFocus(
                null,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
            ) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        ) {
            tryCount++
            if (tryCount >= calVolume) {
                break
            }
        }
    }

    private fun abandonAudioFocus() {
        // Passes null, matching the null listener given in requestAudioFocus.
        audioManager.abandonAudioFocus(null)
    }


    override fun onPageStart(url: String?) {
    }

    override fun onPageSuccess(url: String?) {
        // Marks only the page load; the listener's success comes later from the gameReady bridge
        // event.
        renderMonitor?.onRenderSuccess()
        RenderManager.getRenderDepend()
            .monitorLog("cocos_render_log", JSONObject().apply {
                put("action", " web render sdk render success")
                put("isDestroyed", destroyed.toString())
                put("cost", (SystemClock.elapsedRealtime() - startRenderTime).toString())
                put("url", loadSource.webLoadUrl)
                put("resultUrl", url)
                // Records whether EGameWebSourceCache holds a valid cache for this URL, zip and
                // MD5 at the moment of logging.
                put(
                    "hasPreloadSuccess", EGameWebSourceCache.hasValidCache(
                        loadSource.webLoadUrl, loadSource.webResourceZipUrl,
                        loadSource.webResourceMd5
                    ).toString()
                )
            })
    }

    override fun onPageError(url: String?) {
        // Reported to the monitor only; the listener is not told and hasRenderStatus is unchanged,
        // so a later gameReady can still succeed.
        renderMonitor?.onRenderError(WebRenderPageLoadError())
        RenderManager.getRenderDepend()
            .monitorLog("cocos_render_log", JSONObject().apply {
                put("action", " web render sdk render webView failed")
                put("isDestroyed", destroyed.toString())
                put("cost", (SystemClock.elapsedRealtime() - startRenderTime).toString())
                put("url", loadSource.webLoadUrl)
                put("resultUrl", url)
                put(
                    "hasPreloadSuccess", EGameWebSourceCache.hasValidCache(
                        loadSource.webLoadUrl, loadSource.webResourceZipUrl,
                        loadSource.webResourceMd5
                    ).toString()
                )
            })
    }

    override fun onUpdateProgress(progress: Int) {

    }
}
