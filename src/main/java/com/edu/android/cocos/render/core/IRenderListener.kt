/*
 * Callbacks for source preparation and rendering stages; the prepare hooks default to no-ops,
 * while render callbacks must be implemented.
 */
package com.edu.android.cocos.render.core

interface IRenderListener {
    fun prepareSourceStart() {}
    fun prepareSourceSuccess() {}
    fun prepareSourceFailure() {}
    fun renderStart(renderMode: RenderMode, retry: Boolean = false)
    fun renderSuccess(renderMode: RenderMode, cost: Long)
    fun renderError(renderMode: RenderMode, renderError: RenderError)
    fun renderReady(renderMode: RenderMode, duration: Long)
}
