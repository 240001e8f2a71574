/*
 * Exception that pairs a context message with the throwable that caused it.
 */
package com.edu.android.exam.exception

class PaperParseException(msg: String, throwable: Throwable)
    : Exception(msg, throwable)
