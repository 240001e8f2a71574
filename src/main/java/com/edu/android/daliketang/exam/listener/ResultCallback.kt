package com.edu.android.daliketang.exam.listener

/**
 * Delivers a result as a string-and-number pair, or a reset signal.
 */
interface ResultCallback {
    fun onResult(result: Pair<String, Int>)
    fun onReset()
}
