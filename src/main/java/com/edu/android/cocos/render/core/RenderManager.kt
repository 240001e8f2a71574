/*
 * Holds process-wide render configuration that init sets once: the dependency provider, the
 * application, the debug and environment flags, and an HTTP proxy taken from the dependency.
 * Reading the lateinit getters before init throws.
 */
package com.edu.android.cocos.render.core

import android.app.Application
import com.edu.android.cocos.render.core.net.HttpRequestProxy

object RenderManager {
    private lateinit var mRenderDepend: RenderDepend

    private lateinit var mApplication: Application

    @Volatile
    private var isInit: Boolean = false

    private var httpRequestProxy: HttpRequestProxy? = null

    var debug = false

    private var useBoe = false

    fun getRenderDepend(): RenderDepend = mRenderDepend

    fun getApplication(): Application = mApplication

    internal fun httpRequestProxy(): HttpRequestProxy? = httpRequestProxy

    internal fun useBoe() = useBoe

    fun init(application: Application, useBoe: Boolean, isDebug: Boolean, renderDepend: RenderDepend) {
        // Later calls are ignored, so the first caller's arguments stay in effect.
        if (isInit) {
            return
        }
        mRenderDepend = renderDepend
        isInit = true
        debug = isDebug
        mApplication = application
        httpRequestProxy = renderDepend.httpRequestProxy()
        this.useBoe = useBoe
        try {
            // The native module is found by reflection and its static init(Application, boolean)
            // is invoked; if the class is absent or the call fails, the exception is only printed
            // and init still completes.
            val c = Class.forName("com.edu.android.cocos.render.local.NativeManager")
            val method = c.getMethod("init", Application::class.java, Boolean::class.java)
            method.invoke(null, application, isDebug)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
