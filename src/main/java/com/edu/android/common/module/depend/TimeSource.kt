/*
 * Time contract: getTimeMillis returns a Long millisecond reading, and sync returns nothing.
 */
package com.edu.android.common.module.depend

/**
 * 时间同步
 */
interface TimeSource {
    fun getTimeMillis(): Long
    fun sync()
}
