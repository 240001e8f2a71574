/*
 * Base for render views that wrap a subclass-supplied game view in a lazily built FrameLayout and
 * show an error view over it on failure. start stores the listener and monitor and hides any error
 * view. onRenderError shows the error view, and the default view's retry button calls retry. retry
 * logs a monitor event and, if rendering is supported and start has already run, restarts with the
 * stored listener and monitor. renderContainer must run before onRenderError, since onRenderError
 * dereferences container with !!.
 */
package com.edu.android.cocos.render.core

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import org.json.JSONObject

abstract class AbstractRenderView(loadSource: LoadSource, config: LoadConfig)
    : RenderContainer, RenderView {

    var loadSource: LoadSource = loadSource
    var container: FrameLayout? = null
    private var errorView: View? = null
    var viewFactory: ViewFactory? = config.viewFactory
    var enableDefaultBehaviorWhenError =
            config.enableDefaultBehaviorWhenError
    var messageBridge: Any? = config.messageBridge
    var renderSupport = true
    var renderListener: IRenderListener? = null
    var renderMonitor: RenderMonitor? = null
    var renderType: NativeRenderType = config.renderType
    var launchOptions = config.loadExtraParams
    var context: Application = RenderManager.getApplication()

    abstract fun createGameContainer(): View

    /**
     * Builds the container once and returns the same instance afterwards, so createGameContainer
     * is called only once per view.
     */
    override fun renderContainer(): View {
        if (container == null) {
            val frameLayout = FrameLayout(context)
            frameLayout.addView(createGameContainer(),
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            container = frameLayout
        }
        return container!!
    }

    @CallSuper
    override fun retry() {
        RenderManager.getRenderDepend().monitorEvent("cocos_render",
                JSONObject().apply {
                    put("action", "cocos_render_retry_click")
                }, extra = JSONObject().apply {
            put("app_id", loadSource.appid)
            put("load_type", loadSource.loadType)
            put("native_version", loadSource.version)
            put("web_url", loadSource.webLoadUrl)
        })
        if (renderSupport) {
            // Does nothing until start() has run, since start() is what sets renderMonitor.
            val monitor = renderMonitor ?: return
            renderListener?.renderStart(
                    loadSource.mode,
                    true
            )
            monitor.onRenderStart(true)
            start(renderListener, monitor)
        }
    }

    fun onRenderError() {
        // The error view is created and attached only on the first error; later errors just make
        // it visible again.
        if (errorView == null) {
            val errorView =
                    viewFactory?.newErrorView(container!!) ?:
                    RenderErrorView(container!!.context, null)

            // A factory view that already has a parent is rejected here, because addView would not
            // accept it.
            if (errorView.parent != null) {
                throw IllegalStateException("The specified child already has a " + "parent. You need to create a view without a parent")
            } else {
                var lp = errorView.layoutParams
                if (lp == null) {
                    lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }
                container!!.addView(errorView, lp)
                // Only the built-in error view gets a retry click listener; views supplied by the
                // factory get none here.
                if (errorView is RenderErrorView) {
                    errorView.mRetryButton.setOnClickListener { retry() }
                }
                this.errorView = errorView
            }
        }
        errorView!!.visibility = View.VISIBLE
    }

    @CallSuper
    override fun start(renderListener: IRenderListener?, renderMonitor: RenderMonitor) {
        this.renderListener = renderListener
        this.renderMonitor = renderMonitor
        // Hides the error view left by an earlier failure when rendering starts again.
        errorView?.visibility = View.GONE
    }
}
