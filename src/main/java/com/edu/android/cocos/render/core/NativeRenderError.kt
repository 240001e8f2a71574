/*
 * Turns any throwable into render error -602 with a normalized message.
 */
package com.edu.android.cocos.render.core

class NativeRenderError(throwable: Throwable) :
        RenderError(
                -602,
                (throwable.message ?: "NativeRenderError").let { if (it.startsWith("meta is null url is")) "meta is null" else it },
                null
        )
