/*
 * Sealed base exception pairing an error code with a message; subclasses share this package.
 */
package com.edu.android.interactive.renderbase

sealed class RenderError(val errorCode: Int, open val msg: String) : Exception()
