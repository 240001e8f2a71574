/*
 * Fixed render error -600 whose message is just its own class name.
 */
package com.edu.android.interactive.renderbase

class WebRenderNotSupportError : RenderError(-600, "WebRenderNotSupportError")
