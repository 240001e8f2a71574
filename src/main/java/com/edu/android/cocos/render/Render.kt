/*
 * Render looks up the load source for one appid and then creates, hands over and starts a render
 * view for it. Builder gathers the settings, and the constructor freezes them into a LoadConfig.
 * render() asks Cocos.requestGameInfo for sources. On success it uses the entry whose appid
 * matches; on failure it uses a native backup source. The private render() then creates the view,
 * lets the caller's block attach it, and starts it only if it has a parent. release() sets a flag
 * that makes later request callbacks return early, and newBuilder() copies the settings into a
 * fresh Builder.
 */
package com.edu.android.cocos.render

import android.graphics.Bitmap
import androidx.annotation.Keep
import com.bytedance.common.utility.Logger
import com.edu.android.cocos.render.core.IRenderListener
import com.edu.android.cocos.render.core.LoadConfig
import com.edu.android.cocos.render.core.LoadSource
import com.edu.android.cocos.render.core.NativeRenderType
import com.edu.android.cocos.render.core.NotAttachViewError
import com.edu.android.cocos.render.core.RenderContainer
import com.edu.android.cocos.render.core.RenderEventRegister
import com.edu.android.cocos.render.core.RenderMode
import com.edu.android.cocos.render.core.RenderMonitor
import com.edu.android.cocos.render.core.RenderView
import com.edu.android.cocos.render.core.ViewFactory
import com.edu.android.cocos.render.core.createRenderView
import com.edu.android.cocos.render.net.Callback
import com.edu.android.cocos.render.net.Cocos
import java.util.Collections
import org.json.JSONObject

@Keep
class Render private constructor(builder: Builder) {
    /**
     * Volatile, so a write from release() is visible to whatever thread runs the request
     * callbacks, which return early once it is set.
     */
    @Volatile
    private var destroyed = false
    private var renderView: RenderView? = null
    private var started = false
    private val appId: String = builder.appid
    private val businessData: Any?
    private val loadConfig: LoadConfig
    /**
     * Fallback source used when the game info request fails: native mode, this appId, "current" in
     * the fourth slot and empty strings elsewhere.
     */
    private val backupLoadSource by lazy { LoadSource(RenderMode.NATIVE, appId, "", "current", "", "", "") }

    init {
        businessData = builder.businessData
        // The !! relies on build() having replaced a null map with emptyMap().
        loadConfig = LoadConfig(
            builder.viewFactory,
            builder.enableDefaultBehaviorWhenError,
            builder.renderType,
            builder.messageBridge,
            Collections.unmodifiableMap(builder.loadExtraParams!!)
        )
    }

    fun render(renderListener: IRenderListener?, block: (RenderMode, RenderContainer) -> Unit) {
        // The started flag makes render() one-shot per instance: a second call throws, even after
        // release().
        synchronized(this) {
            if (started) {
                throw IllegalStateException("Already started render")
            }
            started = true
        }
        renderListener?.prepareSourceStart()
        Cocos.requestGameInfo(listOf(appId),
            businessData,
            object : Callback<List<LoadSource>> {
                override fun onFailure(e: Exception?) {
                    if (destroyed) return
                    renderListener?.prepareSourceFailure()
                    // Falls back to the backup source with requestVersionFailed = true, which is
                    // passed to the RenderMonitor.
                    render(true, backupLoadSource, renderListener, block)
                }

                override fun onSuccess(result: List<LoadSource>) {
                    if (destroyed) return
                    renderListener?.prepareSourceSuccess()
                    // If no returned source matches appId, nothing is created: the listener gets
                    // prepareSourceSuccess but never renderStart or renderError.
                    val source = result.firstOrNull { it.appid == appId } ?: return
                    render(false, source, renderListener, block)
                }
            },
            false)
    }

    /**
     * Null until a source has been rendered, as are the retry, pause and resume results below.
     */
    fun renderBitmap(): Bitmap? {
        return renderView?.getCurrentBitmap()
    }

    fun release() {
        destroyed = true
        renderView?.release()
    }

