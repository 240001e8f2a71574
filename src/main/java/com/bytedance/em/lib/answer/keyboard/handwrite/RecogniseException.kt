/*
 * Recognition error with a numeric code that defaults to -1; by default it records no stack trace
 * and no suppressed exceptions.
 */
package com.bytedance.em.lib.answer.keyboard.handwrite

class RecogniseException @JvmOverloads constructor(
    val code: Int = -1,
    message: String,
    cause: Throwable? = null,
    enableSuppression: Boolean = false,
    writableStackTrace: Boolean = false
) :
    Exception(message, cause, enableSuppression, writableStackTrace)
