/*
 * Render error with the fixed code -600 and no cause, for web rendering that is not supported.
 */
package com.edu.android.cocos.render.core

class WebRenderNotSupportError : RenderError(-600, "WebRenderNotSupportError", null)
