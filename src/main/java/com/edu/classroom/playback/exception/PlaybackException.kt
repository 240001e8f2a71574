/*
 * Base type for all playback errors: each subclass supplies a fixed or passed-in errorCode, and
 * toString adds that code and the whole cause chain to the usual text.
 */
package com.edu.classroom.playback.exception

/**
 * 回放相关异常的基类, 每种异常带有错误码
 */
sealed class PlaybackException : Exception {
    constructor(message: String?, cause: Throwable?) : super(message, cause)
    constructor(message: String?) : super(message)
    constructor(cause: Throwable) : super(cause)

    abstract val errorCode: Int

    override fun toString(): String {
        return buildString {
            append(super@PlaybackException.toString() + " error_code = " + errorCode)
            // Walks the cause chain outward, one line per cause, so a wrapped IOException prints
            // on the line after "... error_code = -10013".
            var trace = cause
            while (trace != null) {
                appendln().append(trace.toString())
                trace = trace.cause
            }
        }
    }

}
