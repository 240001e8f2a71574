/*
 * Runtime-retained annotation for clock-in status, with an empty companion object.
 */
package com.edu.android.exam.api

/**
 * 打卡状态
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class ClockInStatus {
    companion object
}
