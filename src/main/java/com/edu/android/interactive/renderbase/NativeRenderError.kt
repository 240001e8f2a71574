/*
 * Wraps a throwable as error -602, cutting messages that start "meta is null url is" to "meta is
 * null".
 */
package com.edu.android.interactive.renderbase

class NativeRenderError(throwable: Throwable) :
    RenderError(-602, throwable.message?.run {
        if (this.startsWith("meta is null url is")) "meta is null" else this
    } ?: "NativeRenderError")
