package com.edu.android.cocos.render.core

/**
 * Fixed code -603 with no cause, distinct from -600 not-supported.
 */
class WebRenderPageLoadError : RenderError(-603, "WebRenderPageLoadError", null)
