package com.edu.android.cocos.render.core

/**
 * Fixed code -605 (ERROR_WEB_NO_NET) with no cause, distinct from -600 not-supported and -603 quit-in-loading.
 */
class WebRenderPageLoadError : RenderError(-605, "WebRenderPageLoadError", null)
