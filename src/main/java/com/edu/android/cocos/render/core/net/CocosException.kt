/*
 * Base exception with a nullable code plus originMessage, which keeps raw detail apart from the
 * message.
 */
package com.edu.android.cocos.render.core.net

open class CocosException (val code: Int?, msg: String, val originMessage:String="") : Exception(msg)
