/*
 * Wraps Android Log with a Lego_ tag prefix; debug and info both log at debug level.
 */
package com.edu.android.legobase.log

import android.util.Log

object LegoLog {
fun debug(tag: String, message: String) {
    printDebug("Lego_$tag", message)
}

fun info(tag: String, message: String) {
    printDebug("Lego_$tag", message)
}

/**
 * Also logs at error level, with the optional throwable.
 */
fun error(tag: String, message: String, tr: Throwable? = null) {
    printDebug("Lego_$tag", message)
    Log.e("Lego_$tag", message, tr)
}

private fun printDebug(tag: String, message: String) {
    Log.d(tag, message)
}
}
