/*
 * Sealed base for Cocos errors, holding a code, a message and an optional cause.
 */
package com.edu.android.cocosinteractive.core

sealed class CocosError(private val errorCode: Int, private val errorMsg: String, private val cause: Throwable? = null) {

}
