/*
 * Enumerates render paths; RenderMonitor reports them as types 1, 2 and 3.
 */
package com.edu.android.cocos.render.core

enum class RenderMode {
    NATIVE, WEB, NOT_SUPPORT
}
