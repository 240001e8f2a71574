/*
 * Contract for reporting named RTC events and errors, with an optional success flag.
 */
package com.edu.classroom.base.engine

interface RtcEventReporter {
    // 上报SDK/Service各类事件
    fun reportEvent(name: String, value: String)
    fun reportEvent(name: String, isSuccess: Boolean, value: String)
    // 上报错误
    fun reportError(name: String, isSuccess: Boolean, value: String)
}
