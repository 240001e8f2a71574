package com.edu.android.common.rxjava

/**
 * An error from one line of a zip, with the line's name: t is the original error, channel the line.
 */
class RxZipException(val t: Throwable, val channel: String) : Exception("zip line $channel failed", t)
