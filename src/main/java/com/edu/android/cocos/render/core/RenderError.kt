/*
 * Defines negative render error codes and a sealed exception carrying an error code, a message and
 * an optional cause.
 */
package com.edu.android.cocos.render.core

const val ERROR_WEB_NOTSUPPORT = -600
const val ERROR_NOT_ATTCHVIEW = -601
const val ERROR_NATIVE_RENDER = -602
const val ERROR_QUIT_IN_LOADING = -603
const val ERROR_WEB_NO_NET = -605
const val GAME_NOT_SUPPORT_ERROR = -604

sealed class RenderError(val errorCode: Int, open val msg: String, cause: Throwable? = null) : Exception(cause)