    fun retry() = renderView?.retry()

    fun pause() = renderView?.pause()

    fun resume() = renderView?.resume()

    /**
     * Only events registered with RenderEventRegister are delivered to the render view.
     */
    fun postMessage(eventName: String, data: JSONObject) {
        // Before a view exists, a registered event is dropped without a log.
        if (RenderEventRegister.hasRegisterEvent(eventName)) {
            renderView?.postMessage(eventName, data)
        } else {
            Logger.w("cocos_render", "Did you forget to register for the event？you should call RenderEventDelegate.registerEvent first")
        }
    }

    private fun render(
        requestVersionFailed: Boolean = false,
        source: LoadSource,
        renderListener: IRenderListener?,
        block: (RenderMode, RenderContainer) -> Unit
    ) {
        // The monitor gets a copy of the source, so it keeps its own snapshot of that source.
        val monitor = RenderMonitor(source.copy(), requestVersionFailed)
        renderView = createRenderView(source, loadConfig) as RenderView
        val mode = source.mode
        // The block runs before start so the caller can add renderContainer() to its own layout;
        // the parent check below depends on that.
        block(mode, renderView as RenderContainer)
        monitor.onRenderStart(false)
        renderListener?.renderStart(mode)
        // An unattached container is reported as NotAttachViewError to both the listener and the
        // monitor, and the view is never started.
        if ((renderView as RenderContainer).renderContainer().parent == null) {
            //业务方需要将视图添加到自己的容器中
            renderListener?.renderError(mode, NotAttachViewError())
            monitor.onRenderError(NotAttachViewError())
        } else {
            renderView!!.start(renderListener, monitor)
        }
    }

    class Builder {
        internal var enableDefaultBehaviorWhenError = true
        internal var renderType: NativeRenderType = NativeRenderType.TEXTURE
        internal var appid = ""
        internal var viewFactory: ViewFactory? = null
        internal var businessData: Any? = null
        internal var messageBridge: Any? = null
        internal var loadExtraParams: Map<String, Any>? = null

        constructor(render: Render) {
            viewFactory = render.loadConfig.viewFactory
            enableDefaultBehaviorWhenError = render.loadConfig.enableDefaultBehaviorWhenError
            renderType = render.loadConfig.renderType
            businessData = render.businessData
            messageBridge = render.loadConfig.messageBridge
            // This is the unmodifiable map built in the Render constructor.
            loadExtraParams = render.loadConfig.loadExtraParams
            appid = render.appId
        }

        /**
         * This constructor accepts an empty appid; build() performs the check that appid()
         * performs here on the setter.
         */
        constructor(appid: String) {
            this.appid = appid
        }

        fun viewFactory(factory: ViewFactory) = apply { this.viewFactory = factory }

        fun enableDefaultBehaviorWhenError(enable: Boolean) = apply { this.enableDefaultBehaviorWhenError = enable }

        fun nativeRenderType(renderType: NativeRenderType) = apply { this.renderType = renderType }

        fun appid(appid: String) = apply {
            require(appid.isNotEmpty()) { "appid is empty" }
            this.appid = appid
        }

        fun businessData(extra: Any) = apply {
            businessData = extra
        }

        fun loadExtraParams(extra: Map<String, Any>) = apply {
            // Copies the entries into a new HashMap, so later changes to the caller's map are not
            // seen.
            loadExtraParams = hashMapOf<String, Any>().also {
                it += extra
            }
        }

        fun messageBridge(messageBridge: Any) = apply {
            this.messageBridge = messageBridge
        }

        fun build(): Render {
            require(appid.isNotEmpty()) { "appid is empty" }
            // A null or empty map becomes emptyMap(), so the Render constructor always receives a
            // non-null map.
            if (loadExtraParams.isNullOrEmpty()) {
                loadExtraParams = emptyMap()
            }
            return Render(this)
        }
    }

    /**
     * A started Render cannot render again, so this is how to get a new instance with the same
     * settings.
     */
    fun newBuilder(): Builder {
        return Builder(this)
    }
}
