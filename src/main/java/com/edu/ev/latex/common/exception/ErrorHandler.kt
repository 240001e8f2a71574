package com.edu.ev.latex.common.exception

/**
 * Told of each error met while a formula or question text is parsed or rendered.
 */
interface ErrorHandler {
    fun handleError(throwable: Throwable)
}
